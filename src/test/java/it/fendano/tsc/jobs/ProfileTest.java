/*
 * Drives the alumni profile screens, the alumnus tutorial and the personal data screen under
 * Robolectric, signing in as a stored user and checking both the texts on screen and the JSON the
 * backend store holds after each save. Tests that change forms, dependency lists or user flags do
 * it inside a block synchronized on backend.store(), before the screen that reads them opens. Each
 * test follows the activities a tap starts and calls settle() after steps whose results arrive
 * later. The private helpers at the end find a profile card's edit button, a form input by its
 * label, a dialog's choices and the stored profile sections. The pause and resume tests also hold
 * the store's lock so that a page can be left while its request is still waiting.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.CompleteProfileActivity;
import it.fendano.tsc.activity.FormEditActivity;
import it.fendano.tsc.activity.FormListActivity;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.PersonalDataActivity;
import it.fendano.tsc.activity.PhotoActivity;
import it.fendano.tsc.activity.TutorialActivity;
import it.fendano.tsc.fragment.FormAddChildFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The alumni profile and its forms, the alumnus tutorial and the personal data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProfileTest extends AppHarness {

    /**
     * Walks the whole personal data form: prefilled fields, a city chosen from the list that
     * depends on the country, and a child added through its own sub-form. It then checks the
     * stored JSON and the refreshed profile card.
     */
    @Test
    public void profileFormSavesADependentChoiceAndAChild() {
        // The profile screen must list the alumnus's name and headline, every section card title,
        // and the stored city and employer taken from the backend profile.
        CompleteProfileActivity profile = openProfile(signIn("giulia.bianchi"));
        List<String> texts = visibleTexts(profile);
        assertTrue(texts.toString(), texts.containsAll(List.of("Giulia Bianchi", "Sviluppatrice software presso Acme S.p.A.",
                "Dati personali", "Milano", "Carriera", "Esperienze lavorative", "Acme S.p.A.", "Contatti")));

        // settle() lets the edit activity start and load its form before follow() takes the
        // activity the profile started.
        editButtonOf(profile, "Dati personali").performClick();
        settle();
        FormEditActivity form = follow(profile, FormEditActivity.class);
        assertEquals("Italia", field(form, "Nazione").getText().toString());
        // The city field opens a choice dialog; settle() lets the dependent list arrive before
        // choices() reads the latest dialog.
        field(form, "Città").performClick();
        settle();
        assertEquals(List.of("Milano", "Roma", "Torino"), choices());
        pick("Roma");
        assertEquals("Roma", field(form, "Città").getText().toString());

        // The label picked here is stored as the value "yes", as asserted after the save.
        field(form, "Hai figli iscritti all'ateneo?").performClick();
        pick("Si");
        tapText(form, form.getString(R.string.add));
        settle();
        // The add button shows a FormAddChildFragment inside the edit activity. get() throws if no
        // such fragment exists, which fails the test.
        View child = form.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FormAddChildFragment).findFirst().get().getView();
        ((EditText) child.findViewById(R.id.form_name)).setText("Luca");
        ((EditText) child.findViewById(R.id.form_surname)).setText("Bianchi");
        child.findViewById(R.id.form_date).performClick();
        // updateDate takes a zero-based month, so 4 is the fifth month. The list shows it as
        // day/05/year, and the stored birth date begins year-05-day.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2005, 4, 10);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Saving the child fragment only adds the child's row to the open form; nothing reaches
        // the store until the whole form is saved.
        child.findViewById(R.id.fragment_form_edit_save).performClick();
        settle();
        assertTrue(visibleTexts(form).toString(), visibleTexts(form).containsAll(List.of("Luca", "Bianchi", "10/05/2005")));

        // Saving the full form sends it and finishes the activity. The store then keeps the city
        // as its value code, not the label that was picked.
        form.findViewById(R.id.fragment_form_edit_save).performClick();
        settle();
        assertTrue(form.isFinishing());
        JsonObject saved = personalSection().getAsJsonObject("editable").getAsJsonObject("data");
        assertEquals("RM", saved.get("city").getAsString());
        assertEquals("yes", saved.get("haveKidsInFendano").getAsString());
        assertEquals("Luca", saved.getAsJsonArray("sons").get(0).getAsJsonObject().get("firstName").getAsString());
        // startsWith allows the stored birth date to carry more text after the date itself.
        assertTrue(saved.getAsJsonArray("sons").get(0).getAsJsonObject().get("birthDate").getAsString().startsWith("2005-05-10"));

        // Running onResume again makes the profile reload its cards, so the newly saved city has
        // to appear.
        new android.app.Instrumentation().callActivityOnResume(profile);
        settle();
        assertTrue(visibleTexts(profile).toString(), visibleTexts(profile).contains("Roma"));
    }

    /**
     * A city that exists only in the server's dependency list must be saved by its value, and must
     * survive reopening the form and saving it unchanged.
     */
    @Test
    public void aDependentChoiceOnlyTheServersListHasIsSaved() {
        // Appends a Napoli entry with value NA to the Italian city list in the store only.
        synchronized (backend.store()) {
            backend.store().object("dependencies").getAsJsonObject("city").getAsJsonArray("IT")
                    .add(JsonParser.parseString("{\"value\": \"NA\", \"label\": \"Napoli\"}"));
        }
        CompleteProfileActivity profile = openProfile(signIn("giulia.bianchi"));
        editButtonOf(profile, "Dati personali").performClick();
        settle();
        FormEditActivity form = follow(profile, FormEditActivity.class);
        field(form, "Città").performClick();
        settle();
        pick("Napoli");
        form.findViewById(R.id.fragment_form_edit_save).performClick();
        settle();

        assertTrue(form.isFinishing());
        assertEquals(new JsonPrimitive("NA"), personalSection().getAsJsonObject("editable").getAsJsonObject("data").get("city"));

        // opened again and saved as it is, the choice stays
        new android.app.Instrumentation().callActivityOnResume(profile);
        settle();
        editButtonOf(profile, "Dati personali").performClick();
        settle();
        form = follow(profile, FormEditActivity.class);
        // Saving without touching any field must resend NA. The prefilled city therefore has to be
        // matched against the list the server sent.
        form.findViewById(R.id.fragment_form_edit_save).performClick();
        settle();
        assertEquals(new JsonPrimitive("NA"), personalSection().getAsJsonObject("editable").getAsJsonObject("data").get("city"));
    }

    /**
     * With the url removed from the city field's dependency_from, the dialog must fall back to the
     * choices the field itself carries.
     */
    @Test
    public void aDependentChoiceWithoutAUrlOffersItsOwnChoices() {
        synchronized (backend.store()) {
            // The city field's constraints sit in its fourth attribute, index 3. Removing "url"
            // there leaves the dependency with no list to fetch.
            backend.store().find(backend.store().object("profile_forms").getAsJsonObject("personal").getAsJsonArray("fields"), "name", "city")
                    .getAsJsonArray("attributes").get(3).getAsJsonObject().getAsJsonObject("constraints")
                    .getAsJsonObject("dependency_from").remove("url");
        }
        CompleteProfileActivity profile = openProfile(signIn("giulia.bianchi"));
        editButtonOf(profile, "Dati personali").performClick();
        settle();
        FormEditActivity form = follow(profile, FormEditActivity.class);
        field(form, "Città").performClick();
        // Five choices, in stored order, against the three the server gives for the selected
        // country in the first test.
        assertEquals(List.of("Milano", "Roma", "Torino", "Parigi", "Lione"), choices());
    }

    /**
     * Adds a "radio" field with one label, which the edit form shows as form_checkbox. The box
     * must reopen checked after the save.
     */
    @Test
    public void aCheckedBoxReopensChecked() {
        synchronized (backend.store()) {
            backend.store().object("profile_forms").getAsJsonObject("personal").getAsJsonArray("fields").add(JsonParser.parseString(
                    "{\"name\": \"newsletter\", \"type\": \"radio\", \"attributes\": [{\"label\": \"Newsletter\"}]}"));
        }
        CompleteProfileActivity profile = openProfile(signIn("giulia.bianchi"));
        editButtonOf(profile, "Dati personali").performClick();
        settle();
        FormEditActivity form = follow(profile, FormEditActivity.class);
        ((CheckBox) form.findViewById(R.id.form_checkbox)).setChecked(true);
        form.findViewById(R.id.fragment_form_edit_save).performClick();
        settle();

        new android.app.Instrumentation().callActivityOnResume(profile);
        settle();
        editButtonOf(profile, "Dati personali").performClick();
        settle();
        // The reopened form must read the saved value back into the box.
        assertTrue(((CheckBox) follow(profile, FormEditActivity.class).findViewById(R.id.form_checkbox)).isChecked());
    }

    /**
     * Emptying a required field must keep the form open, show the validation message, and leave
     * the stored first name as it was.
     */
    @Test
    public void aFormWithAnEmptyRequiredFieldIsNotSent() {
        CompleteProfileActivity profile = openProfile(signIn("giulia.bianchi"));
        editButtonOf(profile, "Dati personali").performClick();
        settle();
        FormEditActivity form = follow(profile, FormEditActivity.class);
        field(form, "Nome").setText("");
        form.findViewById(R.id.fragment_form_edit_save).performClick();
        settle();

        assertFalse(form.isFinishing());
        assertTrue(visibleTexts(form).contains("I campi inseriti non sono validi"));
        assertEquals("Giulia", personalSection().getAsJsonObject("editable").getAsJsonObject("data").get("first_name").getAsString());
    }

    /**
     * The career card's edit button opens a popup menu of its child sections rather than a form.
     */
    @Test
    public void aListSectionListsItsEntriesAndAddsOne() {
        CompleteProfileActivity profile = openProfile(signIn("giulia.bianchi"));
        editButtonOf(profile, "Carriera").performClick();
        PopupMenu children = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Esperienze lavorative", children.getMenu().getItem(0).getTitle());
        // The test calls the popup's item listener through its shadow to choose the first child
        // section.
        shadowOf(children).getOnMenuItemClickListener().onMenuItemClick(children.getMenu().getItem(0));
        FormListActivity list = follow(profile, FormListActivity.class);
        // Each list row shows the employer, with "role, start year" below it.
        assertTrue(visibleTexts(list).containsAll(List.of("Acme S.p.A.", "Sviluppatrice, 2021")));

        tapText(list, list.getString(R.string.add));
        FormEditActivity form = follow(list, FormEditActivity.class);
        field(form, "Azienda").setText("Beta S.r.l.");
        field(form, "Ruolo").setText("Analista");
        field(form, "Anno di inizio").setText("2023");
        form.findViewById(R.id.fragment_form_edit_save).performClick();
        settle();
        assertTrue(form.isFinishing());

        // The new entry is appended after the stored one, giving two entries with the new one at
        // index 1.
        JsonArray entries = experiences().getAsJsonObject("editable").getAsJsonArray("data");
        assertEquals(2, entries.size());
        assertEquals("Beta S.r.l.", entries.get(1).getAsJsonObject().get("employer").getAsString());
        // Resuming the list reloads it, so the new row shows.
        new android.app.Instrumentation().callActivityOnResume(list);
        settle();
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).containsAll(List.of("Beta S.r.l.", "Analista, 2023")));
    }

    /**
     * Tapping a stored row opens the edit form prefilled from that entry, including the start year
     * shown as text.
     */
    @Test
    public void aStoredEntryOpensForEditingWithItsStartYear() {
        CompleteProfileActivity profile = openProfile(signIn("giulia.bianchi"));
        editButtonOf(profile, "Carriera").performClick();
        PopupMenu children = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(children).getOnMenuItemClickListener().onMenuItemClick(children.getMenu().getItem(0));
        FormListActivity list = follow(profile, FormListActivity.class);

        tapText(list, "Acme S.p.A.");
        FormEditActivity form = follow(list, FormEditActivity.class);
        assertEquals("Acme S.p.A.", field(form, "Azienda").getText().toString());
        assertEquals("2021", field(form, "Anno di inizio").getText().toString());
    }

    /**
     * A camera shot confirmed with RESULT_OK must be uploaded, and its server file named after the
     * id in the new avatar URL.
     */
    @Test
    public void aPhotoTakenForTheProfileBecomesItsAvatar() throws Exception {
        // As on a device, the public Pictures folder lies in the external storage the FileProvider shares.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        CompleteProfileActivity profile = openProfile(signIn("giulia.bianchi"));
        Intent camera = shoot(profile);
        // The result carries no data, so the app has to read the photo from the EXTRA_OUTPUT
        // location it chose itself.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        settle();

        String avatar = avatarOf("giulia.bianchi");
        // Captures the digits in the URL, so ".../avatar/17.jpg" gives "17" and the store must
        // hold "avatar-17". A URL that doesn't match stays unchanged, and the lookup then fails
        // with the URL in its message.
        String id = avatar.replaceAll(".*/avatar/(\\d+)\\.jpg", "$1");
        assertNotNull("photo kept by the server: " + avatar, backend.store().file("avatar-" + id));
    }

    /**
     * Even with a shot already written to disk, RESULT_CANCELED must keep the profile open and the
     * avatar URL unchanged.
     */
    @Test
    public void aPhotoDiscardedInTheCameraLeavesTheAvatarAsItWas() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        String before = avatarOf("giulia.bianchi");
        CompleteProfileActivity profile = openProfile(signIn("giulia.bianchi"));
        // The camera had saved the shot when the person discards it.
        Intent camera = shoot(profile);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_CANCELED, null);
        settle();

        assertFalse(profile.isFinishing());
        assertEquals(before, avatarOf("giulia.bianchi"));
    }

    /**
     * A student with no alumnus profile who opens the profile section must see none of the
     * alumnus's name or section titles.
     */
    @Test
    public void aStudentWithoutAlumnusProfileSeesNoOtherOne() {
        CompleteProfileActivity profile = openProfile(signIn("mario.rossi"));
        List<String> texts = visibleTexts(profile);
        assertFalse(texts.toString(), texts.contains("Giulia Bianchi") || texts.contains("Esperienze lavorative"));
    }

    /**
     * Viewing another alumnus by id shows their sections without the edit button, and tapping
     * their photo opens it full screen.
     */
    @Test
    public void anotherAlumnusProfileOpensTheirPhoto() {
        MainActivity main = signIn("mario.rossi");
        // The intent an alumni search result starts (SearchAlumniAdapter; the search is its own job).
        main.startActivity(new Intent(main, CompleteProfileActivity.class).putExtra(CompleteProfileActivity.ALUMNUS, "al-1"));
        CompleteProfileActivity profile = follow(main, CompleteProfileActivity.class);
        assertTrue(visibleTexts(profile).containsAll(List.of("Giulia Bianchi", "Esperienze lavorative", "Acme S.p.A.")));
        // findViewById returns the first section_edit in the tree, which must be GONE for a
        // profile that isn't the caller's.
        assertEquals(View.GONE, profile.findViewById(R.id.section_edit).getVisibility());

        profile.findViewById(R.id.profile_image).performClick();
        PhotoActivity photo = follow(profile, PhotoActivity.class);
        // The photo screen receives the alumnus's image URL as its PHOTO extra.
        assertEquals("https://campus.example/images/alumni1.png", photo.getIntent().getStringExtra(PhotoActivity.PHOTO));
    }

    /**
     * With the tutorial flag set, signing in leads from the main screen to the profile and then on
     * to the tutorial. The tutorial walks through welcome, avatar, summary, experiences and
     * contacts, and ends by clearing the flag.
     */
    @Test
    public void thePendingAlumnusTutorialWalksThroughThePagesAndEnds() {
        synchronized (backend.store()) {
            // This flag makes the profile screen start the tutorial.
            backend.store().user("giulia.bianchi").addProperty("alumnus_tutorial", true);
        }
        MainActivity main = signIn("giulia.bianchi");
        CompleteProfileActivity fromLogin = follow(main, CompleteProfileActivity.class);
        TutorialActivity tutorial = follow(fromLogin, TutorialActivity.class);
        assertTrue(visibleTexts(tutorial).contains("Benvenuto nella community alumni"));

        tutorial.findViewById(R.id.welcome_continue).performClick();
        tutorial.findViewById(R.id.tutorial_avatar_skip).performClick();
        settle();
        // The summary page shows the personal fields prefilled from the profile.
        assertEquals("Giulia", field(tutorial, "Nome").getText().toString());
        tutorial.findViewById(R.id.tutorial_riepilogo_continue).performClick();
        settle();

        assertTrue(visibleTexts(tutorial).toString(), visibleTexts(tutorial).contains("Acme S.p.A."));
        tapText(tutorial, tutorial.getString(R.string.add));
        settle();
        field(tutorial, "Azienda").setText("Beta S.r.l.");
        field(tutorial, "Ruolo").setText("Analista");
        tutorial.findViewById(R.id.fragment_form_edit_save).performClick();
        settle();
        // An entry saved from inside the tutorial goes straight to the store, so the experiences
        // become two.
        assertEquals(2, experiences().getAsJsonObject("editable").getAsJsonArray("data").size());
        assertTrue(visibleTexts(tutorial).toString(), visibleTexts(tutorial).contains("Beta S.r.l."));
        tutorial.findViewById(R.id.fragment_form_list_continue).performClick();
        settle();

        assertTrue(visibleTexts(tutorial).contains("Email"));
        tutorial.findViewById(R.id.fragment_form_edit_next_button).performClick();
        settle();
        tapText(tutorial, tutorial.getString(R.string.skip));
        settle();

        // Skipping the last step finishes the tutorial, sets the stored flag to false and starts
        // the profile again.
        assertTrue(tutorial.isFinishing());
        assertFalse(backend.store().user("giulia.bianchi").get("alumnus_tutorial").getAsBoolean());
        CompleteProfileActivity profile = follow(tutorial, CompleteProfileActivity.class);
        assertTrue(visibleTexts(profile).contains("Esperienze lavorative"));
    }

    /**
     * Leaving the experiences list page while its requests are still pending, and then rebuilding
     * it, must not crash; the page must still end up showing the stored entry.
     */
    @Test
    public void aTutorialListPageLeftWhileItLoadsDoesNotCrash() throws Exception {
        ActivityController<TutorialActivity> screen = tutorialAtTheExperiences();
        TutorialActivity tutorial = screen.get();

        // Each time the tutorial comes back to the front its list page is built anew and loads.
        synchronized (backend.store()) {
            // Holding the lock keeps the backend from answering while pause and resume rebuild the
            // page and the looper runs what is queued.
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Outside the lock, waits up to 500 times 10 ms, about five seconds, until the main looper
        // has work pending, which is the form response. If nothing arrives, the loop just ends.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        synchronized (backend.store()) {
            // The page has its form and asks for the profile, then is left; the next one is left
            // while it waits for its form.
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released the late answers arrive; the final page must still list the
        // stored entry.
        settle();
        assertTrue(visibleTexts(tutorial).toString(), visibleTexts(tutorial).contains("Acme S.p.A."));
    }

    @Test
    public void aTutorialEditPageLeftWhileItLoadsDoesNotCrash() {
        ActivityController<TutorialActivity> screen = tutorialAtTheExperiences();
        TutorialActivity tutorial = screen.get();
        tutorial.findViewById(R.id.fragment_form_list_continue).performClick();
        settle();

        // The rebuilt edit page asks for its form and is left while it waits.
        synchronized (backend.store()) {
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        assertTrue(visibleTexts(tutorial).toString(), visibleTexts(tutorial).contains("Email"));
    }

    @Test
    public void aTutorialEntrySavesADependentChoiceOnlyTheServersListHas() {
        // Copies the country and city field definitions from the personal form into the
        // experiences form, and adds Napoli to the Italian city list.
        synchronized (backend.store()) {
            JsonObject forms = backend.store().object("profile_forms");
            for (String name : List.of("country", "city"))
                forms.getAsJsonObject("experiences").getAsJsonArray("fields")
                        .add(backend.store().find(forms.getAsJsonObject("personal").getAsJsonArray("fields"), "name", name));
            backend.store().object("dependencies").getAsJsonObject("city").getAsJsonArray("IT")
                    .add(JsonParser.parseString("{\"value\": \"NA\", \"label\": \"Napoli\"}"));
        }
        TutorialActivity tutorial = tutorialAtTheExperiences().get();
        tapText(tutorial, tutorial.getString(R.string.add));
        settle();

        field(tutorial, "Azienda").setText("Beta S.r.l.");
        field(tutorial, "Ruolo").setText("Analista");
        field(tutorial, "Nazione").performClick();
        // Picking the country sets what the city list depends on; settle() then lets that list
        // load once the city field is tapped.
        pick("Italia");
        field(tutorial, "Città").performClick();
        settle();
        pick("Napoli");
        tutorial.findViewById(R.id.fragment_form_edit_save).performClick();
        settle();
        JsonArray entries = experiences().getAsJsonObject("editable").getAsJsonArray("data");
        // The new entry, at index 1, must hold the server-only city as NA.
        assertEquals(new JsonPrimitive("NA"), entries.get(1).getAsJsonObject().get("city"));
    }

    /**
     * Two quick taps on save must add exactly one entry. A site typed and then cleared must be
     * sent as an empty string.
     */
    @Test
    public void aTutorialEntrySavedWithADoubleTapIsSentOnceWithTheSiteEmptied() {
        TutorialActivity tutorial = tutorialAtTheExperiences().get();
        tapText(tutorial, tutorial.getString(R.string.add));
        settle();
        field(tutorial, "Azienda").setText("Beta S.r.l.");
        field(tutorial, "Ruolo").setText("Analista");
        field(tutorial, "Sito web").setText("beta.it");
        // Clearing after typing checks that the stored value is "", not the earlier text and not a
        // missing key.
        field(tutorial, "Sito web").setText("");
        tutorial.findViewById(R.id.fragment_form_edit_save).performClick();
        tutorial.findViewById(R.id.fragment_form_edit_save).performClick();
        settle();

        JsonArray entries = experiences().getAsJsonObject("editable").getAsJsonArray("data");
        assertEquals(2, entries.size());
        assertEquals(new JsonPrimitive(""), entries.get(1).getAsJsonObject().get("employer_site"));
    }

    @Test
    public void aTutorialKeywordsPageSendsItsTags() {
        synchronized (backend.store()) {
            // The first profile section loses its avatar, and the contacts form is replaced by a
            // single cloud_choice field.
            profileOf("giulia.bianchi").get(0).getAsJsonObject().remove("avatar");
            backend.store().object("profile_forms").getAsJsonObject("contacts").add("fields", JsonParser.parseString(
                    "[{\"name\": \"keywords\", \"type\": \"cloud_choice\", \"attributes\": [{\"label\": \"Competenze\"}]}]"));
        }
        TutorialActivity tutorial = tutorialAtTheExperiences().get();
        tutorial.findViewById(R.id.fragment_form_list_continue).performClick();
        settle();
        // Typed text becomes a tag through add_choice. On save, the contacts data is stored as an
        // array of objects, each with a description.
        field(tutorial, "Competenze").setText("Java");
        tutorial.findViewById(R.id.add_choice).performClick();
        tutorial.findViewById(R.id.fragment_form_edit_save).performClick();
        settle();

        assertEquals(JsonParser.parseString("[{\"description\": \"Java\"}]"), backend.store().object("profile_form_data").get("contacts"));
    }

    @Test
    public void aTutorialPageWithASubFormShowsOneAvatar() {
        synchronized (backend.store()) {
            // Adds a field whose type is an object with its own fields, which the tutorial shows
            // as a sub-form.
            backend.store().object("profile_forms").getAsJsonObject("contacts").getAsJsonArray("fields").add(JsonParser.parseString(
                    "{\"name\": \"address\", \"type\": {\"fields\": [{\"name\": \"street\", \"type\": \"text\", \"attributes\": [{\"label\": \"Via\"}]}]}, \"attributes\": []}"));
        }
        TutorialActivity tutorial = tutorialAtTheExperiences().get();
        tutorial.findViewById(R.id.fragment_form_list_continue).performClick();
        settle();

        assertTrue(visibleTexts(tutorial).toString(), visibleTexts(tutorial).contains("Via"));
        ViewGroup form = tutorial.findViewById(R.id.sub_form_container);
        int avatars = 0;
        // Counts the children of sub_form_container that contain a form_avatar; exactly one of
        // them may.
        for (int i = 0; i < form.getChildCount(); i++) if (form.getChildAt(i).findViewById(R.id.form_avatar) != null) avatars++;
        assertEquals(1, avatars);
    }

    /**
     * The personal data screen must show the student's name and the email, phone and university
     * email read from the stored student profile.
     */
    @Test
    public void personalDataShowsTheStudentsRecord() {
        MainActivity main = signIn("mario.rossi");
        PersonalDataActivity data = openSection(main, "dati_personali", PersonalDataActivity.class);

        JsonObject student = backend.store().user("mario.rossi").getAsJsonObject("student_profile");
        assertTrue(visibleTexts(data).toString(), visibleTexts(data).containsAll(List.of("Mario Rossi",
                student.get("email").getAsString(), student.get("phone").getAsString(), student.get("university_email").getAsString())));
    }

    /**
     * An alumnus who opens personal data must see their own record and not the student's name.
     */
    @Test
    public void personalDataIsTheCallersOwnRecord() {
        MainActivity main = signIn("giulia.bianchi");
        List<String> texts = visibleTexts(openSection(main, "dati_personali", PersonalDataActivity.class));

        assertTrue(texts.toString(), texts.containsAll(List.of("Giulia Bianchi", "giulia.bianchi@example.com", "02 7654321")));
        assertFalse(texts.toString(), texts.contains("Mario Rossi"));
    }

    // ---- helpers ----

    /** Giulia, whose alumnus tutorial is pending, signs in and walks it to its experiences page. */
    private ActivityController<TutorialActivity> tutorialAtTheExperiences() {
        // Sets the flag that makes the profile screen start the tutorial.
        synchronized (backend.store()) {
            backend.store().user("giulia.bianchi").addProperty("alumnus_tutorial", true);
        }
        CompleteProfileActivity fromLogin = follow(signIn("giulia.bianchi"), CompleteProfileActivity.class);
        // launch() builds the tutorial from the intent the profile started and keeps its
        // ActivityController, so tests can pause and resume it.
        ActivityController<TutorialActivity> screen = launch(TutorialActivity.class, shadowOf(fromLogin).getNextStartedActivity());
        TutorialActivity tutorial = screen.get();
        // Welcome, skipped avatar and summary come first. The returned tutorial stands on the
        // experiences list page.
        tutorial.findViewById(R.id.welcome_continue).performClick();
        tutorial.findViewById(R.id.tutorial_avatar_skip).performClick();
        settle();
        tutorial.findViewById(R.id.tutorial_riepilogo_continue).performClick();
        settle();
        return screen;
    }

    private CompleteProfileActivity openProfile(MainActivity main) {
        // "profile_view" is the section key that opens the profile screen from the main screen.
        return openSection(main, "profile_view", CompleteProfileActivity.class);
    }

    private JsonObject personalSection() {
        // The personal section is the entry of the profile array whose identifier is "personal".
        return backend.store().find(profileOf("giulia.bianchi"), "identifier", "personal");
    }

    private JsonObject experiences() {
        // Experiences are nested one level down, inside the value array of the "career" section.
        return backend.store().find(backend.store().find(profileOf("giulia.bianchi"), "identifier", "career").getAsJsonArray("value"),
                "identifier", "experiences");
    }

    private JsonArray profileOf(String user) {
        // The alumnus profile is an array of sections. avatarOf reads its first element, which
        // carries the avatar.
        return backend.store().user(user).getAsJsonArray("alumnus_profile");
    }

    private String avatarOf(String user) {
        // The avatar's value is a URL string; the photo tests compare it and parse an id out of
        // it.
        return profileOf(user).get(0).getAsJsonObject().getAsJsonObject("avatar").get("value").getAsString();
    }

    /**
     * Taps the profile photo with the camera permissions granted and lets the camera save a shot
     * where the app asked; returns the camera intent, whose result the test hands back.
     */
    private static Intent shoot(CompleteProfileActivity profile) throws Exception {
        // With these permissions granted, tapping the photo goes straight to the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.profile_image).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The output URI's path starts with "/external/". Cutting those ten characters and
        // resolving the rest under external storage turns "/external/a/b.jpg" into
        // "<storage>/a/b.jpg".
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        // Writes a 64 by 48 JPEG at quality 90 where the app expects the shot, as a camera would
        // have.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return camera;
    }

    /** The edit button of the profile card with this title. */
    private static View editButtonOf(CompleteProfileActivity profile, String title) {
        // Only cards the RecyclerView has laid out are scanned; a card that isn't laid out fails
        // with "no card".
        RecyclerView list = profile.findViewById(R.id.rv_profileList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView name = card.findViewById(R.id.section_name);
            if (name != null && title.equals(name.getText().toString())) return card.findViewById(R.id.section_edit);
        }
        throw new AssertionError("no card " + title);
    }

    /** The input of the form field with this label. */
    private static EditText field(Activity activity, String label) {
        // Finds the view showing the label, then walks up its parents until one contains a
        // form_value or form_date input. That returns the nearest input to the label.
        View v = viewWithText(activity.getWindow().getDecorView(), label);
        assertNotNull(label, v);
        // The walk stops once a parent is not a View, which is the case at the top of the window.
        for (View p = (View) v.getParent(); p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View input = p.findViewById(R.id.form_value);
            if (input == null) input = p.findViewById(R.id.form_date);
            if (input != null) return (EditText) input;
        }
        throw new AssertionError("no input for " + label);
    }

    /** The choices of the open choice dialog. */
    private static List<String> choices() {
        // The latest dialog must be an AlertDialog with a list; each adapter item's toString() is
        // taken as its label.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(list.getAdapter().getItem(i).toString());
        return items;
    }

    private static void pick(String choice) {
        // The label's position in choices() is the position clicked in the dialog's list.
        int index = choices().indexOf(choice);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }
}
