/*
 * Career-day company browser that shows a list fragment or a map fragment in one container.
 * onCreate reads an optional "view_type" (default "list_view") and an optional company, which goes
 * only to the map fragment. Loading is chained: the company request fills the list, then on
 * success starts the map request. The map response fills the map fragment and only then shows the
 * fragment named by viewType. If either request fails, the chain stops and no fragment is placed.
 * Selecting a company opens CareerDayCompanyDetailActivity with the company id.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.CareerDayCompaniesListFragment;
import it.fendano.tsc.fragment.CareerDayCompaniesMapFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetCareerDayCompaniesMapRequest;
import it.fendano.tsc.network.message.GetCareerDayCompaniesMapResponse;
import it.fendano.tsc.network.message.GetCareerDayCompaniesRequest;
import it.fendano.tsc.network.message.GetCareerDayCompaniesResponse;
import it.fendano.tsc.network.model.CareerDayCompany;
import it.fendano.tsc.network.model.CareerDayCompanyMap;

import java.util.ArrayList;
import java.util.List;

public class CareerDayCompaniesActivity extends FendanoBaseActivity implements CareerDayCompaniesListFragment.Callback, CareerDayCompaniesMapFragment.Callback {

    private CareerDayCompaniesListFragment mCareerDayCompaniesListFragment;
    private CareerDayCompaniesMapFragment mCareerDayCompaniesMapFragment;
    private List<CareerDayCompany> mCompanyList;
    private List<CareerDayCompanyMap> mCompaniesMap;
    private String viewType;
    private CareerDayCompany mCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.career_day);

        // Stays "list_view" unless the intent carries "view_type"; the two show methods overwrite
        // it later.
        viewType = "list_view";
        if(getIntent().hasExtra("view_type")){
            viewType = getIntent().getStringExtra("view_type");
        }
        if(getIntent().hasExtra("career_day_company")){
            mCompany = (CareerDayCompany) getIntent().getSerializableExtra("career_day_company");
        }

            init();
    }

    /**
     * Both fragments are created once here, so switching views reuses the same instances and their
     * loaded data.
     */
    private void init() {
        mCompanyList = new ArrayList<>();
        mCareerDayCompaniesListFragment = CareerDayCompaniesListFragment.newInstance(this);
        mCareerDayCompaniesMapFragment = CareerDayCompaniesMapFragment.newInstance(mCompany, this);
        executeGetCareerDayCompaniesRequest();
    }


    @Override
    public void viewCompanyDetail(CareerDayCompany company) {
        Bundle args = new Bundle();
        // Only the int id is passed, under the same "career_day_company" key that
        // CareerDayCompanyDetailActivity reads.
        args.putInt("career_day_company",company.getId());
        redirectTo(CareerDayCompanyDetailActivity.class,args);
    }

    /**
     * Records the current view so a later map response shows the same fragment again.
     */
    @Override
    public void showListView() {
        setContentFragment(mCareerDayCompaniesListFragment, R.id.activity_single_fragment_container);
        viewType = "list_view";
    }

    @Override
    public void showMapView() {
        setContentFragment(mCareerDayCompaniesMapFragment, R.id.activity_single_fragment_container);
        viewType = "map_view";
    }

    /**
     * Clears the cached list and then copies the response. A null or empty response leaves the
     * cache empty and does not call the list fragment, so the fragment keeps whatever it showed
     * before.
     */
    public void refreshCompanyList(List<CareerDayCompany> companyList) {
        if (mCompanyList == null) {
            mCompanyList = new ArrayList<>();
        }

        mCompanyList.clear();

        // For example, a response with 3 companies fills mCompanyList with those 3 and passes the
        // response list itself to the fragment.
        boolean hasCompanies = companyList != null && companyList.size() > 0;
        if (hasCompanies) {
            mCompanyList.addAll(companyList);
            mCareerDayCompaniesListFragment.updateCompanyList(companyList);
        }
    }

    public void executeGetCareerDayCompaniesRequest() {
        GetCareerDayCompaniesRequest request = new GetCareerDayCompaniesRequest();
        getRequestProxy().executeGetCareerDayCompanies(request, new CompaniesRequestListener());
    }

    public void executeGetCareerDayCompaniesMapRequest() {
        GetCareerDayCompaniesMapRequest request = new GetCareerDayCompaniesMapRequest();
        getRequestProxy().executeGetCareerDayCompaniesMap(request, new CompaniesMapRequestListener());
    }


    /**
     * Last step of the loading chain; it runs only after CompaniesRequestListener succeeds.
     */
    public class CompaniesMapRequestListener extends NetworkRequestListener<GetCareerDayCompaniesMapResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerDayCompaniesMapResponse response) {

            List<CareerDayCompanyMap> map = response.getCompaniesMap();

            // A null map skips the fragment update, but a fragment is still shown below.
            if (map != null) {
                mCareerDayCompaniesMapFragment.updateCompanyList(map);
            }

            // Any viewType other than "list_view" selects the map fragment.
            if(viewType.equals("list_view")){
                showListView();
            }else {
                showMapView();
            }

            // Rebuilds the options menu after the fragment change.
            invalidateOptionsMenu();
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int status) {
            handleResponseError(errorResponse, status);
        }
    }

    public class CompaniesRequestListener extends NetworkRequestListener<GetCareerDayCompaniesResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerDayCompaniesResponse response) {

            refreshCompanyList(response.getCompanyList());
            // The map request starts only after the list response is handled, so the two requests
            // never overlap.
            executeGetCareerDayCompaniesMapRequest();
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int status) {
            handleResponseError(errorResponse, status);
        }
    }
}
