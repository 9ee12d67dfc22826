/*
 * Shared base for the app's screens: it wires a broadcast receiver for logout and notification
 * events, owns the request proxy and the analytics handle, and turns server responses and app
 * links into navigation. Requests go out through getRequestProxy(). Their listener inner classes
 * show or hide the progress dialog, store results in the ApplicationSession singleton, and then
 * call empty protected hooks such as onMenuUpdated or onHomeUpdated that subclasses override.
 * Several listeners hand failures to handleResponseError, which picks a dialog by status code and
 * may force a local logout. onCreate must run before any request helper because it creates the
 * proxy, and the receiver it registers is unregistered in onDestroy.
 */
package it.fendano.tsc.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessStatusCodes;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.FendanoApplication;
import it.fendano.tsc.R;
import it.fendano.tsc.common.activity.BaseActivity;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.BaseUtility;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.common.utility.NavettaSecurity;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.RequestProxy;
import it.fendano.tsc.network.message.GetBadgeRequest;
import it.fendano.tsc.network.message.GetBadgeResponse;
import it.fendano.tsc.network.message.GetConfigurationRequest;
import it.fendano.tsc.network.message.GetConfigurationResponse;
import it.fendano.tsc.network.message.GetDynamicResponse;
import it.fendano.tsc.network.message.GetEasyPlanningRequest;
import it.fendano.tsc.network.message.GetEasyPlanningResponse;
import it.fendano.tsc.network.message.GetFeedRequest;
import it.fendano.tsc.network.message.GetHomeRequest;
import it.fendano.tsc.network.message.GetPushNotificationRequest;
import it.fendano.tsc.network.message.GetPushNotificationResponse;
import it.fendano.tsc.network.message.GetUserProfileRequest;
import it.fendano.tsc.network.message.GetUserProfileResponse;
import it.fendano.tsc.network.message.LogoutRequest;
import it.fendano.tsc.network.message.PostKeychainUsageRequest;
import it.fendano.tsc.network.model.AppLink;
import it.fendano.tsc.network.model.BoxType;
import it.fendano.tsc.network.model.Career;
import it.fendano.tsc.network.model.CareerDayCompany;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.network.model.KeyChainUsage;
import it.fendano.tsc.network.model.PushNotification;
import it.fendano.tsc.network.model.Share;
import it.fendano.tsc.network.model.UserNavetta;
import it.fendano.tsc.network.model.Violation;
import it.fendano.tsc.util.ErrorMessageMapping;
import it.fendano.tsc.util.FitCallbacks;
import it.fendano.tsc.util.LinkUtils;
import it.fendano.tsc.util.Macros;
import it.fendano.tsc.util.Tracking;
import it.fendano.tsc.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

/**
 * Base activity shared by the app's screens.
 */
public class FendanoBaseActivity extends BaseActivity {

    // Intent params
    private static final int CHANGE_ROLE = 554;

    /**
     * Classroom type values put under the CLASSROOM_TYPE extra. Lesson rooms get 0 and study rooms
     * get 1, so ClassRoomActivity can tell the two entry points apart while sharing one screen.
     */
    public static final int CLASSROOM_LESSON = 0;
    private static final int CLASSROOM_STUDY = 1;

    /**
     * Log tags that group the multipart upload trace and the Google Fit step messages, so each
     * flow can be filtered on its own in the log output.
     */
    private static final String MULTIPART_TAG = "multipart-request";
    private static final String WELLNESS_FIT_TAG = "wellness-fit";

    protected static final int WRITE_REQUEST_CODE = 399;

    // Base activity receiver and intents
    private BaseActivityReceiver baseActivityReceiver = new BaseActivityReceiver();
    /**
     * Built once per class load and shared by every instance, so each screen listens to the same
     * three actions. onBroadcastReceived must handle every action added in createIntentFilter.
     */
    public static final IntentFilter INTENT_FILTER = createIntentFilter();

    /**
     * Set only by the session-expired dialogs in handleResponseError, after the local logout has
     * run. Subclasses can read it through isSessionExpired() to react once the user has confirmed
     * the expiry.
     */
    private boolean isSessionExpired = false;

    // Google Fit client
    private GoogleApiClient mClient = null;

    public boolean isSessionExpired() {
        return isSessionExpired;
    }

    public void setSessionExpired(boolean sessionExpired) {
        this.isSessionExpired = sessionExpired;
    }

    // Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    // Request Proxy
    private RequestProxy mRequestProxy;

    // Dialogs
    private MessageDialog mErrorDialog;

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    /**
     * Registers the receiver first, so an open screen that is later buried in the back stack still
     * gets logout and push broadcasts until onDestroy. It then creates the request proxy that
     * every execute*Request helper in this class depends on. The FendanoApplication cast has no
     * further use here, but it fails fast if the application object is of another type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerBaseActivityReceiver();

        FendanoApplication application = ((FendanoApplication) getApplication());
        mRequestProxy = new RequestProxy(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * The view fields must be bound before the superclass sets up the bar, so a layout that uses
     * this base must contain both the toolbar id and the toolbar title id.
     */
    @Override
    public void initActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.layout_toolbar_title);
        super.initActionBar();
    }

    /**
     * The toolbar's up arrow behaves like the system back key. The superclass still sees the event
     * afterwards, so its own handling is not skipped.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Actions are app-scoped strings. The receiver is registered with RECEIVER_NOT_EXPORTED, so
     * only broadcasts sent from inside the app reach it.
     */
    private static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("it.fendano.tsc.EXECUTE_LOGOUT");
        filter.addAction("it.fendano.tsc.LOGOUT_COMPLETED");
        filter.addAction("it.fendano.tsc.NOTIFICATION_RECEIVED");

        return filter;
    }

    public RequestProxy getRequestProxy()
    {
        return this.mRequestProxy;
    }

    public void trackScreen(String nomeScreen) {
        Tracking.trackPage(getFirebaseAnalytics(), nomeScreen);
    }

    public void trackEvent(String nomeEvento, Bundle parametri) {
        Tracking.trackEvent(getFirebaseAnalytics(), nomeEvento, parametri);
    }

    /**
     * Dispatches the three filter actions. An EXECUTE_LOGOUT broadcast reaches every registered
     * screen, so each one runs executeLogoutRequest and resets its session data. LOGOUT_COMPLETED
     * lets each screen react through the onLogoutCompleted hook. A null action would throw here,
     * but the filter admits only the three named ones.
     */
    public void onBroadcastReceived(Context context, Intent intent) {
        if (intent.getAction().equals("it.fendano.tsc.EXECUTE_LOGOUT")) {
            executeLogoutRequest();

            ApplicationSession.getInstance().resetBaimos();
        } else if (intent.getAction().equals("it.fendano.tsc.NOTIFICATION_RECEIVED")) {
            checkPushNotification();
        } else if (intent.getAction().equals("it.fendano.tsc.LOGOUT_COMPLETED")) {
            onLogoutCompleted();
        }
    }

    /**
     * The session keeps -1 as its "no pending push" value. Any other id fetches the notification
     * from the server, and GetPushNotificationListener shows it only if it has not yet expired.
     */
    public void checkPushNotification() {
        int pushId = ApplicationSession.getInstance().getPushId();

        if (pushId != -1) {
            GetPushNotificationRequest getPushNotificationRequest = new GetPushNotificationRequest();
            getPushNotificationRequest.setPushId(pushId);
            getRequestProxy().executeGetPushNotificationRequest(getPushNotificationRequest, new GetPushNotificationListener());
        }
    }

    /**
     * Must be paired with unRegisterBaseActivityReceiver. Registering twice, or unregistering
     * without a registration, makes the platform throw, and onCreate and onDestroy already do one
     * of each.
     */
    protected void registerBaseActivityReceiver() {
        registerReceiver(baseActivityReceiver, INTENT_FILTER, Context.RECEIVER_NOT_EXPORTED);
    }

    protected void unRegisterBaseActivityReceiver() {
        unregisterReceiver(baseActivityReceiver);
    }

    /**
     * The server logout needs the current messaging token so it can drop push delivery for this
     * device. The token is fetched asynchronously, and the request is sent only from the
     * completion callback. If fetching fails, the request is still sent with a null token.
     */
    public void executeLogoutRequest() {
        final LogoutRequest logoutRequest = new LogoutRequest();

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            // Fetching FCM registration token failed
                            Log.log("Fetching FCM registration token failed", task.getException());
                            logoutRequest.setPushNotificationToken(null);
                        } else {
                            // Get new FCM registration token
                            String token = task.getResult();
                            logoutRequest.setPushNotificationToken(token);
                        }

                        // Send logout request to server
                        getRequestProxy().executeLogoutRequest(logoutRequest, new NetworkRequestListener<GenericResponse>() {

                            @Override
                            public void onNetworkRequestStarted() {
                                showProgressDialog();
                            }

                            @Override
                            public void onNetworkRequestFinished() {
                                dismissProgressDialog();
                            }

                            // Success and error take the same path. Cookies are cleared and the
                            // session is reset locally whatever the server answers, then
                            // LOGOUT_COMPLETED is broadcast so every open screen can call
                            // onLogoutCompleted.
                            @Override
                            public void onResponseSuccess(GenericResponse response) {
                                Utility.clearCookies(FendanoBaseActivity.this);

                                executeLocalLogout();
                                sendBroadcast(new Intent("it.fendano.tsc.LOGOUT_COMPLETED"));
                            }

                            @Override
                            public void onResponseError(GenericResponse response, int errorCode) {
                                Utility.clearCookies(FendanoBaseActivity.this);

                                executeLocalLogout();
                                sendBroadcast(new Intent("it.fendano.tsc.LOGOUT_COMPLETED"));
                            }
                        });
                    }
                });
    }

    protected void buildFitnessClient() {
    }

    /**
     * True only when the GPS provider is switched on and at least one of fine or coarse location
     * is granted. For example, coarse granted with GPS off gives false.
     */
    public boolean checkGPSPermissionGrant() {
        boolean gpsEnabled = isGpsEnabled();
        boolean isPermissionGranted = (ContextCompat.checkSelfPermission(FendanoBaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(FendanoBaseActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        return (gpsEnabled && isPermissionGranted);
    }

    /**
     * Checks only the GPS provider. Network-based location being enabled does not count.
     * getSystemService is expected to return a LocationManager for LOCATION_SERVICE.
     */
    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Clears only the local session state and sends nothing to the server. Callers that also want
     * other screens updated send LOGOUT_COMPLETED themselves, as executeLogoutRequest and
     * handleResponseError do.
     */
    public void executeLocalLogout() {
        // Reset application session
        ApplicationSession.getInstance().doLogout();
    }

    public void executeGetConfigurationRequest() {
        GetConfigurationRequest getConfigurationRequest = new GetConfigurationRequest();

        // Send get configuration request to server
        getRequestProxy().executeGetConfigurationRequest(getConfigurationRequest, new GetConfigurationResponseListener());
    }

    public void executeGetUserProfileRequest() {
        GetUserProfileRequest getUserProfileRequest = new GetUserProfileRequest();

        // Send get user profile request to server
        getRequestProxy().executeGetUserProfileRequest(getUserProfileRequest, new GetUserProfileResponseListener());
    }

    public void executeGetHomeRequest() {
        GetHomeRequest getHomeRequest = new GetHomeRequest();

        // Send get home request to server
        getRequestProxy().executeGetHomeRequest(getHomeRequest, new GetHomeResponseListener());
    }

    public void executeGetFeedRequest() {
        GetFeedRequest getFeedRequest = new GetFeedRequest();

        // Send get feed request to server
        getRequestProxy().executeGetFeedRequest(getFeedRequest, new GetFeedResponseListener());
    }

    /**
     * isLoading decides whether the progress dialog is shown, so a background badge refresh can
     * run without blocking the screen.
     */
    public void executeGetBadgeRequest(boolean isLoading) {
        GetBadgeRequest getBadgeRequest = new GetBadgeRequest();

        // Send get badge request to server
        getRequestProxy().executeGetBadgeRequest(getBadgeRequest, new GetBadgeResponseListener(isLoading));
    }

    /**
     * Lets the subclass refresh its tab bar first, then dismisses any error dialog still on screen
     * so that two dialogs never stack. The dismiss is wrapped because it can throw when the
     * fragment state is already saved. The new dialog is then kept in mErrorDialog for the next
     * call.
     */
    public void handleResponseError(GenericResponse response, int errorCode) {
        onTabbarUpdated();
        try {
            // Dismiss any error dialog still showing
            if (mErrorDialog != null && mErrorDialog.isVisible()) {
                mErrorDialog.dismiss();
            }
        } catch (Exception e) {
            Log.log(e);
        }

        MessageDialog.SingleButtonCallback positiveCallback;
        // 400 and 412 are treated as session problems. 420 carries an HTML message that may
        // contain a link. Every other code, including network failures with a null response, gets
        // a mapped message with a single OK button.
        switch (errorCode) {
            case 400:
                positiveCallback = new MessageDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MessageDialog dialog) {
                        // Session expired
                        executeLocalLogout();
                        sendBroadcast(new Intent("it.fendano.tsc.LOGOUT_COMPLETED"));
                        setSessionExpired(true);
                    }
                };

                // With no response body, the mapped message is shown together with the logout
                // callback. With a body, the first violation's message is preferred over the
                // general error message, and that dialog is built without the logout callback.
                if (response == null) {
                    String expirationMessage = ErrorMessageMapping.getMessageForErrorCode(this, response, errorCode);
                    mErrorDialog = showMessageDialog(getString(R.string.app_name), expirationMessage,
                            getString(R.string.ok), 0, positiveCallback);
                } else {
                    String expirationMessage;
                    if (response.getError().getViolationList() != null && response.getError().getViolationList().size() > 0)
                        expirationMessage = ((Violation) response.getError().getViolationList().get(0)).getMessage();
                    else
                        expirationMessage = response.getError().getMessage();
                    mErrorDialog = showMessageDialog(getString(R.string.app_name), expirationMessage, 0,
                            getString(R.string.ok));
                }
                break;
            case 412:
                positiveCallback = new MessageDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MessageDialog dialog) {
                        // Session expired
                        executeLocalLogout();
                        sendBroadcast(new Intent("it.fendano.tsc.LOGOUT_COMPLETED"));
                        setSessionExpired(true);
                    }
                };

                // The server's own message is used when the error object is present, otherwise a
                // mapped one. Both branches attach the callback, so confirming a 412 dialog always
                // logs out locally and marks the session expired.
                if (response != null && response.getError() != null) {
                    mErrorDialog = showMessageDialog(getString(R.string.app_name), response.getError().getMessage(),
                            getString(R.string.ok), 0, positiveCallback);
                } else {
                    String expirationMessage = ErrorMessageMapping.getMessageForErrorCode(this, response, errorCode);
                    mErrorDialog = showMessageDialog(getString(R.string.app_name), expirationMessage,
                            getString(R.string.ok), 0, positiveCallback);
                }
                break;
            case 420:
                // Without an error object there is no link to offer, so the mapped message is
                // shown with a plain OK button.
                if (response == null || response.getError() == null) {
                    String expirationMessage = ErrorMessageMapping.getMessageForErrorCode(this, response, errorCode);
                    mErrorDialog = showMessageDialog(getString(R.string.app_name), expirationMessage, 0,
                            getString(R.string.ok));
                } else {
                    // LinkUtils splits the HTML message into plain text and an optional link. The
                    // positive button opens that link in an external viewer, while the negative
                    // button closes this screen as well as the dialog.
                    LinkUtils.HtmlLinkMessage msg = LinkUtils.generateMessage(response.getError().getMessage());
                    final String finalLink = msg.getLink();
                    MessageDialog.ButtonCallback callback = new MessageDialog.ButtonCallback() {
                        @Override
                        public boolean onPositive(MessageDialog maxMessageDialog) {
                            if (finalLink != null) {
                                redirectToExternalWebContent(finalLink.substring(1, finalLink.length() - 2));
                            }
                            maxMessageDialog.dismiss();
                            return false;
                        }

                        @Override
                        public boolean onNegative(MessageDialog maxMessageDialog) {
                            maxMessageDialog.dismiss();
                            finish();
                            return false;
                        }
                    };

                    // The dialog shows the text without the markup. The open and close labels map
                    // to the onPositive and onNegative callbacks defined above.
                    mErrorDialog = showMessageDialog(getString(R.string.app_name), msg.getMessage(),
                            getString(R.string.open), getString(R.string.close), 2, callback);
                }
                break;
            // The mapping receives the possibly null response as well as the code, so it can
            // choose text for both server errors and transport failures.
            default:
                String errorMessage = ErrorMessageMapping.getMessageForErrorCode(FendanoBaseActivity.this, response, errorCode);
                mErrorDialog = showMessageDialog(getString(R.string.app_name), errorMessage, 0, getString(R.string.ok));
                break;
        }
    }

    public void updateUserProfile() {
        executeGetUserProfileRequest();
    }

    /**
     * Routes by link type. "external" opens the system viewer and "internal" opens an in-app web
     * page or a special section, and both are tracked with a page name that has the type as prefix
     * and the slug after it. "section" goes to a native screen without tracking here. A null link,
     * null type or any other type does nothing.
     */
    public void handleAppLink(AppLink link) {

        if (link != null && link.getType() != null && link.getType().equals("external")) {
            // redirect to external web content

            redirectToExternalWebContent(link.getUrl());

            Tracking.trackPage(getFirebaseAnalytics(), "external-" + link.getSlug());

        } else if (link != null && link.getType() != null && link.getType().equals("internal")) {
            // redirect to internal web content

            redirectToInternalSection(link, link.getTitle());

            Tracking.trackPage(getFirebaseAnalytics(), "internal-" + link.getSlug());

        } else if (link != null && link.getType() != null && link.getType().equals("section")) {
            // redirect to internal app section

            redirectToAppSection(link);
        }
    }

    /**
     * Two slugs have special handling. Any other slug opens the URL in WebContentActivity with the
     * given title. A null slug would throw from the string switch.
     */
    public void redirectToInternalSection(AppLink link, String pageTitle) {
        switch (link.getSlug()) {

            case "radio_fendano":
                redirectToRadio(link.getUrl(), null);
                break;

            case "navetta":
                // The other app is launched only when its launch intent exists and the session
                // holds bus info. Otherwise nothing happens, with no message to the user.
                if (BaseUtility.isPackageInstalled(this, "com.ciliaitalia.ell")) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.ciliaitalia.ell");
                    if (launchIntent != null && ApplicationSession.getInstance().getUserNavetta() != null) {
                        UserNavetta navetta = new UserNavetta();
                        navetta.setBusInfo(ApplicationSession.getInstance().getUserNavetta());
                        String navettaJson = GsonFactory.getGson().toJson(navetta);
                        // The bus info is wrapped in a UserNavetta object, serialized with the
                        // shared Gson instance, encrypted by NavettaSecurity and passed as the
                        // query part of the data URI. A failure during encryption or launch is
                        // caught and only printed.
                        try {
                            // Pass the encrypted bus info to the shuttle app
                            launchIntent.setData(Uri.parse("ell://?" + NavettaSecurity.encrypt(navettaJson)));
                            launchIntent.setAction(Intent.ACTION_VIEW);
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(launchIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Shuttle app not installed: open its store page
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "com.ciliaitalia.ell")));
                }
                break;

            default:
                redirectToInternalWebContent(link.getUrl(), pageTitle, link.getSlug());
                break;
        }
    }

    /**
     * Null links are ignored. A link with the easy_planning slug always goes to the token flow
     * whatever its url holds. All other links are dispatched on their url string, which must be
     * non-null because a switch on a null String throws.
     */
    public void redirectToAppSection(AppLink link) {
        if (link == null)
            return;

        if (link.getSlug() != null && link.getSlug().equals("easy_planning")) {
            redirectToEasyPlanning(link);
        } else {
            switch (link.getUrl()) {

                case "documents":
                    redirectToDocuments();
                    break;

                case "news_eventi":
                    redirectToFeedList(link.getTitle());
                    break;

                case "setting":
                    redirectToSettings();
                    break;

                case "tutoring":
                    redirectToTutoring();
                    break;

                case "pagamenti":
                    redirectToTaxes();
                    break;

                // Login and logout are also tracked as select-content events. Logout is broadcast
                // rather than called directly, so every open screen, this one included, runs its
                // logout handling through onBroadcastReceived.
                case "login":
                    Bundle parameters = new Bundle(1);
                    parameters.putString("content_type", "accedi");
                    trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, parameters);
                    onRedirectToLogin();
                    break;

                case "logout":
                    Bundle parameters2 = new Bundle(1);
                    parameters2.putString("content_type", "logout");
                    trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, parameters2);
                    sendBroadcast(new Intent("it.fendano.tsc.EXECUTE_LOGOUT"));
                    break;

                case "push_notification":
                    redirectToNotifications();
                    break;

                // Both role variants open the same booking list. Student and teacher presence
                // likewise share redirectToPresence further down.
                case "teacher_exams":
                case "personal_booking":
                    redirectToReservationBooking();
                    break;

            case "aule_lezione":
                redirectToClassRoomLessons();
                break;

            case "aule_studio":
                redirectToClassRoomStudy();
                break;

                case "dati_personali":
                    redirectToPersonalData();
                    break;

                case "alumni_search_simple":
                    redirectToAlumniSearchSimple();
                    break;

                case "alumni_search_location":
                    redirectToAlumniSearchResult("alumni_search_location");
                    break;

                case "alumni_search_similar":
                    redirectToAlumniSearchResult("alumni_search_similar");
                    break;

                case "alumni_search_all":
                    redirectToAlumniSearchResult("alumni_search_all");
                    break;

                case "profile_view":
                    redirectToProfileView(false);
                    break;

                case "career":
                    redirectToCareer();
                    break;

                case "convenzioni":
                    redirectToConvention();
                    break;

                case "mensa":
                    redirectToDiningHall();
                    break;

                case "lost_found":
                    redirectToLostAndFound();
                    break;

                case "domus_pagamenti":
                    redirectToDomusPayment();
                    break;

                case "libretto":
                    redirectToLibretto();
                    break;

                case "orario_lezioni":
                    redirectToCalendar();
                    break;

                case "presenze_studente":
                case "presenze_docente":
                    redirectToPresence();
                    break;

                case "portachiavi":
                    redirectToPortachiavi();
                    break;

                case "wellness_diario_alimentare":
                    redirectToDiarioAlimentare();
                    break;

                case "wellness_fit":
                    redirectToWellnessFit();
                    break;

                case "safety_check":
                    redirectToSafetycheck();
                    break;

                case "career_curriculum":
                    redirectToCareerDayCurriculum();
                    break;

                case "career_day":
                    redirectToCareerDay();
                    break;

                case "career_day_program":
                    redirectToCareerDayProgram();
                    break;

                case "career_day_companies":
                    redirectToCDayCompanies("list_view");
                    break;

                case "career_day_companies_map":
                    redirectToCDayCompanies("map_view");
                    break;

                case "easy_planning":
                    redirectToEasyPlanning(link);
                    break;

                default:
                    // Any unknown url is looked up as a side-menu entry. Only an entry with at
                    // least one child opens InternalSectionActivity for that section. Leaf entries
                    // and missing entries are ignored.
                    it.fendano.tsc.network.model.MenuItem menuItem = ApplicationSession.getInstance().getSideMenuItemList(link.getUrl());

                    if (menuItem != null && menuItem.getChildren() != null && menuItem.getChildren().size() > 0) {
                        Intent intent = new Intent(this, InternalSectionActivity.class);
                        intent.putExtra("it.fendano.tsc.APP_SECTION", link.getUrl());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Only the result of the role-selection screen started by redirectToSettings is handled here.
     * onRoleChanged runs only when that screen reports RESULT_OK, so a cancelled selection changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHANGE_ROLE:
                if (resultCode == RESULT_OK)
                    onRoleChanged();
                break;
        }
    }

    /**
     * Any failure, such as a URL no installed app can open or one that cannot be parsed, is logged
     * and swallowed, so callers never have to handle it.
     */
    public void redirectToExternalWebContent(String url) {
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(myIntent);
        } catch (Exception ex) {
            Log.log(ex);
        }
    }

    public void redirectToRadio(String url, String title) {
        final Intent intent = new Intent(FendanoBaseActivity.this, RadioActivity.class);
        intent.putExtra("it.fendano.tsc.URL", url);
        intent.putExtra("it.fendano.tsc.PAGE_TITLE", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToInternalWebContent(String url, String title, String slug) {
        final Intent intent = new Intent(FendanoBaseActivity.this, WebContentActivity.class);
        intent.putExtra("it.fendano.tsc.URL", url);
        intent.putExtra("it.fendano.tsc.PAGE_TITLE", title);
        intent.putExtra("it.fendano.tsc.SLUG", slug);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Unlike the three-argument version, this one passes no slug and leaves flags and start-up to
     * redirectTo from the base class.
     */
    public void redirectToInternalWebContent(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("it.fendano.tsc.URL", url);
        bundle.putString("it.fendano.tsc.PAGE_TITLE", title);

        redirectTo(WebContentActivity.class, bundle);
    }

    /**
     * isFromLogin is passed on as from_login, so the profile screen can tell a first-login
     * completion apart from a normal menu visit.
     */
    public void redirectToProfileView(boolean isFromLogin) {
        Intent intent = new Intent(FendanoBaseActivity.this, CompleteProfileActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "profile_view");
        intent.putExtra("from_login", isFromLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // Personal Data
    public void redirectToPersonalData() {

        Intent intent = new Intent(FendanoBaseActivity.this, PersonalDataActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "dati_personali");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);

    }

    // AlumniSearch
    public void redirectToAlumniSearchSimple() {
        Intent intent = new Intent(FendanoBaseActivity.this, AlumniSearchSimpleActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "alumni_search_simple");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    public void redirectToAlumniSearchResult(String section) {
        Intent intent = new Intent(FendanoBaseActivity.this, AlumniSearchResultActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", section);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    public void redirectToConvention() {
        Bundle bundle = new Bundle();
        bundle.putString("it.fendano.tsc.APP_SECTION", "convenzioni");

        redirectTo(ConventionListActivity.class, bundle);
    }

    public void redirectToPresence() {
        Bundle bundle = new Bundle();
        bundle.putString("it.fendano.tsc.APP_SECTION", "presenze_studente");
        redirectTo(TeachingPresenceActivity.class, bundle);
    }

    public void redirectToCalendar() {
        Bundle bundle = new Bundle();
        bundle.putString("it.fendano.tsc.APP_SECTION", "orario_lezioni");
        redirectTo(CalendarActivity.class, bundle);
    }

    /**
     * Opens the same calendar section as the no-argument overload, plus the classroom type extra
     * (CLASSROOM_LESSON or CLASSROOM_STUDY).
     */
    public void redirectToCalendar(int type) {
        Bundle bundle = new Bundle();
        bundle.putString("it.fendano.tsc.APP_SECTION", "orario_lezioni");
        bundle.putInt("it.fendano.tsc.CLASSROOM_TYPE", type);

        redirectTo(CalendarActivity.class, bundle);
    }

    public void redirectToPortachiavi() {
        Bundle bundle = new Bundle();
        bundle.putString("it.fendano.tsc.APP_SECTION", "portachiavi");
        redirectTo(PortachiaviActivity.class, bundle);
    }

    public void redirectToLibretto() {
        Bundle bundle = new Bundle();
        bundle.putString("it.fendano.tsc.APP_SECTION", "libretto");
        redirectTo(LibrettoActivity.class, bundle);
    }

    public void redirectToStatus(Career career) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("it.fendano.tsc.CURRENT_CAREER", career);
        redirectTo(TeachingStatusActivity.class, bundle);
    }

    public void redirectToDocuments() {
        Bundle bundle = new Bundle();
        bundle.putString("it.fendano.tsc.APP_SECTION", "documents");
        redirectTo(DocumentsActivity.class, bundle);
    }

    public void redirectToLostAndFound() {
        Intent intent = new Intent(FendanoBaseActivity.this, LostAndFoundActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "lost_found");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToDiningHall() {
        Intent intent = new Intent(FendanoBaseActivity.this, DiningHallActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "mensa");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    /**
     * Extras from params are copied only when a bundle is supplied. A null bundle opens the feed
     * settings with no extras.
     */
    public void redirectToUserPreferences(Bundle params) {

        final Intent intent = new Intent(FendanoBaseActivity.this, FeedSettingsActivity.class);
        if (null != params)
            intent.putExtras(params);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToPushSettings() {

        final Intent intent = new Intent(FendanoBaseActivity.this, PushNotificationSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Started for a result with CHANGE_ROLE so that onActivityResult can call onRoleChanged when a
     * new role is confirmed.
     */
    public void redirectToSettings() {
        Intent intent = new Intent(FendanoBaseActivity.this, SelectRoleActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "setting");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, CHANGE_ROLE);
    }

    /**
     * Empty hooks for subclasses. onRoleChanged runs after a confirmed role change, and
     * onLogoutCompleted runs on every LOGOUT_COMPLETED broadcast this screen receives.
     */
    protected void onRoleChanged() {
    }

    protected void onLogoutCompleted() {
    }

    public void redirectToClassRoomLessons() {
        Bundle bundle = new Bundle();
        bundle.putString("it.fendano.tsc.APP_SECTION", "aule_lezione");
        bundle.putInt("it.fendano.tsc.CLASSROOM_TYPE", CLASSROOM_LESSON);

        redirectTo(ClassRoomActivity.class, bundle);
    }

    public void redirectToClassRoomStudy() {
        Bundle bundle = new Bundle();
        bundle.putString("it.fendano.tsc.APP_SECTION", "aule_studio");
        bundle.putInt("it.fendano.tsc.CLASSROOM_TYPE", CLASSROOM_STUDY);

        redirectTo(ClassRoomActivity.class, bundle);
    }

    public void redirectToTaxes() {
        Intent intent = new Intent(FendanoBaseActivity.this, TaxesActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "pagamenti");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToDomusPayment() {
        Intent intent = new Intent(FendanoBaseActivity.this, PaymentsActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "domus_pagamenti");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    public void redirectToTeachingPresencePartecipant(int lessonID) {
        Intent intent = new Intent(FendanoBaseActivity.this, TeachingPresenceParticipantActivity.class);
        intent.putExtra("it.fendano.tsc.PRESENCE_LESSON", lessonID);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToNewsDetail(Element news) {
        Intent intent = new Intent(FendanoBaseActivity.this, NewsDetailActivity.class);
        intent.putExtra("it.fendano.tsc.NEWS_FEED", news);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void redirectToCareer() {
        Intent intent = new Intent(FendanoBaseActivity.this, CareerActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "career");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToEventDetail(Element event) {
        Intent intent = new Intent(FendanoBaseActivity.this, EventDetailActivity.class);
        intent.putExtra("it.fendano.tsc.NEWS_FEED", event);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToFeedList(String title) {
        Intent intent = new Intent(FendanoBaseActivity.this, NewsEventsActivity.class);
        intent.putExtra("it.fendano.tsc.NEWS_FEED", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToWellnessFit() {
        Intent intent = new Intent(FendanoBaseActivity.this, WellnessFitActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "wellness_fit");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToSafetycheck() {
        Intent intent = new Intent(FendanoBaseActivity.this, SafetyCheckActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "safety_check");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Users who already have a food diary go straight to the wellness menu. Others are sent to the
     * menu profile with edit mode on, so they set one up first.
     */
    public void redirectToDiarioAlimentare() {
        if (ApplicationSession.getInstance().hasFoodDiary()) {
            redirectToWellnessMenu();
        } else {
            redirectToWellnessMenuProfile(true);
        }
    }

    public void redirectToWellnessMenu() {
        Intent intent = new Intent(FendanoBaseActivity.this, WellnessMenuActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "wellness_diario_alimentare");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToWellnessMenuProfile(boolean isEnabling) {
        Intent intent = new Intent(FendanoBaseActivity.this, WellnessMenuProfileActivity.class);
        intent.putExtra("edit_menu_profile", isEnabling);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    public void redirectToNotifications() {
        Intent intent = new Intent(FendanoBaseActivity.this, PushNotificationActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "push_notification");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    //RESERVATION MODULE
    private void redirectToReservationBooking() {
        redirectTo(ReservationBookingListActivity.class, null);
    }

    /**
     * Queue detail and appointment detail currently open the same screen with the same id extra.
     * They differ only in which caller uses them.
     */
    public void redirectToBookedQueueDetail(String appointmentId) {
        Intent intent = new Intent(FendanoBaseActivity.this, ReservationBookedQueueDetailActivity.class);
        intent.putExtra("it.fendano.tsc.APPOINTMENT_ID", appointmentId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToBookedAppointmentDetail(String appointmentId) {
        Intent intent = new Intent(FendanoBaseActivity.this, ReservationBookedQueueDetailActivity.class);
        intent.putExtra("it.fendano.tsc.APPOINTMENT_ID", appointmentId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToQueueTicketList(String appointmentId) {
        Intent intent = new Intent(FendanoBaseActivity.this, ReservationBookedQueueTicketListActivity.class);
        intent.putExtra("it.fendano.tsc.APPOINTMENT_ID", appointmentId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void onTabbarUpdated() {
    }

    public void redirectToHome() {
        redirectTo(MainActivity.class, null);
    }


    protected void onRedirectToLogin() {
    }

    public void redirectToCareerDayCurriculum() {
        Intent intent = new Intent(FendanoBaseActivity.this, CareerDayUploadCvActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToCareerDay() {
        Intent intent = new Intent(FendanoBaseActivity.this, CareerDayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToCareerDayProgram() {
        Intent intent = new Intent(FendanoBaseActivity.this, CareerDayAgendaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Convenience overload with no preselected company. viewType is "list_view" or "map_view" when
     * called from redirectToAppSection.
     */
    public void redirectToCDayCompanies(String viewType) {
        redirectToCDayCompanies(viewType, null);
    }

    public void redirectToCDayCompanies(String viewType, CareerDayCompany company) {
        Bundle bundle = new Bundle();
        bundle.putString("view_type", viewType);

        if (company != null)
            bundle.putSerializable("career_day_company", company);

        redirectTo(CareerDayCompaniesActivity.class, bundle);
    }

    /**
     * Fetches a single push by id for checkPushNotification. Errors are ignored, so a missing or
     * failed notification shows nothing and produces no error dialog.
     */
    public class GetPushNotificationListener extends NetworkRequestListener<GetPushNotificationResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetPushNotificationResponse response) {
            // Shown only when the notification exists and its expiry date is later than now. A
            // notification with no expiry date is never shown.
            if (response.getPushNotification() != null && response.getPushNotification().getExpiryDate() != null &&
                    response.getPushNotification().getExpiryDate().after(new Date())) {
                showNotificiationDialog(response.getPushNotification());
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
        }


    }

    /**
     * The button reads "open" instead of "OK" when the push carries a link. On click, the
     * notification's title is copied onto the link before routing, so web pages opened from it
     * show that title. The dialog cannot be dismissed by tapping outside. Errors while showing it
     * are logged.
     */
    public void showNotificiationDialog(final PushNotification notification) {
        String alertPositive = getString(R.string.ok);

        if (notification.getLink() != null)
            alertPositive = getString(R.string.open_push_link);

        MessageDialog.SingleButtonCallback positiveAlertCallback = new MessageDialog.SingleButtonCallback() {
            @Override
            public void onClick(MessageDialog dialog) {
                if (notification.getLink() != null) {
                    notification.getLink().setTitle(notification.getTitle());
                    handleAppLink(notification.getLink());
                }
                dialog.dismiss();
            }
        };

        try {
            MessageDialog dialog = new MessageDialog()
                    .setIcon(R.drawable.dialog_info)
                    .setTitle(getString(R.string.app_name))
                    .setContent(notification.getText())
                    .cancelable(false)
                    .setPositive(alertPositive)
                    .setPositiveCallback(positiveAlertCallback);

            showDialog(dialog);
        } catch (Exception e) {
            Log.log(e);
        }
    }

    /**
     * Badge refresh listener. The loading flag passed at construction controls whether the
     * progress dialog wraps the request.
     */
    public class GetBadgeResponseListener extends NetworkRequestListener<GetBadgeResponse> {

        private final boolean mIsLoading;

        public GetBadgeResponseListener(boolean isLoading) {
            mIsLoading = isLoading;
        }

        @Override
        public void onNetworkRequestStarted() {
            if (mIsLoading)
                showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            if (mIsLoading)
                dismissProgressDialog();
        }

        /**
         * Badge, QR code, career list, alumnus info and section profile are all stored in the
         * session in one call before onBadgeUpdated runs, so the hook can read either the session
         * or the response.
         */
        @Override
        public void onResponseSuccess(GetBadgeResponse response) {
            ApplicationSession.getInstance().setBadge(response.getBadge(), response.getQrCode(), response.getCareerList(), response.getAlumnusInfo(), response.getSectionProfile());

            onBadgeUpdated(response);
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }

    }

    protected void onBadgeUpdated(GetBadgeResponse response) {
    }

    /**
     * Configuration loader that fills the session with menus, feed types, roles and polling
     * settings, then checks the minimum app version.
     */
    public class GetConfigurationResponseListener extends NetworkRequestListener<GetConfigurationResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        /**
         * Menus, feed types, roles and landing are always overwritten, even with null values.
         * Curriculum tags and polling time are kept from earlier when the response lacks them.
         * onTabbarUpdated runs before the version check, so the tab bar reflects the new menus
         * even when an update is required.
         */
        @Override
        public void onResponseSuccess(GetConfigurationResponse response) {
            ApplicationSession.getInstance().setMenuItemList(response.getHomeMenu());
            ApplicationSession.getInstance().setSideMenuItemList(response.getSideMenu());
            ApplicationSession.getInstance().setTypeFeedList(response.getTypeFeed());
            ApplicationSession.getInstance().setAcceptedRoles(response.getAcceptedRoles());
            ApplicationSession.getInstance().setLanding(response.getLanding());
            if (response.getCurriculumTags() != null) {
                ApplicationSession.getInstance().setCurriculumTags(response.getCurriculumTags());
            }
            ApplicationSession.getInstance().setMenuStar(response.getMenuStar());

            // A polling config is stored only when its exams interval is positive. For example, an
            // exams value of 0 keeps the previous setting.
            if (response.getPollingTime() != null) {
                if (response.getPollingTime().getExams() > 0) {
                    ApplicationSession.getInstance().setPollingTime(response.getPollingTime());
                }
            }

            ApplicationSession.getInstance().setChatbotActive(response.isChatbotIsActive());

            onTabbarUpdated();

            // onMenuUpdated runs only when the response carries a minimum version and the
            // installed version code meets it. With no version block, neither the update dialog
            // nor the hook runs. A non-numeric minimum version makes parseInt throw, and this
            // listener does not catch that.
            if (response.getVersion() != null && response.getVersion().getMinVersion() != null) {
                int minVersion = Integer.parseInt(response.getVersion().getMinVersion());
                int currentVersion = ApplicationSession.getInstance().getVersionCode();
                if (currentVersion < minVersion) {
                    MessageDialog.SingleButtonCallback callback = new MessageDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MessageDialog dialog) {
                            redirectToExternalWebContent("https://play.google.com/store/apps/details?id=it.fendano.tsc");
                        }
                    };
                    // Tapping OK opens the store page. Because of the flow above, onMenuUpdated is
                    // never called while the installed version is too old.
                    showMessageDialog(getString(R.string.app_name), getString(R.string.check_version_error), getString(R.string.ok), 0, callback);
                } else {
                    onMenuUpdated();
                }
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    protected void onMenuUpdated() {
    }

    /**
     * Profile loader. It stores the user data in the session and applies the same minimum-version
     * check as the configuration listener.
     */
    public class GetUserProfileResponseListener extends NetworkRequestListener<GetUserProfileResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetUserProfileResponse response) {
            // getUserProfile() is dereferenced for its roles, so a success response without a
            // profile would throw here. Bus info saved here is what the internal link for the
            // shuttle slug reads later.
            ApplicationSession.getInstance().setUserProfile(response.getUserProfile());
            ApplicationSession.getInstance().setRoles(response.getUserProfile().getRoles());

            ApplicationSession.getInstance().setHasAlumnusTutorial(response.hasAlumnusTutorial());
            ApplicationSession.getInstance().hasFoodDiary(response.hasFoodDiary());
            ApplicationSession.getInstance().setUserNavetta(response.getBusInfo());

            // As with the configuration response, onUserProfileUpdated runs only when a version
            // block is present and the installed version code is at least the minimum.
            if (response.getVersion() != null && response.getVersion().getMinVersion() != null) {
                int minVersion = Integer.parseInt(response.getVersion().getMinVersion());
                int currentVersion = ApplicationSession.getInstance().getVersionCode();
                if (currentVersion < minVersion) {
                    MessageDialog.SingleButtonCallback callback = new MessageDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MessageDialog dialog) {
                            redirectToExternalWebContent("https://play.google.com/store/apps/details?id=it.fendano.tsc");
                        }
                    };
                    showMessageDialog(getString(R.string.app_name), getString(R.string.check_version_error), getString(R.string.ok), 0, callback);
                } else {
                    onUserProfileUpdated();
                }
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    /**
     * The keychain usage upload runs silently, with no progress dialog. The local log is cleared
     * only on success, so after a failed post the same entries are sent again on the next sync.
     */
    public class PostKeyChainUsageResponseListener extends NetworkRequestListener<GenericResponse> {

        @Override
        public void onNetworkRequestStarted() {

        }

        @Override
        public void onNetworkRequestFinished() {

        }

        @Override
        public void onResponseSuccess(GenericResponse response) {
            Log.log("POST USAGE OK");
            ApplicationSession.getInstance().clearRemoteLog();
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {

        }
    }

    protected void onUserProfileUpdated() {
    }

    /**
     * Sends nothing when there are no stored usage entries. The whole stored list goes out in one
     * request.
     */
    public void syncKeyChainLog() {
        List<KeyChainUsage> logs = ApplicationSession.getInstance().getRemoteLog();

        if (logs != null && logs.size() > 0) {
            PostKeychainUsageRequest request = new PostKeychainUsageRequest();
            request.setLogs(logs);
            getRequestProxy().executePostKeychainUsageRequest(request, new PostKeyChainUsageResponseListener());
        }
    }

    public class GetFeedResponseListener extends NetworkRequestListener<GetDynamicResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetDynamicResponse response) {
            onFeedUpdated(response.getBoxList());
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    protected void onFeedUpdated(List<BoxType> boxes) {

    }

    /**
     * Home content loader. An error is not reported to the user: the hook receives an empty list
     * instead, so the home screen can still render.
     */
    public class GetHomeResponseListener extends NetworkRequestListener<GetDynamicResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetDynamicResponse response) {
            onHomeUpdated(response.getBoxList());
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            onHomeUpdated(new ArrayList<BoxType>());
        }
    }

    /**
     * Empty hooks for subclasses that render boxes. onFeedUpdated gets the boxes only on success,
     * while onHomeUpdated also runs with an empty list after an error.
     */
    protected void onHomeUpdated(List<BoxType> boxes) {

    }

    /**
     * Unregisters the receiver that onCreate registered, so a destroyed screen no longer reacts to
     * logout or push broadcasts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unRegisterBaseActivityReceiver();
    }

    /**
     * Inner, non-static receiver. It forwards every matching broadcast to the owning activity, so
     * subclasses customise behaviour by overriding onBroadcastReceived or the hooks, not by
     * swapping the receiver.
     */
    public class BaseActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(context, intent);
        }

    }

    /**
     * Builds a plain-text share. The link, when present, goes on a new line after the text: text
     * "Hi" and link "x" give "Hi\nx". The title becomes the subject, and a chooser is always
     * shown.
     */
    public void share(Share s) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.setType("text/plain");
        String body = s.getText();
        if (s.getLink() != null)
            body = body + "\n" + s.getLink();

        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, s.getTitle());
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)));
    }

    /**
     * Inserts an event straight into the calendar provider without opening a calendar app. It
     * returns the new event id taken from the last path segment of the returned URI. Any failure,
     * including a null URI or a missing permission, is caught and gives -1.
     */
    public static long addDirectlyToCalendar(Context ctx, String title, @Nullable String location, Date beginTime, Date endTime) {

        // Events always go into the calendar with id 1. The time zone is the device default, the
        // event is private, and HAS_ALARM is set.
        int idCalendar = 1;
        long startMillis = beginTime.getTime();
        long endMillis = endTime.getTime();
        long event_id = -1;

        try {
            ContentValues eventvalues = new ContentValues();
            eventvalues.put(CalendarContract.Events.CALENDAR_ID, idCalendar);
            eventvalues.put(CalendarContract.Events.DTSTART, startMillis);
            eventvalues.put(CalendarContract.Events.DTEND, endMillis);
            eventvalues.put(CalendarContract.Events.TITLE, title);
            if (location != null) {
                eventvalues.put(CalendarContract.Events.EVENT_LOCATION, location);
            }
            eventvalues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            eventvalues.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
            eventvalues.put(CalendarContract.Events.HAS_ALARM, 1);

            Uri uri = ctx.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, eventvalues);
            event_id = Long.parseLong(uri.getLastPathSegment());
        } catch (Exception e) {
            e.printStackTrace();
            return event_id;
        }

        return event_id;
    }

    /**
     * First asks for calendar permission. Only after it is granted, a confirm dialog appears.
     * Confirming inserts the event and, if the insert returned an id other than -1, shows a
     * success message. A failed insert shows nothing.
     */
    public void addToCalendarEvent(final String title, final String location, final Date eventBegin, final Date eventEnd) {
        final Context context = this;

        MessageDialog.ButtonCallback callback = new MessageDialog.ButtonCallback() {
            @Override
            public boolean onPositive(MessageDialog materialDialog) {

                long result = addDirectlyToCalendar(context, title, location, eventBegin, eventEnd);
                if (result != -1) {
                    String dialogTitle = getString(R.string.event_calendar);
                    String dialogMsg = getString(R.string.event_calendar_message);
                    String dialogPositive = getString(R.string.ok);

                    showMessageDialog(dialogTitle, dialogMsg, 1, dialogPositive);
                }
                materialDialog.dismiss();
                return false;
            }

            @Override
            public boolean onNegative(MessageDialog materialDialog) {
                materialDialog.dismiss();
                return false;
            }
        };

        Permissions.check(this, Macros.Permissions.CalendarPermission, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                showMessageDialog(getString(R.string.add_event_title), getString(R.string.add_event_text)
                        , getString(R.string.ok), getString(R.string.cancel), 4, callback);
            }
        });
    }

    /**
     * Opens a chooser for a text/html send with one recipient, the given subject and the message
     * as body text.
     */
    public void sendMail(String subject, String email, String message) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/html");
        String[] emailTo = new String[1];
        emailTo[0] = email;
        send.putExtra(Intent.EXTRA_EMAIL, emailTo);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);

        send.putExtra(Intent.EXTRA_TEXT, message);

        startActivity(Intent.createChooser(send, getString(R.string.share_title)));
    }


    // Common google fit method

    protected void startStepsRecording() {
        // Subscribes the Fit client to cumulative step counting. The result only logs whether the
        // subscription was new, already present, or failed, and callers get no feedback.
        Fitness.RecordingApi.subscribe(mClient, DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            if (status.getStatusCode() == FitnessStatusCodes.SUCCESS_ALREADY_SUBSCRIBED) {
                                Log.log(WELLNESS_FIT_TAG, "Existing subscription for activity detected.");

                            } else {
                                Log.log(WELLNESS_FIT_TAG, "Successfully subscribed!");
                            }
                        } else {
                            Log.log(WELLNESS_FIT_TAG, "There was a problem subscribing.");
                        }
                    }
                });
    }

    /**
     * Reports today's steps since the recording start timestamp kept in the session. It compares
     * only the calendar's day-of-month fields of that start and of now. When they differ, the
     * stored Fit data is deleted and both session timestamps are reset. When they match, a
     * synthetic data point is inserted before reading. The callback may be null.
     */
    protected void readSteps(final FitCallbacks callbacks) {
        long stepStartTime = ApplicationSession.getInstance().getStartStepsRecordingTimestamp();
        Calendar stepStartCal = Calendar.getInstance();
        stepStartCal.setTimeInMillis(stepStartTime);

        Calendar nowCal = Calendar.getInstance();

        // A start timestamp of 0 falls on the epoch date and usually differs from today, so a
        // first run goes through the reset branch and then starts recording below.
        if (stepStartCal.get(Calendar.DATE) != nowCal.get(Calendar.DATE)) {

            if (stepStartTime != 0) {
                removeFitData();
                stepStartTime = 0;
            }

            ApplicationSession.getInstance().setStartStepsRecordingTimestamp(0);
            ApplicationSession.getInstance().setLastStepsInsertTimestamp(0);
        } else {
            insertFakeFitData();
        }

        // With a start time, the aggregated step deltas from start to now are read asynchronously.
        // Without one, recording starts now and the callback gets 0 at once.
        if (stepStartTime > 0) {
            long startTime = stepStartTime;
            long endTime = System.currentTimeMillis();

            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .read(DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .build();

            Fitness.HistoryApi.readData(mClient, readRequest).setResultCallback(new ResultCallback<DataReadResult>() {
                @Override
                public void onResult(@NonNull DataReadResult dataReadResult) {
                    if (dataReadResult.getStatus().isSuccess()) {
                        // Sum the step values of every data point
                        DataSet dataSet = dataReadResult.getDataSet(DataType.AGGREGATE_STEP_COUNT_DELTA);
                        List<DataPoint> dataPoints = dataSet.getDataPoints();

                        // Every field of every data point is added up. For example, points
                        // carrying 120 and 35 steps give 155. The callback is skipped when the
                        // read status is not a success.
                        int steps = 0;
                        for (DataPoint dataPoint : dataPoints) {
                            for (Field field : dataPoint.getDataType().getFields()) {
                                steps += dataPoint.getValue(field).asInt();
                            }
                        }

                        if (callbacks != null)
                            callbacks.onStepsRead(steps);
                    }
                }
            });
        } else {
            // The next readSteps call on the same day will find this timestamp and read from it.
            ApplicationSession.getInstance().setStartStepsRecordingTimestamp(System.currentTimeMillis());
            if (callbacks != null)
                callbacks.onStepsRead(0);
        }
    }

    /**
     * Deletes all data and sessions from the stored start time up to now. The session timestamps
     * are reset only in the success callback, which arrives asynchronously after readSteps has
     * moved on.
     */
    private void removeFitData() {
        long stepStartTime = ApplicationSession.getInstance().getStartStepsRecordingTimestamp();
        long endTime = new Date().getTime();
        long startTime = stepStartTime;

        DataDeleteRequest request = new DataDeleteRequest.Builder()
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                .deleteAllData()
                .deleteAllSessions()
                .build();

        Fitness.HistoryApi.deleteData(mClient, request)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        if (status.isSuccess()) {
                            Log.log(WELLNESS_FIT_TAG, "Successfully deleted today's step count data.");

                            ApplicationSession.getInstance().setStartStepsRecordingTimestamp(0);
                            ApplicationSession.getInstance().setLastStepsInsertTimestamp(0);
                        } else {
                            Log.log(WELLNESS_FIT_TAG, "Failed to delete today's step count data.");
                        }
                    }
                });
    }

    /**
     * The last insert time is read and immediately replaced with now, so each call covers the
     * interval since the previous call. The first call only records the time and inserts nothing.
     */
    private void insertFakeFitData() {

        long fromTimestamp = ApplicationSession.getInstance().getLastStepsInsertTimestamp();
        Date today = new Date();

        ApplicationSession.getInstance().setLastStepsInsertTimestamp(today.getTime());

        if (fromTimestamp > 0) {
            // Create a data source
            DataSource dataSource = new DataSource.Builder()
                    .setAppPackageName(this)
                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .setStreamName("wellness-fit - step count")
                    .setType(DataSource.TYPE_RAW)
                    .build();

            // Each inserted point carries a step delta from 1 to 10, spread over the interval from
            // the previous insert to now. The insert result callback ignores the status.
            int stepCountDelta = new Random().nextInt(10) + 1;

            // Create a data set
            DataSet dataSet = DataSet.create(dataSource);
            // For each data point, specify a start time, end time, and the data value -- in this case,
            // the number of new steps.
            DataPoint dataPoint = dataSet.createDataPoint()
                    .setTimeInterval(fromTimestamp, today.getTime(), TimeUnit.MILLISECONDS);
            dataPoint.getValue(Field.FIELD_STEPS).setInt(stepCountDelta);
            dataSet.add(dataPoint);

            Fitness.HistoryApi.insertData(mClient, dataSet)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                        }
                    });
        }
    }

    /**
     * Checks the app's external downloads folder for a file named after the last path segment of
     * the URL. For example, ".../clips/intro.mp4" looks for intro.mp4. Only existence is checked,
     * not size or completeness.
     */
    protected boolean checkVideoExists(String videoUrl) {

        Uri downloadUri = Uri.parse(videoUrl);

        File destinationFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                downloadUri.getLastPathSegment());

        if (destinationFile.exists()) {

            return true;
        }

        return false;
    }

    /////////////////// FILE UPLOADING //////////////////////////////////////////////

    /** UploadService holds an upload's delegate weakly; this keeps the last one until the activity goes. */
    private UploadStatusDelegate mUploadDelegate;

    /**
     * Builds one multipart POST for all attachments. The URL is rewritten through VolleySingleton,
     * the user token is sent as a bearer authorization header, and up to two retries are allowed,
     * with progress shown as a notification. The delegate is stored in mUploadDelegate before
     * anything can fail.
     */
    public void executeMultipartUploadAttachment(List<String> attachments, String contentType, String type, String url, UploadStatusDelegate delegate) {

        mUploadDelegate = delegate;
        try {
            String uploadId = UUID.randomUUID().toString();
            UploadNotificationConfig notificationConfig = new UploadNotificationConfig();
            notificationConfig.setRingToneEnabled(true).setClearOnActionForAllStatuses(true);

            MultipartUploadRequest request = new MultipartUploadRequest(this, uploadId, it.fendano.tsc.network.VolleySingleton.rewriteUrl(url)).setMethod("POST").setUtf8Charset().setMaxRetries(2)
                    .setNotificationConfig(notificationConfig).setDelegate(delegate).setUsesFixedLengthStreamingMode(true);

            request.addHeader("Accept", "application/json");
            request.addHeader("Content-Type", contentType);
            request.addHeader("attachment-type", type);

            request.addHeader("authorization", "Bearer " + ApplicationSession.getInstance().getUserAuthToken());
            request.addHeader("privacy-accepted", "true");

            Log.log(MULTIPART_TAG, "***** REQUEST *****");
            Log.log(MULTIPART_TAG, "METHOD: " + "POST");
            Log.log(MULTIPART_TAG, "AUTH: " + "Bearer <redacted>");
            Log.log(MULTIPART_TAG, "URL: " + url);
            Log.log(MULTIPART_TAG, "Content-Type: " + contentType);
            Log.log(MULTIPART_TAG, "attachment-type: " + type);

            // Null paths and missing files are skipped, but each file keeps its original list
            // index as the part name. For example, [null, "/a.jpg"] uploads one part named "1". If
            // nothing remains, no upload starts and an error dialog is shown.
            int added = 0;
            for (int i = 0; i < attachments.size(); ++i) {
                if (attachments.get(i) != null && new File(attachments.get(i)).exists()) {
                    request.addFileToUpload(attachments.get(i), String.valueOf(i));
                    ++added;
                }
            }

            if (added != 0)
                request.startUpload();
            else {
                showMessageDialog(getString(R.string.app_name), getString(R.string.error_upload_file), 2, getString(R.string.ok));
            }
        } catch (Exception exception) {
            // Any exception while building the request or adding files ends up here. The user sees
            // the generic upload error followed by the exception message.
            exception.printStackTrace();
            showMessageDialog(getString(R.string.app_name), getString(R.string.file_upload_error) + "\n" + exception.getMessage(), 0, getString(R.string.close));
        }
    }

    ///////////////// end file upload

    private void redirectToEasyPlanning(final AppLink appLink) {
        // First fetches a short-lived token from the server, then opens the link's URL in the
        // in-app web view with the token appended as a query parameter. For example, url "u" with
        // token "t" becomes "u?token=t". Failures go to handleResponseError.
        final FendanoBaseActivity activity = this;

        trackScreen("screen-easy_planning");

        getRequestProxy().executeGetEasyPlanningToken(new GetEasyPlanningRequest(), new NetworkRequestListener<GetEasyPlanningResponse>() {
            @Override
            public void onNetworkRequestStarted() {
                activity.showProgressDialog();
            }

            @Override
            public void onNetworkRequestFinished() {
                activity.dismissProgressDialog();
            }

            @Override
            public void onResponseSuccess(GetEasyPlanningResponse response) {
                String token = response.getToken();

                String url = appLink.getUrl() + "?token=" + token;

                redirectToInternalWebContent(url, appLink.getTitle(), appLink.getSlug());
            }

            @Override
            public void onResponseError(GenericResponse response, int errorCode) {
                handleResponseError(response, errorCode);
            }
        });
    }

    public void redirectToTutoring() {
        Intent intent = new Intent(FendanoBaseActivity.this, TutoringActivity.class);
        intent.putExtra("it.fendano.tsc.APP_SECTION", "tutoring");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void redirectToTutoringContact() {
        Intent intent = new Intent(FendanoBaseActivity.this, TutoringContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
