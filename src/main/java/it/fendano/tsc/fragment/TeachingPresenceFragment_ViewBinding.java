/*
 * Attaches the views of an inflated TeachingPresenceFragment layout to that fragment's fields, and
 * detaches them later. The constructor looks up each view by resource id inside the given root
 * view and stores it on the target. unbind sets the same fields back to null. Use each instance
 * once, in that order: construct it for one view tree, then unbind it at most once, because a
 * second unbind finds the target already cleared and throws.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class TeachingPresenceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private TeachingPresenceFragment target;

  public TeachingPresenceFragment_ViewBinding(TeachingPresenceFragment target, View source) {
    this.target = target;

    // Every lookup here is required. If an id is absent from source, or a typed lookup finds a
    // view of another class, the ButterKnife utility throws with the quoted field description. A
    // layout change that drops one of these ids therefore fails at bind time instead of later.
    // This field, mTeacherContainer and mOnAir are kept as plain View with no cast.
    target.mLessonHeader = Utils.findRequiredView(source, R.id.fragment_presence_header_container, "field 'mLessonHeader'");
    target.mLessonHeaderText = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_status, "field 'mLessonHeaderText'", TextView.class);
    target.mAttendanceCodeLayout = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_attendance_code_layout, "field 'mAttendanceCodeLayout'", ViewGroup.class);
    target.mAttendanceCodeText = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_attendance_code, "field 'mAttendanceCodeText'", TextView.class);
    target.mAttendanceNumber = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_number, "field 'mAttendanceNumber'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_button, "field 'mButton'", Button.class);
    target.mButtonPresence = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_list_button, "field 'mButtonPresence'", Button.class);
    target.sectionTitle = Utils.findRequiredViewAsType(source, R.id.item_section_title_text, "field 'sectionTitle'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.element_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.element_description, "field 'mDescription'", TextView.class);
    target.mTimes = Utils.findRequiredViewAsType(source, R.id.element_time, "field 'mTimes'", TextView.class);
    target.mTeacherContainer = Utils.findRequiredView(source, R.id.element_presence_teacher, "field 'mTeacherContainer'");
    target.mTeacher = Utils.findRequiredViewAsType(source, R.id.element_presence_teacher_name, "field 'mTeacher'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.element_progress, "field 'mProgress'", ProgressBar.class);
    target.mOnAir = Utils.findRequiredView(source, R.id.element_onair, "field 'mOnAir'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so its fields can still be cleared after this.target
    // is set to null.
    TeachingPresenceFragment target = this.target;
    // Guards against unbinding twice on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that reads these fields sees null, so it must not touch them
    // once the views are unbound.
    target.mLessonHeader = null;
    target.mLessonHeaderText = null;
    target.mAttendanceCodeLayout = null;
    target.mAttendanceCodeText = null;
    target.mAttendanceNumber = null;
    target.mButton = null;
    target.mButtonPresence = null;
    target.sectionTitle = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mTimes = null;
    target.mTeacherContainer = null;
    target.mTeacher = null;
    target.mProgress = null;
    target.mOnAir = null;
  }
}
