/*
 * Fills and clears the view fields of DiningHallFragment that carry BindView annotations, looking
 * each one up by its id inside the inflated root view. The constructor does all the lookups at
 * once and keeps the fragment as target. unbind nulls every field and the target, after which this
 * object cannot be used again.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class DiningHallFragment_ViewBinding implements Unbinder {
  private DiningHallFragment target;

  /**
   * Every field here is required: each lookup finds the view by id inside source and casts it to
   * the field's type. The quoted text names the field in the error reported when the view is
   * missing or has another type.
   */
  public DiningHallFragment_ViewBinding(DiningHallFragment target, View source) {
    this.target = target;

    target.mLocation = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_location, "field 'mLocation'", TextView.class);
    target.mTimeRange = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_time_range, "field 'mTimeRange'", TextView.class);
    target.mLaunchPrimi = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_launch_primi, "field 'mLaunchPrimi'", LinearLayout.class);
    target.mLaunchSecondi = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_launch_secondi, "field 'mLaunchSecondi'", LinearLayout.class);
    target.mLaunchContorni = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_launch_contorni, "field 'mLaunchContorni'", LinearLayout.class);
    target.mLaunchLayout = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_lunch, "field 'mLaunchLayout'", LinearLayout.class);
    target.mDinnerPrimi = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_dinner_primi, "field 'mDinnerPrimi'", LinearLayout.class);
    target.mDinnerSecondi = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_dinner_secondi, "field 'mDinnerSecondi'", LinearLayout.class);
    target.mDinnerContorni = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_dinner_contorni, "field 'mDinnerContorni'", LinearLayout.class);
    target.mDinnerLaunchLayout = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_dinner, "field 'mDinnerLaunchLayout'", LinearLayout.class);
    target.mDiningHallTimeLayout = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_time_layout, "field 'mDiningHallTimeLayout'", LinearLayout.class);
    target.mDiningHallCalendar = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_dinner_show_calendar, "field 'mDiningHallCalendar'", Button.class);
    // mNoMenuLayout is typed only as ViewGroup, so any container view may back that id.
    target.mNoMenuLayout = Utils.findRequiredViewAsType(source, R.id.fragment_dining_hall_no_menu, "field 'mNoMenuLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a second call sees null
    // and throws instead of clearing twice.
    DiningHallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the fragment's references to the destroyed view hierarchy, so
    // the fragment must not touch these fields after onDestroyView.
    target.mLocation = null;
    target.mTimeRange = null;
    target.mLaunchPrimi = null;
    target.mLaunchSecondi = null;
    target.mLaunchContorni = null;
    target.mLaunchLayout = null;
    target.mDinnerPrimi = null;
    target.mDinnerSecondi = null;
    target.mDinnerContorni = null;
    target.mDinnerLaunchLayout = null;
    target.mDiningHallTimeLayout = null;
    target.mDiningHallCalendar = null;
    target.mNoMenuLayout = null;
  }
}
