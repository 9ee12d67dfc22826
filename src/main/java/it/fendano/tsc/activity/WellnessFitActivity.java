package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.WellnessFitCardsFragment;
import it.fendano.tsc.fragment.WellnessFitDailyFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetFitRankDailyRequest;
import it.fendano.tsc.network.message.GetFitRankDailyResponse;
import it.fendano.tsc.network.message.GetFitUserRequest;
import it.fendano.tsc.network.message.GetFitUserResponse;
import it.fendano.tsc.network.message.PostCheckpointRequest;
import it.fendano.tsc.network.message.PostCheckpointResponse;
import it.fendano.tsc.network.model.CheckpointQrCode;
import it.fendano.tsc.network.model.DailyRank;
import it.fendano.tsc.network.model.Fit;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.util.FitCallbacks;

import java.util.List;

/**
 * Steps challenge: a cards page (the user's two challenge cards, the instructions and the
 * checkpoint scanner) and a daily ranking page. The user's fit state is loaded first, then the
 * daily ranking, and the pager is built when both are in. A scanned checkpoint is posted with the
 * steps read from Google Fit. The footer button opens the general ranking.
 */
public class WellnessFitActivity extends PaginatorActivity {

    private MenuItem mMenuItem;

    private Fit mFit;

    private WellnessFitCardsFragment mCardsFragment;
    private WellnessFitDailyFragment mDailyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String menuItem = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(menuItem);
        }

        if (mMenuItem != null)
            setToolbarTitle(mMenuItem.getName());
        else
            setToolbarTitle(R.string.wellness_fit);

        ButterKnife.bind(this);

        // Steps are counted from the first visit on; readSteps reports them when a checkpoint is
        // scanned.
        buildFitnessClient();
        startStepsRecording();

        init();
    }

    @Override
    protected void init() {
        super.init();

        // The general ranking of the contest opens from the footer button.
        mFooterButton.setText(R.string.ranking);
        mFooterButton.setVisibility(View.VISIBLE);
        mFooterButton.setOnClickListener(v -> redirectTo(WellnessFitRankActivity.class, null));

        executeGetFitUser();
    }

    private void initPager(List<DailyRank> dailyRankList) {
        mFragmentList.clear();

        mCardsFragment = WellnessFitCardsFragment.newInstance(mFit);
        if (mFit != null && mFit.getCards() != null && mFit.getCards().getName() != null)
            mCardsFragment.setPageName(mFit.getCards().getName());
        else
            mCardsFragment.setPageName(getString(R.string.wellness_fit_cards));
        mFragmentList.add(mCardsFragment);

        mDailyFragment = WellnessFitDailyFragment.newInstance(dailyRankList);
        mDailyFragment.setPageName(getString(R.string.contest));
        mFragmentList.add(mDailyFragment);

        refreshPaginatorFragmentList();
    }

    public void executeGetFitUser() {
        GetFitUserRequest request = new GetFitUserRequest();
        getRequestProxy().executeGetFitUser(request, new GetFitUserResponseListener());
    }

    /**
     * With refresh false the pager is built from the reply; with refresh true the reply only
     * replaces the daily page's list.
     */
    public void getFitDailyRank(boolean refresh) {
        GetFitRankDailyRequest request = new GetFitRankDailyRequest();
        getRequestProxy().executeGetFitRankDaily(request, new GetFitRankDailyResponseListener(refresh));
    }

    public void executePostCheckpoint(String identifier, int steps) {
        PostCheckpointRequest request = new PostCheckpointRequest();
        request.setIdentifier(identifier);
        request.setTimestamp(System.currentTimeMillis());
        request.setSteps(steps);
        getRequestProxy().executePostCheckpoint(request, new PostCheckpointResponseListener());
    }

    /**
     * The cards page starts the scanner with its activity, so the scan result arrives here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        // A null result means the request did not come from the scanner; a cancelled scan has no
        // contents.
        if (scanningResult != null && scanningResult.getContents() != null) {
            onCheckpointScanned(scanningResult.getContents());
        }
    }

    /**
     * The checkpoint QR code holds the checkpoint as JSON. Its fields carry no @Expose, so it is
     * read with a plain Gson.
     */
    private void onCheckpointScanned(String content) {
        CheckpointQrCode checkpointQrCode;
        try {
            checkpointQrCode = new Gson().fromJson(content, CheckpointQrCode.class);
        } catch (JsonSyntaxException e) {
            checkpointQrCode = null;
        }

        if (checkpointQrCode == null || checkpointQrCode.getIdentifier() == null) {
            showMessageDialog(getString(R.string.app_name), getString(R.string.wellness_fit_invalid_checkpoint), 2, getString(R.string.ok));
            return;
        }

        final String identifier = checkpointQrCode.getIdentifier();
        readSteps(new FitCallbacks() {
            @Override
            public void onStepsRead(int steps) {
                executePostCheckpoint(identifier, steps);
            }
        });
    }

    public class GetFitUserResponseListener extends NetworkRequestListener<GetFitUserResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetFitUserResponse response) {
            if (response != null) {
                mFit = response.getFit();
                getFitDailyRank(false);
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    private class GetFitRankDailyResponseListener extends NetworkRequestListener<GetFitRankDailyResponse> {
        private final boolean refresh;

        GetFitRankDailyResponseListener(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetFitRankDailyResponse response) {
            if (response != null) {
                if (refresh && mDailyFragment != null)
                    mDailyFragment.refresh(response.getDailyRankList());
                else
                    initPager(response.getDailyRankList());
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    private class PostCheckpointResponseListener extends NetworkRequestListener<PostCheckpointResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(PostCheckpointResponse response) {
            if (response == null)
                return;

            // The reply carries the updated cards.
            if (response.getFit() != null && mCardsFragment != null) {
                mFit = response.getFit();
                mCardsFragment.refreshFit(mFit);
            }

            // The checkpoint just reached is confirmed to the user.
            if (response.getSlider() != null && response.getSlider().getCheckpoint() != null
                    && response.getSlider().getCheckpoint().getLastCheckpoint() != null) {
                showMessageDialog(getString(R.string.app_name),
                        String.format(getString(R.string.wellness_fit_checkpoint_reached), response.getSlider().getCheckpoint().getLastCheckpoint()),
                        1, getString(R.string.ok));
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }
}
