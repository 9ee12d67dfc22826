/*
 * Shows one Convention: its title, its street as a tappable link to an external maps app, a map
 * with a marker at the geocoded street, and its HTML text with discount figures in a WebView. The
 * Convention comes from the arguments in onCreate, and onViewCreated fills the texts through
 * initView. The MapView receives the fragment's lifecycle calls and reports through onMapReady,
 * which geocodes on a worker thread and posts the marker back to the UI thread, hiding the map
 * when the lookup fails. The page in the WebView calls resize through the MyApp bridge so the
 * view's height matches the content.
 */
package it.fendano.tsc.fragment;

import android.content.Intent;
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
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.model.Convention;

import java.util.List;

public class ConventionDetailFragment extends FendanoBaseFragment implements OnMapReadyCallback, View.OnClickListener {

    @BindView(R.id.fragment_convention_detail_map)
    protected MapView mMapView;
    @BindView(R.id.fragment_convention_detail_title)
    protected TextView conventionDetailTitleText;
    @BindView(R.id.fragment_convention_detail_position)
    protected TextView conventionDetailPositionText;
    @BindView(R.id.fragment_convention_detail_content)
    protected WebView conventionDetailContentWebView;

    private Convention mConvention;
    private boolean mapsSupported;

    public static ConventionDetailFragment newInstance(Convention convention) {
        ConventionDetailFragment fragment = new ConventionDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("it.fendano.tsc.CONVENTION", convention);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("it.fendano.tsc.CONVENTION")) {
            mConvention = (Convention) getArguments().getSerializable("it.fendano.tsc.CONVENTION");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_convention_detail, null);
        ButterKnife.bind(this, view);

        // MapView needs the fragment's lifecycle calls forwarded to it; onCreate takes the saved
        // state so the map can restore, and getMapAsync calls onMapReady once the map is
        // available.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        mMapView.getMapAsync(this);
        MapsInitializer.initialize(getBaseActivity());
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Geocoder lookups block on I/O, so they run off the main thread; the map itself is only
        // touched on the UI thread.
        new Thread(() -> putMarkerOnMap(googleMap)).start();
    }

    public void putMarkerOnMap(GoogleMap googleMap) {
        try {
            Geocoder geocoder = new Geocoder(getBaseActivity());

            // Corners of the latitude/longitude box that geocoding results are limited to; only
            // one match is requested.
            double lowerLeftLatitude = 36.394451;
            double lowerLeftLongitude = 7.618079;
            double upperRightLatitude = 48.407074;
            double upperRightLongitude = 17.066321;

            List<Address> addressList = geocoder.getFromLocationName(mConvention.getStreet(), 1, lowerLeftLatitude, lowerLeftLongitude, upperRightLatitude, upperRightLongitude);
            // post runs showMarker on the view's UI thread, where the GoogleMap may be changed.
            mMapView.post(() -> showMarker(googleMap, addressList));
        } catch (Exception e) {
            // Any failure of the lookup hides the map, and the change is posted to the UI thread.
            if (mMapView != null) {
                mMapView.post(() -> mMapView.setVisibility(View.GONE));
            }
        }
    }

    private void showMarker(GoogleMap googleMap, List<Address> addressList) {
        try {
            // Only the first address is used, and an empty result hides the map. The camera
            // centres on the address at zoom 16 with no tilt or bearing, and gestures are turned
            // off so the map stays fixed on the marker.
            if (addressList.size() > 0) {
                double latitude = addressList.get(0).getLatitude();
                double longitude = addressList.get(0).getLongitude();

                googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(mConvention.getTitle()));
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 16, 0, 0)));
                googleMap.getUiSettings().setAllGesturesEnabled(false);
            } else {
                mMapView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            if (mMapView != null) {
                mMapView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mMapView.onSaveInstanceState(outState);
    }

    private void initView() {
        // A null street leaves the position text hidden and not clickable; otherwise tapping it
        // opens the maps app.
        if (mConvention.getStreet() != null) {
            conventionDetailPositionText.setOnClickListener(this);
        }
        conventionDetailTitleText.setText(mConvention.getTitle());
        if (mConvention.getStreet() != null) {
            conventionDetailPositionText.setText(mConvention.getStreet());
        } else {
            conventionDetailPositionText.setVisibility(View.GONE);
        }

        if (mConvention.getText() != null) {
            String html = mConvention.getText();

            String discount = getDiscount(mConvention);
            if (discount != null) {
                // The discount block ends with its own "</html>", so replacing the closing tag
                // places the block inside the document. Text that has no "</html>" shows no
                // discount.
                html = html.replace("</html>", discount);
            }

            // The stylesheet link is put before the content so the page loads the shared news
            // stylesheet from the campus host.
            String cssLink = String.format("<link href=\"%s/asset/css/news_android.css\" type=\"text/css\" rel=\"stylesheet\" />", "https://campus.example");
            html = cssLink + html;

            // The content is plain text, not base64, loaded as UTF-8 without URL encoding.
            conventionDetailContentWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            setupWebView();
        }
    }

    private void setupWebView() {
        // JavaScript is needed both for the resize call injected in onPageFinished and for the
        // MyApp bridge.
        conventionDetailContentWebView.getSettings().setJavaScriptEnabled(true);
        conventionDetailContentWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getBaseActivity() instanceof FendanoBaseActivity) {
                    ((FendanoBaseActivity) getBaseActivity()).redirectToExternalWebContent(url);
                }

                // Returning true keeps every link out of this WebView; links go to the activity,
                // or are dropped when the host isn't a FendanoBaseActivity.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (conventionDetailContentWebView != null) {
                    // Asks the page for its rendered height and passes it to resize through the
                    // MyApp bridge; the view is then made fully transparent (ARGB 0).
                    conventionDetailContentWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                    conventionDetailContentWebView.setBackgroundColor(0x00000000);
                }
                super.onPageFinished(view, url);
            }
        });

        // Exposes this fragment's @JavascriptInterface methods, here resize, to the page under the
        // name MyApp.
        conventionDetailContentWebView.addJavascriptInterface(this, "MyApp");
    }

    /**
     * Called from the page's script with the content height, to fit the WebView to it.
     */
    @JavascriptInterface
    public void resize(float newValue) {
        // Bridge calls arrive off the UI thread, so the layout change is posted to it. The height
        // comes in CSS pixels and is scaled by screen density: 300 at density 2.0 becomes 600
        // pixels. The width keeps its current layout value.
        getBaseActivity().runOnUiThread(() -> {
            conventionDetailContentWebView.setLayoutParams(new LinearLayout.LayoutParams(conventionDetailContentWebView.getLayoutParams().width,
                    (int) (newValue * getResources().getDisplayMetrics().density)));
        });
    }

    @Override
    public void onDestroyView() {
        // The map is torn down before the superclass call, while the bound MapView is still
        // referenced.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null)
            mMapView.onLowMemory();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_convention_detail_position) {
            openAddressOnMap();
        }
    }

    /**
     * Open a Map with a specific convention address
     */
    private void openAddressOnMap() {
        // geo:0,0?q= asks for a search on the encoded street rather than for fixed coordinates;
        // setPackage limits the intent to the Google Maps app.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(mConvention.getStreet()));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    /**
     * Create HTML to show discounts for this Convention
     * @param convention the Convention to parse
     * @return a String that contains HTML formatted discount
     */
    public String getDiscount(Convention convention) {
        String retVal = null;
        StringBuilder stringBuilder = null;

        // With both bounds the result is a two-line block; with one bound it is a single formatted
        // line. intValue cuts values to whole numbers, so min 10.0 and max 35.9 show as 10% and
        // 35%, and a lone max of 25.0 is formatted into single_discount as 25. With neither bound
        // the method returns null and the caller leaves the text unchanged.
        Double minDiscount = convention.getMinDiscount();
        Double maxDiscount = convention.getMaxDiscount();
        if (minDiscount != null && maxDiscount != null) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("<div>")
                    .append(getString(R.string.discounts))
                    .append("<br />")
                    .append(getString(R.string.min_discount))
                    .append(mConvention.getMinDiscount().intValue())
                    .append("%")
                    .append("<br />")
                    .append(getString(R.string.max_discount))
                    .append(mConvention.getMaxDiscount().intValue())
                    .append("%")
                    .append("</div>")
                    .append("</html>");
        } else if (minDiscount != null || maxDiscount != null) {
            // Whichever bound is present is the one shown.
            minDiscount = minDiscount != null ? minDiscount : maxDiscount;
            stringBuilder = new StringBuilder();
            stringBuilder.append("<div>")
                    .append(String.format(getString(R.string.single_discount), minDiscount.intValue()))
                    .append("</div>")
                    .append("</html>");
        }

        if (stringBuilder != null) {
            retVal = stringBuilder.toString();
            Log.log("DISCOUNT", retVal);
        }
        return retVal;
    }
}
