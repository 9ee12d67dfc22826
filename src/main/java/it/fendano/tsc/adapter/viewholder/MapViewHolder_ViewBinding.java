/*
 * Binds MapViewHolder's image view through a required lookup, so a layout without element_map
 * fails when the binding is built. unbind nulls the image before the base clears the shared
 * fields.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class MapViewHolder_ViewBinding extends DynamicViewHolder_ViewBinding {
  private MapViewHolder target;

  public MapViewHolder_ViewBinding(MapViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.element_map, "field 'image'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    MapViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;

    super.unbind();
  }
}
