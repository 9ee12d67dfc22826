/*
 * Attaches the text view of a SimpleObjectAdapter row to its holder, and detaches it on unbind.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SimpleObjectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SimpleObjectAdapter.ViewHolder target;

  public SimpleObjectAdapter$ViewHolder_ViewBinding(SimpleObjectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.list_item_simple_text, "field 'text'", TextView.class);
  }

  /**
   * Throws if called twice, since the first call clears the target.
   */
  @Override
  public void unbind() {
    SimpleObjectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
