/*
 * Binds the name text view and the favorite switch of ConventionCategoryAdapter.ViewHolder to
 * views in the row layout, throwing if either is missing or of another type.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ConventionCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConventionCategoryAdapter.ViewHolder target;

  public ConventionCategoryAdapter$ViewHolder_ViewBinding(ConventionCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.feedName = Utils.findRequiredViewAsType(source, R.id.list_item_feed_setting_name, "field 'feedName'", TextView.class);
    target.feedSwitch = Utils.findRequiredViewAsType(source, R.id.list_item_feed_setting_switch, "field 'feedSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    ConventionCategoryAdapter.ViewHolder target = this.target;
    // The holder is cleared once; a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedName = null;
    target.feedSwitch = null;
  }
}
