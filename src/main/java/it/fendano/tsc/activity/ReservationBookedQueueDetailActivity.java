/*
 * Shows the detail of one booked appointment and its queue ticket, opened with an appointment id
 * passed in the intent. onCreate checks for the id and sets up the toolbar. init then hides the
 * info block and asks the inherited request helper for the appointment detail. Each time an
 * appointment-info callback fires, refreshView repaints the card from the inherited mAppointment,
 * choosing colours, icon and visibility from the queue status string and the session role. The
 * bottom button shows only for a supervisor on a startable queue in the to_start state, and it
 * opens the queue ticket list for the same appointment.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.Booking;
import it.fendano.tsc.network.model.Queue;

public class ReservationBookedQueueDetailActivity extends ReservationBookedPollingActivity implements View.OnClickListener {

    /**
     * Appointment id read from the intent extra in onCreate and reused for the detail request and
     * for the button's redirect.
     */
    private String mAppointmentId;

    @BindView(R.id.activity_reservation_booked_queue_detail_ticket_number)
    TextView mTicketNumber;

    @BindView(R.id.activity_reservation_booked_queue_detail_ticket_status)
    TextView mTicketHeader;

    @BindView(R.id.activity_reservation_booked_queue_detail_ticket)
    TextView mTicketTitle;

    @BindView(R.id.activity_reservation_booked_queue_detail_ticket_icon)
    ImageView mTicketIcon;

    @BindView(R.id.activity_reservation_booked_queue_detail_ticket_info_container)
    View mInfoLayout;

    @BindView(R.id.activity_reservation_booked_queue_detail_teacher)
    View mTeacherInfo;

    @BindView(R.id.activity_reservation_booked_queue_detail_teacher_name)
    TextView mTeacher;

    @BindView(R.id.element_month)
    TextView mMonth;

    @BindView(R.id.element_day)
    TextView mDay;

    @BindView(R.id.element_title)
    TextView mTitle;

    @BindView(R.id.element_description)
    TextView mDescription;

    @BindView(R.id.activity_reservation_booked_queue_detail_button)
    Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_booked_queue_detail);
        ButterKnife.bind(this);

        // Without the appointment id there is nothing to load, so the screen closes; the return
        // keeps init from running with a null id.
        if (!getIntent().hasExtra("it.fendano.tsc.APPOINTMENT_ID")) {
            finish();
            return;
        }
        mAppointmentId = getIntent().getStringExtra("it.fendano.tsc.APPOINTMENT_ID");

        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.appello);

        trackScreen("screen-appelli_prenotati-dettaglio");

        init();

    }

    /**
     * Queue ticket updates are ignored here; the card is redrawn only from the two
     * appointment-info callbacks below.
     */
    @Override
    public void onQueueTicketUpdated(final Queue queue, final Booking booking) {
    }

    /**
     * Passes the full update to the base class first, then repaints; the light variant below
     * repaints without calling super.
     */
    @Override
    public void onAppointmentInfoUpdated() {
        super.onAppointmentInfoUpdated();
        refreshView();
    }

    @Override
    public void onAppointmentInfoLightUpdated() {
        refreshView();
    }

    protected void init() {

        // INVISIBLE rather than GONE keeps the info block's space in the layout until refreshView
        // makes it visible.
        mInfoLayout.setVisibility(View.INVISIBLE);
        executeGetAppointmentDetailRequest(mAppointmentId, false);

        mButton.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Up navigation behaves like Back; the event still reaches super afterwards because
            // the switch does not return early.
            case android.R.id.home:
                onBackPressed();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Repaints the whole card from mAppointment and does nothing while it is null. The same views
     * are reused across refreshes, so the shared part first restores values that some status cases
     * change: the red month background, the enabled day and title, and the primary ticket-number
     * colour. Alpha is set only inside the status cases.
     */
    private void refreshView() {

        if (mAppointment != null) {

            mInfoLayout.setVisibility(View.VISIBLE);

            mTitle.setText(mAppointment.getTitle());
            // reservation_hour is a format string filled with the appointment type and then the
            // formatted time, in that order.
            mDescription.setText(String.format(getString(R.string.reservation_hour), mAppointment.getType(),
                    Formatter.formatTime(mAppointment.getDate())));
            mMonth.setBackgroundResource(R.drawable.bg_topcard_red);
            mMonth.setText(Formatter.formatFullMonth(mAppointment.getDate()));
            mDay.setText(Formatter.formatDay(mAppointment.getDate()));
            mDay.setEnabled(true);
            mTitle.setEnabled(true);
            mTeacher.setText(mAppointment.getTeacher());
            mTicketNumber.setTextColor(getResources().getColor(R.color.colorPrimary));

            if (mAppointment.getQueue() != null) {

                mTicketHeader.setText(mAppointment.getQueue().getHeader());
                mTicketHeader.setVisibility(View.VISIBLE);

                // Supervisors see the number of reservations in the queue with no teacher row;
                // other roles see their own ordinal and the teacher row.
                if (ApplicationSession.getInstance().isRole("ROLE_SUPERVISOR")) {
                    mTicketNumber.setText(String.valueOf(mAppointment.getQueue().getReservations()));
                    mTicketTitle.setText(mAppointment.getQueue().getTitle());
                    mTeacherInfo.setVisibility(View.GONE);
                } else {
                    mTicketNumber.setText(String.valueOf(mAppointment.getQueue().getOrdinal()));
                    mTicketTitle.setText(mAppointment.getQueue().getTitle());
                    mTeacherInfo.setVisibility(View.VISIBLE);
                }

                // Dispatches on the raw status string. A null status throws NullPointerException
                // in a String switch, and a status matching no case leaves the visibility and
                // alpha from the previous refresh.
                switch (mAppointment.getQueue().getStatus()) {

                    // While reservations are open, a supervisor sees the count at full opacity;
                    // any other role sees the booking image instead of a number.
                    case "reservation_open":

                        if (ApplicationSession.getInstance().isRole("ROLE_SUPERVISOR")) {
                            mTicketNumber.setVisibility(View.VISIBLE);
                            mTicketNumber.setAlpha(1f);
                            mTicketIcon.setVisibility(View.GONE);
                        } else {
                            mTicketIcon.setBackgroundResource(R.drawable.img_prenotazione_01);
                            mTicketIcon.setVisibility(View.VISIBLE);
                            mTicketNumber.setVisibility(View.GONE);
                        }

                        mTicketHeader.setBackgroundResource(R.drawable.bg_rectangle_grey);
                        mButton.setVisibility(View.GONE);
                        break;

                    // Closed reservations keep the number visible but grey it through the text
                    // colour.
                    case "reservation_closed":
                        mTicketHeader.setBackgroundResource(R.drawable.bg_rectangle_grey);
                        mTicketIcon.setVisibility(View.GONE);
                        mTicketNumber.setVisibility(View.VISIBLE);
                        mTicketNumber.setTextColor(getResources().getColor(R.color.disabledGrey));
                        mButton.setVisibility(View.GONE);
                        break;

                    case "running":
                        mTicketHeader.setBackgroundResource(R.drawable.bg_rectangle_green);
                        mTicketIcon.setVisibility(View.GONE);
                        mTicketNumber.setVisibility(View.VISIBLE);
                        mTicketNumber.setAlpha(1f);
                        mButton.setVisibility(View.GONE);
                        break;

                    case "in_turn":
                        mTicketHeader.setBackgroundResource(R.drawable.bg_rectangle_green);
                        mTicketIcon.setVisibility(View.GONE);
                        mTicketNumber.setVisibility(View.VISIBLE);
                        mTicketNumber.setAlpha(1f);
                        mButton.setVisibility(View.GONE);
                        break;

                    // Served tickets show the number in transparent blue at 20% opacity.
                    case "served":
                        mTicketHeader.setBackgroundResource(R.drawable.bg_rectangle_green);
                        mTicketIcon.setVisibility(View.GONE);
                        mTicketNumber.setTextColor(getResources().getColor(R.color.transparentBlue));
                        mTicketNumber.setVisibility(View.VISIBLE);
                        mTicketNumber.setAlpha(0.2f);
                        mButton.setVisibility(View.GONE);
                        break;

                    case "paused":
                        mTicketHeader.setBackgroundResource(R.drawable.bg_rectangle_yellow);
                        // A non-empty pause message replaces the queue title set above; a null or
                        // empty one keeps the title. Ticket number visibility and alpha are left
                        // as they were.
                        if(mAppointment.getQueue().getPauseMessage() != null && !mAppointment.getQueue().getPauseMessage().isEmpty()){
                            mTicketTitle.setText(mAppointment.getQueue().getPauseMessage());
                        }
                        mTicketNumber.setTextColor(getResources().getColor(R.color.transparentBlue));
                        mButton.setVisibility(View.GONE);
                        mTicketIcon.setVisibility(View.GONE);
                        break;

                    // A closed queue hides the whole info block, not only the ticket number.
                    case "closed":
                        mTicketHeader.setBackgroundResource(R.drawable.bg_rectangle_red);
                        mTicketIcon.setVisibility(View.GONE);
                        mTicketNumber.setVisibility(View.GONE);
                        mInfoLayout.setVisibility(View.GONE);
                        mTicketNumber.setAlpha(1f);
                        mButton.setVisibility(View.GONE);
                        break;

                    case "finished":

                        // Plain users lose the info block once the queue is finished, while other
                        // roles keep it. The date card is greyed and disabled; the shared section
                        // above undoes this on the next refresh.
                        if(ApplicationSession.getInstance().isRole("ROLE_USER")) {
                            mInfoLayout.setVisibility(View.GONE);
                        }else{
                            mInfoLayout.setVisibility(View.VISIBLE);
                        }


                        mTicketHeader.setBackgroundResource(R.drawable.bg_rectangle_grey);
                        mMonth.setBackgroundResource(R.drawable.bg_topcard_grey);
                        mDay.setEnabled(false);
                        mTitle.setEnabled(false);
                        mTicketIcon.setVisibility(View.GONE);
                        mTicketNumber.setAlpha(1f);
                        mTicketNumber.setTextColor(getResources().getColor(R.color.disabledGrey));
                        mButton.setVisibility(View.GONE);
                        break;

                    case "to_start":

                        // Only ROLE_USER and ROLE_SUPERVISOR are handled; a session with neither
                        // role gets no changes in this case.
                        if(ApplicationSession.getInstance().isRole("ROLE_USER")) {

                            mTicketHeader.setBackgroundResource(R.drawable.bg_rectangle_grey);
                            mTicketIcon.setVisibility(View.GONE);
                            mTicketNumber.setTextColor(getResources().getColor(R.color.disabledGrey));
                            mTicketNumber.setVisibility(View.VISIBLE);
                            mTicketNumber.setAlpha(1f);
                            mButton.setVisibility(View.GONE);
                        }else if(ApplicationSession.getInstance().isRole("ROLE_SUPERVISOR")) {

                            mTicketIcon.setVisibility(View.GONE);
                            mTicketNumber.setVisibility(View.VISIBLE);
                            mTicketHeader.setBackgroundResource(R.drawable.bg_rectangle_green);

                            // Supervisors may start the queue once it is startable
                            if (mAppointment.getQueue().isStartable()) {
                                mButton.setVisibility(View.VISIBLE);
                            } else {
                                mButton.setVisibility(View.GONE);
                            }
                        }
                        break;
                }

            } else {
                // With no queue, the info block, status header and teacher row are hidden, leaving
                // only the date card.
                mInfoLayout.setVisibility(View.GONE);
                mTicketHeader.setVisibility(View.GONE);
                mTeacherInfo.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Returning true without inflating any item leaves the options menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.activity_reservation_booked_queue_detail_button:

                // Opens the queue ticket list for this screen's appointment id; the button is
                // visible only in the supervisor to_start case.
                redirectToQueueTicketList(mAppointmentId);
                break;

        }

    }

}
