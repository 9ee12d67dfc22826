package it.fendano.tsc.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.fragment.DiningHallFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetDiningMenuCalendarRequest;
import it.fendano.tsc.network.message.GetDiningMenuCalendarResponse;
import it.fendano.tsc.network.model.DiningBuilding;
import it.fendano.tsc.network.model.DiningHallDay;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Menu calendar of one dining building: one pager page per day, from today to six days ahead,
 * each showing that building's lunch and dinner without the hours row and the calendar button.
 * The building comes in the "it.fendano.tsc.DINING_HALL_BUILDING" extra put by DiningHallFragment.
 */
public class DiningHallCalendarActivity extends PaginatorActivity {

    private DiningBuilding mDiningBuilding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a building there is no calendar to show, so the activity closes.
        if (getIntent().hasExtra("it.fendano.tsc.DINING_HALL_BUILDING")) {
            mDiningBuilding = (DiningBuilding) getIntent().getSerializableExtra("it.fendano.tsc.DINING_HALL_BUILDING");
        }

        if (mDiningBuilding == null) {
            finish();
            return;
        }

        setToolbarTitle(mDiningBuilding.getDescription());

        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void init() {
        super.init();
        executeGetDiningMenuCalendarRequest();
    }

    /**
     * One page per day that lists this building; days where it is missing get no page.
     */
    public void refreshCalendar(List<DiningHallDay> diningHallDayList) {
        if (diningHallDayList != null) {
            for (DiningHallDay day : diningHallDayList) {
                DiningBuilding building = day.getBuildingList() != null ? day.getDiningBuilding(mDiningBuilding) : null;
                if (building != null) {
                    String pageName = building.getMenuDate() != null ? Formatter.formatDate(building.getMenuDate()) : building.getDescription();
                    mFragmentList.add(DiningHallFragment.newInstance(pageName, false, building));
                }
            }
        }

        refreshPaginatorFragmentList();
    }

    public class GetDiningMenuCalendarResponseListener extends NetworkRequestListener<GetDiningMenuCalendarResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetDiningMenuCalendarResponse response) {
            refreshCalendar(response.getDiningHallDayList());
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    /**
     * Asks for the week starting today, by the device's date.
     */
    public void executeGetDiningMenuCalendarRequest() {
        Calendar calendar = Calendar.getInstance();
        Date start = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        Date end = calendar.getTime();

        GetDiningMenuCalendarRequest request = new GetDiningMenuCalendarRequest();
        request.setStart(start);
        request.setEnd(end);
        getRequestProxy().executeGetDiningMenuCalendarRequest(request, new GetDiningMenuCalendarResponseListener());
    }
}
