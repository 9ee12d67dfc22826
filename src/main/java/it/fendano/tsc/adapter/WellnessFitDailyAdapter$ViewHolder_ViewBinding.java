/*
 * Binds the points, date and day text views of a WellnessFitDailyAdapter.ViewHolder to a daily
 * rank row by id and releases them on unbind, which may run only once.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WellnessFitDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WellnessFitDailyAdapter.ViewHolder target;

  public WellnessFitDailyAdapter$ViewHolder_ViewBinding(WellnessFitDailyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks that id or holds a view of another type.
    target.points = Utils.findRequiredViewAsType(source, R.id.fit_daily_points, "field 'points'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.fit_daily_date, "field 'date'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.fit_daily_date_day, "field 'day'", TextView.class);
  }

  @Override
  public void unbind() {
    WellnessFitDailyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.points = null;
    target.date = null;
    target.day = null;
  }
}
