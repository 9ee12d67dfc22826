/*
 * Checks push notifications under Robolectric: the history screen reached from the main screen,
 * its settings screen writing the active categories into the backend store, and a push arriving
 * while the main screen is open. receivePush simulates a foreground push by setting the push id in
 * ApplicationSession and then sending the notification broadcast, so the id must be set before the
 * broadcast. clickText and clickToolbarItem drive screens without real touch events.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonArray;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.LibrettoActivity;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.PushNotificationActivity;
import it.fendano.tsc.activity.PushNotificationSettingsActivity;
import it.fendano.tsc.activity.TaxesActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Push notification history, its settings and a single notification received in the foreground. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NotificationTest extends AppHarness {

    @Test
    public void historyListsTheNotificationsNewestFirstAndOpensTheirLink() {
        PushNotificationActivity history = openHistory(signIn("mario.rossi"));

        List<String> texts = visibleTexts(history);
        // Order is checked by position in visibleTexts: the newest notification comes first.
        assertTrue(texts.toString(), texts.indexOf("Nuovo voto registrato") < texts.indexOf("Scadenza tasse"));
        assertTrue(texts.indexOf("Scadenza tasse") < texts.indexOf("Mensa chiusa"));
        clickText(history, "Nuovo voto registrato");
        // Tapping a notification follows its link; this one leads to the Libretto screen.
        assertStarted(LibrettoActivity.class);
    }

    @Test
    public void settingsShowTheCategoriesAndSaveTheActiveOnes() {
        PushNotificationActivity history = openHistory(signIn("mario.rossi"));
        clickToolbarItem(history, R.id.menu_settings);
        PushNotificationSettingsActivity settings = follow(history, PushNotificationSettingsActivity.class);
        assertTrue(visibleTexts(settings).containsAll(List.of("Didattica", "Tasse e pagamenti", "Eventi", "Servizi")));

        // Switches are found by their category label: Eventi turned on, Tasse e pagamenti turned
        // off.
        switchOf(settings, "Eventi").setChecked(true);
        switchOf(settings, "Tasse e pagamenti").setChecked(false);
        settings.findViewById(R.id.activity_footer_button).performClick();
        settle();
        assertTrue(visibleTexts(settings).contains(settings.getString(R.string.feed_settings_saved)));
        JsonArray stored = backend.store().user("mario.rossi").getAsJsonArray("push_settings");
        // The stored array keeps the order shown, Didattica, Tasse e pagamenti, Eventi, Servizi,
        // so index 2 is Eventi, now true, and index 1 is Tasse e pagamenti, now false.
        assertTrue(stored.get(2).getAsJsonObject().get("is_favorite").getAsBoolean());
        assertFalse(stored.get(1).getAsJsonObject().get("is_favorite").getAsBoolean());
    }

    @Test
    public void aNotificationReceivedInTheForegroundShowsItsTextAndOpensItsLink() {
        MainActivity main = signIn("mario.rossi");
        // Notification 2 is an active one; its body and the open_push_link button appear over the
        // main screen.
        receivePush(main, 2);

        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("La terza rata scade tra 25 giorni."));
        clickText(main, main.getString(R.string.open_push_link));
        assertStarted(TaxesActivity.class);
    }

    @Test
    public void anExpiredNotificationShowsNothing() {
        MainActivity main = signIn("mario.rossi");
        List<String> before = visibleTexts(main);
        receivePush(main, 3);
        // The expired notification 3 must leave every visible text unchanged.
        assertEquals(before, visibleTexts(main));
    }

    @Test
    public void withoutNotificationsTheListIsHiddenAndOnlyStudentsGetTheSettings() {
        synchronized (backend.store()) {
            // Replaces every notification with an empty array under the store lock, before the
            // screen loads.
            backend.store().set("push_notifications", new JsonArray());
        }
        PushNotificationActivity history = openHistory(signIn("laura.verdi"));
        assertEquals(View.GONE, history.findViewById(R.id.notifications_list).getVisibility());
        // The user signed in here gets no settings action; per the test name, only students do.
        assertNull(((Toolbar) history.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_settings));
    }

    // ---- helpers ----

    private PushNotificationActivity openHistory(MainActivity main) {
        return openSection(main, "push_notification", PushNotificationActivity.class);
    }

    /** What PushFirebaseMessagingService does for a push while the app is in the foreground. */
    private void receivePush(MainActivity main, int id) {
        // The id goes into the session first, since the broadcast below carries no extras.
        ApplicationSession.getInstance().setPushId(id);
        main.sendBroadcast(new Intent("it.fendano.tsc.NOTIFICATION_RECEIVED"));
        settle();
    }

    private void clickToolbarItem(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Fails clearly when the menu lacks the item, then calls onOptionsItemSelected directly
        // instead of going through the toolbar view.
        assertNotNull(toolbar.getMenu().findItem(id));
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(id));
    }

    /** Clicks the text in the activity or in its open dialogs. */
    private static void clickText(androidx.fragment.app.FragmentActivity activity, String text) {
        // The activity window is searched first; DialogFragment windows are searched only while
        // nothing has been found.
        View v = viewWithText(activity.getWindow().getDecorView(), text);
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (v == null && f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null)
                v = viewWithText(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), text);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        if (v == null) throw new AssertionError("nothing shows " + text);
        v.performClick();
    }
}
