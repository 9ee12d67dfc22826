/*
 * Drives the career section through its screens for a signed-in user, then checks both what the
 * screens show and what arrives in the backend's store. Each test signs in, opens the career
 * section and acts through taps, clicks and dialog buttons. It then reads the store's lists of
 * applications, tracking hits, offers and the career user to confirm the change reached the
 * backend. Helpers at the end find a list row by its text, read which heart drawable an offer row
 * shows, and locate the dialog fragment on top, so assertions can aim at one row or one dialog
 * instead of the whole screen.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.CareerActivity;
import it.fendano.tsc.activity.CareerAppliedActivity;
import it.fendano.tsc.activity.CareerEventDetailActivity;
import it.fendano.tsc.activity.CareerFavoritesActivity;
import it.fendano.tsc.activity.CareerOfferDetailActivity;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.SearchForFiltersActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Career: offers and events, search with filters, favourites, applying with a
 * message and a CV, applied offers, the career profile and its CV, against the backend stand-in.
 * A tall screen lays out every row of the short lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CareerTest extends AppHarness {

    /**
     * The newest offer shows the "new" label in place of a date, while older offers and events
     * show dates rebuilt from today's calendar, so the expectations hold on any day. Opening an
     * offer's detail also records a tracking hit carrying the offer's id.
     */
    @Test
    public void offersEventsAndProfileComeFromTheBackendAndOpenTheirDetails() {
        CareerActivity career = openCareer();

        List<String> texts = visibleTexts(career);
        // Passing the whole visible list as the failure message shows every text on screen when
        // the row is missing.
        assertTrue(texts.toString(), texts.contains("Sviluppatore Java junior"));
        assertTrue(texts.contains("Ingegnere di processo"));
        assertTrue(texts.contains("Presentazione aziendale Acme"));
        assertTrue(texts.contains("mario.rossi@studenti.campus.example"));
        assertEquals(career.getString(R.string.date_new), ((TextView) row(career, "Sviluppatore Java junior").findViewById(R.id.time_offer_new)).getText().toString());
        // The offer is expected to have been published eight days before today, so on the 15th of
        // a month the row shows the 7th in dd/MM/yyyy.
        java.util.Calendar published = java.util.Calendar.getInstance();
        published.add(java.util.Calendar.DAY_OF_MONTH, -8);
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(published.getTime()),
                ((TextView) row(career, "UX designer").findViewById(R.id.time_offer)).getText().toString());
        // The event is expected to start three days after today at 10:00, e.g. the 10th gives the
        // 13th followed by " 10:00"; its registration line only has to start with the fixed
        // prefix.
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.add(java.util.Calendar.DAY_OF_MONTH, 3);
        View acme = row(career, "Presentazione aziendale Acme");
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(start.getTime()) + " 10:00",
                ((TextView) acme.findViewById(R.id.event_date)).getText().toString());
        assertTrue(((TextView) acme.findViewById(R.id.event_registration)).getText().toString().startsWith("Iscrizioni entro il "));

        tap(career, "Sviluppatore Java junior");
        CareerOfferDetailActivity offer = follow(career, CareerOfferDetailActivity.class);
        assertTrue(visibleTexts(offer).contains("Sviluppatore Java junior presso Acme S.p.A.."));
        // The hit is checked by looking for the offer id anywhere in the printed career_tracking
        // list.
        assertTrue("the detail sends the offer's tracking hit", list("career_tracking").toString().contains("off-1"));

        tap(career, "Workshop: scrivere il CV");
        CareerEventDetailActivity event = follow(career, CareerEventDetailActivity.class);
        assertTrue(visibleTexts(event).contains("Workshop: scrivere il CV"));
    }

    /**
     * A single filter is picked in the search drawer, and the result returned to the career screen
     * must narrow the list to the matching offers and show the filter as a keyword.
     */
    @Test
    public void searchWithAFilterListsOnlyTheMatchingOffers() {
        CareerActivity career = openCareer();
        click(career.findViewById(R.id.dialog_icon));
        SearchForFiltersActivity search = follow(career, SearchForFiltersActivity.class);
        click(search.findViewById(R.id.career_advance_tutorial_add));

        // Robolectric draws no frames, so the drawer's slide-in is run by hand before its "+ Tipo
        // di offerta" row can be tapped.
        drawFrames(search.findViewById(R.id.career_advance_drawer_layout));
        tap(search, "+ Tipo di offerta");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second choice of the dialog list; with it the list must hold only the
        // two offers asserted below.
        choices.getListView().performItemClick(null, 1, 1);
        click(search.findViewById(R.id.career_search_button));
        // The search screen's result is handed back to the career screen, which is what the
        // assertions below read.
        returnResult(career, search);

        List<String> texts = visibleTexts(career);
        assertTrue(texts.toString(), texts.contains("Stage data analyst"));
        assertTrue(texts.contains("Tirocinio marketing digitale"));
        assertFalse(texts.contains("Sviluppatore Java junior"));
        assertTrue("the filter is shown as a keyword", texts.contains("Stage"));
    }

    /**
     * Saving an offer takes effect at once: its saved flag is set in the store and the heart turns
     * filled. Removing needs confirmation: the delete text appears, and only the positive button
     * followed by settle clears the flag and brings back the empty heart.
     */
    @Test
    public void theHeartOfAnOfferSavesItAndRemovesItAfterConfirming() {
        CareerActivity career = openCareer();

        click(row(career, "UX designer").findViewById(R.id.offer_preferred));
        assertTrue(offer("off-3").get("saved").getAsBoolean());
        assertEquals(R.drawable.ic_heart_on, heart(row(career, "UX designer")));

        click(row(career, "Sviluppatore Java junior").findViewById(R.id.offer_preferred));
        assertTrue(visibleTexts(career).contains(career.getString(R.string.career_item_delete)));
        messageButton(career, R.id.dialog_message_positive_button);
        settle();
        assertFalse(offer("off-1").get("saved").getAsBoolean());
        assertEquals(R.drawable.ic_heart_off, heart(row(career, "Sviluppatore Java junior")));
    }

    /**
     * The chooser has one button for offers and one for events; after the offers list is checked,
     * popping the back stack returns to the chooser so the events button can be clicked.
     */
    @Test
    public void theFavouritesScreenListsTheSavedOffersAndEvents() {
        CareerFavoritesActivity favourites = openFavourites(openCareer());

        click(favourites.findViewById(R.id.career_offer_favourites));
        List<String> texts = visibleTexts(favourites);
        assertTrue(texts.toString(), texts.contains("Sviluppatore Java junior"));
        assertFalse(texts.contains("UX designer"));

        favourites.getSupportFragmentManager().popBackStackImmediate();
        click(favourites.findViewById(R.id.career_event_favourites));
        assertTrue(visibleTexts(favourites).contains("Presentazione aziendale Acme"));
    }

    /**
     * Applying sends the message and the picked file together; the file's bytes travel
     * Base64-encoded in the cv field, so they are decoded here and compared with the text written
     * into the file.
     */
    @Test
    public void applyingWithAMessageAndAPickedCvMarksTheOfferApplied() throws Exception {
        CareerActivity career = openCareer();
        tap(career, "UX designer");
        CareerOfferDetailActivity detail = follow(career, CareerOfferDetailActivity.class);

        click(detail.findViewById(R.id.career_register));
        // Built after the register click, so it finds the message dialog that click has just
        // added.
        ShownDialog dialog = new ShownDialog(detail);
        ((EditText) dialog.find(R.id.dialog_message)).setText("Sono interessato alla posizione");
        // The attach button starts a file pick, which pickFile answers with a small file written
        // to the cache directory; its name must then show in the dialog.
        click(dialog.find(R.id.dialog_pdf_attach));
        pickFile(detail, pdf(detail, "cv_mario.pdf", "%PDF-1.4 cv di Mario"));
        assertEquals("cv_mario.pdf", ((TextView) dialog.find(R.id.dialog_pdf_name)).getText().toString());
        click(dialog.find(R.id.dialog_confirm));

        // The application checked is the first record of career_applications; the test expects no
        // other record before it.
        JsonObject application = list("career_applications").get(0).getAsJsonObject();
        assertEquals("off-3", application.get("offer").getAsString());
        assertEquals("Sono interessato alla posizione", application.get("message").getAsString());
        assertEquals("%PDF-1.4 cv di Mario", new String(Base64.getDecoder().decode(application.get("cv").getAsString()), StandardCharsets.UTF_8));
        assertTrue(offer("off-3").get("applied").getAsBoolean());
        assertEquals(detail.getString(R.string.career_apply_executed), ShadowToast.getTextOfLatestToast());
        // Once the application succeeds the register button is hidden on the detail screen.
        assertEquals(View.GONE, detail.findViewById(R.id.career_register).getVisibility());
    }

    /**
     * The seed data is expected to mark only some offers as applied, so one applied offer must
     * show and one not-applied offer must not.
     */
    @Test
    public void theAppliedOffersScreenListsTheOffersAppliedTo() {
        CareerActivity career = openCareer();
        click(career.findViewById(R.id.view_applied_button));
        CareerAppliedActivity applied = follow(career, CareerAppliedActivity.class);

        List<String> texts = visibleTexts(applied);
        assertTrue(texts.toString(), texts.contains("Stage data analyst"));
        assertFalse(texts.contains("Sviluppatore Java junior"));
    }

    @Test
    public void theGraduationYearIsSavedOnDone() {
        CareerActivity career = openCareer();
        EditText year = career.findViewById(R.id.fragment_career_profile_year);

        // The year is saved by the keyboard's Done action, not by typing; settle lets the request
        // reach the store before graduation_year is read as an int.
        year.setText("2026");
        year.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();

        assertEquals(2026, careerUser().get("graduation_year").getAsInt());
        assertEquals("2026", year.getText().toString());
    }

    /**
     * A second user signs in directly, and the profile tab must show that user's own email and
     * year, with no trace of the default user's email.
     */
    @Test
    public void theProfileTabIsTheCallersOwn() {
        CareerActivity career = openSection(signIn("giulia.bianchi"), "career", CareerActivity.class);

        List<String> texts = visibleTexts(career);
        assertTrue(texts.toString(), texts.contains("giulia.bianchi@studenti.campus.example"));
        assertFalse(texts.toString(), texts.contains("mario.rossi@studenti.campus.example"));
        assertEquals("2020", ((EditText) career.findViewById(R.id.fragment_career_profile_year)).getText().toString());
    }

    @Test
    public void aPickedCvBecomesTheProfileResume() throws Exception {
        // storage alone: the camera is not needed to pick a file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Picking a file from the profile stores its name as pdf_title on the career user, its
        // bytes under the user's resume entry in the store, and shows the name in the profile.
        CareerActivity career = openCareer();

        click(career.findViewById(R.id.field_attach));
        pickFile(career, pdf(career, "curriculum_mario.pdf", "%PDF-1.4 curriculum"));

        assertEquals("curriculum_mario.pdf", careerUser().get("pdf_title").getAsString());
        assertEquals("%PDF-1.4 curriculum", new String(backend.store().file("mario.rossi/resume"), StandardCharsets.UTF_8));
        assertEquals("curriculum_mario.pdf", ((TextView) career.findViewById(R.id.fragment_career_profile_cv)).getText().toString());
    }

    // ---- rules and errors ----

    @Test
    public void theMessageDialogRefusesToSendWithoutACv() {
        // Confirming the dialog with nothing attached shows the required-field error, and nothing
        // is sent, so career_applications stays empty.
        CareerActivity career = openCareer();
        tap(career, "UX designer");
        CareerOfferDetailActivity detail = follow(career, CareerOfferDetailActivity.class);

        click(detail.findViewById(R.id.career_register));
        click(new ShownDialog(detail).find(R.id.dialog_confirm));

        assertTrue(visibleTexts(detail).contains(detail.getString(R.string.form_required_error)));
        assertEquals(0, list("career_applications").size());
    }

    @Test
    public void anApplicationTheServerRefusesShowsItsMessage() throws Exception {
        // The offer tapped here is the one the backend refuses (off-5). The server's message text
        // must be shown as given, and the offer's applied flag must stay false.
        CareerActivity career = openCareer();
        tap(career, "Ingegnere di processo");
        CareerOfferDetailActivity detail = follow(career, CareerOfferDetailActivity.class);

        click(detail.findViewById(R.id.career_register));
        // A fresh ShownDialog is made at each step so it always points at the dialog currently on
        // top.
        click(new ShownDialog(detail).find(R.id.dialog_pdf_attach));
        pickFile(detail, pdf(detail, "cv.pdf", "%PDF-1.4"));
        click(new ShownDialog(detail).find(R.id.dialog_confirm));

        assertTrue(visibleTexts(detail).toString(), visibleTexts(detail).contains("Candidatura non consentita per questa offerta"));
        assertFalse(offer("off-5").get("applied").getAsBoolean());
    }

    @Test
    public void noSavedOffersShowsTheEmptyListAlertAndGoesBackToTheChooser() {
        // The flag is changed under the store's lock, the same monitor every direct store edit in
        // these tests takes; the test expects this to leave no saved offer at all.
        synchronized (backend.store()) {
            offer("off-1").addProperty("saved", false);
        }
        CareerFavoritesActivity favourites = openFavourites(openCareer());

        // With no saved offers the offers button shows the empty-list alert, and its positive
        // button returns to the chooser; the chooser's offers button being found again proves it.
        click(favourites.findViewById(R.id.career_offer_favourites));
        assertTrue(visibleTexts(favourites).contains(favourites.getString(R.string.no_offers_applied)));
        messageButton(favourites, R.id.dialog_message_positive_button);
        settle();
        assertNotNull("back on the chooser", favourites.findViewById(R.id.career_offer_favourites));
    }

    @Test
    public void searchingWithoutFiltersAsksForOne() {
        CareerActivity career = openCareer();
        click(career.findViewById(R.id.dialog_icon));
        SearchForFiltersActivity search = follow(career, SearchForFiltersActivity.class);

        // Searching with no filter shows the add-filters message and leaves the search screen
        // open.
        click(search.findViewById(R.id.career_search_button));

        assertTrue(visibleTexts(search).contains(search.getString(R.string.add_filters)));
        assertFalse(search.isFinishing());
    }

    // ---- helpers ----

    private CareerActivity openCareer() {
        // Every career test except the profile-ownership one reaches the section through here, so
        // they all act as the same default user.
        MainActivity main = signIn("mario.rossi");
        return openSection(main, "career", CareerActivity.class);
    }

    private CareerFavoritesActivity openFavourites(CareerActivity career) {
        // The favourites entry is selected directly on the activity with a fake menu item, then
        // the started favourites activity is followed.
        career.onOptionsItemSelected(new RoboMenuItem(R.id.menu_career_favourites));
        return follow(career, CareerFavoritesActivity.class);
    }

    private JsonArray list(String name) {
        // Returns the store's list by name; tests read its size and records after the app has
        // acted.
        return backend.store().list(name);
    }

    private JsonObject offer(String id) {
        // Looks up the job_offers record whose id matches. The test with no saved offers edits the
        // returned object in place and expects the app to see the change.
        return backend.store().find("job_offers", "id", id);
    }

    private JsonObject careerUser() {
        // The career part of the default user's record, holding fields such as graduation_year and
        // pdf_title.
        return backend.store().user("mario.rossi").getAsJsonObject("career_user");
    }

    private static File pdf(Activity activity, String name, String content) throws Exception {
        // Writes the UTF-8 bytes of content to a file of that name in the activity's cache
        // directory, replacing any earlier file with the same name.
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs the frames of a view's scroll animation (the drawer sliding in); Robolectric draws none. */
    private static void drawFrames(View view) {
        // Sixty rounds of 16 ms of main-looper time, about 960 ms, each followed by computeScroll
        // so the scroller advances one frame at a time.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.computeScroll();
        }
    }

    /** Taps the row (or button) that shows the text. */
    private void tap(Activity activity, String text) {
        // Settling after the tap lets a started activity or freshly loaded data be ready for the
        // next step.
        tapText(activity, text);
        settle();
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        // The text must sit inside a RecyclerView row; the loop climbs parents until it reaches
        // the direct child of the RecyclerView, which is the whole row item.
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static int heart(View row) {
        // Reads which drawable resource the heart image was created from, so tests can compare it
        // with ic_heart_on or ic_heart_off.
        return shadowOf(((ImageView) row.findViewById(R.id.offer_preferred)).getDrawable()).getCreatedFromResId();
    }

    /** The dialog fragment showing on top of the activity (the career message and attach dialogs). */
    private static class ShownDialog {
        private final View root;

        ShownDialog(FragmentActivity activity) {
            // Pending transactions are run first, so a dialog shown just before is already
            // attached and listed by getFragments.
            activity.getSupportFragmentManager().executePendingTransactions();
            View last = null;
            // Keeps the last dialog fragment that has a view, in the fragment manager's order; the
            // test fails if there is none.
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null) last = f.getView();
            assertNotNull("no dialog", last);
            root = last;
        }

        View find(int id) {
            // Fails the test when the id is not inside this dialog's view.
            View view = root.findViewById(id);
            assertNotNull(view);
            return view;
        }
    }
}
