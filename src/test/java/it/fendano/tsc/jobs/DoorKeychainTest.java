/*
 * Exercises the door keychain screen against both the backend's store, which holds the keychain,
 * its doors and several logs, and the SDK's TrustCenter singleton, which records each command sent
 * to a secured object. Before each test the phone gets location permissions, an enabled GPS
 * provider, Bluetooth switched on and the app's API key. After each test the TrustCenter clock
 * offset is put back to zero, because the singleton lives on into the next test. Setting up
 * connects the keychain. Doors are then opened from a list row, from the home box or from a
 * broadcast of scan results. Each attempt leaves a usage record in the session's remote log, which
 * is sent when the keychain screen opens again.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.PortachiaviActivity;
import it.fendano.tsc.util.Macros;
import it.fendano.tsc.util.Utility;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.solmedex.sdk.api.TrustCenter;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Door keychain (BlueID): setting it up lists the doors the trust center grants, a door opens from
 * the list, from the home box and on touch, the usage log reaches the backend, disconnecting
 * withdraws it. The backend stand-in enrols its doors' locks with the SDK stand-in's TrustCenter
 * and grants them to the device id the app connects with; the test only gives the trust center
 * the app's API key.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorKeychainTest extends AppHarness {

    /**
     * Set by openKeychain and read by the tests that switch the bottom tab or open the section
     * again.
     */
    private MainActivity main;

    @Before
    public void phoneWithBluetoothAndLocation() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TrustCenter.getInstance().addApiKey(Macros.Configuration.BAIMOS_API_KEY);
    }

    @After
    public void clockBack() {
        TrustCenter.getInstance().setClockOffsetMillis(0);
    }

    @Test
    public void setupListsTheDoorsGrantedToThisPhone() {
        synchronized (backend.store()) {
            // a door of the keychain whose lock the trust center does not know: never granted
            backend.store().object("keychain").getAsJsonArray("doors").add(JsonParser.parseString(
                    "{\"door_id\":\"D-9\",\"secure_object_id\":\"SO-9009\",\"build\":\"Palestra\",\"name\":\"Spogliatoio\"}"));
        }
        // Before setup the screen shows the keychain label.
        PortachiaviActivity keychain = openKeychain();
        assertTrue(visibleTexts(keychain).contains(keychain.getString(R.string.keychain_label)));

        setUp(keychain);

        List<String> texts = visibleTexts(keychain);
        assertTrue(texts.toString(), texts.containsAll(List.of("Ingresso principale", "Camera 214", "Residenza Nord")));
        assertFalse(texts.contains("Spogliatoio"));
        // The backend's device record holds the same id that Utility returns on the phone.
        JsonObject device = backend.store().list("keychain_devices").get(0).getAsJsonObject();
        assertEquals(Utility.getBaimosId(keychain), device.get("baimosId").getAsString());
        // Setup leaves two entries in door_list_logs, with these door_type values in this order.
        assertEquals(List.of("mashfrog", "baimos"), field(backend.store().list("door_list_logs"), "door_type"));
    }

    @Test
    public void aDoorOfTheListOpensWithTheSuccessAnimation() {
        PortachiaviActivity keychain = openKeychain();
        setUp(keychain);

        tapLock(keychain, "Ingresso principale");

        View result = keychain.findViewById(R.id.activity_open_door_result_layout);
        assertEquals(View.VISIBLE, result.getVisibility());
        // Exactly one command was sent to this door's secured object.
        assertEquals(List.of("tokn"), TrustCenter.getInstance().getCommandLog("SO-1001"));
        // The result overlay appears after the tap and is later hidden by the app; waitUntil polls
        // until it is gone before the usage record is read.
        assertTrue(waitUntil(() -> result.getVisibility() == View.GONE));
        assertEquals("open_ok", usageLog().get("usageResult").getAsString());
    }

    @Test
    public void aDoorOfTheHomeBoxOpensWithItsAnimation() {
        // After setup the bottom navigation moves to home, where the same doors appear in a box
        // with their own lock buttons.
        setUp(openKeychain());
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation))
                .setSelectedItemId(R.id.bottom_navigation_home);
        settle();

        View row = rowWithText(main.getWindow().getDecorView(), "Camera 214");
        ImageView animation = row.findViewById(R.id.element_animation);
        row.findViewById(R.id.element_lock_door).performClick();
        // The wait lasts until the lock's image becomes an AnimationDrawable; the green shadowed
        // drawable it was created from marks a successful opening.
        assertTrue(waitUntil(() -> animation.getDrawable() instanceof AnimationDrawable));
        assertEquals(R.drawable.bg_door_green_shadowed, shadowOf(animation.getDrawable()).getCreatedFromResId());
        assertEquals(List.of("tokn"), TrustCenter.getInstance().getCommandLog("SO-1002"));
        assertEquals("SO-1002", usageLog().get("secureObjectId").getAsString());
    }

    @Test
    public void theUsageLogReachesTheBackendWhenTheKeychainOpensAgain() {
        PortachiaviActivity keychain = openKeychain();
        setUp(keychain);
        tapLock(keychain, "Ingresso principale");

        // Opening the section again is what posts the pending usage records to the backend;
        // afterwards the session's remote log must be empty.
        openSection(main, "portachiavi", PortachiaviActivity.class);

        JsonObject sent = backend.store().list("keychain_usages").get(0).getAsJsonObject();
        assertEquals("SO-1001", sent.get("secureObjectId").getAsString());
        assertEquals("open_ok", sent.get("usageResult").getAsString());
        assertTrue(ApplicationSession.getInstance().getRemoteLog().isEmpty());
    }

    @Test
    public void disconnectForgetsTheKeychainHereAndOnTheBackend() {
        PortachiaviActivity keychain = openKeychain();
        setUp(keychain);

        // The menu item asks for confirmation. Each step is followed by settle, so the dialog is
        // shown before its positive button is clicked and the requests finish before the checks.
        shadowOf(keychain).clickMenuItem(R.id.menu_remove_device_id);
        settle();
        clickPositive(keychain);
        settle();

        assertEquals(0, backend.store().list("keychain_devices").size());
        assertNull(ApplicationSession.getInstance().getKeychain());
        assertNull(Utility.getBaimosId(keychain));
        // With the keychain forgotten both here and on the backend, the screen is back to its
        // setup state showing the label.
        assertTrue(visibleTexts(keychain).contains(keychain.getString(R.string.keychain_label)));
    }

    @Test
    public void onTouchAFoundDoorIsOpenedWithItsCommand() throws Exception {
        setUp(openKeychain());

        // A single lock heard at -60 dBm is enough for its command to be sent.
        found(scanned("SO-1001", -60));

        assertTrue(waitUntil(() -> !TrustCenter.getInstance().getCommandLog("SO-1001").isEmpty()));
        assertEquals(List.of("tokn"), TrustCenter.getInstance().getCommandLog("SO-1001"));
    }

    @Test
    public void onTouchTheStrongerOfTwoFoundDoorsIsOpened() throws Exception {
        setUp(openKeychain());

        // Two locks are in one scan: SO-1002 at -55 dBm is louder than SO-1001 at -75 dBm, so only
        // SO-1002 may receive the command.
        found(scanned("SO-1001", -75), scanned("SO-1002", -55));

        TrustCenter trustCenter = TrustCenter.getInstance();
        // The test waits for either log to fill, so the check below cannot run before any command
        // has been sent.
        assertTrue(waitUntil(() -> !trustCenter.getCommandLog("SO-1001").isEmpty() || !trustCenter.getCommandLog("SO-1002").isEmpty()));
        assertEquals(List.of("tokn"), trustCenter.getCommandLog("SO-1002"));
        assertTrue(trustCenter.getCommandLog("SO-1001").isEmpty());
    }

    @Test
    public void aDriftingClockShowsTheTimeDriftMessage() {
        // An offset of three times the allowed drift puts the clock well outside the tolerance.
        // Setup then fails with the drift message, stores no id and logs "TimeDriftException" as
        // the door list.
        TrustCenter.getInstance().setClockOffsetMillis(TrustCenter.MAX_CLOCK_DRIFT_MILLIS * 3);
        PortachiaviActivity keychain = openKeychain();

        keychain.findViewById(R.id.activity_portachiavi_setup_button).performClick();
        assertTrue(waitUntil(() -> visibleTexts(keychain).contains(keychain.getString(R.string.time_drift_exception_message))));
        settle();

        assertNull(Utility.getBaimosId(keychain));
        assertEquals(List.of("TimeDriftException"), field(backend.store().list("door_list_logs"), "door_list"));
    }

    @Test
    public void aKeychainTheBackendRefusesShowsItsMessage() {
        synchronized (backend.store()) {
            // An error object is added to the keychain record. The session still receives a
            // keychain, so the wait is on that; the screen must then show the not-available text
            // with the server's message and store no id.
            backend.store().object("keychain").add("error", JsonParser.parseString(
                    "{\"code\":2,\"message\":\"Nessun contratto di residenza attivo.\"}"));
        }
        PortachiaviActivity keychain = openKeychain();

        keychain.findViewById(R.id.activity_portachiavi_setup_button).performClick();
        assertTrue(waitUntil(() -> ApplicationSession.getInstance().getKeychain() != null));
        settle();

        List<String> texts = visibleTexts(keychain);
        assertTrue(texts.toString(), texts.contains(keychain.getString(R.string.keychain_not_available)));
        assertTrue(texts.contains("Nessun contratto di residenza attivo."));
        assertNull(Utility.getBaimosId(keychain));
    }

    @Test
    public void aCommandTheLockRefusesShowsTheErrorAndLogsIt() {
        // the lock of Camera 214 is reached only over NFC, the app sends on Bluetooth LE
        TrustCenter.getInstance().addSecuredObject("SO-1002", "Camera 214", new String[]{"nfc"}, "tokn");
        PortachiaviActivity keychain = openKeychain();
        setUp(keychain);

        tapLock(keychain, "Camera 214");

        // A refused command shows the error toast and leaves the result overlay visible. No
        // command is logged for the object, and the usage record says open_ko.
        assertEquals(keychain.getString(R.string.open_door_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, keychain.findViewById(R.id.activity_open_door_result_layout).getVisibility());
        assertTrue(TrustCenter.getInstance().getCommandLog("SO-1002").isEmpty());
        assertEquals("open_ko", usageLog().get("usageResult").getAsString());
    }

    private PortachiaviActivity openKeychain() {
        main = signIn("mario.rossi");
        return openSection(main, "portachiavi", PortachiaviActivity.class);
    }

    /** Taps the setup button and waits for the keychain to be connected and synchronised. */
    private void setUp(PortachiaviActivity keychain) {
        keychain.findViewById(R.id.activity_portachiavi_setup_button).performClick();
        // Setup counts as done only once the session holds a keychain; settle then lets the list
        // of doors update.
        assertTrue(waitUntil(() -> ApplicationSession.getInstance().getKeychain() != null));
        settle();
    }

    private void tapLock(PortachiaviActivity keychain, String door) {
        // Taps the lock button inside the list row that shows the door's name.
        rowWithText(keychain.findViewById(R.id.activity_portachiavi_recyclerview), door)
                .findViewById(R.id.item_door_lock).performClick();
        // Waits until a usage record exists, so callers can read it right after the tap.
        assertTrue(waitUntil(() -> !ApplicationSession.getInstance().getRemoteLog().isEmpty()));
    }

    /** The last door usage the app keeps for the backend. */
    private static JsonObject usageLog() {
        List<?> logs = ApplicationSession.getInstance().getRemoteLog();
        // Takes the last record of the remote log and sends it through Gson, whatever its class,
        // then parses it back into a JsonObject so fields can be read by name; an empty log makes
        // it fail.
        return JsonParser.parseString(new com.google.gson.Gson().toJson(logs.get(logs.size() - 1))).getAsJsonObject();
    }

    /** The row of a list that shows the text. */
    private static View rowWithText(View root, String text) {
        // The text is used as the failure message when no TextView shows it exactly.
        View view = textView(root, text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static View textView(View root, String text) {
        // Depth-first search in child order; the first TextView whose text equals the given string
        // exactly is returned, and null means no match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickPositive(FragmentActivity activity) {
        // Clicks the positive button of the first dialog fragment whose dialog is showing, and
        // fails the test when none is showing.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.dialog_message_positive_button).performClick();
                return;
            }
        }
        throw new AssertionError("no dialog");
    }

    private static List<String> field(Iterable<JsonElement> records, String name) {
        List<String> values = new ArrayList<>();
        // Keeps the order of the store list; every record must carry the field, and the field must
        // be readable as a string.
        for (JsonElement record : records) values.add(record.getAsJsonObject().get(name).getAsString());
        return values;
    }

    /** The door SDK's scanner reports these locks heard together in one scan. */
    private static void found(ScanResult... heard) {
        // Setting the package limits the broadcast to this app's receivers.
        Intent found = new Intent("net.solmedex.ontouch.action.DEVICE_FOUND");
        found.putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, new ArrayList<>(List.of(heard)));
        found.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(found);
    }

    /** A lock heard now, advertising its secured object id as its name (as the scanner hands it). */
    private static ScanResult scanned(String name, int rssi) throws Exception {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        // The record is one advertising block: a length byte, the type byte, then the name. For a
        // 7-character id such as SO-1001 it is 9 bytes, with a length byte of 8 counting the type
        // byte and the name.
        byte[] advertisement = new byte[nameBytes.length + 2];
        advertisement[0] = (byte) (nameBytes.length + 1);
        advertisement[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, advertisement, 2, nameBytes.length);
        // ScanRecord's byte parser is not public, so it is called by reflection to build the same
        // kind of record the scanner hands over.
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        // The timestamp is the current elapsed-realtime clock, so the lock counts as just heard.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                (ScanRecord) parse.invoke(null, (Object) advertisement), rssi, SystemClock.elapsedRealtimeNanos());
    }
}
