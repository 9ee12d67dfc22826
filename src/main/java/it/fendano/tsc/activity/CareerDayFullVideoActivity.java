/*
 * Plays a full-screen video from the app's external Downloads folder and then does one of three
 * things, chosen by intent extras: it returns to the caller, offers to upload the recording, or
 * simply closes. onCreate reads the extras, and init builds a content URI through a FileProvider
 * and starts playback. The completion listener then decides the next step. Upload callbacks in the
 * inner listener show and dismiss a progress dialog and toggle shouldAllowBack, which
 * onBackPressed checks. onPause saves the playback position and onResume seeks back to it.
 */
package it.fendano.tsc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

public class CareerDayFullVideoActivity extends FendanoBaseActivity {

    @BindView(R.id.fullvideo_view)
    VideoView mVideoView;

    @BindView(R.id.send_video_action)
    Button sendVideo;

    /**
     * Attachment type label passed with every upload, alongside CONTENT_TYPE.
     */
    private final String ATTACH_TYPE_VIDEO = "VIDEO";
    /**
     * Playback position in milliseconds saved by onPause; it stays 0 until the first pause, so the
     * first onResume seeks to the start.
     */
    private int mVideoPos;
    /**
     * Set from the videocv_tutorial extra; it turns off playback controls and back navigation and
     * returns RESULT_OK when the video ends.
     */
    private boolean tutorialVideo;
    /**
     * Set from the career_cv extra; when true, the end of playback reveals the send button instead
     * of closing the activity.
     */
    private boolean completedVideo;
    /**
     * Read by onBackPressed; cleared in tutorial mode and while an upload reports progress, and
     * set again on error, completion or cancel.
     */
    private boolean shouldAllowBack = true;
    private final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    private String TAG = "fendano-network";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullvideo);
        // Keeps the display awake for the length of playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must follow setContentView so mVideoView and sendVideo are found; everything below
        // dereferences them.
        ButterKnife.bind(this);

        tutorialVideo = getIntent().getBooleanExtra("videocv_tutorial", false);

        // In tutorial mode the back key does nothing, so the activity can only end through the
        // completion listener.
        if(tutorialVideo) {
            initActionBar();
            shouldAllowBack = false;
        } else {
            initActionBar(R.drawable.ic_ab_up_white);
        }

        String intentPath = getIntent().getStringExtra("com.mashfrog.wls.extra.EXTRA_FILE_PATH");
        completedVideo = getIntent().getBooleanExtra("career_cv", false);

        // Without a path there is nothing to play, so the activity closes at once.
        if(intentPath != null) {
            init(intentPath);
        } else {
            finish();
        }

    }

    @Override
    protected void onPause() {
        // The position is read before stopPlayback releases the player, otherwise it would be
        // lost.
        mVideoPos = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Seeks before resuming; on the first resume the saved position is 0.
        mVideoView.seekTo(mVideoPos);
        mVideoView.resume();
    }

    /**
     * Only the last path segment of filePath is used. For example, a path ending in clip.mp4 is
     * resolved to clip.mp4 inside the app's external Downloads directory. That file is then
     * exposed through the authority packageName + ".provider", and getUriForFile throws if the
     * provider's configured paths do not cover it.
     */
    private void init(String filePath) {
        final Uri uri = Uri.parse(filePath);
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
        Uri newUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        // Created in both modes because the completion listener anchors it later when
        // completedVideo is set.
        MediaController mediaController = new MediaController(this);
        if(tutorialVideo){
            mVideoView.setMediaController(null);
        } else {
            mVideoView.setMediaController(mediaController);
        }
        mVideoView.setVideoURI(newUri);
        mVideoView.start();

        // Runs when playback reaches the end; the tutorial check and the completedVideo check are
        // independent, so both are evaluated.
        mVideoView.setOnCompletionListener(mp -> {
            if(tutorialVideo) {
                sendVideo.setVisibility(View.GONE);

                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
            if(completedVideo) {
                // Anchors the controller to the video view once the first full playback has
                // finished.
                mediaController.setAnchorView(mVideoView);
                sendVideo.setVisibility(View.VISIBLE);
                // Each tap stops playback and uploads the original filePath string, not the
                // FileProvider URI, as a one-element list with a new listener instance.
                sendVideo.setOnClickListener(view -> {
                    mVideoView.stopPlayback();
                    List<String> fileList = new ArrayList<>();
                    fileList.add(filePath);
                    executeMultipartUploadAttachment(fileList, CONTENT_TYPE, ATTACH_TYPE_VIDEO, "https://campus.university.example/api/career/curricula/video", new MultipartUploadRequestListener());
                });
            } else {
                // Videos that are not career CVs close when they end.
                sendVideo.setVisibility(View.GONE);
                finish();
            }
        });
    }

    /**
     * Upload status receiver; its callbacks keep the progress dialog and shouldAllowBack in step
     * so back stays blocked while data is being sent.
     */
    public class MultipartUploadRequestListener implements UploadStatusDelegate {
        @Override
        public void onProgress(final Context context, final UploadInfo uploadInfo) {
            // Runs on each progress update; back remains blocked until an error, completion or
            // cancel callback resets it.
            showProgressDialog(null, getString(R.string.uploading_video_message));
            shouldAllowBack = false;
        }
        @Override
        public void onError(final Context context, final UploadInfo uploadInfo, final ServerResponse serverResponse, final Exception exception) {
            dismissProgressDialog();
            shouldAllowBack = true;
            Log.log(TAG, "**** ERROR ***** ");
            // Either the server response or the exception may be null, so each is logged only when
            // present.
            if(serverResponse != null) {
                Log.log(TAG, "Server response Body: " + serverResponse.getBodyAsString());
                Log.log(TAG, "Server Http code: " + String.valueOf(serverResponse.getHttpCode()));
            }
            if(exception != null) {
                Log.log(TAG, "Exception: " + exception.getMessage());
            }

            MessageDialog.SingleButtonCallback callback = new MessageDialog.SingleButtonCallback() {
                @Override
                public void onClick(final MessageDialog dialog) {
                    // Closing the error dialog calls resume on the video view and then dismisses
                    // the dialog, leaving the user on this screen.
                    mVideoView.resume();
                    dialog.dismiss();
                }
            };
            showMessageDialog(getString(R.string.app_name), getString(R.string.file_upload_error), getString(R.string.close), 0, callback);
        }
        @Override
        public void onCompleted(final Context context, final UploadInfo uploadInfo, final
        ServerResponse serverResponse) {
            dismissProgressDialog();
            shouldAllowBack = true;
            Log.log(TAG, "SUCCESS");
            MessageDialog.SingleButtonCallback callback = new MessageDialog.SingleButtonCallback() {
                @Override
                public void onClick(MessageDialog dialog) {
                    // After a successful upload the only way out offered is redirectToHome from
                    // the dialog button.
                    redirectToHome();
                }
            };
            showMessageDialog(getString(R.string.app_name), getString(R.string.videocv_upload_success),
                    getString(R.string.ok), 1, callback);
        }
        @Override
        public void onCancelled(final Context context, final UploadInfo uploadInfo) {
            // Cancellation only clears the dialog and the back lock; no message is shown.
            dismissProgressDialog();
            shouldAllowBack = true;
        }
    }

    @Override
    public void onBackPressed() {
        // When false, the press is swallowed and the activity stays open.
        if(shouldAllowBack) {
            super.onBackPressed();
        }
    }
}
