/*
 * Shows a list of alumni found by one of three searches, picked by the app-section intent extra:
 * near the user's position, all alumni, or similar alumni. Every search hands a
 * GetSearchResponseListener to the request proxy, whose success callback stores the list and shows
 * it in a result fragment. The position search first tries the cached coordinates from
 * SimpleLocation. If those are zero, it builds a GoogleApiClient; on connect it checks the
 * location permission, then asks the fused provider for updates and checks the location settings.
 * The flags goToSettings and clientReleased carry state from onPause and the system settings
 * screen into onResume, so the search can resume.
 */
package it.fendano.tsc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import im.delight.android.location.SimpleLocation;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.fragment.AlumniSearchResultFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetAlumniAllSearchRequest;
import it.fendano.tsc.network.message.GetAlumniSimilarSearchRequest;
import it.fendano.tsc.network.message.GetSearchAlumniResponse;
import it.fendano.tsc.network.message.PositionSearchRequest;
import it.fendano.tsc.network.model.Alumnus;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.util.Macros;

import java.util.ArrayList;

public class AlumniSearchResultActivity extends FendanoBaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code passed to startResolutionForResult for the location settings dialog;
     * onActivityResult matches on it to handle the user's answer.
     */
    private static final int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x02;

    /**
     * Stays null until a search succeeds; onResume uses that to decide whether a released location
     * client must be rebuilt.
     */
    private ArrayList<Alumnus> alumniList;

    private GoogleApiClient googleApiClient;
    /**
     * Latest fused fix; while it is null, the location listener still sends a search, so only the
     * first fix after a null value starts one.
     */
    private Location mylocation;

    private SimpleLocation location;

    /**
     * Set just before opening the system location settings and cleared on every resume, so only
     * the resume that follows the settings screen re-runs the GPS check.
     */
    private boolean goToSettings = false;
    /**
     * Set when onPause disconnects the client; read and cleared by the next onResume.
     */
    private boolean clientReleased = false;

    private String appSection;

    LocationManager locationManager;

    /**
     * Used by the position error dialogs: closing the dialog also closes the activity, since there
     * is nothing to show without a position.
     */
    final MessageDialog.SingleButtonCallback dialogCallback = dialog -> {
        dialog.dismiss();
        finish();
    };

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only a fix arriving while no position is stored starts a search; later fixes just
            // overwrite mylocation, so periodic updates do not repeat the request.
            if(mylocation == null){
                // Coordinates become a query fragment, e.g. 45.0 and 9.0 give "lat=45.0&lng=9.0".
                String lat = "lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
                Log.log(lat);
                PositionSearchRequest req = new PositionSearchRequest(lat);
                getRequestProxy().executePositionSearchRequest(req, new GetSearchResponseListener());
            }
            mylocation = location;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alumni_search_result);
        MenuItem menuItem = null;
        initActionBar(R.drawable.ic_ab_up);
        // Without the extra, appSection stays null, the default title is used and initView starts
        // nothing.
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            appSection = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            menuItem = ApplicationSession.getInstance().getMenuItemList(appSection);
        }
        if (null != menuItem)
            setToolbarTitle(menuItem.getName());
        else
            this.setToolbarTitle(R.string.alumni_search);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        location = new SimpleLocation(this);
        // String concatenation turns a null appSection into "screen-null".
        trackScreen("screen-" + appSection);
        initView();
    }

    public void askUserForGps() {
        // When checkGPSPermissionGrant returns false and GPS is off, a disclosure dialog comes
        // first; in every other case the position search starts at once.
        if (!checkGPSPermissionGrant()) {
            if (!isGpsEnabled()) {
                showGpsDialog();
            } else {
                executePositionSearchRequest();
            }
        } else {
            executePositionSearchRequest();
        }
    }

    private void showGpsDialog() {
        showMessageDialog(getString(R.string.location_disclosure_title),
                getString(R.string.location_disclosure_text),
                getString(R.string.location_disclosure_positive_text),
                getString(R.string.location_disclosure_negative_text),
                3,
                new MessageDialog.ButtonCallback() {

                    @Override
                    public boolean onPositive(MessageDialog messageDialog) {
                        // Set before leaving so that onResume knows to re-check GPS when the user
                        // comes back.
                        goToSettings = true;
                        // Show location settings when the user acknowledges
                        // the alert dialog
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        return true;
                    }

                    @Override
                    public boolean onNegative(MessageDialog messageDialog) {
                        // Declining still tries the search; executePositionSearchRequest shows the
                        // closing error dialog if location stays disabled.
                        executePositionSearchRequest();
                        return true;
                    }
                });
    }

    /**
     * appSection comes from the intent extra and is null without it. Without it no search is
     * started.
     */
    protected void initView() {
        if (appSection == null) {
            return;
        }
        switch (appSection) {
            case "alumni_search_location":
                askUserForGps();
                break;
            case "alumni_search_all":
                executeGetAllAlumniRequest();
                break;
            case "alumni_search_similar":
                executeGetSimilarAlumniRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up navigation behaves like back; the event still reaches the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void executeGetSimilarAlumniRequest() {
        GetAlumniSimilarSearchRequest request = new GetAlumniSimilarSearchRequest();
        getRequestProxy().executeGetSimilarSearchRequest(request, new GetSearchResponseListener());
    }

    public void executeGetAllAlumniRequest() {
        GetAlumniAllSearchRequest request = new GetAlumniAllSearchRequest();
        getRequestProxy().executeGetAllSearchRequest(request, new GetSearchResponseListener());

    }

    public void executePositionSearchRequest() {
        // A disabled location service ends the flow with an error dialog that also finishes the
        // activity.
        if (!location.hasLocationEnabled()) {
            showMessageDialog(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.error_position),
                    getResources().getString(R.string.ok), 2, dialogCallback);
            return;
        }
        if(location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            // Both coordinates at zero is read as "no cached fix yet"; one nonzero value, e.g. lat
            // 0 and lng 12.5, is enough to search directly.
            if(lat != 0 || lng != 0){
                String latlng = "lat=" + lat + "&lng=" + lng;
                PositionSearchRequest request = new PositionSearchRequest(latlng);
                getRequestProxy().executePositionSearchRequest(request, new GetSearchResponseListener());
            }
            else{
                // No cached position yet: ask the fused location provider
                setUpGClient();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The client was built with enableAutoManage under id 0; stopping auto-management frees
        // that id so setUpGClient can register a new client on resume without the library
        // rejecting a second client with the same id.
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(AlumniSearchResultActivity.this);
            googleApiClient.disconnect();
            clientReleased = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the settings screen: with GPS now on the full check runs again; otherwise the
        // search attempt shows the error dialog.
        if (goToSettings) {
            if(isGpsEnabled()){
                askUserForGps();
            }
            else {
                executePositionSearchRequest();
            }
        }
        else if (clientReleased && alumniList == null && !isFinishing()) {
            // Rebuild the client released in onPause so the position search can continue.
            setUpGClient();
        }
        goToSettings = false;
        clientReleased = false;
    }



    /**
     * Does nothing unless the client is connected and fine location is granted, so it is meant to
     * run from the permission grant after onConnected or after the settings dialog.
     */
    private void getMyLocation() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    mylocation = LocationServices.FusedLocationApi
                            .getLastLocation(googleApiClient);
                    LocationRequest locationRequest = new LocationRequest();
                    // Updates every 3 * 1000 = 3000 ms, both as the normal and the fastest
                    // interval.
                    locationRequest.setInterval(3 * 1000);
                    locationRequest.setFastestInterval(3 * 1000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new
                            LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                    // Asks the settings check to show its dialog without a "never" option, so the
                    // user can always be offered the fix.
                    builder.setAlwaysShow(true);
                    // Updates are requested before the settings check, so locationListener can
                    // deliver a fix as soon as the provider has one.
                    LocationServices.FusedLocationApi
                            .requestLocationUpdates(googleApiClient, locationRequest,locationListener);

                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                            .checkLocationSettings(googleApiClient, builder
                                    .build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult result) {
                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    if (ContextCompat.checkSelfPermission(AlumniSearchResultActivity.this,
                                            Manifest.permission.ACCESS_FINE_LOCATION)
                                            == PackageManager.PERMISSION_GRANTED) {

                                        // Settings already satisfied: a known last location starts
                                        // the search right away; otherwise locationListener will
                                        // start it on the first update.
                                        mylocation = LocationServices.FusedLocationApi
                                                .getLastLocation(googleApiClient);
                                        if(mylocation!=null){
                                            String lat = "lat=" + mylocation.getLatitude() + "&lng=" + mylocation.getLongitude();
                                            Log.log(lat);
                                            PositionSearchRequest req = new PositionSearchRequest(lat);
                                            getRequestProxy().executePositionSearchRequest(req, new GetSearchResponseListener());
                                        }
                                    }
                                    break;
                                // The system dialog's answer comes back through onActivityResult
                                // with REQUEST_CHECK_SETTINGS_GPS.
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    // Location settings are not satisfied. But could be fixed
                                    // by showing the user a dialog.
                                    try {
                                        // Show the dialog by calling startResolutionForResult(),
                                        // and check the result in onActivityResult().
                                        status.startResolutionForResult(
                                                AlumniSearchResultActivity.this,
                                                REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {
                                    }
                                    break;
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    // Location settings are not satisfied. However, we have
                                    // no way to fix the
                                    // settings so we won't show the dialog.
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The permission check runs only once the client is connected, so a grant can call
        // getMyLocation with a usable client.
        hasLocationPermission();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * The list travels to the fragment as JSON under the "alumni_list" key, which the fragment
     * must read back with the same key.
     */
    private void showSearchResults() {
        Bundle extras = new Bundle();
        extras.putString("alumni_list",
                GsonFactory.getGson().toJson(alumniList));
        this.setContentFragment(AlumniSearchResultFragment.newInstance(extras));
    }

    public void setContentFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in the frame, so a later response swaps out the
        // earlier results.
        transaction.replace(R.id.alumni_search_result_content_frame, fragment);
        transaction.commit();
    }

    /**
     * Shared by all three searches: it drives the progress dialog around each request and routes
     * success to the result fragment.
     */
    private class GetSearchResponseListener extends
            NetworkRequestListener<GetSearchAlumniResponse> {

        public void onNetworkRequestStarted() {
            AlumniSearchResultActivity.this.showProgressDialog();
        }

        public void onNetworkRequestFinished() {
            AlumniSearchResultActivity.this.dismissProgressDialog();
        }

        public void onResponseSuccess(GetSearchAlumniResponse response) {
            // A fresh list per response, so results never pile up across requests.
            alumniList = new ArrayList<Alumnus>();

            alumniList.addAll(response.getAlumni());
            AlumniSearchResultActivity.this.showSearchResults();
        }

        public void onResponseError(GenericResponse response, int httpStatus) {
            // Failures are left to the base activity's common error handling.
            AlumniSearchResultActivity.this
                    .handleResponseError(response, httpStatus);
        }

    }

    /**
     * Each call builds and connects a new client and overwrites the previous reference;
     * onConnected then continues with the permission check.
     */
    private synchronized void setUpGClient() {
        // Auto-management under id 0 ties the client to this activity's lifecycle and routes
        // unresolved connection errors to this listener.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(AlumniSearchResultActivity.this, 0, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
    }

    protected void hasLocationPermission() {
        // No rationale text is passed; with sendDontAskAgainToSettings, a permanently denied
        // permission leads to a dialog, built from these strings, that points the user to the app
        // settings.
        Permissions.check(this/*context*/, Macros.Permissions.LocationPermission/*permission*/, null, new Permissions.Options().setSettingsText(getString(R.string.goto_settings)).setSettingsDialogMessage(getString(R.string.location_denied)).setSettingsDialogTitle(getString(R.string.warning)).sendDontAskAgainToSettings(true)/*Optional*/, new PermissionHandler() {
            @Override
            public void onGranted() {
                // Granted: continue with the fused provider and settings check.
                getMyLocation();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    // permission denied, block the feature.
                showMessageDialog(getResources().getString(R.string.app_name),
                        getResources().getString(R.string.error_position),
                        getResources().getString(R.string.ok), 2, dialogCallback);

            }

            @Override
            public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {
                // Blocked cases keep the library's default behaviour.
                super.onJustBlocked(context, justBlockedList, deniedPermissions);
            }
            @Override
            public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                return super.onBlocked(context, blockedList);
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_SETTINGS_GPS) {
            switch (resultCode) {
                // The user accepted the settings change: location updates are requested again and
                // the search waits for a fix.
                case RESULT_OK:
                    Log.log("result ok");
                    getMyLocation();
                        showProgressDialog();
                    // Give the location updates a few seconds to deliver a fix
                    new Handler().postDelayed(() -> {
                            if(mylocation != null) {
                                String lat = "lat=" + mylocation.getLatitude() + "&lng=" + mylocation.getLongitude();
                                Log.log(lat);
                                PositionSearchRequest req = new PositionSearchRequest(lat);
                                getRequestProxy().executePositionSearchRequest(req, new GetSearchResponseListener());
                            }else{
                                dismissProgressDialog();
                                finish();
                            }
                    }, 3000);
                    break;
                // The user refused the settings change, so no position search is possible and the
                // screen closes.
                case RESULT_CANCELED:
                    Log.log("finish");
                    finish();
                    break;
            }
        }
    }

}
