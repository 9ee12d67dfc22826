/*
 * Agenda screen with one paginated page of career day events: the events list fragment is created
 * first, then the events request fills it when the response arrives.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.CareerDayEventsListFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetCareerDayEventsRequest;
import it.fendano.tsc.network.message.GetCareerDayEventsResponse;
import it.fendano.tsc.network.model.CareerDayProgram;

public class CareerDayAgendaActivity extends PaginatorActivity {
    private CareerDayEventsListFragment mTurboSessionFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.agenda);
        ButterKnife.bind(this);
        // init must run before the request so that mTurboSessionFragment exists when the response
        // listener uses it.
        init();
        executeGetCareerDayEventsRequest();
        trackScreen("screen-career_day-programma");
    }

    @Override
    protected void init() {
        super.init();
        initPager();
    }

    /**
     * Single page, titled from the turbosession string.
     */
    private void initPager() {
        mTurboSessionFragment = CareerDayEventsListFragment.newInstance(
                getString(R.string.turbosession));
        mFragmentList.add(mTurboSessionFragment);
        refreshPaginatorFragmentList();
    }

    private void executeGetCareerDayEventsRequest() {
        GetCareerDayEventsRequest request = new GetCareerDayEventsRequest();
        getRequestProxy().executeGetCareerDayEvents(request, new CareerDayEventsListener());
    }

    /**
     * Shows the progress dialog while the events request runs and passes the program to the list
     * fragment.
     */
    public class CareerDayEventsListener extends NetworkRequestListener<GetCareerDayEventsResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerDayEventsResponse response) {
            // A missing program leaves the list as created; otherwise current, next and past
            // events are passed in one call.
            if (response.getProgram() != null) {
                CareerDayProgram program = response.getProgram();
                mTurboSessionFragment.updateEventsSection(program.getCurrentEvents(), program.getNextEvents(), program.getPastEvents());
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int requestType) {

        }

    }

}
