/*
 * Robolectric tests that drive the safety-check screens by taps and typed text, then check both
 * the texts the screens show and the JSON kept in the backend's store. Each test signs in, opens
 * the section through its menu link and works on mario.rossi's travels: TR-1 (Madrid, the one the
 * suspend/interrupt dialog acts on) and TR-2 (Parigi). Helpers find list rows by scrolling the
 * RecyclerView position by position, because only attached children can be searched. They also
 * reach dialogs through the fragment tag "safetycheck-travel-dialog" and read travels straight
 * from the store.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.SafetyCheckActivity;
import it.fendano.tsc.activity.SafetyCheckFeedDetailActivity;
import it.fendano.tsc.activity.SafetyCheckInfoCountryActivity;
import it.fendano.tsc.activity.SafetyCheckInfoProfileActivity;
import it.fendano.tsc.fragment.SafetyCheckInfoSuspensionsFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Safety check of outgoing mobility: index, countries, feed, travels and their suspensions. */
@RunWith(RobolectricTestRunner.class)
public class SafetyCheckTest extends AppHarness {

    @Test
    public void indexShowsFeedCountriesAndTravelsAndOpensCountryInfoAndFeedDetail() {
        SafetyCheckActivity index = openSafetyCheck();
        List<String> texts = visibleTexts(index);
        // "Spagna - Allerta meteo" is a feed title and "Spagna" a country row, so both the feed
        // and the countries must be on screen.
        assertTrue(texts.toString(), texts.contains("Spagna - Allerta meteo") && texts.contains("Spagna"));
        // The travel rows only come into view after scrolling, so the check goes through
        // textsOfList rather than visibleTexts.
        assertTrue(textsOfList(index).toString(), textsOfList(index).containsAll(java.util.Arrays.asList("Madrid", "Parigi")));

        // row returns the last matching row, which is the country row here because countries are
        // listed before travels.
        row(index, "Spagna").performClick();
        SafetyCheckInfoCountryActivity country = follow(index, SafetyCheckInfoCountryActivity.class);
        texts = visibleTexts(country);
        assertTrue(texts.toString(), texts.contains("Consolato generale d'Italia a Madrid") && texts.contains("+34 912 100 690"));
        assertTrue(texts.toString(), texts.contains("Documento di identità valido per l'espatrio.") && texts.contains("Tessera TEAM valida."));

        // The feed is opened from the index itself, so follow reads the next activity started by
        // the index, not by the country screen.
        index.findViewById(R.id.activity_safety_check_feed).performClick();
        SafetyCheckFeedDetailActivity feed = follow(index, SafetyCheckFeedDetailActivity.class);
        assertTrue(visibleTexts(feed).contains("Previste forti piogge nel sud della Spagna nei prossimi giorni."));
    }

    @Test
    public void theRunningTravelIsSuspendedAndThenInterrupted() {
        SafetyCheckActivity index = openSafetyCheck();

        View dialog = openTravelDialog(index);
        ((TextView) dialog.findViewById(R.id.dialog_safety_check_from_date)).setText("01/02/2030");
        ((TextView) dialog.findViewById(R.id.dialog_safety_check_to_date)).setText("10/02/2030");
        // Dates are typed as day/month/year; the store then keeps them in year-month-day form, as
        // the check on the start date below shows.
        dialog.findViewById(R.id.dialog_safety_check_button).performClick();
        settle();
        assertTrue(visibleTexts(index).contains("Viaggio sospeso"));
        // TR-1 begins with one suspension (the empty-dates test still counts 1 after a refused
        // submit), so a successful suspend makes 2, and the new one is at index 1.
        JsonArray suspensions = travel("TR-1").getAsJsonArray("suspensions");
        assertEquals(2, suspensions.size());
        assertTrue(suspensions.get(1).toString(), suspensions.get(1).getAsJsonObject().get("start").getAsString().startsWith("2030-02-01"));

        // The dialog is opened again from the header action; ticking terminate turns the same
        // submit into an interruption instead of a suspension.
        dialog = openTravelDialog(index);
        ((CheckBox) dialog.findViewById(R.id.dialog_safety_check_terminate)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.dialog_safety_check_note)).setText("Rientro definitivo");
        dialog.findViewById(R.id.dialog_safety_check_button).performClick();
        settle();
        assertTrue(visibleTexts(index).contains("Viaggio terminato"));
        assertFalse(travel("TR-1").getAsJsonObject("travel_info").get("can_interrupt").getAsBoolean());
        assertEquals("Rientro definitivo", travel("TR-1").get("note").getAsString());
        // After the interruption no running travel is left, so the header action that opens the
        // dialog is disabled.
        assertFalse("no running travel left", index.findViewById(R.id.item_section_title_action).isEnabled());
    }

    @Test
    public void aTravelIsEditedAndANewTravelIsAddedFromItsProfile() {
        SafetyCheckActivity index = openSafetyCheck();

        SafetyCheckInfoProfileActivity profile = openTravel(index, "Madrid");
        // The edit menu item makes the profile fields editable; after saving, they go back to
        // read-only, which the check on phone below tests.
        shadowOf(profile).clickMenuItem(R.id.menu_edit);
        settle();
        ((EditText) profile.findViewById(R.id.safetycheck_profile_phone)).setText("3339998888");
        profile.findViewById(R.id.safetycheck_action_save).performClick();
        settle();
        assertTrue(visibleTexts(profile).contains("Dati del viaggio aggiornati"));
        // The phone number is checked in the store's contacts, not only on screen, so the save
        // must have reached the backend.
        assertTrue(travel("TR-1").getAsJsonObject("student_info").get("contacts").toString().contains("3339998888"));
        assertFalse("read-only again", profile.findViewById(R.id.safetycheck_profile_phone).isEnabled());

        SafetyCheckInfoProfileActivity added = openTravel(index, "Parigi");
        shadowOf(added).clickMenuItem(R.id.menu_edit);
        settle();
        added.findViewById(R.id.safetycheck_profile_mobile_prefix).performClick();
        AlertDialog prefixes = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = prefixes.getListView();
        // Picks the first prefix in the list; a mobile number is then typed after it.
        choices.performItemClick(choices.getChildAt(0), 0, choices.getItemIdAtPosition(0));
        ((EditText) added.findViewById(R.id.safetycheck_profile_mobile)).setText("612345678");
        added.findViewById(R.id.safetycheck_action_save).performClick();
        settle();
        JsonObject paris = travel("TR-2");
        // Once it is saved, the Parigi travel is stored with is_new false.
        assertFalse(paris.getAsJsonObject("travel_info").get("is_new").getAsBoolean());
        assertTrue(paris.getAsJsonObject("student_info").get("contacts").toString().contains("612345678"));
        added.onBackPressed();
        // The profile was launched by hand from the captured intent, so its result is passed back
        // to the index before the index row is read.
        returnResult(index, added);
        // Parigi is a travel still to come, and its row must carry the active label.
        assertTrue("a travel still to come is active", texts(row(index, "Parigi")).contains(index.getString(R.string.active)));
    }

    @Test
    public void aSuspensionIsEditedAndThenDeleted() {
        // Suspension editing works from the Madrid (TR-1) profile, on its single suspension.
        SafetyCheckInfoProfileActivity profile = openTravel(openSafetyCheck(), "Madrid");

        View dialog = openSuspensionDialog(profile);
        ((TextView) dialog.findViewById(R.id.dialog_safety_check_from_date)).setText("01/03/2030");
        ((TextView) dialog.findViewById(R.id.dialog_safety_check_to_date)).setText("15/03/2030");
        dialog.findViewById(R.id.dialog_safety_check_button).performClick();
        settle();
        assertTrue(visibleTexts(profile).contains("Sospensione modificata"));
        // The suspension with id 1 gets the new end date: 15/03/2030 is stored as starting with
        // 2030-03-15.
        assertTrue(suspension(1).get("end").getAsString().startsWith("2030-03-15"));

        dialog = openSuspensionDialog(profile);
        ((CheckBox) dialog.findViewById(R.id.dialog_safety_check_terminate)).setChecked(true);
        dialog.findViewById(R.id.dialog_safety_check_button).performClick();
        settle();
        assertTrue(visibleTexts(profile).contains("Sospensione eliminata"));
        assertEquals(0, travel("TR-1").getAsJsonArray("suspensions").size());
        assertTrue(visibleTexts(profile).contains(profile.getString(R.string.empty_suspensions)));
    }

    @Test
    public void theSuspensionDialogOutlivesARotation() {
        SafetyCheckInfoProfileActivity profile = openTravel(openSafetyCheck(), "Madrid");
        openSuspensionDialog(profile);

        // The dialog is looked up by tag in the activity that rotate returns. A non-empty to-date
        // shows that the dialog and the values it holds were kept across the recreation.
        View dialog = dialogView(rotate(profile), "safetycheck-travel-dialog");
        assertFalse(((TextView) dialog.findViewById(R.id.dialog_safety_check_to_date)).getText().toString().isEmpty());
    }

    @Test
    public void emptyDatesAreRefusedAndAnInvalidPeriodShowsTheServersMessage() {
        SafetyCheckActivity index = openSafetyCheck();
        View dialog = openTravelDialog(index);
        // Submitting with no dates is refused with a message, and the store keeps its one
        // suspension.
        dialog.findViewById(R.id.dialog_safety_check_button).performClick();
        settle();
        assertTrue(visibleTexts(index).contains("Inserisci le date richieste"));
        assertEquals(1, travel("TR-1").getAsJsonArray("suspensions").size());

        // Cancel closes the first dialog before a second one is opened.
        dialog.findViewById(R.id.dialog_safety_check_button_cancel).performClick();
        dialog = openTravelDialog(index);
        ((TextView) dialog.findViewById(R.id.dialog_safety_check_from_date)).setText("10/02/2030");
        ((TextView) dialog.findViewById(R.id.dialog_safety_check_to_date)).setText("01/02/2030");
        // A from-date after the to-date (10/02 to 01/02) is rejected with "Controllare le date",
        // and the store is left unchanged.
        dialog.findViewById(R.id.dialog_safety_check_button).performClick();
        settle();
        assertTrue(visibleTexts(index).toString(), visibleTexts(index).contains("Controllare le date"));
        assertEquals(1, travel("TR-1").getAsJsonArray("suspensions").size());
    }

    @Test
    public void aUserWithoutTravelsSeesTheCountriesButNoOtherUsersTravels() {
        // giulia.bianchi has no travels; the countries are still listed, but mario.rossi's Madrid
        // and Parigi rows must not appear.
        SafetyCheckActivity index = openSafetyCheck("giulia.bianchi");
        List<String> texts = textsOfList(index);
        assertTrue(texts.toString(), texts.contains("Spagna"));
        assertFalse(texts.toString(), texts.contains("Madrid") || texts.contains("Parigi"));
    }

    // ---- helpers ----

    private SafetyCheckActivity openSafetyCheck() {
        return openSafetyCheck("mario.rossi");
    }

    private SafetyCheckActivity openSafetyCheck(String user) {
        MainActivity main = signIn(user);
        // Opens the section through the menu link whose url is "safety_check", as a menu tap does.
        main.handleAppLink(menuLink("safety_check"));
        settle();
        return follow(main, SafetyCheckActivity.class);
    }

    /** The travel's profile screen, opened from its row as SafetyCheckActivity asks for it. */
    private SafetyCheckInfoProfileActivity openTravel(SafetyCheckActivity index, String location) {
        row(index, location).performClick();
        // The index starts the profile for a result; the test takes that intent and launches the
        // profile itself, so it holds the profile instance.
        Intent request = shadowOf(index).getNextStartedActivityForResult().intent;
        return launch(SafetyCheckInfoProfileActivity.class, request).get();
    }

    /** The suspend / interrupt dialog of the running travel, from the countries' header action. */
    private View openTravelDialog(SafetyCheckActivity index) {
        RecyclerView list = index.findViewById(R.id.activity_safety_check_list);
        // The header with the dialog action is at position 0, so the list is scrolled there first
        // to have it attached before findViewById.
        list.scrollToPosition(0);
        settle();
        index.findViewById(R.id.item_section_title_action).performClick();
        settle();
        return dialogView(index, "safetycheck-travel-dialog");
    }

    private View openSuspensionDialog(SafetyCheckInfoProfileActivity profile) {
        View page = null;
        // Keeps the last SafetyCheckInfoSuspensionsFragment among the profile's fragments; this
        // needs that page to exist and have a view.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof SafetyCheckInfoSuspensionsFragment) page = f.getView();
        }
        ((RecyclerView) page.findViewById(R.id.fragment_simple_list)).getChildAt(0).performClick();
        settle();
        return dialogView(profile, "safetycheck-travel-dialog");
    }

    private static View dialogView(FragmentActivity activity, String tag) {
        // Fails unless the tagged DialogFragment exists and its dialog is showing. The decor view
        // is returned so that findViewById reaches the dialog's own widgets.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " shown", dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** The row of the index list showing the text (the last one: countries come before travels). */
    private View row(SafetyCheckActivity index, String text) {
        RecyclerView list = index.findViewById(R.id.activity_safety_check_list);
        View found = null;
        // Every position is scrolled into view, so the row must be bound before its texts are
        // read. A later match replaces an earlier one, and the loop stops early only at the last
        // index, so the last matching row wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text)) found = list.getChildAt(c);
            }
            if (found != null && i >= list.getAdapter().getItemCount() - 1) break;
        }
        // A missing row fails the test with the text that was looked for.
        if (found == null) throw new AssertionError("no row " + text);
        return found;
    }

    private List<String> textsOfList(SafetyCheckActivity index) {
        RecyclerView list = index.findViewById(R.id.activity_safety_check_list);
        List<String> all = new java.util.ArrayList<>();
        // Children stay attached across nearby positions, so the same texts can be added more than
        // once; callers only use contains checks.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            for (int c = 0; c < list.getChildCount(); c++) all.addAll(texts(list.getChildAt(c)));
        }
        return all;
    }

    /**
     * Walks the view tree depth first and keeps the trimmed text of every TextView, including its
     * subclasses such as EditText, CheckBox and buttons. It does this whatever the view's
     * visibility.
     */
    private static List<String> texts(View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private JsonObject travel(String identifier) {
        // Always reads mario.rossi's travels and matches on the "identifier" field, such as TR-1.
        return backend.store().find(backend.store().user("mario.rossi").getAsJsonArray("travels"), "identifier", identifier);
    }

    private JsonObject suspension(int id) {
        // Suspension ids are compared as strings, so the int is turned into a String before it is
        // looked up in TR-1's suspensions.
        return backend.store().find(travel("TR-1").getAsJsonArray("suspensions"), "id", String.valueOf(id));
    }
}
