/*
 * Shows a circular countdown while waiting a random delay before asking the host to start student
 * presence detection. onViewCreated draws one random delay per retry and adds a fixed timeout per
 * retry to get the total wait. It then posts the start runnable after the delay at index mRetries
 * and animates the ring from 100 to 0 over that total. onPause drops the pending post; onResume
 * reposts it unless it already fired, and resumes the animation from the last progress over the
 * time left.
 */
package it.fendano.tsc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eralp.circleprogressview.CircleProgressView;
import com.eralp.circleprogressview.ProgressAnimationListener;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.GenericResponse;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class TeachingPresenceWaitingFragment extends FendanoBaseFragment {

    @BindView(R.id.circle_progress_view)
    CircleProgressView mCircleProgressView;

    private Callbacks mCallbacks;

    private int mMaxRequestTime;
    private int mMaxRetries;
    private long mCurrentPlayTime;
    private String mJson;
    private int mCalendarId;

    private int[] mRandomNumbers;
    private boolean[] mIsRequestInProgress;
    private int mRetries;
    private int mRequestTimeout = 60000;
    /**
     * Total countdown length in milliseconds: the sum of all random delays plus mRequestTimeout
     * per retry. It starts at 0 and is only ever added to.
     */
    private int mTotalMaxWaitingTime = 0;
    /**
     * Last value reported by the animation listener, from 100 down to 0; onResume restarts the
     * ring from this value.
     */
    private float mCurrentProgress = 100f;
    /**
     * Set by the runnable before it calls the host, so onResume stops reposting once the start
     * request has gone out.
     */
    private boolean mStartCallbackFired;
    private long mAnimationStartTime;

    private static final String ARG_JSON = "json";
    private static final String ARG_CALENDAR_ID = "calendarId";
    private static final String ARG_MAX_REQUEST_TIME = "maxRequestTime";
    private static final String ARG_MAX_RETRIES = "maxRetries";

    Handler mHandler;
    Runnable mRunnable;

    public interface Callbacks {
        void onStudentStartPresenceDetection(String json, int calendarId);

        void onStudentPresenceDetectionError(GenericResponse result, int calendarId);
    }

    /**
     * These values are kept in fields and in the arguments bundle, so they are available again
     * when the framework recreates the fragment.
     */
    public static TeachingPresenceWaitingFragment newInstance(String json, int calendarId, int maxRequestTime, int maxRetries) {
        Bundle args = new Bundle();
        args.putString(ARG_JSON, json);
        args.putInt(ARG_CALENDAR_ID, calendarId);
        args.putInt(ARG_MAX_REQUEST_TIME, maxRequestTime);
        args.putInt(ARG_MAX_RETRIES, maxRetries);
        TeachingPresenceWaitingFragment fragment = new TeachingPresenceWaitingFragment();
        fragment.setArguments(args);
        fragment.mMaxRequestTime = maxRequestTime;
        fragment.mMaxRetries = maxRetries;
        fragment.mJson = json;
        fragment.mCalendarId = calendarId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teaching_presence_waiting, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCircleProgressView.setTextEnabled(false);
        mCircleProgressView.setInterpolator(new AccelerateDecelerateInterpolator());
        mCircleProgressView.setStartAngle(90f);
        Bundle args = getArguments();
        // Bundle values win; the fields set in newInstance only serve as defaults when a key is
        // absent.
        if (args != null) {
            mJson = args.getString(ARG_JSON, mJson);
            mCalendarId = args.getInt(ARG_CALENDAR_ID, mCalendarId);
            mMaxRequestTime = args.getInt(ARG_MAX_REQUEST_TIME, mMaxRequestTime);
            mMaxRetries = args.getInt(ARG_MAX_RETRIES, mMaxRetries);
        }
        // mMaxRetries must be at least 1, since the delay at index mRetries (0 here) is read
        // below.
        mRandomNumbers = new int[mMaxRetries];
        mIsRequestInProgress = new boolean[mMaxRetries];
        Random random = new Random();
        // Random delay (in ms) before each attempt, summed into the total waiting time
        for (int i = 0; i < mRandomNumbers.length; i++) {
            mIsRequestInProgress[i] = false;
            // nextInt throws unless mMaxRequestTime is above 0; it yields whole seconds from 0 to
            // mMaxRequestTime - 1, turned into milliseconds.
            mRandomNumbers[i] = random.nextInt(mMaxRequestTime) * 1000;
            mTotalMaxWaitingTime += mRandomNumbers[i];
        }
        // Example: mMaxRequestTime 5 and mMaxRetries 2 might draw delays of 3000 and 1000 ms,
        // giving 4000 + 2 × 60000 = 124000 ms.
        mTotalMaxWaitingTime += (mRequestTimeout * mMaxRetries);

        mRunnable = () -> {
            mStartCallbackFired = true;
            if (mCallbacks != null)
                mCallbacks.onStudentStartPresenceDetection(mJson, mCalendarId);
        };

        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, mRandomNumbers[mRetries]);

        initProgressAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending post on this handler, so the start request cannot fire while the
        // fragment is paused.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delay starts over in full from the resume, not from what was left before the pause.
        if (mHandler != null && !mStartCallbackFired) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mRunnable, mRandomNumbers[mRetries]);
        }
        // Skipped once the ring has reached 0. Example: a total of 124000 ms with 30000 ms already
        // elapsed leaves a 94000 ms animation starting from mCurrentProgress. On the first resume,
        // right after onViewCreated, almost the whole total remains.
        if (mCircleProgressView != null && mCircleProgressView.getProgress() > 0) {
            mCurrentPlayTime = SystemClock.elapsedRealtime() - mAnimationStartTime;
            mCircleProgressView.setProgress(mCurrentProgress);
            mCircleProgressView.setProgressWithAnimation(0, (int) Math.max(0, mTotalMaxWaitingTime - mCurrentPlayTime));
        }
    }

    private void initProgressAnimation() {
        // The ring starts full, and the start time is recorded right after the animation begins so
        // that onResume can work out how much has played.
        mCircleProgressView.setProgress(100);
        int iniTime = (int) mTotalMaxWaitingTime;
        mCircleProgressView.setProgressWithAnimation(0, iniTime);
        mAnimationStartTime = SystemClock.elapsedRealtime();
        long iTime = mTotalMaxWaitingTime;
        long min = TimeUnit.MILLISECONDS.toMinutes(iTime);
        long sec = TimeUnit.MILLISECONDS.toSeconds(iTime) - TimeUnit.MINUTES.toSeconds(min);
        String.format(Locale.ITALY, "%02d:%02d", min, sec);
        mCircleProgressView.addAnimationListener(new ProgressAnimationListener() {
            @Override
            public void onValueChanged(float value) {
                mCurrentProgress = value;
            }

            @Override
            public void onAnimationEnd() {
                Log.log("ANIMATION END");
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement Callbacks fails at attach time, with a message naming
            // its class.
            mCallbacks = (Callbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getName()
                    + " must implement " + Callbacks.class.getName());
        }
    }

    public void onPostStartPresenceDetectError(GenericResponse result, int calendarId) {
        if (mCallbacks != null)
            mCallbacks.onStudentPresenceDetectionError(result, calendarId);
    }
}
