/*
 * Shows the user's exam bookings, as returned by the booking request, in past, today and upcoming
 * sections, and sends a tap on a booking to the matching detail or ticket screen. Each time the
 * screen resumes it requests the list. The response listener stores the list in mItems and calls
 * initView, which builds a fresh sectioned adapter from it. Each section adapter reports taps back
 * to onClick through the Callback interface.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.ReservationBookingAdapter;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetMyBookingRequest;
import it.fendano.tsc.network.message.GetMyBookingResponse;
import it.fendano.tsc.network.model.Booking;
import it.fendano.tsc.ui.ItemDecorationSpace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ReservationBookingListActivity extends FendanoBaseActivity
        implements ReservationBookingAdapter.Callback {

    @BindView(R.id.reservation_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.reservation_empty_view)
    View mEmptyView;

    @BindView(R.id.reservation_filled_view)
    View mFilledView;

    private SectionedRecyclerViewAdapter sectionAdapter;
    private List<Booking> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reservation_booking_activity);
        initActionBar(R.drawable.ic_ab_up);

        // Students (ROLE_USER) get the student title; any other role, supervisors included, gets
        // the supervisor title.
        if(ApplicationSession.getInstance().isRole("ROLE_USER")) {
            setToolbarTitle(
                    getString(R.string.reservation_list_title_student));
        } else {
            setToolbarTitle(
                    getString(R.string.reservation_list_title_supervisor));
        }
        trackScreen("screen-appelli_prenotati");

        // Binding fills the @BindView fields and has to come before init, which dereferences
        // mRecyclerView.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        mRecyclerView.addItemDecoration(new ItemDecorationSpace(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching in onResume rather than onCreate reloads the list every time the activity comes
        // back to the foreground.
        executeGetMyBookingRequest();
    }

    public void executeGetMyBookingRequest() {

        GetMyBookingRequest request = new GetMyBookingRequest();
        getRequestProxy().executeGetMyBookingRequest(request,
                new GetMyBookingResponseListener());
    }

    /**
     * Shows the progress dialog for the length of the request, hands a successful reply to
     * initView and passes errors to the base handler.
     */
    public class GetMyBookingResponseListener extends NetworkRequestListener<GetMyBookingResponse> {
        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetMyBookingResponse response) {
            // Replaces the stored list wholesale; initView then rebuilds every section from it.
            mItems = response.getMyBooking().getExamBookingList();
            initView();
        }

        @Override
        public void onResponseError(GenericResponse response, int action) {
            handleResponseError(response, action);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // respond to menu item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home, the up arrow set in onCreate, behaves like Back; the event still reaches
                // the superclass afterwards.
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bookable appointments ("reservable") open the booked appointment detail. Queue appointments
     * ("a_coda") open the ticket list only for a supervisor whose queue status is attendance_done,
     * paused, served or running; any other status, or any other role, gets the queue detail. Any
     * other appointment type does nothing.
     */
    @Override
    public void onClick(Booking item) {
        if (item.getAppointmentType().equals("reservable")) {
            redirectToBookedAppointmentDetail(item.getAppointmentId());
        } else if (item.getAppointmentType().equals("a_coda")) {
            if(ApplicationSession.getInstance().isRole("ROLE_SUPERVISOR")) {
                switch (item.getStatus()) {
                    case "attendance_done":
                    case "paused":
                    case "served":
                    case "running":
                        redirectToQueueTicketList(item.getAppointmentId());
                        break;
                    default:
                        redirectToBookedQueueDetail(item.getAppointmentId());
                }
            } else {
                redirectToBookedQueueDetail(item.getAppointmentId());
            }
        }
    }

    private void initView() {
        // A new adapter on each call drops the sections from any earlier load, so repeated reloads
        // never stack duplicates.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        mRecyclerView.setAdapter(sectionAdapter);

        List<Booking> future = new ArrayList<>();
        List<Booking> running = new ArrayList<>();
        List<Booking> old = new ArrayList<>();

        // An empty list shows the empty view and adds no sections.
        if(mItems.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mFilledView.setVisibility(View.VISIBLE);

            for(Booking b: mItems) {

                // Today's bounds are recomputed from the current clock for each booking. startDay
                // is today at 00:00:00.000; endDay is 23:59:59, with milliseconds left at zero
                // from the first set.
                Calendar c = new GregorianCalendar();

                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                Date startDay = c.getTime();

                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);
                Date endDay = c.getTime();

                // Bookings are grouped by start time against today. A booking starting yesterday
                // at 18:00 is before startDay and goes to old. One today at 09:00 is neither
                // before nor after, so it goes to running. One tomorrow at 08:00 goes to future.
                if(b.getStartsAt().before(startDay)) {
                    old.add(b);
                } else if(b.getStartsAt().after(endDay)) {
                    future.add(b);
                } else {
                    running.add(b);
                }
            }

            // Sections are added in the order past, today, upcoming, and a group with no bookings
            // gets no section or header.
            if(old.size() > 0) {
                ReservationBookingAdapter adapter = new ReservationBookingAdapter(getString(R.string.old_booking), old);
                adapter.setCallback(this);
                sectionAdapter.addSection(adapter);
            }
            if(running.size() > 0) {
                ReservationBookingAdapter adapter = new ReservationBookingAdapter(getString(R.string.running_booking), running);
                adapter.setCallback(this);
                sectionAdapter.addSection(adapter);
            }
            if(future.size() > 0) {
                ReservationBookingAdapter adapter = new ReservationBookingAdapter(getString(R.string.future_booking), future);
                adapter.setCallback(this);
                sectionAdapter.addSection(adapter);
            }

            sectionAdapter.notifyDataSetChanged();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mFilledView.setVisibility(View.GONE);
        }
    }
}
