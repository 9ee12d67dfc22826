/*
 * Looks up the two TextViews of an AppointmentHoursAdapter row by id and stores them on the
 * holder, failing if either is missing. unbind clears both fields so the holder no longer keeps
 * its views.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

@SuppressWarnings("ALL")
public class AppointmentHoursAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AppointmentHoursAdapter.ViewHolder target;

    public AppointmentHoursAdapter$ViewHolder_ViewBinding(AppointmentHoursAdapter.ViewHolder target,
            View source) {
        this.target = target;

        target.weekDayText = Utils.findRequiredViewAsType(source, R.id.week_day, "field 'weekDayText'", TextView.class);
        target.hoursText = Utils.findRequiredViewAsType(source, R.id.hours_string, "field 'hoursText'", TextView.class);
    }

    @Override
    public void unbind() {
        AppointmentHoursAdapter.ViewHolder target = this.target;
        // A second call to unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.weekDayText = null;
        target.hoursText = null;
    }
}
