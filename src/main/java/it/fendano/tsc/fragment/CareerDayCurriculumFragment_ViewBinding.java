/*
 * Binds thirteen views of a CareerDayCurriculumFragment layout into its fields, then clears them
 * again. The constructor looks up each id in the given source view and writes the result straight
 * into the target's fields, checking the type where a class is passed. unbind nulls those same
 * fields and drops the target reference. Binding must therefore come first, and unbind can run
 * only once.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerDayCurriculumFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value afterward marks the binding as cleared.
   */
  private CareerDayCurriculumFragment target;

  public CareerDayCurriculumFragment_ViewBinding(CareerDayCurriculumFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view is not of the
    // given class. The quoted string names the field in that failure's message.
    target.mFullscreenQrcodeAction = Utils.findRequiredViewAsType(source, R.id.qrcode_fullscreen, "field 'mFullscreenQrcodeAction'", TextView.class);
    // Plain findRequiredView returns an untyped View, so fields bound this way get no class check.
    target.mSubstitutePdfAction = Utils.findRequiredView(source, R.id.substitute_pdf_cv, "field 'mSubstitutePdfAction'");
    target.mPdfOwnerText = Utils.findRequiredViewAsType(source, R.id.curriculum_pdf_title, "field 'mPdfOwnerText'", TextView.class);
    target.mVideoCvTitle = Utils.findRequiredViewAsType(source, R.id.curriculum_video_title, "field 'mVideoCvTitle'", TextView.class);
    target.mVisualizeVideoAction = Utils.findRequiredViewAsType(source, R.id.see_video, "field 'mVisualizeVideoAction'", TextView.class);
    target.mReadCvAction = Utils.findRequiredView(source, R.id.read_cv_action, "field 'mReadCvAction'");
    target.mVideoCvAction = Utils.findRequiredViewAsType(source, R.id.video_cv_action, "field 'mVideoCvAction'", RelativeLayout.class);
    target.mQrCodeImage = Utils.findRequiredViewAsType(source, R.id.qr_code_image, "field 'mQrCodeImage'", ImageView.class);
    target.mEmptyQrcodeView = Utils.findRequiredView(source, R.id.empty_qrcode, "field 'mEmptyQrcodeView'");
    target.mCvPaperImageContainer = Utils.findRequiredView(source, R.id.cv_paper_image_container, "field 'mCvPaperImageContainer'");
    target.mCvVideoImageContainer = Utils.findRequiredView(source, R.id.cv_video_image_container, "field 'mCvVideoImageContainer'");
    target.mPaperOkImage = Utils.findRequiredViewAsType(source, R.id.paper_ok_image, "field 'mPaperOkImage'", ImageView.class);
    target.mVideoOkImage = Utils.findRequiredViewAsType(source, R.id.video_ok_image, "field 'mVideoOkImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CareerDayCurriculumFragment target = this.target;
    // A second unbind finds a null target and throws here instead of silently repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment stop holding the old view tree once unbind has run.
    target.mFullscreenQrcodeAction = null;
    target.mSubstitutePdfAction = null;
    target.mPdfOwnerText = null;
    target.mVideoCvTitle = null;
    target.mVisualizeVideoAction = null;
    target.mReadCvAction = null;
    target.mVideoCvAction = null;
    target.mQrCodeImage = null;
    target.mEmptyQrcodeView = null;
    target.mCvPaperImageContainer = null;
    target.mCvVideoImageContainer = null;
    target.mPaperOkImage = null;
    target.mVideoOkImage = null;
  }
}
