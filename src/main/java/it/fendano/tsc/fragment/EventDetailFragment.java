/*
 * Shows a single event element: its title, publication and event dates, place, HTML body, a
 * registration button, and either a map with a geocoded marker or an image. The element is stored
 * in the arguments by newInstance and read into mFeed by onCreate. onCreateView binds the views,
 * picks map or image, and starts the MapView lifecycle. onViewCreated then fills the views through
 * initView. When the map is ready, the place is geocoded on a background thread and the marker is
 * posted back to the UI thread. The WebView calls resize through the "MyApp" bridge so its height
 * fits its content.
 */
package it.fendano.tsc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.AppLink;
import it.fendano.tsc.network.model.Element;

import java.util.List;

public class EventDetailFragment extends FendanoBaseFragment implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Element read from the arguments in onCreate; it stays null when the arguments lack the key,
     * and every later step reads from it.
     */
    private Element mFeed;

    @BindView(R.id.fragment_event_detail_content)
    protected WebView newsDetailContentWebView;

    @BindView(R.id.fragment_event_detail_feed_date)
    protected TextView newsDetailFeedDateText;

    @BindView(R.id.fragment_event_detail_date)
    protected TextView newsDetailEventDateText;

    @BindView(R.id.fragment_event_detail_position)
    protected TextView newsDetailPositionText;

    @BindView(R.id.fragment_event_detail_title)
    protected TextView newsDetailTitleText;

    @BindView(R.id.fragment_event_detail_map)
    protected MapView mMapView;

    @BindView(R.id.fragment_event_detail_button)
    protected Button mEventRegistrationButton;

    @BindView(R.id.fragment_event_detail_image)
    protected ImageView mEventImage;

    /**
     * Set true only in the branch of onCreateView that calls mMapView.onCreate, so onDestroyView
     * and onLowMemory forward to the MapView only after it was created; cleared again once
     * onDestroy has been forwarded.
     */
    private boolean mapsSupported;

    /**
     * The element goes into the arguments as a Serializable under the same key that onCreate
     * reads, so the two strings must stay equal.
     */
    public static EventDetailFragment newInstance(Element newsFeed) {

        Bundle args = new Bundle();

        EventDetailFragment fragment = new EventDetailFragment();
        args.putSerializable("it.fendano.tsc.NEWS_FEED", newsFeed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, or no such key, mFeed stays null and onCreateView takes the image
        // branch.
        if (getArguments() != null) {
            if (getArguments().containsKey("it.fendano.tsc.NEWS_FEED")) {
                mFeed = (Element) getArguments().getSerializable("it.fendano.tsc.NEWS_FEED");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_detail, null);

        ButterKnife.bind(this, view);

        // The map is used only when a place exists and is not exactly "Webinar"; equals is
        // case-sensitive, so "Webinar" shows the image while "webinar" takes the map branch.
        if (mFeed == null || mFeed.getEntity() == null || mFeed.getEntity().getEvent_place() == null || mFeed.getEntity().getEvent_place().equals("Webinar")) {
            mMapView.setVisibility(View.GONE);
            mEventImage.setVisibility(View.VISIBLE);
        } else {
            mMapView.setVisibility(View.VISIBLE);
            mEventImage.setVisibility(View.GONE);
            // The MapView gets onCreate with the saved state before onResume and getMapAsync;
            // getMapAsync later calls onMapReady on this fragment.
            mMapView.onCreate(savedInstanceState);
            mapsSupported = true;
            mMapView.onResume();
            mMapView.getMapAsync(this);

            MapsInitializer.initialize(getBaseActivity());
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * isShown is false when the MapView or any ancestor is not visible, so a map hidden with GONE
     * is not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView.isShown())
            mMapView.onResume();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        putMarkerOnMap(googleMap);
    }

    /**
     * Looks up the event place with Geocoder, asking for at most one match inside the box from
     * 36.394451,7.618079 to 48.407074,17.066321. The lookup runs on a new thread and the result is
     * posted to the MapView's UI queue. A match adds a marker titled with the feed text, centres
     * the camera at zoom 16 and turns off every gesture. No match or any exception hides the
     * MapView.
     */
    public void putMarkerOnMap(GoogleMap mMap) {

        if (mMapView == null) {
            return;
        }

        try {
            Geocoder geocoder = new Geocoder(getBaseActivity());

            double lowerLeftLatitude = 36.394451;
            double lowerLeftLongitude = 7.618079;
            double upperRightLatitude = 48.407074;
            double upperRightLongitude = 17.066321;

            // The lambdas below use this captured reference instead of reading the field again.
            final MapView mapView = mMapView;
            new Thread(() -> {
                try {
                    // Any exception from the lookup, such as an IOException, falls to the outer
                    // catch, which hides the map.
                    List<Address> list = geocoder.getFromLocationName(mFeed.getEntity().getEvent_place(), 1,
                            lowerLeftLatitude, lowerLeftLongitude,
                            upperRightLatitude, upperRightLongitude);

                    mapView.post(() -> {
                        try {
                            // An empty result hides the map rather than showing an unpositioned
                            // one.
                            if (list.size() > 0) {
                                Address add = list.get(0);

                                double latitude = add.getLatitude();
                                double longitude = add.getLongitude();

                                mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(mFeed.getText()));
                                // For zooming automatically to the location of the marker
                                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude))
                                        .zoom(16).build();

                                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                mMap.getUiSettings().setAllGesturesEnabled(false);
                            } else {
                                mapView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            mapView.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    // Visibility changes must run on the UI thread, so this is posted instead of
                    // being called from the worker thread.
                    mapView.post(() -> mapView.setVisibility(View.GONE));
                }
            }).start();
        } catch (Exception e) {
            // Catches failures that happen while creating the Geocoder or starting the thread.
            mMapView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the MapView is paused only while it is shown.
        if (mMapView.isShown())
            mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView state is saved only while the map is shown.
        if (mMapView.isShown())
            mMapView.onSaveInstanceState(outState);
    }

    /**
     * Fills the bound views from mFeed.getEntity() once onViewCreated has run. The position text
     * is clickable only when a place exists. The event date, the position and the button are
     * hidden when their data is missing.
     */
    private void initView() {

        if(mFeed.getEntity().getEvent_place() != null) {
            newsDetailPositionText.setOnClickListener(this);
        }

        String text = mFeed.getEntity().getText();

        // Builds a stylesheet link that is put before the body, so "<p>Hi</p>" is loaded as "<link
        // ... /><p>Hi</p>"; the href is absolute, so it does not depend on the base URL.
        String css = String.format("<link href=\"%s/asset/css/news_android.css\" type=\"text/css\" rel=\"stylesheet\" />", "https://campus.example");

        newsDetailContentWebView.loadDataWithBaseURL(null, css + text, "text/html", "UTF-8", null);

        setupWebView();
        newsDetailTitleText.setText(mFeed.getText());

        newsDetailFeedDateText.setText(Formatter.formatDateTime(mFeed.getEntity().getPubDate()));

        // With no event start date, the date line is hidden instead of left blank.
        if(mFeed.getEntity().getEvent_start() != null) {
            newsDetailEventDateText.setText(Formatter.formatDateTime(mFeed.getEntity().getEvent_start()));
        } else {
            newsDetailEventDateText.setVisibility(View.GONE);
        }

        if(mFeed.getEntity().getEvent_place() != null){
            newsDetailPositionText.setText(mFeed.getEntity().getEvent_place());
        } else {
            newsDetailPositionText.setVisibility(View.GONE);
        }

        // The registration button appears, and gets a listener, only for a non-null, non-empty
        // reserve value.
        if(mFeed.getEntity().getReserve()  != null && !mFeed.getEntity().getReserve().isEmpty()){
            mEventRegistrationButton.setVisibility(View.VISIBLE);
            mEventRegistrationButton.setOnClickListener(this);
        } else {
            mEventRegistrationButton.setVisibility(View.GONE);
        }

        // The webinar drawable replaces the image set in the layout only when the place is exactly
        // "Webinar".
        if(mFeed.getEntity().getEvent_place() != null && mFeed.getEntity().getEvent_place().equals("Webinar")) {
            mEventImage.setImageResource(R.drawable.img_webinar);
        }
    }

    /**
     * JavaScript is enabled so the page can call resize. Every link the page opens is passed to
     * the activity's redirectToExternalWebContent when the activity is a FendanoBaseActivity.
     * Returning true stops the WebView from loading the link itself, whatever type the activity
     * is.
     */
    private void setupWebView() {
        newsDetailContentWebView.getSettings().setJavaScriptEnabled(true);
        newsDetailContentWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(getBaseActivity() instanceof FendanoBaseActivity) {
                    ((FendanoBaseActivity) getBaseActivity()).redirectToExternalWebContent(url);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (newsDetailContentWebView != null) {
                    // Measures the body height in CSS pixels and passes it to MyApp.resize, the
                    // bridge added below.
                    newsDetailContentWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                    newsDetailContentWebView.setBackgroundColor(Color.TRANSPARENT);
                }
                super.onPageFinished(view, url);
            }
        });

        // Exposes this fragment to the page as "MyApp"; only methods marked with
        // JavascriptInterface, here resize, can be called from the page.
        newsDetailContentWebView.addJavascriptInterface(EventDetailFragment.this, "MyApp");
    }

    /**
     * Called from the page's JavaScript off the UI thread, so the layout change is posted with
     * runOnUiThread. The CSS height is scaled by the display density, and the cast truncates:
     * 500.5 at density 2.0 gives 1001 px. The current width is kept and new LinearLayout params
     * replace the old ones.
     */
    @JavascriptInterface
    public void resize(final float height) {
        getBaseActivity().runOnUiThread(() -> newsDetailContentWebView.setLayoutParams(new LinearLayout.LayoutParams(newsDetailContentWebView.getLayoutParams().width, (int)(height * getResources().getDisplayMetrics().density))));
    }

    @Override
    public void onDestroyView() {
        // The MapView is destroyed only if it was created, and the flag is reset so this happens
        // once per created view.
        if (mapsSupported) {
            mMapView.onDestroy();
            mapsSupported = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapsSupported)
            mMapView.onLowMemory();
    }

    /**
     * Clicks are sent by view id. The position text opens the place in the maps app. The button
     * wraps the reserve value in an "external" AppLink, which is handled only when the activity is
     * a FendanoBaseActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_event_detail_position:
                openAddressOnMap();
                break;
            case R.id.fragment_event_detail_button:
                AppLink appLink = new AppLink("external", mFeed.getEntity().getReserve());
                if (getBaseActivity() instanceof FendanoBaseActivity) {
                    ((FendanoBaseActivity) getBaseActivity()).handleAppLink(appLink);
                }
                break;
        }
    }

    private void openAddressOnMap() {
        String location = mFeed.getEntity().getEvent_place();
        // The 0,0 coordinates are paired with an encoded query, so "Via Roma 1" becomes
        // "geo:0,0?q=Via%20Roma%201".
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(location));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Restricts the intent to the Google Maps app package, so no other app is offered to
        // handle it.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }
}
