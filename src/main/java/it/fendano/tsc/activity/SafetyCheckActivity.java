/*
 * Shows the safety-check screen: a feed of country notices, a section of countries and a section
 * of travel profiles, with actions to suspend or terminate the running travel. Four sources
 * deliver a full GetSafetyCheckResponse: the index request, the suspend post, the terminate post,
 * and a result from the profile screen. Each one replaces mFeedList, mCountryList and mTravelList,
 * recomputes mCurrentTravel with getCurrentTravel, then rebuilds the list with refreshView. That
 * order matters because refreshView hands mCurrentTravel to the section adapters. The listener's
 * type code only decides which confirmation message follows.
 */
package it.fendano.tsc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.SafetyCheckCallback;
import it.fendano.tsc.adapter.SafetyCheckCountryAdapter;
import it.fendano.tsc.adapter.SafetyCheckTravelAdapter;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.fragment.SafetyCheckEditTravelDialog;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetSafetyCheckIndexRequest;
import it.fendano.tsc.network.message.GetSafetyCheckResponse;
import it.fendano.tsc.network.message.PostSafetyCheckSuspendRequest;
import it.fendano.tsc.network.message.PostSafetyCheckTerminateRequest;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.network.model.SafetyCheckCountry;
import it.fendano.tsc.network.model.SafetyCheckFeed;
import it.fendano.tsc.network.model.SafetyCheckTravel;
import it.fendano.tsc.network.model.TravelInfo;
import it.fendano.tsc.ui.ItemDecorationSpace;
import it.fendano.tsc.util.MyFadingTextView;

import java.util.ArrayList;
import java.util.List;

public class SafetyCheckActivity extends FendanoBaseActivity
        implements SafetyCheckCallback, SafetyCheckEditTravelDialog.Callback {

    /**
     * These tags go to GetSafetyCheckResponseListener to choose the success message, and INDEX
     * shows none. EDIT_PROFILE is the request code for the travel profile screen.
     */
    private static final int INDEX = 0;
    private static final int SUSPEND = 1;
    private static final int TERMINATE = 2;
    private static final int EDIT_PROFILE = 222;

    @BindView(R.id.activity_safety_check_feed_container)
    View mFeedContainer;

    @BindView(R.id.activity_safety_check_feed)
    MyFadingTextView mFeed;

    @BindView(R.id.activity_safety_check_list)
    RecyclerView mRecyclerView;

    private SectionedRecyclerViewAdapter mSectionAdapter;
    private List<SafetyCheckFeed> mFeedList;
    private List<SafetyCheckCountry> mCountryList;
    private List<SafetyCheckTravel> mTravelList;
    private SafetyCheckTravel mCurrentTravel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safetycheck);

        initActionBar(R.drawable.ic_ab_up);

        // The title comes from the menu entry for the section named in the launch intent. It falls
        // back to the generic safety check string when the extra is missing or the session has no
        // matching entry.
        MenuItem menuItem = null;
        if(getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String appSection = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            menuItem = ApplicationSession.getInstance().getMenuItemList(appSection);
        }
        if(menuItem != null) {
            setToolbarTitle(menuItem.getName());
        } else {
            setToolbarTitle(R.string.safety_check);
        }
        // Binding must come before init, which configures mRecyclerView.
        ButterKnife.bind(this);

        init();

        // Data is fetched once here, not on resume; later changes arrive through the post replies
        // or onActivityResult.
        executeGetSafetyCheckIndex();

        trackScreen("screen-safety_check");
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        // respond to menu item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new ItemDecorationSpace(this));

        mSectionAdapter = new SectionedRecyclerViewAdapter();

        mRecyclerView.setAdapter(mSectionAdapter);

        // The lists are still null at this point, so the feed is hidden and only the travel
        // profile section is added, built with a null list, until the index reply arrives.
        refreshView();
    }

    private void refreshView() {
        if(mFeedList != null && mFeedList.size() > 0) {
            mFeedContainer.setVisibility(View.VISIBLE);
            initFeeds();
        } else {
            mFeedContainer.setVisibility(View.GONE);
        }
        // The adapter is created here too if absent, so refreshView does not depend on init having
        // run first.
        if(mSectionAdapter == null) {
            mSectionAdapter = new SectionedRecyclerViewAdapter();
        }
        // Sections are cleared and rebuilt on every refresh, so repeated replies never duplicate
        // them.
        mSectionAdapter.removeAllSections();

        // The current travel and its stop label go to exactly one section. With two countries, the
        // country adapter gets mCurrentTravel and the profile adapter gets none. With zero
        // countries, the profile adapter receives it through setCurrentTravel.
        boolean addProfileOnly = true;
        if(mCountryList != null && mCountryList.size() > 0) {
            addProfileOnly = false;
            SafetyCheckCountryAdapter sectionAdapter = new SafetyCheckCountryAdapter(getString(R.string.travel_info), getString(R.string.travel_stop), mCountryList, mCurrentTravel);
            sectionAdapter.setCallback(this);
            mSectionAdapter.addSection(sectionAdapter);
        }

        // The travel profile section is always present, even when the travel list is null or
        // empty.
        SafetyCheckTravelAdapter sectionAdapter2 = new SafetyCheckTravelAdapter(getString(R.string.travel_profile), mTravelList);
        if(addProfileOnly) {
            sectionAdapter2.setCurrentTravel(getString(R.string.travel_stop), mCurrentTravel);
        }
        sectionAdapter2.setCallback(this);
        mSectionAdapter.addSection(sectionAdapter2);

        mSectionAdapter.notifyDataSetChanged();
    }

    /**
     * Each feed becomes one line, with country name and intro formatted through the dash_separator
     * string. The lines keep list order, so the view's position indexes straight into mFeedList.
     */
    private void initFeeds() {
        List<String> feedTexts = new ArrayList<>();
        for(SafetyCheckFeed feed: mFeedList) {
            feedTexts.add(String.format(getString(R.string.dash_separator), feed.getCountryName(), feed.getIntro()));
        }
        String[] feedArray = feedTexts.toArray(new String[feedTexts.size()]);

        mFeed.setTexts(feedArray);
        // With exactly one feed the view is told to stop.
        if(feedArray.length == 1) {
            mFeed.stop();
        }
        // Each refresh replaces the listener. A tap opens the detail for the feed at the view's
        // current position, passing the feed and the safety_check section so the detail screen
        // picks the same title. Any exception during lookup or launch is printed and the tap has
        // no effect.
        mFeed.setOnClickListener(v -> {
            try {
                SafetyCheckFeed feed = mFeedList.get(mFeed.getPosition());
                Intent intent = new Intent(SafetyCheckActivity.this, SafetyCheckFeedDetailActivity.class);
                intent.putExtra("it.fendano.tsc.NEWS_FEED", feed);
                intent.putExtra("it.fendano.tsc.APP_SECTION", "safety_check");
                // If a detail screen is already in the task, the screens above it are closed
                // instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void executeGetSafetyCheckIndex() {

        GetSafetyCheckIndexRequest request = new GetSafetyCheckIndexRequest();
        getRequestProxy().executeGetSafetyCheck(request,
                new GetSafetyCheckResponseListener(INDEX));
    }

    public void executePostTerminateTravel(String id, String note) {

        // An analytics select_content event is logged before the request is sent.
        Bundle bundle = new Bundle(1);
        bundle.putString("content_type", "safetycheck_interrompi_viaggio");
        trackEvent("select_content", bundle);

        // The reply is a full safety-check response, applied like the index reply and followed by
        // the terminate confirmation.
        PostSafetyCheckTerminateRequest request = new PostSafetyCheckTerminateRequest();
        request.setIdentifier(id);
        request.setNote(note);
        getRequestProxy().executePostSafetyCheckInterrupt(request,
                new GetSafetyCheckResponseListener(TERMINATE));
    }

    public void executePutSuspendTravel(String id, String start, String end, String note) {

        Bundle bundle = new Bundle(1);
        bundle.putString("content_type", "safetycheck_sospendi_viaggio");
        trackEvent("select_content", bundle);

        // Start and end are passed on as the strings received, with no parsing here; the reply is
        // followed by the suspend confirmation.
        PostSafetyCheckSuspendRequest request = new PostSafetyCheckSuspendRequest();
        request.setIdentifier(id);
        request.setStart(start);
        request.setEnd(end);
        request.setNote(note);
        getRequestProxy().executePostSafetyCheckSuspend(request,
                new GetSafetyCheckResponseListener(SUSPEND));
    }

    @Override
    public void onTravelClick(SafetyCheckTravel travel) {

        // A null travel is ignored. The profile screen is started for a result so it can hand back
        // an updated response, which onActivityResult applies.
        if(travel != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("it.fendano.tsc.EXTRA_ITEM", travel);
            redirectToWithResult(SafetyCheckInfoProfileActivity.class, bundle, EDIT_PROFILE);
        }
    }

    @Override
    public void onCountryClick(SafetyCheckCountry country) {

        // Country info opens without expecting a result.
        Bundle bundle = new Bundle();
        bundle.putSerializable("it.fendano.tsc.EXTRA_ITEM", country);
        redirectTo(SafetyCheckInfoCountryActivity.class, bundle);
    }

    @Override
    public void onSuspend() {
        // Opens the edit dialog on mCurrentTravel, which is null when no running travel can be
        // suspended or interrupted. The dialog reports back through the four-argument onSuspend or
        // through onInterrupt.
        SafetyCheckEditTravelDialog dialog = SafetyCheckEditTravelDialog.newInstance(SafetyCheckActivity.this);
        dialog.setTravel(mCurrentTravel);
        dialog.setCallback(this);

        dialog.show(getSupportFragmentManager());
    }

    public class GetSafetyCheckResponseListener extends NetworkRequestListener<GetSafetyCheckResponse> {

        /**
         * Fixed per request and compared only against SUSPEND and TERMINATE.
         */
        private final int mType;

        public GetSafetyCheckResponseListener(int type) {
            mType = type;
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
        public void onResponseSuccess(GetSafetyCheckResponse response) {
            mFeedList = response.getFeedList();
            mCountryList = response.getCountryList();
            mTravelList = response.getTravelList();

            // Must run before refreshView, which reads mCurrentTravel and the recent travel dates
            // this step writes into the countries.
            getCurrentTravel();

            refreshView();

            if(mType == SUSPEND) {
                showMessageDialog(getString(R.string.app_name),
                        getString(R.string.safety_check_suspend_success), 1,
                        getString(R.string.ok));
            } else if(mType == TERMINATE) {
                showMessageDialog(getString(R.string.app_name),
                        getString(R.string.safety_check_terminate_success), 1,
                        getString(R.string.ok));
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int action) {
            handleResponseError(response, action);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the profile screen is handled. Its intent is expected to
        // carry a whole GetSafetyCheckResponse under EXTRA_ITEM, which is applied the same way as
        // a network reply.
        if (requestCode == EDIT_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {

                GetSafetyCheckResponse response = (GetSafetyCheckResponse) data.getSerializableExtra("it.fendano.tsc.EXTRA_ITEM");

                mFeedList = response.getFeedList();
                mCountryList = response.getCountryList();
                mTravelList = response.getTravelList();

                getCurrentTravel();

                refreshView();
            }
        }
    }

    @Override
    public void onSuspend(String id, String start, String end, String note) {
        executePutSuspendTravel(id, start, end, note);
    }

    @Override
    public void onInterrupt(String id, String note) {
        executePostTerminateTravel(id, note);
    }

    /**
     * Returns nothing; it sets mCurrentTravel and writes each country's recent travel date.
     */
    private void getCurrentTravel() {
        // Reset first so that a reply with no qualifying travel clears the previous selection.
        mCurrentTravel = null;
        if(mTravelList != null && mTravelList.size() > 0) {
            for (SafetyCheckTravel travel : mTravelList) {
                TravelInfo travelInfo = travel.getTravelInfo();
                // A travel qualifies when it is running and can be interrupted or suspended. The
                // loop does not stop at a match, so if several qualify the last one in the list
                // wins.
                if (travelInfo != null && travelInfo.isRunning() && (travelInfo.canInterrupt() || travelInfo.canSuspend())) {
                    mCurrentTravel = travel;
                }
            }
        }
        // Without both lists there is nothing to match, so the country dates are left unchanged.
        if(mCountryList == null || mTravelList == null) {
            return;
        }
        for(SafetyCheckCountry country: mCountryList) {
            String isoCode = country.getIsoCode();

            SafetyCheckTravel recent = null;

            // Picks the travel for this country's ISO code that starts latest. With starts in
            // March and June for the same code, June wins. Equal starts keep the earlier entry in
            // the list, since after is false for equal dates.
            for(SafetyCheckTravel travel: mTravelList) {
                if(travel.getTravelInfo() != null && travel.getTravelInfo().getIsoCode().equals(isoCode)) {
                    if(recent == null) {
                        recent = travel;
                    } else if(travel.getTravelInfo().getTravelStart().after(recent.getTravelInfo().getTravelStart())) {
                        recent = travel;
                    }
                }
            }

            // A country with no matching travel keeps whatever recent date it already had.
            // Otherwise start and end are formatted as full month and year and joined with the
            // dash_separator format.
            if(recent != null) {
                String start = Formatter.formatFullMonthYear(recent.getTravelInfo().getTravelStart());
                String end = Formatter.formatFullMonthYear(recent.getTravelInfo().getTravelEnd());

                String date = String.format(getString(R.string.dash_separator), start, end);
                country.setRecentTravelDate(date);
            }
        }
    }
}
