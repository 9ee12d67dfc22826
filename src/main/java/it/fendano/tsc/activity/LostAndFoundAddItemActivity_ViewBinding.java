/*
 * Fills the activity's view fields from a root view and later clears them. The one-argument
 * constructor searches the window's decor view; the two-argument one searches any given root and
 * assigns each field by resource id with a type check. unbind empties the fields and detaches the
 * target, so it can succeed only once.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class LostAndFoundAddItemActivity_ViewBinding implements Unbinder {
  private LostAndFoundAddItemActivity target;

  @UiThread
  public LostAndFoundAddItemActivity_ViewBinding(LostAndFoundAddItemActivity target) {
    // The decor view holds the activity's whole content, so every id bound below can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LostAndFoundAddItemActivity_ViewBinding(LostAndFoundAddItemActivity target, View source) {
    this.target = target;

    // Each quoted string names the field being filled, and the lookup fails for a missing view or
    // a view of the wrong type instead of leaving the field null.
    target.mCategoryText = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_add_item_category, "field 'mCategoryText'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_add_item_description, "field 'mDescription'", EditText.class);
    target.mBuildingText = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_add_item_building, "field 'mBuildingText'", TextView.class);
    target.mClassroomText = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_add_item_classroom, "field 'mClassroomText'", TextView.class);
    target.mWhenText = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_add_item_when, "field 'mWhenText'", TextView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_add_item_date, "field 'mDateText'", TextView.class);
    target.mWhereNow = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_add_item_where_now, "field 'mWhereNow'", TextView.class);
    target.mWhereNowLayout = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_add_item_where_now_layout, "field 'mWhereNowLayout'", ViewGroup.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.activity_lost_and_found_add_item_confirm, "field 'mConfirmButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LostAndFoundAddItemActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind reaches this check
    // and throws.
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
    target.mConfirmButton = null;
  }
}
