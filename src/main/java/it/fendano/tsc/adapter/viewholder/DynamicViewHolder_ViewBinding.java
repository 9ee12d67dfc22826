/*
 * Looks up the base holder's views in an item layout and writes them into its fields; unbind sets
 * them back to null so the holder no longer refers to the views. The container lookup is required
 * and throws IllegalStateException when the id is missing. Title, description and action are
 * optional and stay null when absent, which is why the holders null-check them. Subclass bindings
 * extend this class, call its constructor first and its unbind last.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class DynamicViewHolder_ViewBinding implements Unbinder {
  private DynamicViewHolder target;

  public DynamicViewHolder_ViewBinding(DynamicViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.item_container, "field 'container'");
    target.title = Utils.findOptionalViewAsType(source, R.id.element_title, "field 'title'", TextView.class);
    target.description = Utils.findOptionalViewAsType(source, R.id.element_description, "field 'description'", TextView.class);
    target.action = Utils.findOptionalViewAsType(source, R.id.element_action, "field 'action'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    DynamicViewHolder target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.title = null;
    target.description = null;
    target.action = null;
  }
}
