/*
 * Edits the message shown while a queue is paused and sends the pause action. It needs a Booking
 * extra, turns off the inherited polling flag, then fills the text box with the current pause
 * message of the inherited mAppointment. Pressing the button logs an analytics event and posts a
 * pause request with the trimmed text. Any queue ticket update moves the screen to the ticket
 * list.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.Booking;
import it.fendano.tsc.network.model.Queue;

public class ReservationBookedQueueSuspendedMessageActivity extends ReservationBookedPollingActivity implements View.OnClickListener {

    private Booking mBooking;

    @BindView(R.id.activity_reservation_booked_queue_suspended_header_message)
    TextView mHeaderMessage;

    @BindView(R.id.activity_reservation_booked_queue_suspended_message)
    EditText mMessage;

    @BindView(R.id.activity_reservation_booked_queue_suspended_button)
    Button mSendButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_booked_queue_suspend_message);
        ButterKnife.bind(this);


        // A missing booking extra closes the screen before init can run.
        if (!getIntent().hasExtra("it.fendano.tsc.BOOKING")) {
            finish();
            return;
        }
        mBooking = (Booking) getIntent().getSerializableExtra("it.fendano.tsc.BOOKING");

        // Clears the inherited polling flag for this screen.
        mPollingEnabled = false;

        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(getString(R.string.suspend_message_edit_title));

        init();


    }

    @Override
    public void onQueueTicketUpdated(final Queue queue, final Booking booking) {
        // Any queue ticket update sends the user to the ticket list of the current appointment;
        // mAppointment must be non-null here.
        redirectToQueueTicketList(mAppointment.getId());
    }

    @Override
    public void onAppointmentInfoUpdated() {

    }

    @Override
    public void onAppointmentInfoLightUpdated() {

    }

    /**
     * Requires mAppointment and its queue to be non-null already, because the pause message is
     * read without a check. A null message just leaves the text box empty.
     */
    protected void init() {
        mSendButton.setOnClickListener(this);
        mMessage.setText(mAppointment.getQueue().getPauseMessage());
        refreshView();
    }

    public void refreshView() {
        mHeaderMessage.setText(R.string.suspend_message_header);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.activity_reservation_booked_queue_suspended_button:

                // Nothing is sent while no appointment is loaded. Both the appointment id and the
                // queue id come from that same appointment.
                if (mAppointment != null) {

                    // One-entry bundle that tags the event with the content type for this action.
                    Bundle params = new Bundle(1);
                    params.putString("content_type", "appelli-sospendi");
                    trackEvent("select_content", params);

                    // Pauses the queue with the message typed by the user
                    executePostReservationQueueActionRequest(mAppointment.getId(), mAppointment.getQueue().getId(), "pause", mMessage.getText().toString().trim());
                }

                break;

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
