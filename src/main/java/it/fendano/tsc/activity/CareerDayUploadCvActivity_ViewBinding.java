/*
 * Finds sixteen views of CareerDayUploadCvActivity by id and stores them in the activity's fields:
 * upload actions, tag editor, titles, image containers, status images and privacy controls. Each
 * lookup fails if its id is missing, and the typed lookups also check the view class. unbind
 * clears every field it set along with the target and refuses a second call.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cunoraz.tagview.TagView;

import it.fendano.tsc.R;

public class CareerDayUploadCvActivity_ViewBinding implements Unbinder {
  private CareerDayUploadCvActivity target;

  /**
   * Defaults the search root to the activity's decor view, so the activity's layout must be set
   * before this runs or the required lookups fail.
   */
  public CareerDayUploadCvActivity_ViewBinding(CareerDayUploadCvActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CareerDayUploadCvActivity_ViewBinding(CareerDayUploadCvActivity target, View source) {
    this.target = target;

    target.mUploadPdfAction = Utils.findRequiredViewAsType(source, R.id.pdf_upload_action, "field 'mUploadPdfAction'", RelativeLayout.class);
    target.mUploadVideoAction = Utils.findRequiredViewAsType(source, R.id.video_upload_action, "field 'mUploadVideoAction'", RelativeLayout.class);
    target.mTagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'mTagGroup'", TagView.class);
    target.mSaveTagButton = Utils.findRequiredViewAsType(source, R.id.save_tags_button, "field 'mSaveTagButton'", Button.class);
    target.mReadPdfAction = Utils.findRequiredViewAsType(source, R.id.read_pdf_action, "field 'mReadPdfAction'", TextView.class);
    target.mPdfCvTitle = Utils.findRequiredViewAsType(source, R.id.element_pdf_title, "field 'mPdfCvTitle'", TextView.class);
    target.mVideoCvTitle = Utils.findRequiredViewAsType(source, R.id.element_video_title, "field 'mVideoCvTitle'", TextView.class);
    // The two image containers are looked up without a type, so any View subclass with that id is
    // accepted.
    target.mCvPaperImageContainer = Utils.findRequiredView(source, R.id.cv_paper_image_container, "field 'mCvPaperImageContainer'");
    target.mCvVideoImageContainer = Utils.findRequiredView(source, R.id.cv_video_image_container, "field 'mCvVideoImageContainer'");
    target.mCvPaperImage = Utils.findRequiredViewAsType(source, R.id.cv_paper_image, "field 'mCvPaperImage'", ImageView.class);
    target.mCvVideoImage = Utils.findRequiredViewAsType(source, R.id.cv_video_image, "field 'mCvVideoImage'", ImageView.class);
    target.mPaperOkImage = Utils.findRequiredViewAsType(source, R.id.paper_ok_image, "field 'mPaperOkImage'", ImageView.class);
    target.mVideoOkImage = Utils.findRequiredViewAsType(source, R.id.video_ok_image, "field 'mVideoOkImage'", ImageView.class);
    // Also untyped: the privacy layout field takes whatever view carries that id.
    target.mPrivacyLayout = Utils.findRequiredView(source, R.id.privacy_layout, "field 'mPrivacyLayout'");
    target.mAcceptPrivacyButton = Utils.findRequiredViewAsType(source, R.id.accept_privacy_button, "field 'mAcceptPrivacyButton'", Button.class);
    target.mRefusePrivacyButton = Utils.findRequiredViewAsType(source, R.id.refuse_privacy_button, "field 'mRefusePrivacyButton'", Button.class);
  }

  @Override
  public void unbind() {
    CareerDayUploadCvActivity target = this.target;
    // Guards against a double unbind; target is nulled next, so any later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views; using any of them after
    // unbind gives a NullPointerException.
    target.mUploadPdfAction = null;
    target.mUploadVideoAction = null;
    target.mTagGroup = null;
    target.mSaveTagButton = null;
    target.mReadPdfAction = null;
    target.mPdfCvTitle = null;
    target.mVideoCvTitle = null;
    target.mCvPaperImageContainer = null;
    target.mCvVideoImageContainer = null;
    target.mCvPaperImage = null;
    target.mCvVideoImage = null;
    target.mPaperOkImage = null;
    target.mVideoOkImage = null;
    target.mPrivacyLayout = null;
    target.mAcceptPrivacyButton = null;
    target.mRefusePrivacyButton = null;
  }
}
