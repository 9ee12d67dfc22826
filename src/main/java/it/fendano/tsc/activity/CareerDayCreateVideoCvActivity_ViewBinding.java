/*
 * Connects CareerDayCreateVideoCvActivity to its views. The constructor looks up the two lists,
 * the snippet pager and the record and send buttons by id and stores them on the activity. unbind
 * sets those fields back to null.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

/**
 * Binds the lists, the snippet pager and the two actions of CareerDayCreateVideoCvActivity.
 * unbind nulls them and may run only once.
 */
public class CareerDayCreateVideoCvActivity_ViewBinding implements Unbinder {
  private CareerDayCreateVideoCvActivity target;

  public CareerDayCreateVideoCvActivity_ViewBinding(CareerDayCreateVideoCvActivity target) {
    // Looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CareerDayCreateVideoCvActivity_ViewBinding(CareerDayCreateVideoCvActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type; the quoted field name goes into the error if
    // it does not.
    target.mCategoryList = Utils.findRequiredViewAsType(source, R.id.create_video_categories, "field 'mCategoryList'", RecyclerView.class);
    target.mGalleryList = Utils.findRequiredViewAsType(source, R.id.create_video_galleries, "field 'mGalleryList'", RecyclerView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.create_video_pager, "field 'mPager'", ViewPager.class);
    target.mRecordButton = Utils.findRequiredViewAsType(source, R.id.create_video_record_action, "field 'mRecordButton'", Button.class);
    target.mSendButton = Utils.findRequiredViewAsType(source, R.id.create_video_send_action, "field 'mSendButton'", Button.class);
  }

  @Override
  public void unbind() {
    CareerDayCreateVideoCvActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryList = null;
    target.mGalleryList = null;
    target.mPager = null;
    target.mRecordButton = null;
    target.mSendButton = null;
  }
}
