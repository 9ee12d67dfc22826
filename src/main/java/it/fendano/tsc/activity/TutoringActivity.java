/*
 * Loads a tutor's data with a GetTutorRequest as soon as the screen is created, and fills the
 * layout only after the request answers. The response listener stores the tutor in mTutor and then
 * calls initView on both success and error, so the views are filled once per request. initView
 * splits the tutor's appointments into in-presence and online lists. Each list gets its own
 * vertical list, or an empty-state text when it has no entries. When there is no tutor or no
 * course, the main container and the contact button are hidden and the empty container is shown
 * instead.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.AppointmentHoursAdapter;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetTutorRequest;
import it.fendano.tsc.network.message.GetTutorResponse;
import it.fendano.tsc.network.model.Tutor;
import it.fendano.tsc.network.model.TutorAppointment;

import java.util.ArrayList;
import java.util.List;

public class TutoringActivity extends FendanoBaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_tutoring_main_container)
    ViewGroup mMainContainer;
    @BindView(R.id.activity_tutoring_empty_container)
    ViewGroup mEmptyContainer;
    @BindView(R.id.activity_tutoring_name)
    TextView mTutorName;
    @BindView(R.id.activity_tutoring_course_name)
    TextView mCourseName;
    @BindView(R.id.activity_tutoring_presence_hours_list)
    RecyclerView mInPresenceHoursRecycler;
    @BindView(R.id.activity_tutoring_online_hours_list)
    RecyclerView mOnlineHoursRecycler;
    @BindView(R.id.activity_tutoring_book_contact_button)
    Button mContactButton;
    @BindView(R.id.activity_tutoring_no_presence_hours)
    TextView mInPresenceHoursEmptyText;
    @BindView(R.id.activity_tutoring_no_online_hours)
    TextView mOnlineHoursEmptyText;

    /**
     * Set only by a non-null success response; it stays null after an error or a null response,
     * and initView treats null as the empty state.
     */
    private Tutor mTutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutoring);
        // Binding must follow setContentView because the bound views are looked up in the inflated
        // layout; initView, reached later from the request listener, uses these fields.
        ButterKnife.bind(this);

        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.tutoring);

        // The views are not filled here; initView runs from the listener once the request has
        // answered.
        executeTutoringRequest();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_tutoring_book_contact_button) {
            redirectToTutoringContact();
        }
    }

    private void initView() {
        // The click listener is set on every path, even when the button is then hidden below.
        mContactButton.setOnClickListener(this);

        if (mTutor != null) {
            mTutorName.setText(mTutor.getFirstName() + " " + mTutor.getLastName());
            mCourseName.setText(mTutor.getCourse());

            List<TutorAppointment> mInPresenceAppointmentsList = new ArrayList<>();
            List<TutorAppointment> mOnlineAppointmentsList = new ArrayList<>();

            // A null or empty appointment list leaves both lists empty, so both sections fall back
            // to their empty texts.
            if (mTutor.getTutorAppointments() != null && mTutor.getTutorAppointments().size() > 0) {
                for (TutorAppointment appointment : mTutor.getTutorAppointments()) {
                    // Each appointment goes to exactly one list: anything not in presence counts
                    // as online.
                    if (appointment.isInPresence()) {
                        mInPresenceAppointmentsList.add(appointment);
                    } else {
                        mOnlineAppointmentsList.add(appointment);
                    }
                }
            }

            if (mInPresenceAppointmentsList.size() > 0) {
                AppointmentHoursAdapter inPresenceAdapter = new AppointmentHoursAdapter(
                        mInPresenceAppointmentsList,
                        this);
                inPresenceAdapter.notifyDataSetChanged();
                mInPresenceHoursRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                mInPresenceHoursRecycler.setAdapter(inPresenceAdapter);
            } else {
                mInPresenceHoursRecycler.setVisibility(View.GONE);
                mInPresenceHoursEmptyText.setVisibility(View.VISIBLE);
            }

            if (mOnlineAppointmentsList.size() > 0) {
                AppointmentHoursAdapter onlineAdapter = new AppointmentHoursAdapter(
                        mOnlineAppointmentsList,
                        this);
                onlineAdapter.notifyDataSetChanged();
                mOnlineHoursRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                mOnlineHoursRecycler.setAdapter(onlineAdapter);
            } else {
                mOnlineHoursRecycler.setVisibility(View.GONE);
                mOnlineHoursEmptyText.setVisibility(View.VISIBLE);
            }

            // A tutor with a null or empty course is shown like a missing tutor, even when
            // appointments were found; the lists built above stay filled, but their container is
            // hidden.
            if (mTutor.getCourse() == null || mTutor.getCourse().isEmpty()) {
                mMainContainer.setVisibility(View.GONE);
                mContactButton.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.VISIBLE);
            }
        } else {
            mMainContainer.setVisibility(View.GONE);
            mContactButton.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the tutor data and shows it once the response arrives
     */
    private void executeTutoringRequest() {

        // perform request
        final GetTutorRequest request = new GetTutorRequest();
        getRequestProxy().executeGetTutorRequest(request, new GetTutorResponseListener());
    }

    public class GetTutorResponseListener extends NetworkRequestListener<GetTutorResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetTutorResponse response) {
            // A null response leaves mTutor unchanged, which on the first request means null and
            // therefore the empty state.
            if (response != null) {
                mTutor = response.getTutor();
            }

            initView();
        }

        @Override
        public void onResponseError(GenericResponse response, int statusCode) {
            handleResponseError(response, statusCode);

            // The views are still built after an error, so the screen moves to its empty state, or
            // keeps showing a tutor if mTutor had already been set.
            initView();
        }
    }
}
