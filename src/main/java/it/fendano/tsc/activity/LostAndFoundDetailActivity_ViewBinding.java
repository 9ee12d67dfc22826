/*
 * Connects LostAndFoundDetailActivity's annotated view fields to views in a layout, and clears
 * them again. The one-argument constructor searches the activity window's decor view. The
 * two-argument one looks up each id under the given root and assigns it, failing if a view is
 * missing or has the wrong type. unbind nulls every field and the stored target so the activity no
 * longer holds its views.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class LostAndFoundDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set by the constructor and cleared by unbind, which uses null to detect
   * a repeated call.
   */
  private LostAndFoundDetailActivity target;

  public LostAndFoundDetailActivity_ViewBinding(LostAndFoundDetailActivity target) {
    // The whole window hierarchy is the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public LostAndFoundDetailActivity_ViewBinding(LostAndFoundDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view can't be cast; the quoted
    // field name is used in that error message.
    target.mCategoryText = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_detail_category, "field 'mCategoryText'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_detail_description, "field 'mDescription'", TextView.class);
    target.mBuildingText = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_detail_building, "field 'mBuildingText'", TextView.class);
    target.mClassroomText = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_detail_classroom, "field 'mClassroomText'", TextView.class);
    target.mWhenText = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_detail_when, "field 'mWhenText'", TextView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_detail_date, "field 'mDateText'", TextView.class);
    target.mWhereNow = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_detail_where_now, "field 'mWhereNow'", TextView.class);
    target.mWhereNowLayout = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_detail_where_now_layout, "field 'mWhereNowLayout'", ViewGroup.class);
    target.mContactUserButton = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_detail_contact, "field 'mContactUserButton'", Button.class);
  }

  @Override
  public void unbind() {
    LostAndFoundDetailActivity target = this.target;
    // A second unbind throws rather than doing nothing, because the first call already cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryText = null;
    target.mDescription = null;
    target.mBuildingText = null;
    target.mClassroomText = null;
    target.mWhenText = null;
    target.mDateText = null;
    target.mWhereNow = null;
    target.mWhereNowLayout = null;
    target.mContactUserButton = null;
  }
}
