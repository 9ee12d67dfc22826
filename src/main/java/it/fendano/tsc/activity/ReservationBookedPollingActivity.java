/*
 * Base for activities that show a booked appointment and keep it current by polling the server.
 * The appointment comes from the saved state or the launch intent, and the intent's copy takes
 * precedence. onResume arms a one-shot timer. When the timer fires, a silent appointment-detail
 * request is sent. When that request finishes, the next timer is armed only while mAllowRedirect
 * is true, so polling is a chain of single requests rather than a fixed-rate schedule. onPause and
 * onDestroy cancel the timer and clear the flag, which stops the chain. Queue actions post
 * commands and pass the returned queue and booking to the subclass through onQueueTicketUpdated.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetAppointmentDetailRequest;
import it.fendano.tsc.network.message.GetAppointmentDetailResponse;
import it.fendano.tsc.network.message.GetQueueDetailRequest;
import it.fendano.tsc.network.message.GetQueueDetailResponse;
import it.fendano.tsc.network.message.PostQueueActionRequest;
import it.fendano.tsc.network.message.PostQueueActionResponse;
import it.fendano.tsc.network.model.Appointment;
import it.fendano.tsc.network.model.Booking;
import it.fendano.tsc.network.model.Queue;
import it.fendano.tsc.network.model.QueueTicket;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ReservationBookedPollingActivity extends FendanoBaseActivity {

    protected Appointment mAppointment;
    protected Queue mQueue;

    private Timer mTimer;
    private int mFailCount = 0;
    private boolean mAllowRedirect;
    protected boolean mPollingEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved appointment is read first so that an intent extra, checked next, overwrites
        // it.
        if (savedInstanceState != null && savedInstanceState.containsKey("it.fendano.tsc.APPOINTMENT")) {
            mAppointment = (Appointment) savedInstanceState.getSerializable("it.fendano.tsc.APPOINTMENT");
        }

        if (getIntent().hasExtra("it.fendano.tsc.APPOINTMENT")) {
            mAppointment = (Appointment) getIntent().getSerializableExtra("it.fendano.tsc.APPOINTMENT");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("it.fendano.tsc.APPOINTMENT")) {
            mAppointment = (Appointment) intent.getSerializableExtra("it.fendano.tsc.APPOINTMENT");
            // Only the light callback fires here: the appointment is replaced, but no detail fetch
            // is made.
            this.onAppointmentInfoLightUpdated();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTimer!=null){
            mTimer.cancel();
        }
        mAllowRedirect = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so onCreate can restore it when the activity is recreated without the intent
        // extra.
        outState.putSerializable("it.fendano.tsc.APPOINTMENT", mAppointment);
        super.onSaveInstanceState(outState);
    }

    /*
    * Polling methods
    * */

    @Override
    public void onResume() {
        super.onResume();
        this.startPolling();
        // The flag is set after scheduling. The first timer fires at least one delay later, so by
        // then the listener may reschedule.
        mAllowRedirect = true;
    }

    public void startPolling() {
        // Subclasses can clear mPollingEnabled to stop automatic refreshes; manual fetches still
        // work.
        if (mPollingEnabled)
            this.scheduleTimer();
    }

    public void cancelTimer(){
        if (mTimer != null)
            mTimer.cancel();
    }

    public void scheduleTimer() {

        // A cancelled Timer cannot be reused. Each call therefore cancels the old one and creates
        // a new Timer, which keeps at most one refresh pending.
        if (mTimer != null)
            mTimer.cancel();

        // The task runs on this timer's own non-daemon thread, not the main thread. The detail
        // request is therefore issued from that thread.
        mTimer = new Timer("alertTimer", false);
        TimerTask refreshStatusTimerTask = new RefreshStatusTimerTask();

        long delay = 10 * 1000L; //default value - 10 seconds

        // The session value is read as seconds. For example, 5 gives 5 * 1000 = 5000 ms, while a
        // missing value, zero or a negative keeps the 10 s default.
        if (ApplicationSession.getInstance().getPollingTime() != null) {
            if (ApplicationSession.getInstance().getPollingTime().getPresences() > 0)
                delay = ApplicationSession.getInstance().getPollingTime().getPresences() * 1000;
        }

        // Scheduled once with no period; the next run is armed by the polling listener's
        // onNetworkRequestFinished.
        mTimer.schedule(refreshStatusTimerTask, delay);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /*
    * Business methods
    * */

    public void executeGetQueueDetailRequest() {
        GetQueueDetailRequest request = new GetQueueDetailRequest();
        // Requires mAppointment and its queue to be non-null; otherwise this throws before any
        // request is sent.
        request.setQueueId(mAppointment.getQueue().getId());
        this.getRequestProxy().executeGetQueueDetailRequest(request, new GetQueueDetailResponseListener());
    }

    public void forceRetrieveReservationHistory() {
        if (mAppointment != null) {
            // A non-polling fetch shows the progress dialog and replaces the whole appointment,
            // unlike a polling fetch, which only updates its queue.
            this.executeGetAppointmentDetailRequest(mAppointment.getId(), false);
        }
    }

    /**
     * The boolean parameter shadows the field of the same name. It only selects the listener's
     * mode, and the field is left unchanged.
     */
    public void executeGetAppointmentDetailRequest(String appointmentId, boolean mPollingEnabled) {
        GetAppointmentDetailRequest request = new GetAppointmentDetailRequest();
        request.setAppointmentId(appointmentId);
        this.getRequestProxy().executeGetAppointmentDetailRequest(request, new GetAppointmentDetailResponseListener(mPollingEnabled));
    }

    public void executePostReservationQueueEndAttendanceRequest(String reservationId, int queueId, List<QueueTicket> ticketToEjectList) {
        PostQueueActionRequest request = new PostQueueActionRequest();
        request.setQueueId(queueId);
        // The tickets passed in are sent as the missing list of the attendance command.
        request.setMissing(ticketToEjectList);
        request.setCommand("attendance");
        request.setAppointment(reservationId);
        this.getRequestProxy().executePostQueueActionRequest(request, new PostQueueActionResponseListener());
    }

    public void executePostReservationQueueStartRequest(String reservationId, int queueId) {
        PostQueueActionRequest request = new PostQueueActionRequest();
        request.setQueueId(queueId);
        request.setCommand("run");
        request.setAppointment(reservationId);
        this.getRequestProxy().executePostQueueActionRequest(request, new PostQueueActionResponseListener());
    }

    public void executePostReservationQueueActionRequest(String reservationId, int queueId, String command) {
        PostQueueActionRequest request = new PostQueueActionRequest();
        request.setQueueId(queueId);
        request.setCommand(command);
        request.setAppointment(reservationId);
        this.getRequestProxy().executePostQueueActionRequest(request, new PostQueueActionResponseListener());
    }

    public void executePostReservationQueueActionRequest(String reservationId, int queueId, String command, String message) {
        PostQueueActionRequest request = new PostQueueActionRequest();
        request.setQueueId(queueId);
        request.setCommand(command);
        // A null or empty message is simply not set on the request.
        if (message != null && message.length() > 0) request.setMessage(message);
        request.setAppointment(reservationId);
        this.getRequestProxy().executePostQueueActionRequest(request, new PostQueueActionResponseListener());
    }

    /*
    * UI methods
    * */

    public abstract void onQueueTicketUpdated(Queue Queue, Booking booking);

    public abstract void onAppointmentInfoLightUpdated();

    /**
     * Default no-op hooks that subclasses may override.
     */
    public void onAppointmentInfoUpdated() {
    }

    public void onPollingFailed(int failCount) {
    }

    public void onConnectionLost() {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling here and clearing the flag keeps an in-flight polling response from arming a
        // new timer while the activity is paused.
        if (mTimer != null)
            mTimer.cancel();
        mAllowRedirect = false;
    }

    /*
    * Response listener class
    * */


    public class GetAppointmentDetailResponseListener extends NetworkRequestListener<GetAppointmentDetailResponse> {

        /**
         * Set when the listener is created. Polling requests suppress dialogs and errors, keep the
         * refresh chain going and report failures through onPollingFailed.
         */
        private final boolean mIsPolling;

        public GetAppointmentDetailResponseListener(boolean isPolling) {
            this.mIsPolling = isPolling;
        }

        @Override
        public void onNetworkRequestStarted() {
            if (!mIsPolling) ReservationBookedPollingActivity.this.showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            if (!mIsPolling) ReservationBookedPollingActivity.this.dismissProgressDialog();
            else {
                // Rescheduling happens only while the activity is resumed and an appointment is
                // known.
                if (mAllowRedirect) {
                    if (mAppointment != null) {
                        ReservationBookedPollingActivity.this.startPolling();
                    }
                }
            }
        }

        @Override
        public void onResponseSuccess(GetAppointmentDetailResponse response) {
            if (!mIsPolling) {
                mAppointment = response.getAppointment();
                ReservationBookedPollingActivity.this.onAppointmentInfoUpdated();

            } else {
                // Any successful poll resets the failure counter, so onPollingFailed receives the
                // number of consecutive failures.
                mFailCount = 0;
                // A poll refreshes only the queue, both in mQueue and on the existing appointment.
                // The other appointment details are kept, unless there was no appointment yet, in
                // which case the whole response is taken.
                mQueue = response.getAppointment().getQueue();
                if (mAppointment != null) {
                    mAppointment.setQueue(response.getAppointment().getQueue());
                } else {
                    mAppointment = response.getAppointment();
                }

                ReservationBookedPollingActivity.this.onAppointmentInfoLightUpdated();
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int code) {
            if (!mIsPolling) ReservationBookedPollingActivity.this.handleResponseError(response, code);
            else {
                // For example, three failed polls in a row report 1, 2 and 3. A success in between
                // restarts the count at 1.
                mFailCount += 1;
                ReservationBookedPollingActivity.this.onPollingFailed(mFailCount);
            }
        }
    }

    public class GetQueueDetailResponseListener extends NetworkRequestListener<GetQueueDetailResponse> {

        @Override
        public void onNetworkRequestStarted() {
            ReservationBookedPollingActivity.this.showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            ReservationBookedPollingActivity.this.dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetQueueDetailResponse response) {
            ReservationBookedPollingActivity.this.onQueueTicketUpdated(response.getQueue(), response.getBooking());
        }

        @Override
        public void onResponseError(GenericResponse response, int code) {
            ReservationBookedPollingActivity.this.handleResponseError(response, code);
        }
    }

    public class PostQueueActionResponseListener extends NetworkRequestListener<PostQueueActionResponse> {

        @Override
        public void onNetworkRequestStarted() {
            ReservationBookedPollingActivity.this.showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            ReservationBookedPollingActivity.this.dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(PostQueueActionResponse response) {
            // The posted action's returned queue also becomes the current mQueue before the
            // subclass is notified.
            mQueue = response.getQueue();
            ReservationBookedPollingActivity.this.onQueueTicketUpdated(response.getQueue(), response.getBooking());
        }

        @Override
        public void onResponseError(GenericResponse response, int code) {
            ReservationBookedPollingActivity.this.handleResponseError(response, code);
        }
    }

    /*
    * Inner class
    * */

    private class RefreshStatusTimerTask extends TimerTask {

        public RefreshStatusTimerTask() {
        }

        @Override
        public void run() {
            // Without an appointment no request is sent. Since nothing then finishes, nothing
            // reschedules, and polling stops until startPolling is called again.
            if (mAppointment != null) {
                ReservationBookedPollingActivity.this.executeGetAppointmentDetailRequest(mAppointment.getId(), true);
            }
        }
    }
}
