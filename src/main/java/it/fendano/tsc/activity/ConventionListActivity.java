/*
 * Shows conventions fetched from the network in two ways: as a list split into sections by the
 * first letter of each title, and as markers on a map. Both views hold only conventions in the
 * categories the user has selected. The response listener stores conventions and categories.
 * refreshConventions then rebuilds the sectioned adapter, the filtered list and the filter panel,
 * and redraws the markers once the map is ready. The filtered list is shared: list sections,
 * markers and info-window clicks all index into it, so markers are redrawn whenever it is rebuilt.
 * Location permission and GPS prompts run alongside, and a granted permission enables the
 * my-location layer and centres the camera on the device.
 */
package it.fendano.tsc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.ConventionAdapter;
import it.fendano.tsc.adapter.ConventionCategoryAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetConventionRequest;
import it.fendano.tsc.network.message.GetConventionResponse;
import it.fendano.tsc.network.model.Category;
import it.fendano.tsc.network.model.Convention;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.util.Macros;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ConventionListActivity extends FendanoBaseActivity implements ConventionAdapter.Callback, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, View.OnClickListener {

    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1411;
    private static final int DEFAULT_ZOOM = 10;
    /**
     * Set when the user is sent to the location settings screen, so onResume knows to check GPS
     * again on return.
     */
    private boolean goToSettings = false;

    @BindView(R.id.convention_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.activity_convention_filter_container)
    View mCategoriesFilter;

    @BindView(R.id.activity_convention_filter_list_apply)
    Button mCategoriesApply;

    @BindView(R.id.activity_convention_filter_list)
    RecyclerView mRecyclerViewFilterList;

    @BindView(R.id.activity_convention_viewflipper)
    ViewFlipper mViewFlipper;

    @BindView(R.id.convention_show_map)
    ImageView mShowMap;

    @BindView(R.id.convention_show_list)
    ImageView mShowList;

    /**
     * True while the category filter panel is shown. It decides which options menu is inflated,
     * and it makes back close the panel instead of the screen.
     */
    private boolean isFilterVisible;
    private MenuItem mMenuItem;
    private List<Convention> mConventionList;
    /**
     * Conventions that passed the category filter, in the order subset adds them; the marker
     * indexes in mMarkerConvention point into this list.
     */
    private ArrayList<Convention> mFilteredConventionList;
    private List<Category> mCategoryList;
    /**
     * Copy of the categories taken from the last successful response; the filter panel adapter is
     * built from it.
     */
    private List<Category> mTmpCategoryList;
    /**
     * Ids of the categories whose favorite flag is set. It is rebuilt on each refresh, and subset
     * uses it to decide which conventions pass.
     */
    private List<Integer> mSelectedItem;
    private ConventionCategoryAdapter conventionCategoryAdapter;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private GoogleMap mMap;
    SupportMapFragment mMapFragment;
    private Location mLastKnownLocation;
    /**
     * Maps each drawn marker to its index in mFilteredConventionList; it is replaced on every
     * marker redraw.
     */
    HashMap<Marker, Integer> mMarkerConvention = new HashMap<>();
    /**
     * Written only by the permission callbacks; the map and location code read it to decide
     * whether to enable the my-location layer and move the camera.
     */
    private boolean mLocationPermissionGranted;
    private boolean mSwitchBinding;
    /**
     * Maps the upper-cased first letter of a title to the index of the first convention with that
     * letter. Insertion order keeps the sections in order of first appearance.
     */
    private LinkedHashMap<String, Integer> mMapIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conventions);
        initActionBar(R.drawable.ic_ab_up);


        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String menuItem = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(menuItem);
        }

        if (mMenuItem != null) {
            setToolbarTitle(mMenuItem.getName());
        } else
            setToolbarTitle(R.string.conventions);

        // Views are bound here, before initView, which attaches click listeners to them.
        ButterKnife.bind(this);

        trackScreen("screen-convenzioni");

        initView();
    }

    private void initView() {
        // The request is asynchronous, so the map may become ready before or after it returns;
        // both paths end by drawing markers.
        executeGetConventionRequest();

        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
            .findFragmentById(R.id.activity_convention_map);
        mMapFragment.getMapAsync(this);
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        mShowMap.setOnClickListener(this);
        mShowList.setOnClickListener(this);
        mCategoriesApply.setOnClickListener(this);

        mSwitchBinding = false;

        askUserForGps();
    }

    public class GetConventionResponseListener extends NetworkRequestListener<GetConventionResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        /**
         * Replaces the session's category list with the server's and reads it back, then keeps a
         * separate copy for the filter panel before rebuilding the list and markers.
         */
        @Override
        public void onResponseSuccess(GetConventionResponse response) {
            mConventionList = response.getConventionList();
            ApplicationSession.getInstance().resetConventionCategoryList();
            ApplicationSession.getInstance().setConventionCategoryList(response.getCategoryList());
            mCategoryList = ApplicationSession.getInstance().getConventionCategoryList();
            mTmpCategoryList = new ArrayList<>(mCategoryList);
            refreshConventions();
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    public void executeGetConventionRequest() {
        GetConventionRequest message = new GetConventionRequest();
        getRequestProxy().executeGetConventionRequest(message, new GetConventionResponseListener());
    }

    @Override
    public void onItemClick(Convention convention) {
        Intent intent = new Intent(this, ConventionDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("it.fendano.tsc.CONVENTION", convention);
        startActivity(intent);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The index comes from the map built by updateMarkers; a marker missing from it yields
        // null and opens nothing.
        Integer index = mMarkerConvention.get(marker);
        if (index != null) {
            Convention convention = mFilteredConventionList.get(index);

            Intent intent = new Intent(this, ConventionDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("it.fendano.tsc.CONVENTION", convention);
            startActivity(intent);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnInfoWindowClickListener(this);
        // Without permission only markers are drawn. With it, updateLocationUI draws them and
        // getDeviceLocation moves the camera.
        if (mLocationPermissionGranted) {
            updateLocationUI();
            getDeviceLocation();
        } else
            updateMarkers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_convention_filter_list_apply: {
                // The adapter is null until the first response arrives; until then Apply only
                // closes the panel.
                if (conventionCategoryAdapter != null) {
                    ApplicationSession.getInstance().resetConventionCategoryList();
                    // The applied selection becomes the active category list in both the activity
                    // and the session, and the refresh redraws sections and markers from it.
                    mCategoryList = new ArrayList<>(conventionCategoryAdapter.getItems());
                    ApplicationSession.getInstance().setConventionCategoryList(mCategoryList);
                    refreshConventions();
                }
                isFilterVisible = false;
                mCategoriesFilter.setVisibility(View.GONE);
                invalidateOptionsMenu();
                break;
            }
            case R.id.convention_show_map: {
                showConventionMap();
                break;
            }
            case R.id.convention_show_list: {
                showConventionList();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        if (mMenuItem != null)
            setToolbarTitle(mMenuItem.getName());
        else
            setToolbarTitle(R.string.conventions);

        // Users with role ROLE_ALUMNUS get no options menu at all, so they have no way to open the
        // filter.
        if (!ApplicationSession.getInstance().getCurrentRole().equals("ROLE_ALUMNUS")) {
            // Normal mode shows the menu with the filter action. While the panel is open, the
            // filter menu with select all and select none replaces it and the title changes.
            if (!isFilterVisible)
                inflater.inflate(R.menu.menu_convenzioni, menu);
            else if (isFilterVisible) {
                inflater.inflate(R.menu.menu_filter, menu);
                setToolbarTitle(R.string.filter);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            // Select all and select none change only the adapter's items; nothing is filtered
            // until Apply copies them.
            case R.id.menu_settings_select_all: {
                if (conventionCategoryAdapter != null)
                    conventionCategoryAdapter.selectAll(true);
                break;
            }
            case R.id.menu_settings_select_none: {
                if (conventionCategoryAdapter != null)
                    conventionCategoryAdapter.selectAll(false);
                break;
            }
            case R.id.filter: {
                showConventionFilter();
                break;
            }
            case android.R.id.home: {
                // Routed through onBackPressed so the home arrow closes an open filter panel
                // before it leaves the screen.
                onBackPressed();
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the filter panel without applying the selection; only a second press
        // leaves the screen.
        if (isFilterVisible) {
            isFilterVisible = false;
            mCategoriesFilter.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else
            super.onBackPressed();
    }

    private void refreshConventions() {
        // Needs mConventionList and mCategoryList, which are set only by a successful response.
        // The index map and the selected ids are rebuilt from scratch each time.
        mMapIndex = new LinkedHashMap<>();
        mSelectedItem = new ArrayList<>();
        for (Category category : mCategoryList) {
            if (category.isFavorite()) {
                mSelectedItem.add(category.getId());
            }
        }

        // The filtered list is reset here and filled as a side effect of subset below, so it is
        // complete only after every section has been built.
        mFilteredConventionList = new ArrayList<>();
        // Example: the titles Alpha, beta and Apex map A to 0 and B to 1, so the sections appear
        // as A then B in list order, not sorted. A one-character title gets no section, because
        // the length must exceed one.
        for (int i = 0; i < mConventionList.size(); i++) {
            String name = mConventionList.get(i).getTitle();
            if (name.length() > 1) {
                String index = name.substring(0, 1).toUpperCase();
                if (!mMapIndex.containsKey(index))
                    mMapIndex.put(index, i);
            }
        }

        Set<String> sectionLetters = mMapIndex.keySet();
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        for (String s : sectionList) {
            List<Convention> list = subset(s);
            // A letter whose conventions all fall outside the selected categories produces no
            // section.
            if (list != null && list.size() > 0) {
                ConventionAdapter a = new ConventionAdapter(s);
                a.setItemList(list);
                a.setCallback(this);
                adapter.addSection(a);
            }
        }
        // An empty result hides the list instead of showing an empty adapter.
        if (adapter.getItemCount() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(adapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }

        // Markers need the map; if it is not ready yet, onMapReady draws them later from the list
        // built above.
        updateFilters();
        if (mMap != null)
            updateMarkers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks again only after a trip to settings that left GPS on. The flag is cleared either
        // way, so ordinary resumes do not prompt.
        if (goToSettings && isGpsEnabled())
            askUserForGps();

        goToSettings = false;
    }


    public void askUserForGps() {
        // The disclosure dialog appears only when permission is not yet granted and GPS is off; in
        // every other case the permission check runs directly.
        if (!checkGPSPermissionGrant()) {
            if (!isGpsEnabled())
                showGpsDialog();
            else
                hasLocationPermission();
        } else
            hasLocationPermission();
    }

    private void showGpsDialog() {
        showMessageDialog(getString(R.string.location_disclosure_title), getString(R.string.location_disclosure_text),
            getString(R.string.location_disclosure_positive_text), getString(R.string.location_disclosure_negative_text), 3, new MessageDialog.ButtonCallback() {
                @Override
                public boolean onPositive(MessageDialog dialog) {
                    // The flag makes onResume run the GPS check again when the user comes back
                    // from settings.
                    goToSettings = true;
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    return true;
                }

                @Override
                public boolean onNegative(MessageDialog dialog) {
                    return true;
                }
            });

    }

    private void updateFilters() {
        conventionCategoryAdapter = new ConventionCategoryAdapter();
        // A new adapter is built on every refresh from mTmpCategoryList, the copy taken from the
        // last response.
        conventionCategoryAdapter.setList(mTmpCategoryList);
        mRecyclerViewFilterList.setAdapter(conventionCategoryAdapter);
    }

    private List<Convention> subset(String letter) {
        List<Convention> conList = new ArrayList<>();
        for (Convention c : mConventionList) {
            // A convention matches when its upper-cased title starts with the letter and at least
            // one of its categories is selected. The contains checks stop a convention with two
            // selected categories from being added twice.
            if (c.getTitle().toUpperCase().startsWith(letter)) {
                if (c.getCategoryList() != null) {
                    for (Category ct : c.getCategoryList()) {
                        if (mSelectedItem.contains(ct.getId())) {
                            if (!mFilteredConventionList.contains(c)) mFilteredConventionList.add(c);
                            if (!conList.contains(c)) conList.add(c);
                        }
                    }
                }
            }
        }
        return conList;
    }


    public void showConventionList() {
        // Child 0 of the flipper holds the list and child 1 holds the map; the options menu is
        // rebuilt after the switch.
        if (mViewFlipper.getDisplayedChild() == 1)
            mViewFlipper.setDisplayedChild(0);

        invalidateOptionsMenu();
    }

    public void showConventionMap() {
        if (mViewFlipper.getDisplayedChild() == 0)
            mViewFlipper.setDisplayedChild(1);

        invalidateOptionsMenu();
    }

    private void showConventionFilter() {
        isFilterVisible = true;
        mCategoriesFilter.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Updates the map's UI settings based on whether the user has granted location permission.
     */
    @SuppressLint("MissingPermission")
    private void updateLocationUI() {
        // Called from onMapReady and also from the permission callback, which may run before the
        // map exists.
        if (mMap == null) {
            return;
        }
        try {
            // Markers are drawn from here and also whenever the conventions are refreshed with the
            // map ready.
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                mLastKnownLocation = null;
                // Without permission the request is made again; a later grant calls back into this
                // method.
                hasLocationPermission();
            }
            updateMarkers();
        } catch (SecurityException e) {
            Log.log(e.getMessage());
        }
    }

    private void updateMarkers() {
        // Markers are cleared and the marker-to-index map is replaced together, so the indexes
        // always refer to the current filtered list.
        mMarkerConvention = new HashMap<>();
        mMap.clear();
        if (mFilteredConventionList != null && mFilteredConventionList.size() > 0) {
            for (int i = 0; i < mFilteredConventionList.size(); i++) {
                // Conventions with a latitude or longitude of exactly zero are skipped. For
                // example, latitude 45.4 with longitude 0 gets no marker, and its index never
                // enters the map.
                if (mFilteredConventionList.get(i).getLatitude() != 0 && mFilteredConventionList.get(i).getLongitude() != 0) {
                    Marker m = mMap.addMarker(getMarkerOptions(mFilteredConventionList.get(i)));
                    mMarkerConvention.put(m, i);
                }
            }
        } else
            mMap.clear();
    }

    /**
     * @return MarkerOptions for the given convention's location
     */
    public MarkerOptions getMarkerOptions(Convention c) {
        // Title and street become the info-window title and snippet; clicking the window opens the
        // convention through onInfoWindowClick.
        LatLng latLng = new LatLng((c.getLatitude()), c.getLongitude());
        return new MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker))
            .title(c.getTitle())
            .snippet(c.getStreet());
    }


    @SuppressLint("MissingPermission")
    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted && mMap != null) {
                // getLastLocation can succeed with a null location, and in that case the camera
                // stays where it is.
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Set the map's camera position to the current location of the device.
                        mLastKnownLocation = task.getResult();
                        if (mLastKnownLocation != null) {
                            // Centres the camera on the device at zoom level DEFAULT_ZOOM (10).
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(mLastKnownLocation.getLatitude(),
                                    mLastKnownLocation.getLongitude()),
                                DEFAULT_ZOOM));
                        }
                    } else {
                        Log.log("Current location is null. Using defaults.");
                        Log.log("Exception: %s", task.getException());
                        // On failure only the my-location button is disabled; the markers stay as
                        // drawn.
                        mMap.getUiSettings().setMyLocationButtonEnabled(false);
                    }
                });
            }
        } catch (SecurityException e) {
            Log.log("Exception: %s", e.getMessage());
        }
    }

    protected void hasLocationPermission() {
        // These options set the texts of the dialog that sends the user to app settings once the
        // permission is blocked.
        Permissions.check(this, Macros.Permissions.LocationPermission, null, new Permissions.Options()
                .setSettingsText(getString(R.string.goto_settings))
                .setSettingsDialogMessage(getString(R.string.location_denied))
                .setSettingsDialogTitle(getString(R.string.warning))
                .sendDontAskAgainToSettings(true),
            new PermissionHandler() {
                @Override
                public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {
                    mLocationPermissionGranted = false;
                    super.onJustBlocked(context, justBlockedList, deniedPermissions);
                }

                @Override
                public void onGranted() {
                    // A grant enables the location layer, redraws the markers and moves the
                    // camera, all in one go.
                    mLocationPermissionGranted = true;
                    updateLocationUI();
                    getDeviceLocation();
                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    mLocationPermissionGranted = false;
                }

                @Override
                public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                    mLocationPermissionGranted = false;
                    return super.onBlocked(context, blockedList);
                }
            }
        );
    }
}
