/*
 * Fills the four text view fields of TeachingStatusSummaryFragment from the inflated layout by id.
 * unbind sets them back to null.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class TeachingStatusSummaryFragment_ViewBinding implements Unbinder {
  private TeachingStatusSummaryFragment target;

  public TeachingStatusSummaryFragment_ViewBinding(TeachingStatusSummaryFragment target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or not a TextView, naming the field in the
    // error.
    target.mRegisteredExam = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_summary_registered_exam, "field 'mRegisteredExam'", TextView.class);
    target.mTotalCfu = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_summary_total_cfu, "field 'mTotalCfu'", TextView.class);
    target.mPercCfu = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_summary_perc_cfu, "field 'mPercCfu'", TextView.class);
    target.mAvg = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_summary_avg, "field 'mAvg'", TextView.class);
  }

  @Override
  public void unbind() {
    TeachingStatusSummaryFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegisteredExam = null;
    target.mTotalCfu = null;
    target.mPercCfu = null;
    target.mAvg = null;
  }
}
