/*
 * Generated binding that looks up each view of ExamDetailActivity by id and stores it in the
 * matching field, then clears those fields again in unbind. The activity's ButterKnife.bind call
 * creates it after setContentView.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

/**
 * Copies the views of ExamDetailActivity into its bound fields. Each view id must exist in the
 * layout with the stated type.
 */
public class ExamDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  private ExamDetailActivity target;

  public ExamDetailActivity_ViewBinding(ExamDetailActivity target) {
    // The window's decor view is the root, so the search covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ExamDetailActivity_ViewBinding(ExamDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, and the quoted field name goes into the error
    // message.
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.activity_exam_detail_description, "field 'mDescription'", TextView.class);
    target.mCfu = Utils.findRequiredViewAsType(source, R.id.activity_exam_detail_cfu, "field 'mCfu'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.activity_exam_detail_date, "field 'mDate'", TextView.class);
    target.mVote = Utils.findRequiredViewAsType(source, R.id.activity_exam_detail_vote, "field 'mVote'", TextView.class);
    target.mLongDescription = Utils.findRequiredViewAsType(source, R.id.activity_exam_detail_long_description, "field 'mLongDescription'", TextView.class);
    target.mSector = Utils.findRequiredViewAsType(source, R.id.activity_exam_detail_sector, "field 'mSector'", TextView.class);
    target.mFrequent = Utils.findRequiredViewAsType(source, R.id.activity_exam_detail_frequent, "field 'mFrequent'", TextView.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.activity_exam_detail_note, "field 'mNote'", TextView.class);
    target.mCallsLabel = Utils.findRequiredViewAsType(source, R.id.activity_exam_detail_calls_label, "field 'mCallsLabel'", TextView.class);
    target.mCallsList = Utils.findRequiredViewAsType(source, R.id.activity_exam_detail_calls, "field 'mCallsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExamDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any later unbind fails the check
    // above.
    this.target = null;

    target.mDescription = null;
    target.mCfu = null;
    target.mDate = null;
    target.mVote = null;
    target.mLongDescription = null;
    target.mSector = null;
    target.mFrequent = null;
    target.mNote = null;
    target.mCallsLabel = null;
    target.mCallsList = null;
  }
}
