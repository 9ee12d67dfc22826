/*
 * Connects TutoringActivity's view fields to the views of its layout and releases them again. The
 * one-argument constructor uses the window's decor view as the root to search. The two-argument
 * constructor looks up each id under that root and assigns it to the matching field, failing if a
 * view is missing or has another type. unbind clears the target and every field it set, and it may
 * be called only once.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class TutoringActivity_ViewBinding implements Unbinder {
  private TutoringActivity target;

  public TutoringActivity_ViewBinding(TutoringActivity target) {
    // Searching from the decor view covers the whole window, so this must run after setContentView
    // has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  public TutoringActivity_ViewBinding(TutoringActivity target, View source) {
    this.target = target;

    // Each lookup both finds and casts the view; the quoted field name only labels the failure if
    // the id is absent or the type differs.
    target.mTutorName = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_name, "field 'mTutorName'", TextView.class);
    target.mCourseName = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_course_name, "field 'mCourseName'", TextView.class);
    target.mInPresenceHoursRecycler = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_presence_hours_list, "field 'mInPresenceHoursRecycler'", RecyclerView.class);
    target.mOnlineHoursRecycler = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_online_hours_list, "field 'mOnlineHoursRecycler'", RecyclerView.class);
    target.mContactButton = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_book_contact_button, "field 'mContactButton'", Button.class);
    target.mInPresenceHoursEmptyText = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_no_presence_hours, "field 'mInPresenceHoursEmptyText'", TextView.class);
    target.mOnlineHoursEmptyText = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_no_online_hours, "field 'mOnlineHoursEmptyText'", TextView.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_main_container, "field 'mMainContainer'", ViewGroup.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_empty_container, "field 'mEmptyContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    TutoringActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views, so they are not held after
    // unbinding.
    target.mTutorName = null;
    target.mCourseName = null;
    target.mInPresenceHoursRecycler = null;
    target.mOnlineHoursRecycler = null;
    target.mContactButton = null;
    target.mInPresenceHoursEmptyText = null;
    target.mOnlineHoursEmptyText = null;
    target.mMainContainer = null;
    target.mEmptyContainer = null;
  }
}
