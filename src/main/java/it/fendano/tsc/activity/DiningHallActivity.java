/*
 * Shows today's dining menu as a paged screen with one fragment per dining building. onCreate
 * takes the title from the menu section passed in the intent, binds views and calls init. init
 * sets up the paginator through the parent class and then requests the menu. The response listener
 * turns the returned buildings into fragments and refreshes the paginator.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.DiningHallFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetDiningMenuRequest;
import it.fendano.tsc.network.message.GetDiningMenuResponse;
import it.fendano.tsc.network.model.DiningBuilding;
import it.fendano.tsc.network.model.MenuItem;

import java.util.Calendar;
import java.util.List;

public class DiningHallActivity extends PaginatorActivity {

    private MenuItem mMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String menuItem = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(menuItem);
        }

        // Falls back to the fixed dining-hall title when the intent carries no section or the
        // session has no matching menu item.
        if (mMenuItem != null)
            setToolbarTitle(mMenuItem.getName());
        else
            setToolbarTitle(R.string.dining_hall);

        ButterKnife.bind(this);

        init();

        trackScreen("screen-mensa");
    }

    @Override
    protected void init() {
        super.init();
        executeGetDiningMenuRequest();
    }

    public void refreshDinningBuilder(List<DiningBuilding> diningBuildingList) {
        // Pages are appended after any already in mFragmentList, in the order the response lists
        // the buildings.
        for (DiningBuilding d : diningBuildingList)
            mFragmentList.add(DiningHallFragment.newInstance(d));

        refreshPaginatorFragmentList();
    }

    public class GetDiningMenuResponseListener extends NetworkRequestListener<GetDiningMenuResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetDiningMenuResponse response) {
            refreshDinningBuilder(response.getBuildingList());
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    public void executeGetDiningMenuRequest() {
        GetDiningMenuRequest request = new GetDiningMenuRequest();
        // The request date is the device's current time at the moment the screen opens.
        request.setDate(Calendar.getInstance().getTime());
        getRequestProxy().executeGetDiningMenuRequest(request, new GetDiningMenuResponseListener());
    }
}
