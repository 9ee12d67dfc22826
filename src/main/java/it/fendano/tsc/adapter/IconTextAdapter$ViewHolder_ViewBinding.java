/*
 * Looks up the container, label and icon views of an icon-text row holder by id and sets its
 * fields, failing with the field name if an id is absent, and nulls them again on unbind.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class IconTextAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IconTextAdapter.ViewHolder target;

  public IconTextAdapter$ViewHolder_ViewBinding(IconTextAdapter.ViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.layout_container, "field 'container'");
    target.label = Utils.findRequiredViewAsType(source, R.id.icon_value, "field 'label'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    IconTextAdapter.ViewHolder target = this.target;
    // A second unbind throws because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.label = null;
    target.icon = null;
  }
}
