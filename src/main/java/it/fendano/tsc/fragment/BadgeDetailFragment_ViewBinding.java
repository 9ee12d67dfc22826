/*
 * Binds the BadgeDetailFragment's view fields to views in an inflated layout and releases them
 * again. The constructor looks up each field by resource id inside the given source view and
 * writes the result straight into the fragment, so those fields must not be private. unbind later
 * sets the same fields to null. The binding holds the fragment until unbind, and the two calls
 * must happen in that order, with unbind called once.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import it.fendano.tsc.R;

public class BadgeDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private BadgeDetailFragment target;

  /**
   * Each lookup goes through ButterKnife's Utils, which throws IllegalStateException naming the
   * quoted field when the id is absent from source. A layout missing any of these views therefore
   * fails here rather than later with a NullPointerException. The typed lookups also cast to the
   * requested class and fail if the view has another type.
   */
  public BadgeDetailFragment_ViewBinding(BadgeDetailFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.badge_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.badge_image, "field 'mImage'", ImageView.class);
    // Containers bound as plain View need no cast, so only their presence is checked.
    target.mMatriculationContainer = Utils.findRequiredView(source, R.id.badge_matriculation_container, "field 'mMatriculationContainer'");
    target.mMatriculation = Utils.findRequiredViewAsType(source, R.id.badge_matriculation, "field 'mMatriculation'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.badge_name, "field 'mName'", TextView.class);
    target.mCourse = Utils.findRequiredViewAsType(source, R.id.badge_course, "field 'mCourse'", TextView.class);
    target.mExams = Utils.findRequiredViewAsType(source, R.id.badge_exams, "field 'mExams'", TextView.class);
    // Field names and ids differ here: mExamsAction comes from item_section_exams and
    // mStatusAction from item_section_course.
    target.mExamsAction = Utils.findRequiredViewAsType(source, R.id.item_section_exams, "field 'mExamsAction'", AppCompatImageView.class);
    target.mStatusAction = Utils.findRequiredViewAsType(source, R.id.item_section_course, "field 'mStatusAction'", AppCompatImageView.class);
    target.mTotatlCfu = Utils.findRequiredViewAsType(source, R.id.badge_total_cfu, "field 'mTotatlCfu'", TextView.class);
    target.mCfu = Utils.findRequiredViewAsType(source, R.id.badge_cfu, "field 'mCfu'", TextView.class);
    target.mProgression = Utils.findRequiredViewAsType(source, R.id.badge_progression_cfu, "field 'mProgression'", TextView.class);
    target.mProgressionFloat = Utils.findRequiredViewAsType(source, R.id.badge_progression_cfu_float, "field 'mProgressionFloat'", TextView.class);
    target.mAverage = Utils.findRequiredViewAsType(source, R.id.badge_average, "field 'mAverage'", TextView.class);
    target.mAverageFloat = Utils.findRequiredViewAsType(source, R.id.badge_average_float, "field 'mAverageFloat'", TextView.class);
    target.mCourseDetail = Utils.findRequiredViewAsType(source, R.id.badge_course_detail, "field 'mCourseDetail'", TextView.class);
    target.mLastUpdate = Utils.findRequiredViewAsType(source, R.id.badge_last_update, "field 'mLastUpdate'", TextView.class);
    target.qrCodeButton = Utils.findRequiredViewAsType(source, R.id.show_qrcode, "field 'qrCodeButton'", AppCompatImageView.class);
    target.mLibrettoContainer = Utils.findRequiredView(source, R.id.libretto_container, "field 'mLibrettoContainer'");
    target.mAlumnusContainer = Utils.findRequiredView(source, R.id.alumnus_info_container, "field 'mAlumnusContainer'");
    target.mAlumnusCourse = Utils.findRequiredViewAsType(source, R.id.alumnus_course, "field 'mAlumnusCourse'", TextView.class);
    target.mAlumnusMail = Utils.findRequiredViewAsType(source, R.id.alumnus_mail, "field 'mAlumnusMail'", TextView.class);
    target.mAlumnusYear = Utils.findRequiredViewAsType(source, R.id.alumnus_year, "field 'mAlumnusYear'", TextView.class);
    target.mAlumnusDegreeYear = Utils.findRequiredViewAsType(source, R.id.alumnus_degree_year, "field 'mAlumnusDegreeYear'", TextView.class);
    target.multiCareer = Utils.findRequiredViewAsType(source, R.id.item_action_multicareer, "field 'multiCareer'", AppCompatImageView.class);
    // These containers are bound as ViewGroup, so the layout must use a ViewGroup subclass for
    // each of these ids.
    target.mBadgeAverageContainer = Utils.findRequiredViewAsType(source, R.id.badge_average_container, "field 'mBadgeAverageContainer'", ViewGroup.class);
    target.mBadgeCfuContainer = Utils.findRequiredViewAsType(source, R.id.badge_cfu_container, "field 'mBadgeCfuContainer'", ViewGroup.class);
    target.mBadgeExamsContainer = Utils.findRequiredViewAsType(source, R.id.badge_exams_container, "field 'mBadgeExamsContainer'", ViewGroup.class);
    target.mBadgeProgressionContainer = Utils.findRequiredViewAsType(source, R.id.badge_progressions_container, "field 'mBadgeProgressionContainer'", ViewGroup.class);
    target.mProgresscontainer = Utils.findRequiredViewAsType(source, R.id.badge_progress_container, "field 'mProgresscontainer'", ViewGroup.class);
    target.mLibretto = Utils.findRequiredViewAsType(source, R.id.item_libretto, "field 'mLibretto'", ViewGroup.class);
    target.mShowInfo = Utils.findRequiredViewAsType(source, R.id.item_section_blur, "field 'mShowInfo'", AppCompatImageView.class);
    // These two ids differ only by a trailing underscore: badge_progress_percentage holds the text
    // value and badge_progress_percentage_ the circular bar.
    target.mProgressPercentageValue = Utils.findRequiredViewAsType(source, R.id.badge_progress_percentage, "field 'mProgressPercentageValue'", TextView.class);
    target.mProgressPercentage = Utils.findRequiredViewAsType(source, R.id.badge_progress_percentage_, "field 'mProgressPercentage'", CircularProgressBar.class);
  }

  /**
   * Reads the target into a local first, so the field can be cleared before the views are
   * released.
   */
  @Override
  public void unbind() {
    BadgeDetailFragment target = this.target;
    // A second unbind call fails here instead of nulling fields on a fragment the binding no
    // longer tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be garbage collected while the fragment instance lives
    // on; the fragment must not use these fields after this point.
    target.swipeRefreshLayout = null;
    target.mImage = null;
    target.mMatriculationContainer = null;
    target.mMatriculation = null;
    target.mName = null;
    target.mCourse = null;
    target.mExams = null;
    target.mExamsAction = null;
    target.mStatusAction = null;
    target.mTotatlCfu = null;
    target.mCfu = null;
    target.mProgression = null;
    target.mProgressionFloat = null;
    target.mAverage = null;
    target.mAverageFloat = null;
    target.mCourseDetail = null;
    target.mLastUpdate = null;
    target.qrCodeButton = null;
    target.mLibrettoContainer = null;
    target.mAlumnusContainer = null;
    target.mAlumnusCourse = null;
    target.mAlumnusMail = null;
    target.mAlumnusYear = null;
    target.mAlumnusDegreeYear = null;
    target.multiCareer = null;
    target.mBadgeAverageContainer = null;
    target.mBadgeCfuContainer = null;
    target.mBadgeExamsContainer = null;
    target.mBadgeProgressionContainer = null;
    target.mProgresscontainer = null;
    target.mLibretto = null;
    target.mShowInfo = null;
    target.mProgressPercentageValue = null;
    target.mProgressPercentage = null;
  }
}
