/*
 * Fills the eleven text view fields of TeachingStatusInfoFragment from the inflated layout, each
 * looked up by its own id. unbind sets them all back to null.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class TeachingStatusInfoFragment_ViewBinding implements Unbinder {
  private TeachingStatusInfoFragment target;

  public TeachingStatusInfoFragment_ViewBinding(TeachingStatusInfoFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is not a TextView; the quoted
    // field name is used in that error.
    target.mAcademicYear = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_info_academic_year, "field 'mAcademicYear'", TextView.class);
    target.mChannel = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_info_channel, "field 'mChannel'", TextView.class);
    target.mYear = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_info_year, "field 'mYear'", TextView.class);
    target.mCareerStatus = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_info_career_status, "field 'mCareerStatus'", TextView.class);
    target.mCourse = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_info_course, "field 'mCourse'", TextView.class);
    target.mDepartment = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_info_department, "field 'mDepartment'", TextView.class);
    target.mCourseDetail = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_info_course_detail, "field 'mCourseDetail'", TextView.class);
    target.mClass = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_info_class, "field 'mClass'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_info_duration, "field 'mDuration'", TextView.class);
    target.mCurrentYear = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_info_current_year, "field 'mCurrentYear'", TextView.class);
    target.mMatriculation = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_status_info_matriculation, "field 'mMatriculation'", TextView.class);
  }

  @Override
  public void unbind() {
    TeachingStatusInfoFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree, so the fragment
    // must not touch them until bound again.
    target.mAcademicYear = null;
    target.mChannel = null;
    target.mYear = null;
    target.mCareerStatus = null;
    target.mCourse = null;
    target.mDepartment = null;
    target.mCourseDetail = null;
    target.mClass = null;
    target.mDuration = null;
    target.mCurrentYear = null;
    target.mMatriculation = null;
  }
}
