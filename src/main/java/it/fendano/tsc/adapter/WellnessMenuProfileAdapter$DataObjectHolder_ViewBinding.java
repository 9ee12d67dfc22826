/*
 * Attaches the profile row holder's image, name and description fields to children of the row by
 * resource id, and sets them back to null on unbind. Each lookup throws when its id is absent or
 * the view is of the wrong class.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WellnessMenuProfileAdapter$DataObjectHolder_ViewBinding implements Unbinder {
  private WellnessMenuProfileAdapter.DataObjectHolder target;

  public WellnessMenuProfileAdapter$DataObjectHolder_ViewBinding(
      WellnessMenuProfileAdapter.DataObjectHolder target, View source) {
    this.target = target;

    // All three lookups run in the constructor, so a row missing any of these ids fails as soon as
    // it is bound.
    target.image = Utils.findRequiredViewAsType(source, R.id.profile_item_image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.profile_item_name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.profile_item_desc, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    WellnessMenuProfileAdapter.DataObjectHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.description = null;
  }
}
