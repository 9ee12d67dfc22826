/*
 * Wires every @BindView field of CareerDayCameraActivity to the view with the matching id under a
 * root view, and clears those fields on unbind. The one-argument constructor uses the window's
 * decor view as that root. Each lookup goes through ButterKnife's Utils, which throws if a
 * required view is absent or of the wrong type, and names the field in the message.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.CameraView;

import it.fendano.tsc.R;

public class CareerDayCameraActivity_ViewBinding implements Unbinder {

    private CareerDayCameraActivity target;

    /**
     * The decor view holds the layout only after setContentView, so this must run after it, as
     * onCreate does.
     */
    public CareerDayCameraActivity_ViewBinding(CareerDayCameraActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CareerDayCameraActivity_ViewBinding(CareerDayCameraActivity target, View source) {
        this.target = target;

        target.mOverlayLayout = Utils.findRequiredViewAsType(source, R.id.camera_overlay_layout,
                "field 'mOverlayLayout'", ViewGroup.class);
        target.mSnippetText = Utils.findRequiredViewAsType(source, R.id.camera_snippet_text,
                "field " + "'mSnippetText'", TextView.class);
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_camera_view,
                "field 'mCameraView'", CameraView.class);
        // mRecordingImage is a plain View, so the untyped lookup needs no type check.
        target.mRecordingImage = Utils.findRequiredView(source, R.id.camera_recording_image,
                "field 'mRecordingImage'");
        target.mCaptureButton = Utils.findRequiredViewAsType(source, R.id.camera_capture_button,
                "field 'mCaptureButton'", ImageView.class);
        target.mCameraSwitch = Utils.findRequiredViewAsType(source, R.id.camera_camera_switch,
                "field 'mCameraSwitch'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.timer_progressbar,
                "field " + "'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        CareerDayCameraActivity target = this.target;
        // Unbinding is allowed only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views be released while the activity object still
        // exists.
        target.mOverlayLayout = null;
        target.mSnippetText = null;
        target.mCameraView = null;
        target.mRecordingImage = null;
        target.mCaptureButton = null;
        target.mCameraSwitch = null;
        target.mProgressBar = null;
    }
}
