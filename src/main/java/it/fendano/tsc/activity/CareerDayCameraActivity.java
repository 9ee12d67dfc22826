/*
 * Full-screen video recorder that takes a CvSnippetVideo from the "videocv_snippet" intent extra
 * and records one clip of up to 20 seconds. Without that extra the activity finishes at once. init
 * shows the snippet title in an overlay, wires the two buttons and configures the camera for
 * video. The first tap on the capture button starts recording and a progress timer; the next tap
 * stops capture. When the camera listener reports the finished video, the activity returns the
 * file URI as "videocv_uri" with RESULT_OK and finishes.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.SessionType;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.model.CvSnippetVideo;
import it.fendano.tsc.util.FileUtils;

import java.io.File;

/**
 * Activity che mostra la camera per la registrazione del VideoCV.
 */

public class CareerDayCameraActivity extends FendanoBaseActivity implements View.OnClickListener {

    /**
     * The bound fields are package-visible because CareerDayCameraActivity_ViewBinding assigns
     * them directly; they are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.camera_overlay_layout)
    ViewGroup mOverlayLayout;

    @BindView(R.id.camera_snippet_text)
    TextView mSnippetText;

    @BindView(R.id.camera_camera_view)
    CameraView mCameraView;

    @BindView(R.id.camera_recording_image)
    View mRecordingImage;

    @BindView(R.id.camera_capture_button)
    ImageView mCaptureButton;

    @BindView(R.id.camera_camera_switch)
    ImageView mCameraSwitch;

    @BindView(R.id.timer_progressbar)
    ProgressBar mProgressBar;

    /**
     * Read once from the intent; onVideoTaken skips returning a result while it is null.
     */
    private CvSnippetVideo mCurrentSnippet;
    /**
     * Set when recording starts; its URI becomes the activity result in onSnippetCompleted.
     */
    private File mCurrentVideoFile;

    //stop flag for not spaming tap on button
    private boolean isStop = false;

    /**
     * Kept in a field so onDestroy can cancel the running countdown.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_career_day_camera);

        ButterKnife.bind(this);
        // Ties the camera's open and close to this activity's lifecycle.
        mCameraView.setLifecycleOwner(this);

        if (getIntent().hasExtra("videocv_snippet")) {
            mCurrentSnippet = (CvSnippetVideo) getIntent().getSerializableExtra("videocv_snippet");
            init();
        } else {
            finish();
        }
    }

    /**
     * Needs the bound views and a non-null mCurrentSnippet, so it runs only after both are set in
     * onCreate.
     */
    public void init() {
        showOverlayContent(mCurrentSnippet.getTitle());

        mCaptureButton.setOnClickListener(this);
        mCameraSwitch.setOnClickListener(this);
        mCameraView.start();

        setupCamera();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_capture_button:
                //if not in recording mode
                if (!isStop) {
                    isStop = true;
                    setRecordingMode(true);
                    startRecording();
                    startTimer();
                } else {
                    // is already recording, stopping video recording
                    mCameraView.stopCapturingVideo();
                }
                break;

            case R.id.camera_camera_switch:
                if(mCameraView.getFacing() == Facing.BACK)
                    mCameraView.setFacing(Facing.FRONT);
                else
                    mCameraView.setFacing(Facing.BACK);
                break;

        }
    }

    private void startRecording() {
        // The guard keeps a tap during an ongoing capture from replacing mCurrentVideoFile with a
        // new file.
        if (!mCameraView.isCapturingVideo()) {
            mCurrentVideoFile = FileUtils.createTmpFile("VideoCv", ".mp4");
            mCameraView.startCapturingVideo(mCurrentVideoFile);
            setRecordingMode(true);
        }
    }


    private void setupCamera() {
        mCameraView.setSessionType(SessionType.VIDEO);
        // 20000 ms caps a clip at 20 seconds, the same length startTimer counts down, so the two
        // values must change together.
        mCameraView.setVideoMaxDuration(20000);
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onVideoTaken(File video) {
                super.onVideoTaken(video);
                setRecordingMode(false);

                if (mCurrentSnippet == null)
                    return;

                Log.log("** COMPLETED** ");

                onSnippetCompleted();
            }
        });
    }

    /**
     * A null title sets the text INVISIBLE and the overlay GONE; any non-null title, even an empty
     * one, shows both.
     */
    private void showOverlayContent(String title) {

        boolean showTitle = title != null;
        if (showTitle) {
            mSnippetText.setVisibility(View.VISIBLE);
            mSnippetText.setText(title);
            mOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            mSnippetText.setVisibility(View.INVISIBLE);
            mOverlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the true branch changes anything: it shows the stop icon, recording marker and progress
     * bar, and hides the camera switch and overlay.
     */
    private void setRecordingMode(boolean isRecording) {

        if (isRecording) {
            mCaptureButton.setImageResource(R.drawable.record_circle_stop);
            mCameraSwitch.setVisibility(View.INVISIBLE);
            mRecordingImage.setVisibility(View.VISIBLE);
            mOverlayLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void onSnippetCompleted() {
        Intent data = new Intent();
        // File.toURI yields a "file:" URI string, which the caller reads back from the
        // "videocv_uri" extra.
        data.putExtra("videocv_uri", mCurrentVideoFile.toURI().toString());
        setResult(RESULT_OK, data);
        finish();
    }


    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from updating the progress bar after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * The counter lives in a one-element array because the anonymous timer can capture only
     * effectively final locals yet must increment it.
     */
    public void startTimer() {

        final int[] i = {0};
        mProgressBar.setProgress(0);

        // Runs 20000 ms with a tick about every 100 ms, so about 200 ticks fill the bar.
        mTimer = new CountDownTimer(20000, 100) {

            public void onTick(long millisUntilFinished) {
                Log.log("Log_tag", "Tick of Progress" + i[0] + millisUntilFinished);
                i[0]++;
                // Progress is i * 100 / 200. On tick 50 that gives 50 * 100 / 200 = 25, and tick
                // 200 would give 100.
                mProgressBar.setProgress((int) i[0] * 100 / (20000 / 100));
            }

            public void onFinish() {
                // Ticks can be skipped, so onFinish sets 100 directly instead of relying on the
                // tick count.
                mProgressBar.setProgress(100);
            }
        }.start();
    }
}
