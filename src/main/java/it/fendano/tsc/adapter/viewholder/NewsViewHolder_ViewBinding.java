/*
 * Binds NewsViewHolder's image through a required lookup and its button through an optional one.
 * Layouts without item_go_to_button leave button null, which is why bind checks it. unbind nulls
 * both before the base unbind runs.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class NewsViewHolder_ViewBinding extends DynamicViewHolder_ViewBinding {
  private NewsViewHolder target;

  public NewsViewHolder_ViewBinding(NewsViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.element_image, "field 'image'", ImageView.class);
    target.button = Utils.findOptionalViewAsType(source, R.id.item_go_to_button, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    NewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.button = null;

    super.unbind();
  }
}
