/*
 * Assigns the progress row's on-air view, time label and progress bar from the item view, throwing
 * if an id is missing or has the wrong type. unbind clears the three fields once and throws if it
 * is called again.
 */
package it.fendano.tsc.model;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class BoxProgressViewHolder_ViewBinding implements Unbinder {
  private BoxProgressViewHolder target;

  public BoxProgressViewHolder_ViewBinding(BoxProgressViewHolder target, View source) {
    this.target = target;

    // onAir is looked up as a plain View, with no type check.
    target.onAir = Utils.findRequiredView(source, R.id.element_onair, "field 'onAir'");
    target.time = Utils.findRequiredViewAsType(source, R.id.element_time, "field 'time'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.element_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BoxProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onAir = null;
    target.time = null;
    target.progressBar = null;
  }
}
