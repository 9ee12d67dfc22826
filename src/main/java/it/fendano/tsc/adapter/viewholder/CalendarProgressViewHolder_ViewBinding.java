/*
 * Connects CalendarProgressViewHolder's six extra fields to views in its item layout and later
 * releases them. The constructor runs the base binding first, so container, title, description and
 * action are set before these fields. unbind clears these fields and then calls the base unbind,
 * which reverses that order. Every lookup here is required, so a layout missing any of these ids
 * fails when the binding is built, not later in bind.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CalendarProgressViewHolder_ViewBinding extends DynamicViewHolder_ViewBinding {
  /**
   * Kept only so unbind can clear it; null afterwards marks the binding as released.
   */
  private CalendarProgressViewHolder target;

  public CalendarProgressViewHolder_ViewBinding(CalendarProgressViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.onAir = Utils.findRequiredView(source, R.id.element_onair, "field 'onAir'");
    target.time = Utils.findRequiredViewAsType(source, R.id.element_time, "field 'time'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.element_progress, "field 'progressBar'", ProgressBar.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.element_month, "field 'month'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.element_day, "field 'day'", TextView.class);
    target.blacklist = Utils.findRequiredViewAsType(source, R.id.element_blacklist, "field 'blacklist'", ImageView.class);
  }

  @Override
  public void unbind() {
    CalendarProgressViewHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onAir = null;
    target.time = null;
    target.progressBar = null;
    target.month = null;
    target.day = null;
    target.blacklist = null;

    super.unbind();
  }
}
