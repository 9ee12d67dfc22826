/*
 * Shows one career-day company loaded by id and lets the user rate it. onCreate reads the int id
 * stored under "career_day_company" and requests the detail. On success it stores mCompany, sets
 * the toolbar title and shows the detail fragment. goToRateCompany shows a fresh ranking fragment,
 * whose callback posts the rank with mCompany's name. The evaluation response refreshes mCompany
 * and the detail fragment, then shows a confirmation dialog whose button calls onBackPressed. Map
 * requests go to the companies screen in "map_view" mode.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.fragment.CareerDayCompanyDetailFragment;
import it.fendano.tsc.fragment.CareerDayCompanyRankingFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetCareerDayCompanyDetailRequest;
import it.fendano.tsc.network.message.GetCareerDayCompanyDetailResponse;
import it.fendano.tsc.network.message.PostCareerDayCompanyEvaluateRequest;
import it.fendano.tsc.network.model.CareerDayCompany;

public class CareerDayCompanyDetailActivity extends FendanoBaseActivity implements CareerDayCompanyDetailFragment.CompanyDetailCallback, CareerDayCompanyRankingFragment.EvaluateCallback {

    private CareerDayCompanyDetailFragment mCompanyDetailFragment;
    private CareerDayCompanyRankingFragment mCompanyRankingFragment;
    private CareerDayCompany mCompany;
    /**
     * Holds -1 when the intent has no usable id; then no request is made and no fragment is shown.
     */
    private int companyId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        initActionBar(R.drawable.ic_ab_up);
        // An int extra is stored boxed as a Serializable Integer, so this check passes whenever
        // the id was put as an int.
        if(getIntent().getSerializableExtra("career_day_company") !=null){
                companyId = getIntent().getIntExtra("career_day_company", -1);
            if(companyId !=-1){
                executeGetCareerDayCompanyRequest();
            }

        }
        trackScreen("screen-career_day-dettaglio_azienda");
    }

    public void executeGetCareerDayCompanyRequest() {
        GetCareerDayCompanyDetailRequest request = new GetCareerDayCompanyDetailRequest(companyId);
        getRequestProxy().executeGetCareerDayCompanyDetails(request, new CompaniesRequestListener());
    }

    /**
     * Needs mCompany non-null, so it is called only from the detail response.
     */
    private void init() {
        setToolbarTitle(mCompany.getName());
        mCompanyDetailFragment = CareerDayCompanyDetailFragment.newInstance(mCompany, this);
        showCompanyDetail();
    }

    private void showCompanyDetail() {
        setContentFragment(mCompanyDetailFragment, R.id.activity_single_fragment_container, false);
    }

    private void showCompanyRanking(){
        setContentFragment(mCompanyRankingFragment, R.id.activity_single_fragment_container, true);
    }

    @Override
    public void goToRateCompany(CareerDayCompany company) {
        // A new ranking fragment is built for each rating attempt, with this activity as its
        // callback.
        mCompanyRankingFragment = CareerDayCompanyRankingFragment.newInstance(company);
        mCompanyRankingFragment.setCallback(CareerDayCompanyDetailActivity.this);
        showCompanyRanking();
    }

    @Override
    public void goToMap(CareerDayCompany company) {
        redirectToCDayCompanies("map_view", company);
    }

    @Override
    public void executeCompanyEvaluation(int rank) {
        executePostCompanyEvaluateRequest(rank);
    }

    /**
     * The request identifies the company by mCompany's name, not by id.
     */
    public void executePostCompanyEvaluateRequest(int rank){
        PostCareerDayCompanyEvaluateRequest request = new PostCareerDayCompanyEvaluateRequest();
        request.setRank(rank);
        request.setCompanyName(mCompany.getName());
        getRequestProxy().executePostCareerDayCompanyEvaluate(request, new CompanyEvaluationListener());
    }

    /**
     * The evaluation reply is parsed as a company detail response and carries the updated company.
     */
    public class CompanyEvaluationListener extends NetworkRequestListener<GetCareerDayCompanyDetailResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerDayCompanyDetailResponse response) {
            mCompany = response.getCompany();
            // Updating the existing detail fragment lets the screen show the new data after the
            // dialog sends the user back.
            mCompanyDetailFragment.updateCompany(mCompany);
            final MessageDialog.SingleButtonCallback myCallback = dialog1 -> onBackPressed();
            showMessageDialog(getString(R.string.app_name), getString(R.string.ranking_success), getString(R.string.ok), 1, myCallback);
        }
        @Override
        public void onResponseError(GenericResponse errorResponse, int status) {
            handleResponseError(errorResponse, status);
        }
    }

    public class CompaniesRequestListener extends NetworkRequestListener<GetCareerDayCompanyDetailResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerDayCompanyDetailResponse response) {

            // The fetched company must be stored before init, which reads its name and builds the
            // detail fragment from it.
            mCompany = response.getCompany();
            init();
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int status) {
            handleResponseError(errorResponse, status);
        }
    }
}
