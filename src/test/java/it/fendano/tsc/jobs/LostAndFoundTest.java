/*
 * Drives the lost-and-found screens through their UI under Robolectric and checks both what they
 * show and what reaches the backend's in-memory store. Each test opens the section through
 * openLostAndFound, which also keeps the list's ActivityController in the lostAndFound field.
 * cover and backToList then stop and restart that same list around the form or detail screen, so
 * openLostAndFound must run first in every test. Form tests fill fields through list dialogs
 * answered by choose and read the submitted record back with item. List checks read the texts of
 * the lost and found pager pages by index.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.LostAndFoundActivity;
import it.fendano.tsc.activity.LostAndFoundAddItemActivity;
import it.fendano.tsc.activity.LostAndFoundDetailActivity;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.network.model.AppLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Lost and found: both lists, reporting an item (categories, buildings), its detail, deleting it. */
@RunWith(RobolectricTestRunner.class)
public class LostAndFoundTest extends AppHarness {

    /**
     * Pager page indices: the first test fixes page 0 as the lost list and page 1 as the found
     * list through the order of pageTitles.
     */
    private static final int LOST = 0;
    private static final int FOUND = 1;

    /**
     * Set only by openLostAndFound and used by cover and backToList to drive the list screen's
     * lifecycle while another screen is on top; it is null until a test opens the section.
     */
    private ActivityController<LostAndFoundActivity> lostAndFound;

    @Test
    public void listsShowTheServersLostAndFoundItems() {
        LostAndFoundActivity screen = openLostAndFound();

        assertEquals(Arrays.asList("Smarriti", "Trovati"), pageTitles(screen));
        assertTrue(pageTexts(screen, LOST).containsAll(Arrays.asList("Cuffie wireless nere", "Edificio A - Aula 1.1",
                "Ombrello nero pieghevole", screen.getString(R.string.insert_lost_item))));
        assertTrue(pageTexts(screen, FOUND).containsAll(Arrays.asList("Mazzo di chiavi con portachiavi rosso",
                "Biblioteca centrale - Sala lettura 1", "Tessera della biblioteca", screen.getString(R.string.insert_found_item))));
        // Guards against both pages listing the same records: a lost item must not appear on the
        // found page.
        assertFalse(pageTexts(screen, FOUND).contains("Cuffie wireless nere"));
    }

    @Test
    public void reportingALostItemSendsItToTheServerAndListsIt() {
        LostAndFoundActivity screen = openLostAndFound();
        LostAndFoundAddItemActivity add = openForm(screen, R.string.insert_lost_item);
        assertTrue(visibleTexts(add).contains(add.getString(R.string.add_lost_item)));

        // fillForm leaves the where-now field empty, which a lost report accepts but a found
        // report refuses, as the validation test shows.
        fillForm(add);
        tapText(add, add.getString(R.string.confirm));
        settle();

        // The text typed into the description field becomes the record's subject, so the report is
        // looked up by that text.
        JsonObject sent = item("Ombrello blu");
        assertNotNull("the stand-in keeps the report", sent);
        assertEquals("lost", sent.get("type").getAsString());
        assertEquals("Documenti", sent.getAsJsonObject("item_type").get("name").getAsString());
        assertEquals("Edificio A", sent.get("place_name").getAsString());
        assertEquals("Aula 1.1 - Edificio A", sent.get("class_room").getAsString());
        assertEquals("Pomeriggio", sent.get("when").getAsString());
        // Only the prefix is checked, because the period starts with the day picked in fillForm
        // and may carry more after it.
        assertTrue(sent.get("period").getAsString().startsWith("2025-03-15"));
        assertTrue(visibleTexts(add).contains(add.getString(R.string.lost_and_found_success)));

        tapText(add, add.getString(R.string.close));
        assertTrue(add.isFinishing());
        // The list is stopped while the form is open; restarting it through backToList is what
        // makes it show the new item.
        backToList();
        assertTrue(pageTexts(screen, LOST).contains("Ombrello blu"));
    }

    @Test
    public void ownItemsDetailDeletesItFromTheServer() {
        LostAndFoundActivity screen = openLostAndFound();
        LostAndFoundDetailActivity detail = openDetail(screen, "Cuffie wireless nere");
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("Elettronica", "Cuffie wireless nere", "Edificio A", "Aula 1.1", "Mattina")));
        assertFalse("no contact button on one's own item", visibleTexts(detail).contains(detail.getString(R.string.lost_and_found_contact)));

        // The delete action is the toolbar menu item; it opens a confirmation dialog that only
        // appears once the main looper is idled.
        toolbarMenu(detail).performIdentifierAction(R.id.menu_lost_and_found, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleTexts(detail).contains(detail.getString(R.string.lost_and_found_delete_request)));
        tapText(detail, detail.getString(R.string.yes));
        settle();

        assertNull(item("Cuffie wireless nere"));
        assertTrue(visibleTexts(detail).contains(detail.getString(R.string.lost_and_found_delete_success)));
        tapText(detail, detail.getString(R.string.close));
        assertTrue(detail.isFinishing());
        // The list is checked after returning so the deleted item is gone while the other lost
        // item stays.
        backToList();
        assertFalse(pageTexts(screen, LOST).contains("Cuffie wireless nere"));
        assertTrue(pageTexts(screen, LOST).contains("Ombrello nero pieghevole"));
    }

    @Test
    public void someoneElsesItemOffersAMailToItsContactAndNoDelete() {
        LostAndFoundDetailActivity detail = openDetail(openLostAndFound(), "Ombrello nero pieghevole");
        // A null item means the toolbar offers no delete action for an item owned by another user.
        assertNull(toolbarMenu(detail).findItem(R.id.menu_lost_and_found));

        tapText(detail, detail.getString(R.string.lost_and_found_contact));
        // The contact tap starts a chooser, so the mail intent itself is read from the started
        // intent's EXTRA_INTENT extra.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("giulia.bianchi@studenti.campus.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is the lost_mail_object format filled with the item's subject.
        assertEquals(detail.getString(R.string.lost_mail_object, "Ombrello nero pieghevole"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void formRefusesMissingFieldsAndAFoundItemNeedsWhereItIsKept() {
        LostAndFoundActivity screen = openLostAndFound();
        // Counted before the form opens so the last check proves that neither confirm reached the
        // store.
        int before = backend.store().list("lost_and_found").size();
        LostAndFoundAddItemActivity add = openForm(screen, R.string.insert_found_item);
        assertTrue(visibleTexts(add).contains(add.getString(R.string.add_found_item)));

        // First confirm with every field empty.
        tapText(add, add.getString(R.string.confirm));
        assertTrue(visibleTexts(add).contains(add.getString(R.string.lost_found_validation_error)));
        // Closes the error dialog so fillForm can use the form again.
        tapText(add, add.getString(R.string.close));

        fillForm(add);
        tapText(add, add.getString(R.string.confirm));
        settle();
        // Still refused: a found report needs the where-now field, which fillForm leaves empty.
        assertTrue(visibleTexts(add).contains(add.getString(R.string.lost_found_validation_error)));
        assertEquals("nothing is sent", before, backend.store().list("lost_and_found").size());
    }

    @Test
    public void emptyPageShowsItsEmptyText() {
        synchronized (backend.store()) {
            // remove takes out one match and returns true when it did, so the empty loop body
            // repeats until no record of type lost is left; the store stays locked for the whole
            // loop.
            while (backend.store().remove(backend.store().list("lost_and_found"), "type", "lost")) { }
        }
        LostAndFoundActivity screen = openLostAndFound();
        assertTrue(pageTexts(screen, LOST).contains(screen.getString(R.string.lost_and_found_empty_text)));
        assertFalse(pageTexts(screen, FOUND).contains(screen.getString(R.string.lost_and_found_empty_text)));
    }

    @Test
    public void deletingAnItemAlreadyGoneShowsTheServersMessage() {
        LostAndFoundDetailActivity detail = openDetail(openLostAndFound(), "Cuffie wireless nere");
        synchronized (backend.store()) {
            // Record 301 is removed after the detail has loaded, so the screen still offers
            // deletion but the server no longer has the item.
            backend.store().remove(backend.store().list("lost_and_found"), "id", "301");
        }
        toolbarMenu(detail).performIdentifierAction(R.id.menu_lost_and_found, 0);
        shadowOf(Looper.getMainLooper()).idle();
        tapText(detail, detail.getString(R.string.yes));
        settle();

        assertTrue(visibleTexts(detail).toString(), visibleTexts(detail).contains("Oggetto non trovato"));
        // On this failure the detail stays open, unlike after a successful delete.
        assertFalse(detail.isFinishing());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Signs in mario.rossi and opens the section as its menu entry does. */
    private LostAndFoundActivity openLostAndFound() {
        MainActivity main = signIn("mario.rossi");
        // Opens through the same app-link handling as the menu entry; the started intent is
        // caught, checked to target the list, and launched by hand so the test owns its
        // controller.
        main.handleAppLink(new AppLink("section", "lost_found"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LostAndFoundActivity.class.getName(), intent.getComponent().getClassName());
        lostAndFound = launch(LostAndFoundActivity.class, intent);
        return lostAndFound.get();
    }

    /** Another screen covers the list: Android stops it and starts it again on return. */
    private <T extends Activity> T cover(Class<T> screen) {
        // Pausing and stopping by hand mirrors what Android does to a covered screen; follow then
        // returns the activity of the given class that the list started.
        lostAndFound.pause().stop();
        return follow(lostAndFound.get(), screen);
    }

    private void backToList() {
        // Brings the list back from stopped through restart and resume, then settles so work
        // queued on return finishes before any assertion.
        lostAndFound.restart().resume();
        settle();
    }

    private LostAndFoundAddItemActivity openForm(LostAndFoundActivity screen, int buttonText) {
        // buttonText is a string resource id, e.g. R.string.insert_lost_item opens the form for a
        // lost report.
        tapText(screen, screen.getString(buttonText));
        return cover(LostAndFoundAddItemActivity.class);
    }

    private LostAndFoundDetailActivity openDetail(LostAndFoundActivity screen, String subject) {
        // Rows are found by their subject text.
        tapText(screen, subject);
        return cover(LostAndFoundDetailActivity.class);
    }

    /** Fills the report with the stand-in's category and building lists; where-now stays empty. */
    private void fillForm(LostAndFoundAddItemActivity add) {
        // Each field is clicked to open its list dialog, which choose answers before the next
        // field is clicked.
        add.findViewById(R.id.activity_lost_and_found_add_item_category).performClick();
        choose("Documenti");
        ((EditText) add.findViewById(R.id.activity_lost_and_found_add_item_description)).setText("Ombrello blu");
        add.findViewById(R.id.activity_lost_and_found_add_item_building).performClick();
        choose("Edificio A");
        add.findViewById(R.id.activity_lost_and_found_add_item_classroom).performClick();
        choose("Aula 1.1 - Edificio A");
        add.findViewById(R.id.activity_lost_and_found_add_item_when).performClick();
        choose(add.getString(R.string.lost_found_afternoon));
        add.findViewById(R.id.activity_lost_and_found_add_item_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 here is the third month; the positive button
        // then confirms the date.
        picker.updateDate(2025, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks the row showing text in the list dialog on screen. */
    private static void choose(String text) {
        // Rows are built fresh from the adapter with no convertView, so rows not laid out on
        // screen are checked too.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (viewWithText(row, text) != null) {
                // The adapter's own id is passed so listeners reading the id get the real one.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // Reached only when no row shows the text.
        throw new AssertionError("no choice '" + text + "'");
    }

    private JsonObject item(String subject) {
        // Scans the records under the store's lock and returns the first whose subject equals the
        // text exactly, or null when none does; the delete test relies on that null.
        synchronized (backend.store()) {
            for (JsonElement e : backend.store().list("lost_and_found")) {
                if (subject.equals(e.getAsJsonObject().get("subject").getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> pageTitles(Activity pager) {
        ViewPager viewPager = pager.findViewById(R.id.activity_paginator_viewpager);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a null title into the text "null" instead of failing.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) titles.add(String.valueOf(viewPager.getAdapter().getPageTitle(i)));
        return titles;
    }

    private static List<String> pageTexts(Activity pager, int page) {
        ViewPager viewPager = pager.findViewById(R.id.activity_paginator_viewpager);
        List<String> texts = new ArrayList<>();
        // Reads the view of the fragment the adapter returns for that page and gathers its texts
        // with collect.
        collect(((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(page).getView(), texts);
        return texts;
    }


    private static Menu toolbarMenu(Activity activity) {
        // The screen's toolbar menu; findItem on it returns null for an action the screen did not
        // add.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void aFoundItemIsStoredWithWhereItIsKeptAndItsDetailShowsIt() {
        LostAndFoundActivity screen = openLostAndFound();
        LostAndFoundAddItemActivity add = openForm(screen, R.string.insert_found_item);
        fillForm(add);
        // where-now is filled only here, which makes this found report valid where the validation
        // test's was not.
        add.findViewById(R.id.activity_lost_and_found_add_item_where_now).performClick();
        choose("Portineria edificio B");
        tapText(add, add.getString(R.string.confirm));
        settle();
        // Compared as a JsonPrimitive, so a missing where field fails the equality instead of
        // throwing.
        assertEquals(new com.google.gson.JsonPrimitive("Portineria edificio B"), item("Ombrello blu").get("where"));

        tapText(add, add.getString(R.string.close));
        backToList();
        LostAndFoundDetailActivity detail = openDetail(screen, "Ombrello blu");
        assertTrue(visibleTexts(detail).toString(), visibleTexts(detail).contains("Portineria edificio B"));
    }

    @Test
    public void anItemReportedForTheEveningShowsItsLabel() {
        LostAndFoundActivity screen = openLostAndFound();
        LostAndFoundAddItemActivity add = openForm(screen, R.string.insert_lost_item);
        fillForm(add);
        // Reopening the when dialog replaces the afternoon chosen in fillForm with evening.
        add.findViewById(R.id.activity_lost_and_found_add_item_when).performClick();
        choose(add.getString(R.string.lost_found_evening));
        tapText(add, add.getString(R.string.confirm));
        settle();
        tapText(add, add.getString(R.string.close));
        backToList();

        LostAndFoundDetailActivity detail = openDetail(screen, "Ombrello blu");
        // "Sera" is the label the detail shows for the evening period.
        assertTrue(visibleTexts(detail).toString(), visibleTexts(detail).contains("Sera"));
    }
}
