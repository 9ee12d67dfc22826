/*
 * Keeps a list of the current presence lessons up to date by polling the server with a one-shot
 * timer, which each poll response re-arms while polling is allowed; subclasses react through
 * onPresenceLessonUpdated and onHistoryLessonUpdated. The list arrives from the saved state or the
 * launching intent. The current-presence, start, stop and scan-submission calls refresh it, and it
 * is written back when state is saved. Polling runs only between onResume and onPause: resume arms
 * the timer and sets mAllowRedirect, while pause and destroy cancel the timer and clear that flag.
 * A waiting fragment can be pushed over a container while detection runs, and it is removed when a
 * scanned code is accepted.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.BaseUtility;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.fragment.TeachingPresenceWaitingFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.VolleySingleton;
import it.fendano.tsc.network.message.GetPresenceCurrentRequest;
import it.fendano.tsc.network.message.GetPresenceHistoryRequest;
import it.fendano.tsc.network.message.GetPresenceResponse;
import it.fendano.tsc.network.message.PostStartPresenceDetectionRequest;
import it.fendano.tsc.network.message.PutStopPresenceDetectionRequest;
import it.fendano.tsc.network.model.PresenceLesson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TeachingPresencePollingActivity extends FendanoBaseActivity {

    /**
     * When a subclass sets this to false, startPolling and every response handler skip scheduling,
     * so no further polls run.
     */
    protected boolean mPollingEnabled = true;
    /**
     * True only between onResume and onPause or onDestroy; the current-presence listener re-arms
     * the timer only while it is set, so a response arriving after the activity is paused does not
     * restart polling.
     */
    private boolean mAllowRedirect;
    private int mFailCount = 0;

    /**
     * Lessons shown by the subclass. Null means there is nothing to poll, because the timer task
     * sends a request only when this is non-null; a failed current-presence call resets it to
     * null.
     */
    protected List<PresenceLesson> mLessonList;
    /**
     * Filled only by a history response with a non-null body; otherwise it keeps its previous
     * value.
     */
    public List<PresenceLesson> mHistoryList;
    /**
     * Replaced on each scheduleTimer call, because a cancelled Timer cannot schedule again.
     */
    private Timer mTimer;
    /**
     * Set by subclasses. While it is null, showWaitingFragment and dismissWaitingFragment do
     * nothing; the start-detection success handler nulls it after removing it.
     */
    protected TeachingPresenceWaitingFragment mWaitingFragment;
    /**
     * False while the waiting fragment is shown and true after it is dismissed, always changed
     * together with the back button and followed by invalidateOptionsMenu.
     */
    protected boolean mShowMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the list saved by onSaveInstanceState; the intent extra is read afterwards, so
        // when both exist the intent's list wins.
        if (savedInstanceState != null && savedInstanceState.containsKey("it.fendano.tsc.PRESENCE_LESSON")) {
            mLessonList = (List<PresenceLesson>) savedInstanceState.getSerializable("it.fendano.tsc.PRESENCE_LESSON");
        }

        if (getIntent().hasExtra("it.fendano.tsc.PRESENCE_LESSON")) {
            mLessonList = (List<PresenceLesson>) getIntent().getSerializableExtra("it.fendano.tsc.PRESENCE_LESSON");
        }
    }

    /**
     * Replaces whatever sits in the given container with the waiting fragment, records the step on
     * the back stack, and hides the back button and menu items; does nothing if no waiting
     * fragment has been set.
     */
    protected void showWaitingFragment(int waitingViewId) {
        if (mWaitingFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(waitingViewId, mWaitingFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            showBackButton(false);
            mShowMenuItem = false;
            invalidateOptionsMenu();
        }
    }

    /**
     * Removes the fragment with the reverse animation and restores the back button and menu item;
     * the isAdded check turns a repeated call into a no-op.
     */
    protected void dismissWaitingFragment() {
        if (mWaitingFragment != null && mWaitingFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction.remove(mWaitingFragment);
            fragmentTransaction.commit();
            showBackButton(true);
            mShowMenuItem = true;
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch carrying a lesson list replaces the current one and notifies the subclass at
        // once, without waiting for the next poll.
        if (intent.hasExtra("it.fendano.tsc.PRESENCE_LESSON")) {
            mLessonList = (List<PresenceLesson>) intent.getSerializableExtra("it.fendano.tsc.PRESENCE_LESSON");
            onPresenceLessonUpdated();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending poll; clearing mAllowRedirect below keeps responses still in flight
        // from arming a new timer.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mAllowRedirect = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The cast throws if the list's class is not Serializable; a null list passes the cast and
        // is saved as null.
        outState.putSerializable("it.fendano.tsc.PRESENCE_LESSON", (Serializable) mLessonList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts on every resume; mAllowRedirect then lets current-presence responses
        // keep re-arming the timer.
        startPolling();
        mAllowRedirect = true;
    }

    public void startPolling() {
        if (mPollingEnabled) {
            scheduleTimer();
        }
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Schedules a single run of RefreshStatusTimerTask, not a repeating one; the periodic cycle
     * comes from response handlers calling this again. The previous timer is cancelled first, so
     * at most one is pending.
     */
    public void scheduleTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer("alertTimer", false);
        TimerTask timerTask = new RefreshStatusTimerTask();

        // The default delay is 10 s. A positive presences value from the session overrides it and
        // is read as seconds: 30 gives 30 * 1000 = 30000 ms. Zero, a negative value or a missing
        // setting keep the default.
        long pollingTime = 10000;
        if (ApplicationSession.getInstance().getPollingTime() != null && ApplicationSession.getInstance().getPollingTime().getPresences() > 0) {
            pollingTime = ApplicationSession.getInstance().getPollingTime().getPresences() * 1000;
        }

        // The task runs on the timer's own thread, so executeGetPresenceCurrentRequest is invoked
        // off the main thread.
        mTimer.schedule(timerTask, pollingTime);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void executeGetPresenceHistory() {
        GetPresenceHistoryRequest presenceHistoryRequest = new GetPresenceHistoryRequest();
        // History is fetched without a progress dialog, and errors go to the shared handler.
        getRequestProxy().executeGetPresenceHistory(presenceHistoryRequest, new GetPresenceHistoryResponseListener(false));
    }

    /**
     * showProgress controls only the dialog; the timer passes false so that periodic refreshes
     * stay silent.
     */
    public void executeGetPresenceCurrentRequest(boolean showProgress) {
        GetPresenceCurrentRequest presenceCurrentRequest = new GetPresenceCurrentRequest();
        getRequestProxy().executeGetPresenceCurrent(presenceCurrentRequest, new GetPresenceCurrentResponseListener(showProgress));
    }

    /**
     * Starts detection for the given calendar entry; on success the waiting fragment is removed
     * and polling resumes with the returned list.
     */
    public void executePostStartPresenceDetectionRequestRequest(int calendarId) {
        PostStartPresenceDetectionRequest postPresenceDetectRequest = new PostStartPresenceDetectionRequest();
        postPresenceDetectRequest.setCalendarId(calendarId);
        getRequestProxy().executePostStartPresenceDetection(postPresenceDetectRequest, new PostStartPresenceDetectResponseListener());
    }

    public void executePutStopPresenceDetectionRequestRequest(int attedanceId) {
        PutStopPresenceDetectionRequest putStopPresenceDetectionRequest = new PutStopPresenceDetectionRequest();
        putStopPresenceDetectionRequest.setAttendanceId(attedanceId);
        getRequestProxy().executePutStopPresenceDetection(putStopPresenceDetectionRequest, new PutStopPresenceDetectResponseListener());
    }

    /**
     * Sends the scanned code through a dedicated Volley queue instead of the request proxy, so
     * progress, headers and error parsing are all handled here. Both callbacks stop the queue once
     * its single request completes.
     */
    public void executePostPresenceDetectionRequestRequest(String qrCode, int attendanceId) {
        try {
            showProgressDialog();
            // The scanned text must parse as a JSON object, which becomes the POST body unchanged.
            JSONObject json = new JSONObject(qrCode);

            RequestQueue queue = Volley.newRequestQueue(this);
            String url = VolleySingleton.rewriteUrl(String.format(Locale.ITALY, "https://api.campus.example/api/presence/attendances/%d/students/participations", attendanceId));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, json, response -> {
                dismissProgressDialog();
                queue.stop();

                //If the waiting fragment is still showing close it
                if (mWaitingFragment != null && mWaitingFragment.isAdded() && mWaitingFragment.isVisible()) {
                    dismissWaitingFragment();
                }

                // Parsed with a plain Gson instance, unlike the error path, which uses
                // GsonFactory.
                Gson gson = new Gson();
                GetPresenceResponse result = gson.fromJson(response.toString(), GetPresenceResponse.class);
                mLessonList = result.getLessonList();
                onPresenceLessonUpdated();

                // Restarts the one-shot cycle with the fresh list.
                if (mPollingEnabled) {
                    scheduleTimer();
                }

            }, error -> {

                dismissProgressDialog();
                queue.stop();

                // No HTTP response (e.g. no connection or timeout)
                if (error.networkResponse == null) {
                    // On a connection failure the progress dialog is gone, but the waiting
                    // fragment stays up and no error is shown.
                    return;
                }

                int statusCode = error.networkResponse.statusCode;

                // A 401 gets no handling here. Any other status has its body parsed as a
                // GenericResponse and passed to the waiting fragment if it is attached; a body
                // that fails to parse is dropped by the catch.
                if (statusCode != 401) {
                    String responseString = new String(error.networkResponse.data);
                    try {
                        GenericResponse genericResponse = GsonFactory.getGson().fromJson(responseString, GenericResponse.class);
                        if (mWaitingFragment != null && mWaitingFragment.isAdded()) {
                            mWaitingFragment.onPostStartPresenceDetectError(genericResponse, statusCode);
                        }
                    } catch (Exception e) {

                    }

                }

            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers sent with the scan: JSON accept, the version name prefixed with
                    // AND_, language, version code, platform and the session bearer token.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    headers.put("Version", "AND_" + ApplicationSession.getInstance().getVersionName());
                    headers.put("Language", BaseUtility.getLanguage());
                    headers.put("app-version", String.valueOf(ApplicationSession.getInstance().getVersionCode()));
                    headers.put("app-os", "android");
                    headers.put("Authorization", "Bearer " + ApplicationSession.getInstance().getUserAuthToken());
                    return headers;
                }
            };

            queue.add(request);
        } catch (JSONException e) {
            // The scanned code is not JSON: nothing is sent, the wait ends with the generic error.
            dismissProgressDialog();
            dismissWaitingFragment();
            handleResponseError(null, 0);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here and clearing mAllowRedirect keeps a response that arrives while paused
        // from re-arming the timer.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mAllowRedirect = false;
    }

    public void onPollingFailed(int statusCode) {
    }

    public void onConnectionLost() {
        // To be overridden
    }

    /**
     * Called after each change to mLessonList, including a reset to null after a failed poll, so
     * implementations must handle a null list.
     */
    public abstract void onPresenceLessonUpdated();

    /**
     * Called after each successful history response, even when the body was null and mHistoryList
     * kept its old value.
     */
    public abstract void onHistoryLessonUpdated();

    /**
     * On success, removes the waiting fragment without the back-stack, back-button or menu updates
     * done by dismissWaitingFragment. It then drops the reference, so later show and dismiss calls
     * do nothing until a subclass sets a new fragment.
     */
    @SuppressWarnings("unused")
    public class PostStartPresenceDetectResponseListener extends NetworkRequestListener<GetPresenceResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetPresenceResponse responseMessage) {

            if (mWaitingFragment != null && mWaitingFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(mWaitingFragment).commit();
                mWaitingFragment = null;
            }

            mLessonList = responseMessage.getLessonList();
            onPresenceLessonUpdated();

            if (mPollingEnabled) {
                scheduleTimer();
            }

        }

        @Override
        public void onResponseError(GenericResponse responseMessage, int statusCode) {
            handleResponseError(responseMessage, statusCode);
        }
    }

    /**
     * Same flow as the start listener, but the waiting fragment is left untouched.
     */
    public class PutStopPresenceDetectResponseListener extends NetworkRequestListener<GetPresenceResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetPresenceResponse responseMessage) {

            mLessonList = responseMessage.getLessonList();
            onPresenceLessonUpdated();

            if (mPollingEnabled) {
                scheduleTimer();
            }
        }

        @Override
        public void onResponseError(GenericResponse responseMessage, int statusCode) {
            handleResponseError(responseMessage, statusCode);
        }
    }

    /**
     * The reply carries no lesson list, so on success the current presences are fetched again,
     * with a visible progress dialog.
     */
    @SuppressWarnings("unused")
    public class DeletePresenceDetectResponseListener extends NetworkRequestListener<GenericResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GenericResponse responseMessage) {

            executeGetPresenceCurrentRequest(true);
        }

        @Override
        public void onResponseError(GenericResponse responseMessage, int statusCode) {
            handleResponseError(responseMessage, statusCode);
        }
    }

    /**
     * Proxy-based counterpart of the callbacks in executePostPresenceDetectionRequestRequest. On
     * success it closes the waiting fragment, and errors go only to that fragment, so nothing is
     * shown when it is not attached.
     */
    @SuppressWarnings("unused")
    public class PostPresenceDetectResponseListener extends NetworkRequestListener<GetPresenceResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetPresenceResponse responseMessage) {
            //If the waiting fragment is still showing close it
            if (mWaitingFragment != null && mWaitingFragment.isAdded() && mWaitingFragment.isVisible()) {
                dismissWaitingFragment();
            }

            mLessonList = responseMessage.getLessonList();
            onPresenceLessonUpdated();

            if (mPollingEnabled) {
                scheduleTimer();
            }

        }

        @Override
        public void onResponseError(GenericResponse responseMessage, int statusCode) {

            if (mWaitingFragment != null && mWaitingFragment.isAdded()) {
                mWaitingFragment.onPostStartPresenceDetectError(responseMessage, statusCode);
            }


        }
    }

    /**
     * Poll callback: both success and error re-arm the timer while polling is allowed. An error
     * also clears mLessonList, so the next tick sends nothing and polling stays idle until a new
     * list arrives.
     */
    public class GetPresenceCurrentResponseListener extends NetworkRequestListener<GetPresenceResponse> {

        private final boolean mShowProgress;

        public GetPresenceCurrentResponseListener(boolean showProgress) {
            mShowProgress = showProgress;
        }

        @Override
        public void onNetworkRequestStarted() {
            if (mShowProgress) {
                showProgressDialog();
            }
        }

        @Override
        public void onNetworkRequestFinished() {
            if (mShowProgress) {
                dismissProgressDialog();
            }
        }

        @Override
        public void onResponseSuccess(GetPresenceResponse responseMessage) {

            mLessonList = responseMessage.getLessonList();
            onPresenceLessonUpdated();

            if (mPollingEnabled && mAllowRedirect) {
                scheduleTimer();
            }

        }

        @Override
        public void onResponseError(GenericResponse responseMessage, int statusCode) {

            mLessonList = null;
            onPresenceLessonUpdated();

            if (mPollingEnabled && mAllowRedirect) {
                scheduleTimer();
            }
        }
    }

    public class GetPresenceHistoryResponseListener extends NetworkRequestListener<GetPresenceResponse> {

        private final boolean mShowProgress;

        public GetPresenceHistoryResponseListener(boolean showProgress) {
            mShowProgress = showProgress;
        }

        @Override
        public void onNetworkRequestStarted() {
            if (mShowProgress) {
                showProgressDialog();
            }
        }

        @Override
        public void onNetworkRequestFinished() {
            if (mShowProgress) {
                dismissProgressDialog();
            }
        }

        @Override
        public void onResponseSuccess(GetPresenceResponse responseMessage) {

            // A null body keeps the previous history.
            if (responseMessage != null) {
                mHistoryList = responseMessage.getLessonList();
            }

            onHistoryLessonUpdated();
        }

        @Override
        public void onResponseError(GenericResponse responseMessage, int statusCode) {
            handleResponseError(responseMessage, statusCode);
        }
    }

    /**
     * Fires once per schedule. With no lesson list it sends nothing, and since only responses
     * re-arm the timer, polling then waits for the next startPolling or scheduleTimer call.
     */
    private class RefreshStatusTimerTask extends TimerTask {
        @Override
        public void run() {
            if (mLessonList != null) {
                executeGetPresenceCurrentRequest(false);
            }
        }
    }
}
