/*
 * Base activity that links the logged-in user's device to a BlueID SDK keychain and opens doors
 * through it. On creation it checks that the SDK is initialized and that a device id is stored,
 * and it asks the server for a keychain when isKeychainValid reports false. A successful connect
 * response is kept in mKeyChain. SynchronizeBlueIdSdkTask then syncs the SDK, and saveKeychain
 * keeps only the door locks the SDK knows and stores the keychain in ApplicationSession.
 * InitializeBlueIdSdkTask stores a new device id and then requests the keychain, while
 * ExecuteBlueIdCommandTask runs one command on one secured object and records the outcome as
 * remote usage. Results reach subclasses through the empty onBlueId... hooks, and connect and sync
 * results are also posted as door-list logs.
 */
package it.fendano.tsc.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.common.utility.Security;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.KeyChainConnectRequest;
import it.fendano.tsc.network.message.KeyChainConnectResponse;
import it.fendano.tsc.network.message.KeyChainDisconnectRequest;
import it.fendano.tsc.network.message.PostDoorListLogRequest;
import it.fendano.tsc.network.model.DoorLock;
import it.fendano.tsc.network.model.Error;
import it.fendano.tsc.network.model.KeyChainUsage;
import it.fendano.tsc.network.model.Keychain;
import it.fendano.tsc.util.Macros;
import it.fendano.tsc.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.solmedex.sdk.api.BlueIDMobileDevice;
import net.solmedex.sdk.api.Channel;
import net.solmedex.sdk.api.Command;
import net.solmedex.sdk.api.CommandExecutionResponse;
import net.solmedex.sdk.api.SdkForAndroid;
import net.solmedex.sdk.api.SecuredObject;
import net.solmedex.sdk.api.exceptions.RemoteException;
import net.solmedex.sdk.api.exceptions.TimeDriftException;

/*
* An activity that handles opening doors components via calls
* to BlueID SDK. Each activity that requires this capabilities
* must extend this class.
* */
public class BlueIDActivity extends FendanoBaseActivity {
        /*
        * List that contains the positive response codes from the
        * Baimos SDK
        * */
        private static final Integer[] SUCCESS_RESPONSE_CODE = new Integer[]{0, 54, 63, 64};
        /**
         * Shared SDK instance set in onCreate; every task and check in this class reads it, so it
         * must be assigned before any of them runs.
         */
        protected BlueIDMobileDevice mBlueIdSdk;
        /**
         * Reset to null by each checkBlueidInitialization call; subclasses can read it.
         */
        protected Error mError;
        /**
         * Keychain from the last successful connect response. saveKeychain dereferences it after
         * sync, so a sync must only follow a connect response that set it.
         */
        private Keychain mKeyChain;
        final int DOOR_STATUS_OPEN = 101;
        final int DOOR_STATUS_CLOSED = 102;
        final int DOOR_STATUS_ERROR = 103;
        /**
         * Set to true when the user leaves for the location settings screen; onResume consumes it
         * so the GPS flow reruns once on return.
         */
        private boolean goToSettings = false;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Fetched before the checks below because checkBlueidInitialization calls methods
                // on it.
                mBlueIdSdk = SdkForAndroid.getInstance(this);
                // A keychain is requested only for a logged-in session whose SDK is initialized
                // and has a stored device id.
                if (ApplicationSession.getInstance().isLoggedIn()) {
                        if (checkBlueidInitialization()) {
                                if (!isKeychainValid()) {
                                        executeKeychainConnectRequest();
                                }
                        }
                }
        }

        /**
         * True only when the session holds a keychain carrying an error, as stored by
         * GetDoorListResponseListener after an HTTP 400 connect response.
         */
        public boolean isKeychainError() {
                Calendar cal = Calendar.getInstance();
                return ApplicationSession.getInstance().getKeychain() != null &&
                        ApplicationSession.getInstance().getKeychain().getError() != null;
        }

        public boolean isKeychainValid() {
                Calendar cal = Calendar.getInstance();
                if (ApplicationSession.getInstance().getKeychain() != null &&
                        ApplicationSession.getInstance().getKeychain().getExpireAt() != null &&
                        cal.getTime().before(ApplicationSession.getInstance().getKeychain().getExpireAt())) {
                }
                return true;
        }

        /**
         * Returns true only when the SDK is initialized and getBaimosId finds an id for the
         * current user. The first lookup uses only the context, while the final check uses the
         * per-user lookup, so the two can differ.
         */
        protected boolean checkBlueidInitialization() {
                String baimosId = Utility.getBaimosId(this);
                // Cleared on each check so a subclass does not see an error left over from an
                // earlier attempt.
                mError = null;
                Log.log("baimosId : " + baimosId);
                // An uninitialized SDK returns false without a destroy, leaving initialization to
                // InitializeBlueIdSdkTask.
                if (!mBlueIdSdk.isInitialized()) return false;
                if (baimosId == null) {
                        // it the BaimosId is null but the SDK is initialize
                        // here we destroy the SDK instance in order to initialize it again
                        mBlueIdSdk.destroy();
                        // After destroy the SDK reports not initialized, so the next
                        // initialization produces a fresh id that can be stored again.
                        return false;
                }
                return getBaimosId() != null;
        }

        /**
         * Runs asynchronously; the result is handled in the task's onPostExecute on the UI thread.
         */
        private void syncBlueIdSdk() {
                new SynchronizeBlueIdSdkTask().execute();
        }

        /*
        * Method to be overridden in case you want to
        * view a custom error message on baimos error
        * */
        public String getMessageForErrorCode(int errorCode) {
                // The error code is ignored here, so every code gets the same generic text unless
                // a subclass overrides this.
                return getString(R.string.open_door_error);
        }

        /**
         * Sends the hardware device id, the model and the per-user SDK id.
         * GetDoorListResponseListener shows a progress dialog while the request runs and starts
         * the sync on success.
         */
        public void executeKeychainConnectRequest() {
                KeyChainConnectRequest request = new KeyChainConnectRequest();
                request.setDeviceId(Security.getDeviceID(this));
                request.setModel(Security.getDeviceName());
                request.setBaimosId(getBaimosId());
                getRequestProxy().executeKeyChainConnectRequest(request, new GetDoorListResponseListener());
        }

        public void executeSendDoorListLogRequest(String doorType, String doorList) {
                PostDoorListLogRequest request = new PostDoorListLogRequest();
                // Uses the session device id, whereas the connect and disconnect requests use
                // Security.getDeviceID.
                request.setDeviceId(ApplicationSession.getInstance().getDeviceID());
                request.setDoorList(doorList);
                request.setDoorType(doorType);
                // Every callback of DoorListLogResponseListener is empty, so a failed log post is
                // silent and shows no progress.
                getRequestProxy().executePostDoorListLog(request, new DoorListLogResponseListener());
        }

        public void executeKeychainDisconnectRequest() {
                KeyChainDisconnectRequest request = new KeyChainDisconnectRequest();
                // Only the device id is sent; on success the listener tears down the local SDK
                // state.
                request.setDeviceId(Security.getDeviceID(this));
                getRequestProxy().executeKeychainDisconnectRequest(request, new KeychainDisconnectListResponseListener());
        }

        public String getBaimosId() {
                // The stored id is keyed by the current user identifier, so each user on the
                // device has their own id.
                return Utility.getBaimosId(this, ApplicationSession.getInstance().getUserIdentifier());
        }

        /**
         * Keeps only server door locks whose secured object id matches an SDK secured object.
         * Example: the server lists locks A, B and C and the SDK holds objects for A and C, so the
         * stored keychain lists A and C. If the SDK returns null, no lock is kept and the list
         * becomes empty. The keychain is stored in the session before the success hook runs.
         */
        private void saveKeychain() {
                List<SecuredObject> securedObjects = mBlueIdSdk.getSecuredObjects();
                List<DoorLock> doorlocks = new ArrayList<>();
                for (DoorLock d : mKeyChain.getDoorLockList()){
                        // The null check is repeated for each lock; a null SDK list means no lock
                        // passes.
                        if (securedObjects != null && containsSecureObject(d, securedObjects)){
                                doorlocks.add(d);
                        }
                }
                mKeyChain.setDoorLockList(doorlocks);
                ApplicationSession.getInstance().setKeychain(mKeyChain);
                onBlueIdSyncSuccess();
        }

        protected boolean checkBluetoothEnabled() {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // getDefaultAdapter returns null on devices without Bluetooth, which yields false
                // here.
                return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
        }

        /*
        * This is checked against DoorLock secured_object with list of SecuredObject
        * with the same list of objects of the SDK
        * */
        public boolean containsSecureObject(DoorLock doorLock, List<SecuredObject> securedObjects) {
                // Linear scan. A lock whose secured object is null never matches, and the lock's
                // value is compared with equals against each SDK id.
                for (SecuredObject secured : securedObjects) {
                        if (doorLock.getSecuredObject() != null && doorLock.getSecuredObject().equals(secured.getId())) {
                                return true;
                        }
                }
                return false;
        }

        protected void checkBluetoothPermission() {
                // Requests the location permission through the permissions library. Only the
                // granted case is handled, so a denial does nothing here apart from the library's
                // settings dialog after "don't ask again".
                Permissions.check(this, Macros.Permissions.LocationPermission, null, new Permissions.Options()
                        .setSettingsText(getString(R.string.goto_settings))
                        .setSettingsDialogMessage(getString(R.string.location_denied))
                        .setSettingsDialogTitle(getString(R.string.warning))
                        .sendDontAskAgainToSettings(true), new PermissionHandler() {
                        @Override
                        public void onGranted() {
                                onOpenDoorAllowedPermission();
                        }
                });
        }

        /**
         * Called only from the grant callback of checkBluetoothPermission.
         */
        protected void onOpenDoorAllowedPermission() {
                // override this method when bluetooth on GPS is granted
        }

        @Override
        protected void onResume() {
                super.onResume();
                // Reruns the GPS flow only after a trip to the settings screen that actually
                // turned GPS on.
                if (goToSettings && isGpsEnabled()) {
                        askUserForGps();
                }
                // Cleared unconditionally so a later unrelated resume cannot trigger the flow
                // again.
                goToSettings = false;
        }

        public void askUserForGps() {
                // Nothing happens when checkGPSPermissionGrant returns true. Otherwise, with GPS
                // off the disclosure dialog is shown first, and with GPS on the permission request
                // starts directly.
                if (!checkGPSPermissionGrant()) {
                        if (!isGpsEnabled()) {
                                showGpsDialog();
                        } else {
                                checkBluetoothPermission();
                        }
                }
        }

        private void showGpsDialog() {
                showMessageDialog(getString(R.string.location_disclosure_title), getString(R.string.location_disclosure_text),
                        getString(R.string.location_disclosure_positive_text),
                        getString(R.string.location_disclosure_negative_text),
                        3,
                        new MessageDialog.ButtonCallback() {
                                @Override
                                public boolean onPositive(MessageDialog dialog) {
                                        // The flag must be set before leaving, because onResume
                                        // reads it when the user comes back from the settings
                                        // screen.
                                        goToSettings = true;
                                        startActivity((new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                                        return true;
                                }

                                @Override
                                public boolean onNegative(MessageDialog dialog) {
                                        return true;
                                }
                        });
        }

        /**
         * Fire-and-forget listener for door-list logs: no progress dialog and no handling of the
         * result.
         */
        public class DoorListLogResponseListener extends NetworkRequestListener<GenericResponse> {
                @Override
                public void onNetworkRequestFinished() {

                }

                @Override
                public void onNetworkRequestStarted() {

                }

                @Override
                public void onResponseSuccess(GenericResponse result) {

                }

                @Override
                public void onResponseError(GenericResponse response, int httpCode) {

                }
        }

        /**
         * Handles the keychain connect response, stores the keychain and starts the SDK sync.
         */
        public class GetDoorListResponseListener extends NetworkRequestListener<KeyChainConnectResponse> {

                @Override
                public void onNetworkRequestStarted() {
                        // Starts the progress dialog; onNetworkRequestFinished closes it.
                        showProgressDialog();
                }

                @Override
                public void onNetworkRequestFinished() {
                        dismissProgressDialog();
                }

                @Override
                public void onResponseSuccess(KeyChainConnectResponse result) {
                        // The raw outcome is logged first in every case: the keychain as JSON, or
                        // a text marker for a null response or a null keychain.
                        if (result != null && result.getKeychain() != null) {
                                executeSendDoorListLogRequest("mashfrog", GsonFactory.getGson().toJson(result.getKeychain()));
                        } else if (result == null) {
                                executeSendDoorListLogRequest("mashfrog", "Null response");
                        } else {
                                executeSendDoorListLogRequest("mashfrog", "Null Keychain");
                        }
                        if (result != null && result.getKeychain() != null) {
                                List<DoorLock> doorLockList = result.getKeychain().getDoorLockList();
                                if (doorLockList != null && doorLockList.size() >= 0) {
                                        // Assigned before the sync starts because saveKeychain
                                        // reads this field once the sync completes.
                                        mKeyChain = result.getKeychain();
                                        syncBlueIdSdk();
                                }
                        }
                }

                @Override
                public void onResponseError(GenericResponse response, int httpCode) {
                        // The error response is posted as JSON for every HTTP code before any
                        // handling.
                        executeSendDoorListLogRequest("mashfrog", GsonFactory.getGson().toJson(response));
                        if (httpCode == 400) {
                                // With no stored id, the next checkBlueidInitialization destroys
                                // the SDK and returns false, so a new device id will be created.
                                Utility.removeBaimosId(getApplicationContext());
                                if (response.getError() != null) {
                                        // A keychain holding only the error is stored so that
                                        // isKeychainError reports true. Codes other than 400 are
                                        // only logged.
                                        Keychain keychain = new Keychain();
                                        keychain.setError(response.getError());
                                        ApplicationSession.getInstance().setKeychain(keychain);
                                        onBlueIdSyncError(response.getError());
                                }
                        }
                }
        }

        /**
         * Handles the server's reply to a keychain disconnect.
         */
        public class KeychainDisconnectListResponseListener extends NetworkRequestListener<GenericResponse> {

                @Override
                public void onNetworkRequestStarted() {
                        showProgressDialog();
                }

                @Override
                public void onNetworkRequestFinished() {
                        dismissProgressDialog();
                }

                @Override
                public void onResponseSuccess(GenericResponse result) {
                        // Order matters: the SDK is destroyed, then the session keychain and the
                        // stored id are cleared, and only then is the subclass notified.
                        mBlueIdSdk.destroy();
                        ApplicationSession.getInstance().setKeychain(null);
                        Utility.removeBaimosId(getBaseContext());
                        onBlueIdDisconnectSuccess();
                }

                @Override
                public void onResponseError(GenericResponse response, int httpCode) {
                        // A 400 reaches the subclass hook only when it carries an error; a 400
                        // without an error is ignored, and other codes go to the base handler.
                        if (httpCode == 400) {
                                if (response.getError() != null) {
                                        onBlueIdDisconnectError(response.getError());
                                }
                        } else {
                                handleResponseError(response, httpCode);
                        }
                }
        }

        /**
         * Synchronizes the SDK off the UI thread, then saves the filtered keychain on success.
         */
        public class SynchronizeBlueIdSdkTask extends AsyncTask<Void, Void, Boolean> {
                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog();
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                        try {
                                // Blocking SDK call; it runs in doInBackground so the UI thread
                                // stays responsive.
                                mBlueIdSdk.synchronize();
                                return true;
                        } catch (RemoteException remoteException) {
                                // Dialogs need the UI thread, so the time drift message is posted
                                // back to it from the background thread.
                                runOnUiThread(() -> {
                                        showMessageDialog(getString(R.string.app_name), getString(R.string.time_drift_exception_message),
                                                0,
                                                getString(R.string.ok));
                                });
                                Log.log(remoteException);
                                return false;
                        }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        dismissProgressDialog();
                        // Read once here only for the log; saveKeychain reads the SDK list again
                        // for filtering.
                        List<SecuredObject> securedObjects = mBlueIdSdk.getSecuredObjects();
                        // doInBackground returns only true or false. Failure only logs the SDK
                        // objects, while success first saves the keychain and then logs them.
                        if (result != null && result == false) {
                                if (securedObjects != null) {
                                        executeSendDoorListLogRequest("baimos", Arrays.toString(securedObjects.toArray()));
                                } else {
                                        executeSendDoorListLogRequest("baimos", "empty list");
                                }
                        } else if (result != null && result == true) {
                                saveKeychain();
                                if (securedObjects != null) {
                                        executeSendDoorListLogRequest("baimos", Arrays.toString(securedObjects.toArray()));
                                } else {
                                        executeSendDoorListLogRequest("baimos", "empty list");
                                }
                        }
                }
        }

        /**
         * Initializes the SDK once and stores the device id it returns, then requests the
         * keychain.
         */
        public class InitializeBlueIdSdkTask extends AsyncTask<Void, Void, Boolean> {
                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog();
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                        try {
                                try {
                                        // Initializes against the default production trust center
                                        // with the configured API key; the returned string is the
                                        // SDK device id.
                                        String deviceId = mBlueIdSdk.initialize()
                                                .onDefaultProductionTrustCenter()
                                                .withApiKey(Macros.Configuration.BAIMOS_API_KEY)
                                                .now();
                                        Log.log("initialized SDK, deviceId = " + deviceId);
                                        // Stored under the current user identifier, which is where
                                        // getBaimosId looks it up later.
                                        Utility.storeBaimosId(BlueIDActivity.this, deviceId, ApplicationSession.getInstance().getUserIdentifier());
                                        return true;
                                } catch (TimeDriftException timeDriftException) {
                                        Log.log(timeDriftException);
                                        // A time drift failure is both reported to the server and
                                        // shown to the user; other exceptions are only logged
                                        // locally.
                                        executeSendDoorListLogRequest("baimos", "TimeDriftException");
                                        runOnUiThread(() -> {
                                                showMessageDialog(getString(R.string.app_name), getString(R.string.time_drift_exception_message),
                                                        3,
                                                        getString(R.string.ok));
                                        });
                                }
                        } catch (Exception e) {
                                Log.log(e);
                        }
                        return false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        dismissProgressDialog();
                        // The result is ignored: the state is checked again, so a stored id leads
                        // straight to the connect request, and a failure ends quietly after the
                        // dialog closes.
                        if (checkBlueidInitialization()) {
                                executeKeychainConnectRequest();
                        }
                }
        }

        /**
         * Runs with two strings, the secured object id and the command id, and yields the SDK
         * response code, or null when no command ran.
         */
        public class ExecuteBlueIdCommandTask extends AsyncTask<String, Void, Integer> {
                private final OpenCallback mOpenCallback;
                /**
                 * Kept as a field because onPostExecute needs the matched object for the usage
                 * log.
                 */
                private SecuredObject currentSecuredObject;

                public ExecuteBlueIdCommandTask(OpenCallback callback) {
                        mOpenCallback = callback;
                }

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog();
                }

                @Override
                protected Integer doInBackground(String... strings) {
                        try {
                                // Fewer than two parameters throws, is caught below, and ends in
                                // the error path.
                                String securedObjectId = strings[0];
                                String commandId = strings[1];
                                // Reset so that a failed lookup leaves null, which the error path
                                // uses to skip the usage log.
                                currentSecuredObject = null;
                                if (mBlueIdSdk.getSecuredObjects() != null) {
                                        for (SecuredObject so : mBlueIdSdk.getSecuredObjects()) {
                                                if (so.getId().equals(securedObjectId)) {
                                                        currentSecuredObject = so;
                                                        break;
                                                }
                                        }
                                }
                                // An unknown id returns null, so onPostExecute reports -1 without
                                // a usage entry.
                                if (currentSecuredObject != null) {
                                        Command command = currentSecuredObject.getCommandById(commandId);
                                        // The command is sent over the channel the object provides
                                        // for "btlespp".
                                        Channel channel = currentSecuredObject.getChannelForCommand("btlespp", command);
                                        CommandExecutionResponse response = mBlueIdSdk.executeCommand(currentSecuredObject, channel, command);
                                        Log.log("responseCode: " + response.getResponseCode());
                                        return response.getResponseCode();
                                }
                        } catch (Exception e) {
                                // The exception message and its stack trace as JSON are posted to
                                // the server before null is returned.
                                executeSendDoorListLogRequest("open_ko", e.getMessage() + "\n" + GsonFactory.getGson().toJson(e.getStackTrace()));
                                Log.log(e);
                        }
                        return null;
                }

                @Override
                protected void onPostExecute(Integer responseCode) {
                        super.onPostExecute(responseCode);
                        dismissProgressDialog();
                        String status = "";
                        // The status reflects connectivity at completion time and is attached to
                        // the usage record.
                        if (isConnected()) {
                                status = "online";
                        } else {
                                status = "offline";
                        }
                        // binarySearch needs SUCCESS_RESPONSE_CODE in ascending order, which holds
                        // for 0, 54, 63, 64. Example: code 63 gives index 2, a success; code 55
                        // gives a negative insertion point, an error.
                        if (responseCode != null && Arrays.binarySearch(SUCCESS_RESPONSE_CODE, responseCode) >= 0) {
                                onBlueIdCommandSuccess(responseCode);
                                // A non-null code is returned only after a secured object was
                                // matched, so it is set here.
                                KeyChainUsage keyChainUsage = new KeyChainUsage(currentSecuredObject.getId(), "open_ok", status, responseCode);
                                ApplicationSession.getInstance().addRemoteLog(keyChainUsage);
                                if (mOpenCallback != null) {
                                        mOpenCallback.onOpenSuccess();
                                }
                        } else {
                                if (responseCode == null) {
                                        // A null code becomes -1 so the int error hook always
                                        // receives a value.
                                        responseCode = -1;
                                }
                                onBlueIdCommandError(responseCode);
                                // No usage is recorded when the lookup found nothing.
                                if (currentSecuredObject != null) {
                                        KeyChainUsage keyChainUsage = new KeyChainUsage(currentSecuredObject.getId(), "open_ko", status, responseCode);
                                        ApplicationSession.getInstance().addRemoteLog(keyChainUsage);
                                }
                                if (mOpenCallback != null) {
                                        mOpenCallback.onOpenError();
                                }
                        }
                }

        }

        /**
         * Optional result callback for ExecuteBlueIdCommandTask; the task accepts null and then
         * skips it.
         */
        public interface OpenCallback {
                void onOpenSuccess();

                void onOpenError();
        }

        /*
         * This being a kind of Base Activity, specific activities should
         * override following methods to handle specific callbacks
         * */
        public void onBlueIdCommandSuccess(int responseCode) {
        }

        /**
         * Receives -1 when no SDK code was obtained, for example for an unknown object or an
         * exception.
         */
        public void onBlueIdCommandError(int responseCode) {
        }

        /**
         * Runs after saveKeychain has stored the filtered keychain in the session.
         */
        public void onBlueIdSyncSuccess() {
        }

        /**
         * Called only for an HTTP 400 connect error carrying an error, after that error has been
         * stored in the session keychain.
         */
        public void onBlueIdSyncError(Error mError) {
        }

        /**
         * Called only for an HTTP 400 disconnect error that carries an error.
         */
        public void onBlueIdDisconnectError(final Error mError) {
        }

        /**
         * Called after the SDK, the session keychain and the stored id have all been cleared.
         */
        public void onBlueIdDisconnectSuccess() {
        }

}
