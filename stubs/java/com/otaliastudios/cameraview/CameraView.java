/* Stand-in for CameraView 1.x by otaliastudios (not served by Maven Central): only 2.x is served,
 * with another API. A camera is a device: this plain view shows no preview and records nothing
 * real. It keeps the camera state the app drives (open/closed with the lifecycle, facing, session
 * type, a capture in progress), writes a placeholder MP4 (just its header box) for a video
 * capture, and calls onVideoTaken when the capture stops: on stopCapturingVideo, when the maximum
 * duration is reached, or when the camera closes. */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> mListeners = new ArrayList<>();
    private final Runnable mMaxDurationReached = this::stopCapturingVideo;

    private Lifecycle mLifecycle;
    private final LifecycleEventObserver mLifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                start();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                stop();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                stop();
                source.getLifecycle().removeObserver(this);
                mLifecycle = null;
            }
        }
    };

    /** The "ftyp" box that starts an MP4 file: a recording is never empty. */
    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
            'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

    private boolean mStarted;
    private Facing mFacing = Facing.BACK;
    private SessionType mSessionType = SessionType.PICTURE;
    private int mVideoMaxDuration = 0;
    private File mVideoFile;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    /** Opens the camera when owner resumes and closes it when owner pauses or is destroyed. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(mLifecycleObserver);
        }
        mLifecycle = owner.getLifecycle();
        mLifecycle.addObserver(mLifecycleObserver);
    }

    /** Opens the camera. */
    public void start() {
        mStarted = true;
    }

    /** Closes the camera; a video being captured ends and is delivered. */
    public void stop() {
        if (isCapturingVideo()) {
            stopCapturingVideo();
        }
        mStarted = false;
    }

    public Facing getFacing() {
        return mFacing;
    }

    public void setFacing(Facing facing) {
        mFacing = facing;
    }

    public void setSessionType(SessionType sessionType) {
        mSessionType = sessionType;
    }

    /** Longest capture in ms; 0 or less means no limit. */
    public void setVideoMaxDuration(int videoMaxDuration) {
        mVideoMaxDuration = videoMaxDuration;
    }

    public void addCameraListener(CameraListener listener) {
        mListeners.add(listener);
    }

    public boolean isCapturingVideo() {
        return mVideoFile != null;
    }

    /**
     * Starts a capture into file (a placeholder MP4 header is written there). Needs an open camera
     * in a VIDEO session; a capture already running is left as it is.
     */
    public void startCapturingVideo(File file) {
        if (mSessionType != SessionType.VIDEO) {
            throw new IllegalStateException("Can't capture a video in a " + mSessionType + " session");
        }
        if (!mStarted || isCapturingVideo() || file == null) {
            return;
        }
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(MP4_HEADER);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Can't write the video file " + file, e);
        }
        mVideoFile = file;
        if (mVideoMaxDuration > 0) {
            mHandler.postDelayed(mMaxDurationReached, mVideoMaxDuration);
        }
    }

    /** Ends the capture; the listeners get the file on the main thread. */
    public void stopCapturingVideo() {
        if (!isCapturingVideo()) {
            return;
        }
        mHandler.removeCallbacks(mMaxDurationReached);
        final File video = mVideoFile;
        mVideoFile = null;
        mHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(mListeners)) {
                listener.onVideoTaken(video);
            }
        });
    }
}
