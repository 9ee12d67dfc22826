/*
 * Fills a SettingsAdapter.ViewHolder's name and switch fields from the row view, and releases them
 * again on unbind.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsAdapter.ViewHolder target;

  /**
   * Each lookup fails at construction if the view with that id is missing or is not of the stated
   * type, so a layout mismatch shows up at once.
   */
  public SettingsAdapter$ViewHolder_ViewBinding(SettingsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.feedName = Utils.findRequiredViewAsType(source, R.id.list_item_feed_setting_name, "field 'feedName'", TextView.class);
    target.feedSwitch = Utils.findRequiredViewAsType(source, R.id.list_item_feed_setting_switch, "field 'feedSwitch'", SwitchCompat.class);
  }

  /**
   * A second call throws, because the first call clears the target reference.
   */
  @Override
  public void unbind() {
    SettingsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedName = null;
    target.feedSwitch = null;
  }
}
