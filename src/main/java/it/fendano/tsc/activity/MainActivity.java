/*
 * Hosts the app's main screen: a bottom navigation bar that swaps fragments into one content
 * container, a side drawer listing the session's side-menu entries, and door-lock tiles at the top
 * of the home list. Content arrives through overridden superclass hooks (onHomeUpdated,
 * onFeedUpdated, onBadgeUpdated, onMenuUpdated, onTabbarUpdated); each hook builds or reuses a
 * fragment and installs it with setContentFragment. Two flags steer the flow: mUpdateCurrentPage
 * forces the next show call to reload even when its tab is already selected, and mMenuUpdated
 * records whether the post-login landing setup has run. Login passes the SAML token from
 * WebLoginFragment to an authentication request that carries the push token fetched at startup,
 * then reloads the profile and the configuration.
 */
package it.fendano.tsc.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.BaseUtility;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.fragment.BadgeDetailFragment;
import it.fendano.tsc.fragment.DynamicListFragment;
import it.fendano.tsc.fragment.MenuFragment;
import it.fendano.tsc.fragment.WebLoginFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.AuthenticationRequest;
import it.fendano.tsc.network.message.AuthenticationResponse;
import it.fendano.tsc.network.message.GetBadgeResponse;
import it.fendano.tsc.network.message.GetChatbotStatusRequest;
import it.fendano.tsc.network.message.GetChatbotStatusResponse;
import it.fendano.tsc.network.model.AppLink;
import it.fendano.tsc.network.model.BoxType;
import it.fendano.tsc.network.model.DoorLock;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.network.model.Keychain;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.util.Macros;
import it.fendano.tsc.util.Tracking;
import it.fendano.tsc.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for bottom-tab selection, the drawer close button, dynamic-list actions
 * and web-login results; several of those callbacks are left as no-ops.
 */
public class MainActivity extends BlueIDActivity implements BottomNavigationView.OnNavigationItemSelectedListener, DynamicListFragment.DynamicListCallback, View.OnClickListener, WebLoginFragment.Callback {

    /**
     * The side drawer, opened from the action-bar home button and closed by back, by the close
     * button or by tapping any drawer entry.
     */
    @BindView(R.id.activity_main_navigation_drawer)
    protected DrawerLayout mNavigationDrawer;

    /**
     * Its menu is cleared and re-inflated by updateTabbar, so findItem lookups only see items of
     * whichever menu resource is current.
     */
    @BindView(R.id.activity_main_bottom_navigation)
    protected BottomNavigationView mBottomNavigationView;

    @BindView(R.id.nav_navigation_close_button)
    protected View mCloseButton;
    @BindView(R.id.nav_navigation_app_version)
    protected TextView mVersionCodeText;
    /**
     * Shows sideMenuItemList through Adapter; init sets its layout manager, but only initSideMenu
     * gives it an adapter.
     */
    @BindView(R.id.nav_navigation_side)
    protected RecyclerView mMenuRecycler;

    private WebLoginFragment mLoginFragment;
    private BadgeDetailFragment mBadgeFragment;
    /**
     * Rebuilt on every home update rather than reused.
     */
    private DynamicListFragment mHomeFragment;
    /**
     * Created on the first feed update and given new items afterwards; also receives the chatbot
     * status message.
     */
    private DynamicListFragment mFeedFragment;
    /**
     * Created lazily on first use and reused.
     */
    private MenuFragment mMenuFragment;

    /**
     * When true, the next home, star, menu, feed or badge show call reloads even if its tab is
     * already selected; each of those methods resets it to false.
     */
    private boolean mUpdateCurrentPage = false;
    /**
     * Set once initSideMenu has run the logged-in landing setup; onRoleChanged and
     * showLoginFragment clear it so that setup runs again. While false, executeHomePageTask and
     * onBadgeUpdated start profile or configuration reloads instead of showing content.
     */
    private boolean mMenuUpdated;

    private Adapter mAdapter;
    /**
     * Taken from the session in initSideMenu with a login or logout entry appended; the Adapter
     * reads it by position.
     */
    private List<MenuItem> sideMenuItemList;

    /**
     * FCM registration token, null until the asynchronous fetch succeeds and set back to null if
     * it fails; a login before the fetch completes sends null in the authentication request.
     */
    private String mPushToken;

    /**
     * Matched in onRequestPermissionsResult to recognise the notification permission answer.
     */
    public static final int REQUEST_CODE_NOTIFICATIONS = 407653255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before init, which dereferences mCloseButton, mMenuRecycler and the
        // bottom navigation view.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Tapping this home icon reaches onOptionsItemSelected as android.R.id.home, which opens
        // the drawer.
        initActionBar(R.drawable.ic_menu);
        init();
    }

    private void init() {

        // From API 33 (TIRAMISU) posting notifications needs the runtime POST_NOTIFICATIONS grant,
        // so the token fetch waits for it; older versions fetch at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkForNotificationPermission();

        }else{
            initPushNotification();
        }

        // setupMenu assigns the same listener again on every tab-bar rebuild; both route to
        // onClick.
        mCloseButton.setOnClickListener(this);
        mMenuRecycler.setLayoutManager(new LinearLayoutManager(this));

        // Builds the first tab bar; content pages are loaded later from onResume.
        updateTabbar();
    }

    /**
     * Fetches the push token straight away when the permission is already granted; otherwise the
     * answer arrives in onRequestPermissionsResult, which fetches only on a grant.
     */
    private void checkForNotificationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_NOTIFICATIONS);

        } else {
            initPushNotification();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_NOTIFICATIONS) {
            // Only the first result is checked, matching the single permission requested; an empty
            // array, as on a cancelled dialog, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initPushNotification();
            } else {
                // On denial the token is never fetched; the snackbar offers a shortcut to grant
                // the permission manually.
                Snackbar.make(
                        findViewById(R.id.activity_main_bottom_navigation),
                        R.string.notification_denied,
                        Snackbar.LENGTH_LONG
                ).setAction(R.string.settings, view -> {
                    // The "package" URI built from getPackageName opens this app's own system
                    // details page; NEW_TASK starts it as a separate task.
                    final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    final Uri uri = Uri.fromParts("package", getPackageName(), null);
                    i.setData(uri);
                    startActivity(i);
                }).show();
            }
        } else {
            // Other request codes go to the superclass so its own permission requests still get
            // their answers.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Asynchronous: the listener writes mPushToken later, on the main thread by default for Play
     * Services tasks, so readers must accept null until then.
     */
    private void initPushNotification() {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed fetch is logged and leaves the token null; nothing retries it
                        // here.
                        if (!task.isSuccessful()) {
                            Log.log("Fetching FCM registration token failed", task.getException());
                            mPushToken = null;
                            return;
                        }

                        // Get new FCM registration token
                        mPushToken = task.getResult();
                    }
                });
    }

    /**
     * Re-run after every menu inflate, because re-inflating resets item titles and enabled state;
     * it labels the badge tab from login state and roles.
     */
    private void setupMenu() {
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        mCloseButton.setOnClickListener(this);

        if (ApplicationSession.getInstance().isLoggedIn()) {

            final android.view.MenuItem item = mBottomNavigationView.getMenu().findItem(R.id.bottom_navigation_badge);
            item.setTitle(getString(R.string.bottom_bar_badge_label));

            // The first matching role wins; roles [X, ROLE_SUPERVISOR] give the profile label,
            // while any other mix keeps the badge label set above.
            for (final String role : ApplicationSession.getInstance().getRoles()) {

                if (role.equals("ROLE_ADMINISTRATIVE") || role.equals("ROLE_SUPERVISOR")) {
                    mBottomNavigationView.getMenu().findItem(R.id.bottom_navigation_badge).setTitle(getString(R.string.bottom_bar_profile_label));
                    break;
                }
            }
        } else {
            // Logged-out users cannot open home; the badge tab becomes the login entry, handled by
            // onNavigationItemSelected.
            mBottomNavigationView.getMenu().findItem(R.id.bottom_navigation_home).setEnabled(false);
            mBottomNavigationView.getMenu().findItem(R.id.bottom_navigation_badge).setTitle(getString(R.string.bottom_bar_login_label));
        }
    }

    /**
     * Called with true from onResume and does nothing offline. Before menu setup has run it starts
     * a profile reload (logged in) or a configuration reload (logged out) instead of showing a
     * page; afterwards it refreshes the selected home or news tab, passing the flag through
     * mUpdateCurrentPage because those tabs are already selected and would otherwise not reload.
     * Other tabs are left as they are.
     */
    private void executeHomePageTask(final boolean updateCurrentPage) {
        if (!isConnected()) {
            return;
        }

        if (updateCurrentPage && !mMenuUpdated) {
            if (ApplicationSession.getInstance().isLoggedIn()) {
                updateUserProfile();
            } else {
                executeGetConfigurationRequest();
                // Re-applied because a logged-out home tab must stay disabled.
                mBottomNavigationView.getMenu().findItem(R.id.bottom_navigation_home).setEnabled(false);
            }
        } else if (mBottomNavigationView.getSelectedItemId() == R.id.bottom_navigation_home) {
            mUpdateCurrentPage = updateCurrentPage;
            showHomeFragment();
        } else if (mBottomNavigationView.getSelectedItemId() == R.id.bottom_navigation_news) {
            mUpdateCurrentPage = updateCurrentPage;
            showFeedFragment();
        }
    }

    @Override
    protected void onMenuUpdated() {
        super.onMenuUpdated();
        initSideMenu();

    }

    @Override
    protected void onTabbarUpdated() {
        // The session's star box may have appeared or gone, which changes the menu resource used.
        super.onTabbarUpdated();
        updateTabbar();
    }

    private void updateTabbar() {
        mBottomNavigationView.getMenu().clear();

        // A non-null featured box from getMenuStar selects the menu resource with the star tab;
        // clearing first keeps the inflate from adding items on top of the old ones.
        if (ApplicationSession.getInstance().getMenuStar() == null) {
            mBottomNavigationView.inflateMenu(R.menu.bottom_navigation);
        } else {
            mBottomNavigationView.inflateMenu(R.menu.bottom_navigation_star);
        }

        // Labels and listeners must be applied to the freshly inflated items.
        setupMenu();
    }

    @Override
    protected void onLogoutCompleted() {
        // After logout the configuration is reloaded to rebuild the logged-out state.
        executeGetConfigurationRequest();
    }

    @Override
    protected void onHomeUpdated(final List<BoxType> menuItemsList) {
        // Builds a new home list each time: door boxes first, only for sessions holding
        // ROLE_DOMUS_KEY, then the server boxes, so the door tile always sits at the top. A null
        // server list still yields a list with only door boxes, or an empty one.
        super.onHomeUpdated(menuItemsList);

        final List<BoxType> itemsList = new ArrayList<>();

        if (ApplicationSession.getInstance().isRole("ROLE_DOMUS_KEY")) {

            List<BoxType> showDoorList = showDoorList();
            if (showDoorList.size() > 0) {
                itemsList.addAll(showDoorList);
            }
        }

        if (menuItemsList != null) {
            itemsList.addAll(menuItemsList);
        }

        mHomeFragment = DynamicListFragment.newInstance(true, false, itemsList);
        mHomeFragment.setCallback(this);
        mHomeFragment.setEmptyText(getString(R.string.home));
        mHomeFragment.setScreenName("screen-home");
        setContentFragment(mHomeFragment, R.id.activity_main_fragment_content);
    }

    /**
     * Returns zero or one box. Without an initialised SDK or a device id it returns a "SECTION"
     * setup box linking to the keychain section. With a device id but none stored for the current
     * user it returns an "a_empty" not-available box. Otherwise, only for a valid keychain, it
     * returns a "LOCK" grid or an "a_empty" no-door box; a keychain with a null lock list and no
     * error yields nothing.
     */
    @SuppressLint("MissingPermission")
    private List<BoxType> showDoorList() {

        final List<BoxType> doorBoxs = new ArrayList<>();

        final String deviceId = Utility.getBaimosId(this);
        mError = null;

        Log.log("baimosId : " + deviceId);

        // Both a ready SDK and a stored device id are needed to show any lock state.
        if (mBlueIdSdk.isInitialized() && deviceId != null) {

            //non è ancora stata attivata la porta
            if (Utility.getBaimosId(this, ApplicationSession.getInstance().getUserIdentifier()) == null) {
                BoxType boxType = new BoxType();
                boxType.setType("a_empty");
                boxType.setTitle(getString(R.string.open_door_text));

                List<Element> elementList = new ArrayList<>();
                Element element = new Element();
                element.setIcon ("img_door");
                element.setText(getString(R.string.keychain_not_available));
                elementList.add(element);

                boxType.setElementList(elementList);
                boxType.setMenuItem(new MenuItem());

                doorBoxs.add(boxType);

            } else {
                // An invalid keychain adds no box, so home shows no door tile at all.
                if(isKeychainValid()) {

                    final Keychain keychain = ApplicationSession.getInstance().getKeychain();

                    if (keychain.getDoorLockList() != null && keychain.getDoorLockList().size() > 0) {
                        final BoxType razBoxType = new BoxType();
                        razBoxType.setType("LOCK");

                        razBoxType.setTitle(getString(R.string.open_door_text));
                        razBoxType.setMenuItem(new MenuItem());
                        MenuItem menuItem = new MenuItem();
                        menuItem.setName(getString(R.string.manage));
                        // The manage action links to the keychain section, the same target as the
                        // setup box.
                        menuItem.setLink(new AppLink("section", "portachiavi"));
                        razBoxType.setMenuItem(menuItem);
                        List<Element> elementList = new ArrayList<>();
                        int size = 3;
                        int i = 0;
                        // One element per lock, labelled with its door number and carrying the
                        // DoorLock for opening.
                        for (DoorLock raz : keychain.getDoorLockList()) {
                            Element el = new Element();
                            el.setText(raz.getDoorNumber());
                            el.setDoorLock(raz);
                            elementList.add(el);

                            i++;
                        }

                        // Pads the grid to a multiple of size: 4 locks give 4 % 3 = 1, so missing
                        // = 3 - 1 = 2 blank Elements are appended for 6 in total; 3 or 6 locks add
                        // none.
                        int missing = i % size;

                        if (missing != 0) {
                            missing = size - missing;

                            for (int y = 0; y < missing; y++) {

                                final Element el = new Element();
                                elementList.add(el);
                            }
                        }

                        razBoxType.setElementList(elementList);
                        doorBoxs.add(razBoxType);
                    } else if (keychain.getError() != null || keychain.getDoorLockList() != null && keychain.getDoorLockList().size() == 0) {

                        BoxType boxType = new BoxType();
                        boxType.setType("a_empty");
                        boxType.setTitle(getString(R.string.open_door_text));

                        List<Element> elementList = new ArrayList<>();
                        Element element = new Element();
                        element.setIcon ("img_door");
                        element.setText(getString(R.string.badge_no_door_title));

                        elementList.add(element);
                        boxType.setElementList(elementList);
                        boxType.setMenuItem(new MenuItem());

                        doorBoxs.add(boxType);
                    }
                }
            }

        } else {
            // Setup tile shown when door access is not configured on this device.
            BoxType doorRAZ = new BoxType();
            doorRAZ.setType("SECTION");
            doorRAZ.setTitle(getString(R.string.open_door_text));
            List<Element> elementList = new ArrayList<>();
            Element element = new Element();
            element.setText(getString(R.string.setup_keychain));
            element.setDescription(getString(R.string.keychain_label));
            element.setLabel(getString(R.string.set_up));
            element.setIcon("img__porte_bianco");
            elementList.add(element);
            doorRAZ.setElementList(elementList);
            MenuItem menuItem = new MenuItem();
            menuItem.setLink(new AppLink("section", "portachiavi"));
            doorRAZ.setMenuItem(menuItem);
            doorBoxs.add(doorRAZ);

            // With no device id the SDK is shut down, so later calls see it uninitialised and show
            // this setup tile again.
            if (deviceId == null) {
                mBlueIdSdk.destroy();
            }
        }
        return doorBoxs;

    }

    @Override
    protected void onFeedUpdated(final List<BoxType> feedItemsList) {
        // The feed fragment is kept across updates, so its state survives refreshes and only its
        // items are replaced.
        super.onFeedUpdated(feedItemsList);

        if (mFeedFragment == null) {
            mFeedFragment = DynamicListFragment.newInstance(feedItemsList, true);
        } else {
            mFeedFragment.setItems(feedItemsList);
        }
        mFeedFragment.setScreenName("screen-news_eventi-centrale");
        setContentFragment(mFeedFragment, R.id.activity_main_fragment_content);
    }

    @Override
    protected void onBadgeUpdated(final GetBadgeResponse badgeResponse) {
        // Before menu setup has run, badge data is not shown; a configuration reload is started
        // instead. Afterwards a fresh BadgeDetailFragment is installed.
        super.onBadgeUpdated(badgeResponse);
        if (!mMenuUpdated) {
            executeGetConfigurationRequest();
        } else {
            mBadgeFragment = BadgeDetailFragment.newInstance();
            setContentFragment(mBadgeFragment, R.id.activity_main_fragment_content);
        }
    }

    @Override
    protected void onUserProfileUpdated() {
        // Completes the logged-in chain started in executeHomePageTask or after authentication:
        // profile first, then configuration.
        super.onUserProfileUpdated();
        executeGetConfigurationRequest();
    }

    @Override
    protected void onRedirectToLogin() {
        super.onRedirectToLogin();
        // Selecting the badge tab runs onNavigationItemSelected like a tap, which shows the login
        // page while logged out.
        mBottomNavigationView.setSelectedItemId(R.id.bottom_navigation_badge);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the foreground refreshes the current page or restarts the setup chain.
        executeHomePageTask(true);
    }

    /**
     * Rebuilds the drawer and, once per setup cycle, picks the landing page. Logged in: home, or
     * the badge tab for a first-login user, then an optional landing link. Logged out: home
     * disabled, then the login page if the session expired, otherwise news.
     */
    private void initSideMenu() {
        try {
            // Shown as "v" plus versionName; if the package info lookup throws, the error is
            // logged and the text keeps its previous value.
            final String version = "v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mVersionCodeText.setText(version);
        } catch (Exception e) {
            Log.log(e);
        }

        sideMenuItemList = ApplicationSession.getInstance().getSideMenuItemList();

        // Without a session list the drawer and the landing logic are left untouched.
        if (sideMenuItemList != null) {

            if (ApplicationSession.getInstance().isLoggedIn()) {
                MenuItem menuItem = new MenuItem();
                menuItem.setName(getString(R.string.menu_logout));
                menuItem.setPosition(100);
                menuItem.setLink(new AppLink("section", "logout"));
                sideMenuItemList.add(menuItem);
            } else {
                MenuItem menuItem = new MenuItem();
                menuItem.setName(getString(R.string.login));
                menuItem.setPosition(100);
                menuItem.setLink(new AppLink("section", "login"));
                sideMenuItemList.add(menuItem);
            }

            // A new adapter per call makes the recycler reread sideMenuItemList from scratch.
            mAdapter = new Adapter();

            mMenuRecycler.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            if (ApplicationSession.getInstance().isLoggedIn()) {
                // Guarded by mMenuUpdated so repeated menu updates don't redo the landing
                // navigation.
                if (!mMenuUpdated) {
                    mMenuUpdated = true;


                    if (ApplicationSession.getInstance().hasAlumnusTutorial()) {
                        redirectToProfileView(true);
                    }

                    // Home needs an enabled home tab and a user who is not on a first login;
                    // otherwise the badge tab is selected, which like a tap can run
                    // onNavigationItemSelected, and the first-login-user flag is cleared so later
                    // setups go home.
                    if (mBottomNavigationView.getMenu().findItem(R.id.bottom_navigation_home).isEnabled() && !ApplicationSession.getInstance().isFirstLoginUser()) {
                        mUpdateCurrentPage = true;
                        showHomeFragment();
                    } else {

                        mBadgeFragment = BadgeDetailFragment.newInstance();
                        mBottomNavigationView.setSelectedItemId(R.id.bottom_navigation_badge);
                        setContentFragment(mBadgeFragment, R.id.activity_main_fragment_content);

                        ApplicationSession.getInstance().setFirstLoginUser(false);
                    }

                    final MenuItem landing = ApplicationSession.getInstance().getLanding();

                    if (landing != null) {
                        // The condition reduces to skipping only when ignoreAfterFirts() and
                        // isFirstLogin() are both true.
                        if ((landing.ignoreAfterFirts() && !ApplicationSession.getInstance().isFirstLogin()) || !landing.ignoreAfterFirts()) {
                            final AppLink appLink = landing.getLink();
                            // The link's title is taken from the landing entry's name before it is
                            // dispatched.
                            appLink.setTitle(landing.getName());
                            handleAppLink(appLink);
                        }
                    }

                    // Set after the first landing pass, so landings flagged ignoreAfterFirts are
                    // skipped on later passes.
                    ApplicationSession.getInstance().setFirstLogin(true);
                }
            } else {
                // Forces showFeedFragment to reload even if news is already the selected tab.
                mUpdateCurrentPage = true;
                mBottomNavigationView.getMenu().findItem(R.id.bottom_navigation_home).setEnabled(false);
                // The expired flag is cleared first so the redirect happens only once.
                if (isSessionExpired()) {
                    setSessionExpired(false);
                    onRedirectToLogin();
                } else {
                    mBottomNavigationView.setSelectedItemId(R.id.bottom_navigation_news);
                    showFeedFragment();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it can leave the activity.
        if (mNavigationDrawer != null && mNavigationDrawer.isDrawerOpen(GravityCompat.START)) {
            mNavigationDrawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRoleChanged() {
        // Clearing both flags makes the next menu update rerun the landing setup and the next show
        // call reload.
        super.onRoleChanged();

        mMenuUpdated = false;
        mUpdateCurrentPage = true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Reached by the home icon set in onCreate.
                mNavigationDrawer.openDrawer(GravityCompat.START);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs before the selection changes, so getSelectedItemId inside the show methods still
     * returns the previous tab. Returning true selects the tapped item; unknown ids return false
     * and keep the old selection.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull android.view.MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bottom_navigation_badge:

                // The same tab serves as badge or login depending on session state.
                if (ApplicationSession.getInstance().isLoggedIn()) {
                    showBadgeFragment();
                } else {
                    showLoginFragment();
                }
                return true;
            case R.id.bottom_navigation_home:
                showHomeFragment();

                return true;
            case R.id.bottom_navigation_menu:
                showMenuFragment();
                return true;
            case R.id.bottom_navigation_news:
                showFeedFragment();

                return true;
            case R.id.bottom_navigation_star:
                showStarFragment();

                return true;
        }

        return false;
    }

    /**
     * Only starts the home request, and onHomeUpdated builds the fragment; the request is skipped
     * when home is already selected and no refresh is forced.
     */
    private void showHomeFragment() {
        if (mUpdateCurrentPage || mBottomNavigationView.getSelectedItemId() != R.id.bottom_navigation_home) {
            executeGetHomeRequest();
        }

        mUpdateCurrentPage = false;
    }

    /**
     * Builds a one-box list from the session's featured box; when that box is null nothing is
     * shown, yet the refresh flag is still cleared.
     */
    private void showStarFragment() {

        if ((mUpdateCurrentPage || mBottomNavigationView.getSelectedItemId() != R.id.bottom_navigation_star) && ApplicationSession.getInstance().getMenuStar() != null) {

            final List<BoxType> itemsList = new ArrayList<>();
            itemsList.add(ApplicationSession.getInstance().getMenuStar());

            DynamicListFragment featuredFragment = DynamicListFragment.newInstance(false, false, itemsList);
            featuredFragment.setCallback(this);
            featuredFragment.setScreenName("screen-sezione_in_evidenza");
            featuredFragment.setStar();
            setContentFragment(featuredFragment, R.id.activity_main_fragment_content);
        }
        mUpdateCurrentPage = false;
    }

    /**
     * The single MenuFragment is reinstalled only when switching to the menu tab or when a refresh
     * is forced.
     */
    private void showMenuFragment() {
        if (mUpdateCurrentPage || mBottomNavigationView.getSelectedItemId() != R.id.bottom_navigation_menu) {
            if (mMenuFragment == null) {
                mMenuFragment = MenuFragment.newInstance();
            }
            setContentFragment(mMenuFragment, R.id.activity_main_fragment_content);
        }
        mUpdateCurrentPage = false;
    }

    /**
     * Same rule as showHomeFragment; the result arrives in onFeedUpdated.
     */
    private void showFeedFragment() {
        if (mUpdateCurrentPage || mBottomNavigationView.getSelectedItemId() != R.id.bottom_navigation_news) {
            executeGetFeedRequest();
        }

        mUpdateCurrentPage = false;
    }

    /**
     * Fetches when no badge is cached or a refresh is forced, and the result arrives in
     * onBadgeUpdated; otherwise it shows the cached badge directly.
     */
    private void showBadgeFragment() {
        if (ApplicationSession.getInstance().getBadge() == null || mUpdateCurrentPage) {
            executeGetBadgeRequest(mUpdateCurrentPage);
        } else {
            mBadgeFragment = BadgeDetailFragment.newInstance();
            setContentFragment(mBadgeFragment, R.id.activity_main_fragment_content);
        }

        mUpdateCurrentPage = false;
    }

    /**
     * Clears mMenuUpdated so the landing setup runs again after this login. A new fragment is
     * created on each call.
     */
    private void showLoginFragment() {
        mMenuUpdated = false;
        mLoginFragment = WebLoginFragment.newInstance("https://campus.example/adfs/saml/authentication", null);
        mLoginFragment.setCallback(this);
        setContentFragment(mLoginFragment, R.id.activity_main_fragment_content);
    }

    @Override
    public void onCloseWeb() {

    }

    /**
     * Dynamic-list and web-login callbacks the main screen does not act on.
     */
    @Override
    public void onPostBlacklist(int position, boolean status) {

    }

    @Override
    public void onRefreshRequested(int position) {

    }

    @Override
    public void onSettingsOpened() {

    }

    @Override
    public void loadFeed(int page, int days, int topics) {

    }

    @Override
    public void onClick(View view) {
        // Only the drawer close button is registered with this listener.
        if (view.getId() == R.id.nav_navigation_close_button) {
            mNavigationDrawer.closeDrawers();
        }
    }

    @Override
    public void chatbotStatus() {
        // The answer is handled by GetChatbotStatusListener, which updates only an existing feed
        // fragment.
        GetChatbotStatusRequest chatbotStatusRequest = new GetChatbotStatusRequest();
        getRequestProxy().executeGetChatbotStatus(chatbotStatusRequest, new GetChatbotStatusListener());
    }

    @Override
    public void startSupport(String statusMessage) {
        // The status text travels to SupportActivity in the "status_message" extra.
        Intent supportIntent = new Intent(this, SupportActivity.class);
        supportIntent.putExtra("status_message", statusMessage);
        startActivity(supportIntent);
    }

    @Override
    public void lockDoor(final DoorLock lock, final ImageView buttonView) {
        // The door opens only from onGranted; on denial no handler here runs, and the Permissions
        // options send a permanently denied request to the system settings dialog.
        Permissions.check(this/*context*/, Macros.Permissions.LocationPermission, null /*rationale*/, new Permissions.Options()
                .setSettingsText(getString(R.string.goto_settings)).setSettingsDialogMessage(getString(R.string.location_denied)).setSettingsDialogTitle(getString(R.string.warning))
                .sendDontAskAgainToSettings(true), new PermissionHandler() {
            @Override
            public void onGranted() {
                executeOpenDoor(lock, buttonView);
            }
        });
    }

    /**
     * Holds the SAML token until success so it is stored next to the access and refresh tokens; a
     * progress dialog covers the request.
     */
    public class AuthenticationResponseListener extends NetworkRequestListener<AuthenticationResponse> {

        private String mSamlToken;

        public AuthenticationResponseListener(String samlToken) {
            mSamlToken = samlToken;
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
        public void onResponseSuccess(AuthenticationResponse response) {

            // Marks a first login for this user, so initSideMenu shows the badge tab instead of
            // home.
            ApplicationSession.getInstance().setSamlToken(mSamlToken);
            ApplicationSession.getInstance().setUserAuthToken(response.getAccessToken());
            ApplicationSession.getInstance().setRefreshToken(response.getRefreshToken());
            ApplicationSession.getInstance().setAutologin(true);
            ApplicationSession.getInstance().setFirstLoginUser(true);

            // Re-enables the home tab that logged-out setup disabled.
            mBottomNavigationView.getMenu().findItem(R.id.bottom_navigation_home).setEnabled(true);

            // The profile update continues through onUserProfileUpdated to a configuration reload.
            updateUserProfile();

            Tracking.trackEvent(getFirebaseAnalytics(), "login", null);
        }

        @Override
        public void onResponseError(GenericResponse response, int statusCode) {
            handleResponseError(response, statusCode);
        }
    }

    /**
     * Silent: no progress UI, and errors are ignored.
     */
    private class GetChatbotStatusListener extends NetworkRequestListener<GetChatbotStatusResponse> {
        @Override
        public void onNetworkRequestStarted() {

        }

        @Override
        public void onNetworkRequestFinished() {

        }

        @Override
        public void onResponseSuccess(GetChatbotStatusResponse response) {
            // Needs an existing feed fragment; before the first feed update the message is
            // dropped.
            if (response != null && mFeedFragment != null) {
                mFeedFragment.setChatbotMessage(response.getMessage());
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int statusCode) {

        }
    }

    /**
     * Runs the door command with the lock's secured object and the fixed string shown; success
     * shows status 101 and failure 103 on the tapped button.
     */
    public void executeOpenDoor(DoorLock raz, ImageView buttonView) {
        new ExecuteBlueIdCommandTask(new OpenCallback() {
            @Override
            public void onOpenSuccess() {
                setLockStatus(buttonView, 101);
            }

            @Override
            public void onOpenError() {
                setLockStatus(buttonView, 103);
            }
        }).execute(new String[]{raz.getSecuredObject(), "tokn"});
    }


    /**
     * Sends the SAML token with the current push token, which may still be null, and fixed client
     * credentials and grant type.
     */
    public void executeAuthenticationRequest(String samlToken) {
        AuthenticationRequest authenticationRequest = new AuthenticationRequest();
        authenticationRequest.setPushNotificationToken(mPushToken);
        authenticationRequest.setClientID("YOUR_CLIENT_ID");
        authenticationRequest.setClientSectet("YOUR_CLIENT_SECRET");
        authenticationRequest.setGrantType("http://auth.example/grants");
        authenticationRequest.setSamlToken(samlToken);

        getRequestProxy().executeAuthenticationRequest(authenticationRequest, new AuthenticationResponseListener(samlToken));
    }

    // 101: opened, 102: idle, 103: error
    public void setLockStatus(ImageView view, int status) {
        // Opened plays the green animation and vibrates, then after 5000 ms vibrates again and
        // returns to idle; error vibrates, shows red and returns to idle after 5000 ms. Unknown
        // codes change nothing. The cast needs the green drawable to be an AnimationDrawable.
        switch (status) {
            case 101:
                view.setImageResource(R.drawable.bg_door_green_shadowed);
                AnimationDrawable animationDrawable = (AnimationDrawable) view.getDrawable();
                animationDrawable.start();
                Utility.executeVibration(getBaseContext());
                // A Handler built with no arguments uses this thread's looper, the main one here,
                // so the delayed reset runs on the UI thread.
                new Handler().postDelayed(() -> {
                    Utility.executeVibration(getBaseContext());
                    setLockStatus(view, 102);
                }, 5000);
                break;
            case 102:
                view.setImageResource(R.drawable.bg_door_green_shadowed);
                break;
            case 103:
                Utility.executeVibration(getBaseContext());
                view.setImageResource(R.drawable.bg_door_red_shadowed);
                new Handler().postDelayed(() -> setLockStatus(view, 102), 5000);
                break;
        }
    }

    public interface SideMenuCallback {
        void onClick();
    }

    @Override
    public void onLoginExecuted(String samlToken) {
        executeAuthenticationRequest(samlToken);
    }

    @Override
    public void onLoginError(String error) {
        // After the dialog's button, cookies are cleared and the login page reloaded so the web
        // sign-in starts over.
        MessageDialog.SingleButtonCallback callback = dialog -> {
            BaseUtility.clearCookies(MainActivity.this);
            mLoginFragment.setUrl("https://campus.example/adfs/saml/authentication");
        };

        showMessageDialog(getString(R.string.app_name), error, getString(R.string.close), 0, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // For this request code a successful result passes the career value to the badge fragment,
        // defaulting to 0 when the extra is absent.
        switch (requestCode) {
            case 1133:
                if (resultCode == RESULT_OK && mBadgeFragment != null) {
                    mBadgeFragment.setCurrentCareer(resultData.getIntExtra("it.fendano.tsc.CURRENT_CAREER", 0));
                }
                break;
        }
    }

    /**
     * Rows come straight from sideMenuItemList, so changes to that list show only after a notify
     * or a new adapter.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.DataObjectHolder> {

        private View view;

        @Override
        public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_menu_side, parent, false);
            return new DataObjectHolder(view);
        }

        @Override
        public void onBindViewHolder(DataObjectHolder holder, @SuppressLint("RecyclerView") int position) {

            final MenuItem item = sideMenuItemList.get(position);
            holder.name.setText(item.getName());

            // Colour is chosen by comparing the name with the logout string, so any entry with
            // that name is shown in red.
            if (item.getName().equals(getString(R.string.menu_logout))) {
                holder.name.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.name.setTextColor(getResources().getColor(R.color.white));
            }

            // The new marker appears only for the entry whose slug is "feedback".
            if (item.getSlug() != null && item.getSlug().equals("feedback")) {
                holder.isNew.setVisibility(View.VISIBLE);
            } else {
                holder.isNew.setVisibility(View.GONE);
            }

            // A tap copies the entry name into its link as title, dispatches the link, even when
            // it is null, and closes the drawer.
            holder.view.setOnClickListener(view -> {

                if (item.getLink() != null) {
                    item.getLink().setTitle(item.getName());
                }

                handleAppLink(item.getLink());


                mNavigationDrawer.closeDrawers();

            });

        }

        @Override
        public int getItemCount() {
            // A null list shows an empty drawer rather than failing.
            return sideMenuItemList != null ? sideMenuItemList.size() : 0;
        }

        /**
         * Caches the row views found once per inflated row.
         */
        public class DataObjectHolder extends RecyclerView.ViewHolder {
            View view;
            TextView name;
            View isNew;
            private SideMenuCallback mListener;

            public DataObjectHolder(View itemView) {
                super(itemView);
                view = itemView;

                isNew = itemView.findViewById(R.id.menu_item_new);
                name = itemView.findViewById(R.id.menu_item);
            }
        }
    }
}
