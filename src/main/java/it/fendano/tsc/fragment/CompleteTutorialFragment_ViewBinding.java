/*
 * Copies the fragment's title and description text views and its finish button out of the inflated
 * layout into its fields, and nulls them on unbind. findRequiredViewAsType throws when an id is
 * missing or the view has another type. unbind clears the stored target, so a second call throws
 * IllegalStateException.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CompleteTutorialFragment_ViewBinding implements Unbinder {
  private CompleteTutorialFragment target;

  public CompleteTutorialFragment_ViewBinding(CompleteTutorialFragment target, View source) {
    this.target = target;

    target.tvScreenTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'tvScreenTitle'", TextView.class);
    target.tvScreenValue = Utils.findRequiredViewAsType(source, R.id.screen_value, "field 'tvScreenValue'", TextView.class);
    target.mFinish = Utils.findRequiredViewAsType(source, R.id.tutorial_end, "field 'mFinish'", Button.class);
  }

  @Override
  public void unbind() {
    CompleteTutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScreenTitle = null;
    target.tvScreenValue = null;
    target.mFinish = null;
  }
}
