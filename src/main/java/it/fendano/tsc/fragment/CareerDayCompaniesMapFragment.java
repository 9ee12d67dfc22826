package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.CareerDayCompaniesSliderAdapter;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.model.CareerDayCompany;
import it.fendano.tsc.network.model.CareerDayCompanyMap;

import java.util.ArrayList;
import java.util.List;

public class CareerDayCompaniesMapFragment extends FendanoBaseFragment implements CareerDayCompaniesSliderAdapter.SliderItemListener{

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.companies_list)
    DiscreteScrollView mRecyclerView;

    @BindView(R.id.companies_container)
    View mCompaniesContainer;

    private CareerDayCompaniesSliderAdapter mAdapter;
    private List<CareerDayCompany> mCompaniesList;
    private CareerDayCompaniesMapFragment.Callback mCallback;

    /**
     * A company to focus once the map page finishes loading; it is cleared after use.
     */
    private CareerDayCompany mCurrentCompany;

    /**
     * True by default. It is set false only when a map tap scrolls to a different slide, and every
     * onScrollEnd resets it.
     */
    private boolean hasToScroll = true;

    private void setCurrentCompany(CareerDayCompany company) {
        mCurrentCompany = company;
    }

    /**
     * company may be null, in which case no company is focused when the page loads.
     */
    public static CareerDayCompaniesMapFragment newInstance(CareerDayCompany company, CareerDayCompaniesMapFragment.Callback callback) {
        CareerDayCompaniesMapFragment fragment = new CareerDayCompaniesMapFragment();
        if (company != null)
            fragment.setCurrentCompany(company);
        fragment.setCallback(callback);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        trackScreen("screen-career_day-mappa");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cday_companies, menu);
        MenuItem item = menu.findItem(R.id.menu_cday_view_switch);
        // Same menu as the list screen, but with a list icon; the item leads to showListView.
        item.setIcon(R.drawable.ic_list_blue);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_cday_view_switch:
                if (mCallback != null) {
                    mCallback.showListView();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_career_day_companies_map, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    protected void initView(){
        if (mCompaniesList == null) {
            mCompaniesList = new ArrayList<>();
        }

        // List View
        mRecyclerView.setOrientation(DSVOrientation.HORIZONTAL);

        // An adapter already built by updateCompanyList before the view existed is reused, so data
        // delivered earlier is kept.
        if(mAdapter == null)
            mAdapter = new CareerDayCompaniesSliderAdapter(getContext(), mCompaniesList, this);

        mAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mAdapter);
        // Each slide transition takes 150 ms, and with a minimum scale of 0.9 the side slides are
        // drawn at 90% size.
        mRecyclerView.setItemTransitionTimeMillis(150);
        DiscreteScrollItemTransformer transformer = new ScaleTransformer.Builder()
                .setMinScale(0.9f)
                .build();
        mRecyclerView.setItemTransformer(transformer);
        mRecyclerView.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

            }

            @Override
            public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                // Show the selected company on the map
                if (hasToScroll) {
                    // Example: a swipe ending on position 3 maps the company at index 3 by its
                    // stand. After a scroll started from the map, the flag is false, so the map is
                    // not told again; the flag is then reset.
                    CareerDayCompany company = getCompany(adapterPosition);
                    if (company != null) {
                        mapCompany(company);
                    }
                }
                hasToScroll = true;
            }

            @Override
            public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {

            }
        });

        // JavaScript is enabled because mapCompany drives the page through javascript: URLs.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        WebChromeClient webChromeClient = new WebChromeClient();
        mWebView.setWebChromeClient(webChromeClient);

        // myClient intercepts page navigations and reacts when the map page finishes loading.
        mWebView.setWebViewClient(myClient);
        mWebView.loadUrl(ApplicationSession.getInstance().getCareerDayMapUrl());

    }

    // Web View and control
    WebViewClient myClient = new WebViewClient() {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("career-day://")) {
                try {
                    String standText = url.replace("career-day://", "");
                    CareerDayCompany company = new CareerDayCompany();
                    company.setStand(Integer.valueOf(standText));
                    // The match is found with CareerDayCompany.equals against the probe; an
                    // unmatched stand yields position 0, the first slide.
                    int position = getCompanyPosition(company);
                    // If the target is already the current slide, the flag stays true. Otherwise
                    // it becomes false, so the onScrollEnd after this smooth scroll skips
                    // mapCompany.
                    hasToScroll = position == mRecyclerView.getCurrentItem();
                    mRecyclerView.smoothScrollToPosition(position);
                } catch (NumberFormatException e) {
                    Log.log(e.getMessage());
                }
            }
            // Returning true for every URL keeps the WebView from navigating away from the map
            // page.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Se provenientie da lista mappa corrente
            if (mCurrentCompany != null) {
                final CareerDayCompany company = mCurrentCompany;
                mRecyclerView.smoothScrollToPosition(getCompanyPosition(company));
                new Handler().postDelayed(() -> {
                    mapCompany(company);
                    mCurrentCompany = null;
                }, 500);
            }
        }
    };

    /**
     * Each CareerDayCompanyMap adds its companies in order, and groups with null companies are
     * skipped. Example: groups of 2 and 3 companies give 5 slides, at indexes 0 to 4.
     */
    public void updateCompanyList(List<CareerDayCompanyMap> updateCompanyList){
        if (mCompaniesList == null)
            mCompaniesList = new ArrayList<>();
        mCompaniesList.clear();
        for (CareerDayCompanyMap cm : updateCompanyList) {
            if (cm.getCompanies() != null) {
                mCompaniesList.addAll(cm.getCompanies());
            }
        }

        // The adapter is touched only while the fragment is added, since getContext is valid only
        // then. Otherwise the list is updated in place and initView picks it up later.
        if (isAdded()){
            if (mAdapter == null){
                mAdapter = new CareerDayCompaniesSliderAdapter(getContext(), mCompaniesList, this);
            } else {
                mAdapter.setCompanyList(mCompaniesList);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void mapCompany(CareerDayCompany company) {
        // Example: stand 12 produces "javascript:callApplication(12);", which runs in the loaded
        // page.
        mWebView.loadUrl("javascript:callApplication(" + company.getStand() + ");");
    }

    private int getCompanyPosition(CareerDayCompany company) {
        // Linear search in which the first equal company wins.
        for (int i=0; i<mCompaniesList.size(); i++) {
            if (mCompaniesList.get(i).equals(company))
                return i;
        }
        return 0;
    }

    @Nullable
    private CareerDayCompany getCompany(int adapterPos) {
        try {
            return mCompaniesList.get(adapterPos);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public void onItemClick(CareerDayCompany item) {
        if (mCallback != null) {
            mCallback.viewCompanyDetail(item);
        }
    }

    public interface Callback {
        void viewCompanyDetail(CareerDayCompany company);
        void showListView();
    }

    private void setCallback(CareerDayCompaniesMapFragment.Callback callback) {
        mCallback = callback;
    }
}
