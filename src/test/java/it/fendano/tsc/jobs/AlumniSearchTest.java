/*
 * Drives the alumni search screens through AppHarness: each test signs in mario.rossi, opens a
 * menu section as its link does, acts on the views and asserts on the texts a person would see.
 * Where a test needs a different answer, it edits the backend's store under the store's lock
 * before the screen asks for it. The helpers fill the advanced filter form and hand its result
 * back to the search screen, tap a result's photo, draw frames so sliding views move, and read the
 * message of the dialog on top.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.AlumniSearchResultActivity;
import it.fendano.tsc.activity.AlumniSearchSimpleActivity;
import it.fendano.tsc.activity.CompleteProfileActivity;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.SearchForFiltersActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Alumni search: simple, advanced form, by position, similar, all, and an alumnus' profile. */
@RunWith(RobolectricTestRunner.class)
public class AlumniSearchTest extends AppHarness {

    /**
     * Set by open and reused by tests that open a second section from the same signed-in main
     * screen.
     */
    private MainActivity main;

    @Test
    public void simpleSearchListsTheMatchingAlumni() {
        AlumniSearchSimpleActivity search = open("alumni_search_simple", AlumniSearchSimpleActivity.class);
        search(search, "bianchi");

        List<String> shown = visibleTexts(search);
        // Name, course with year, and job of the one matching row.
        assertTrue(shown.containsAll(Arrays.asList("Giulia Bianchi", "Informatica, 2020", "Sviluppatrice software")));
        assertFalse(shown.contains("Luca Ferrari"));
    }

    @Test
    public void advancedFormSearchesByTheChosenFilter() {
        AlumniSearchSimpleActivity search = open("alumni_search_simple", AlumniSearchSimpleActivity.class);
        // The lambda writes the city into the value field of the filter row just added.
        searchByCity(search, row -> ((EditText) row.findViewById(R.id.form_value)).setText("Roma"));

        List<String> shown = visibleTexts(search);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Roma", "Luca Ferrari", "Economia, 2018")));
        assertFalse(shown.contains("Giulia Bianchi"));
    }

    @Test
    public void aTagFilterNarrowsTheSearch() {
        // Held under the store's lock, the same lock launch holds while a screen starts, so no
        // answer is built from a half-changed store; the city field becomes a cloud_choice field.
        synchronized (backend.store()) {
            backend.store().find(backend.store().object("profile_forms").getAsJsonObject("advanced-search").getAsJsonArray("fields"), "name", "city")
                    .addProperty("type", "cloud_choice");
        }
        AlumniSearchSimpleActivity search = open("alumni_search_simple", AlumniSearchSimpleActivity.class);
        searchByCity(search, row -> {
            ((EditText) row.findViewById(R.id.form_value)).setText("Roma");
            // Turns the typed city into a chosen tag before the search runs.
            row.findViewById(R.id.add_choice).performClick();
        });

        List<String> shown = visibleTexts(search);
        assertTrue(shown.toString(), shown.contains("Luca Ferrari"));
        assertFalse(shown.contains("Giulia Bianchi"));
    }

    @Test
    public void positionSearchListsTheNearestAlumniFirst() {
        // With both permissions granted, the screen can read the position without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location turin = new Location(LocationManager.GPS_PROVIDER);
        turin.setLatitude(45.07);
        turin.setLongitude(7.69);
        turin.setTime(System.currentTimeMillis());
        // Gives the location manager a position near Turin for the screen to read.
        shadowOf(locationManager()).simulateLocation(turin);

        AlumniSearchResultActivity results = open("alumni_search_location", AlumniSearchResultActivity.class);
        // Exact order: the heading, then per alumnus name, course, job and distance, nearest
        // first; 246 m comes before 128.6 km and 523.6 km, with short distances in metres and
        // longer ones in kilometres with one decimal.
        assertEquals(Arrays.asList("Alumni vicino a te", "Sara Conti", "Ingegneria, 2019", "Ingegnera di processo", "246 m",
                "Giulia Bianchi", "Informatica, 2020", "Sviluppatrice software", "128.6 km",
                "Luca Ferrari", "Economia, 2018", "Analista finanziario", "523.6 km"), visibleTexts(results));
    }

    @Test
    public void similarAndAllListTheirAlumni() {
        List<String> similar = visibleTexts(open("alumni_search_similar", AlumniSearchResultActivity.class));
        assertTrue(similar.containsAll(Arrays.asList("Alumni simili a te", "Giulia Bianchi", "Sara Conti")));
        assertFalse(similar.contains("Luca Ferrari"));

        // Opened from the same main screen, without signing in again.
        List<String> all = visibleTexts(openSection(main, "alumni_search_all", AlumniSearchResultActivity.class));
        assertTrue(all.containsAll(Arrays.asList("Tutti gli alumni", "Giulia Bianchi", "Luca Ferrari")));
        assertFalse(all.contains("Sara Conti"));
    }

    @Test
    public void aResultOpensTheAlumnusProfile() {
        AlumniSearchResultActivity results = open("alumni_search_all", AlumniSearchResultActivity.class);
        tapPhotoOf(results, "Giulia Bianchi");
        // follow fails unless tapping the photo started the profile screen.
        CompleteProfileActivity profile = follow(results, CompleteProfileActivity.class);

        assertTrue(visibleTexts(profile).toString(), visibleTexts(profile).containsAll(Arrays.asList(
                "Giulia Bianchi", "Informatica, 2020", "Dati personali", "Milano")));
    }

    @Test
    public void shortQuerySendsNothingAndEmptyResultsSaySo() {
        AlumniSearchSimpleActivity search = open("alumni_search_simple", AlumniSearchSimpleActivity.class);
        // A two-letter query is refused with a toast before any request, so no dialog opens.
        search(search, "ab");
        assertEquals(search.getString(R.string.min_char_error), ShadowToast.getTextOfLatestToast());
        assertNull("no dialog, no request", dialogText(search));

        // A query that matches no alumnus gets the empty-search dialog instead of a list.
        search(search, "nessuno");
        assertEquals(search.getString(R.string.empty_search), dialogText(search));

        synchronized (backend.store()) {
            // remove reports whether it removed a match, so the loop runs until no alumnus is
            // marked similar and the similar section's answer is empty.
            while (backend.store().remove(backend.store().list("alumni"), "similar", "true")) { }
        }
        AlumniSearchResultActivity results = openSection(main, "alumni_search_similar", AlumniSearchResultActivity.class);
        assertEquals(results.getString(R.string.empty_search), dialogText(results));
    }

    @Test
    public void withLocationOffThePositionSearchSaysSoAndCloses() {
        // With location off, the disclosure dialog comes first, refusing it shows the position
        // error, and its OK closes the screen.
        shadowOf(locationManager()).setLocationEnabled(false);
        AlumniSearchResultActivity results = open("alumni_search_location", AlumniSearchResultActivity.class);
        assertEquals(results.getString(R.string.location_disclosure_text), dialogText(results));

        tapText(results, results.getString(R.string.location_disclosure_negative_text));
        assertEquals(results.getString(R.string.error_position), dialogText(results));
        tapText(results, results.getString(R.string.ok));
        assertTrue(results.isFinishing());
    }

    @Test
    public void aProfileNoLongerOnTheServerShowsItsMessage() {
        AlumniSearchResultActivity results = open("alumni_search_all", AlumniSearchResultActivity.class);
        synchronized (backend.store()) {
            // The list is already loaded, so the row still shows; only the profile request meets
            // the removal.
            backend.store().remove(backend.store().list("alumni"), "identifier", "al-1");
        }
        tapPhotoOf(results, "Giulia Bianchi");
        CompleteProfileActivity profile = follow(results, CompleteProfileActivity.class);
        assertEquals("Profilo non trovato", dialogText(profile));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Signs in mario.rossi and opens a menu section as its menu entry does. */
    private <T extends Activity> T open(String section, Class<T> screen) {
        // Stored in main so a test can open another section afterwards.
        main = signIn("mario.rossi");
        return openSection(main, section, screen);
    }

    /**
     * Opens the advanced form, adds the city filter, lets fill write into its row, runs the search
     * and hands the form's result back to the search screen.
     */
    private void searchByCity(AlumniSearchSimpleActivity search, Consumer<View> fill) {
        search.findViewById(R.id.alumni_search_advance).performClick();
        // peek leaves the request in place and keeps its intent, which is needed to deliver the
        // form's result after follow has started the form.
        ShadowActivity.IntentForResult request = shadowOf(search).peekNextStartedActivityForResult();
        SearchForFiltersActivity form = follow(search, SearchForFiltersActivity.class);
        // Opens the filter drawer; drawFrames lets it slide in so its entries count as shown.
        form.findViewById(R.id.career_advance_tutorial_add).performClick();
        drawFrames(form);
        assertTrue("the stand-in's form fields", visibleTexts(form).containsAll(Arrays.asList("+ Corso di laurea", "+ Anno di laurea", "+ Città")));

        tapText(form, "+ Città");
        // tapText only idles the main looper; settle also waits for the requests the tap started.
        settle();
        // The first child of the container is the city row that the tap just added.
        fill.accept(((ViewGroup) form.findViewById(R.id.career_added_filters_container)).getChildAt(0));
        form.findViewById(R.id.career_search_button).performClick();
        // The search button sets the form's result and finishes it.
        assertTrue(form.isFinishing());

        // Delivering with the original request intent lets the search screen match the result to
        // its request.
        shadowOf(search).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Robolectric does not draw: frames are drawn here so that sliding views (the drawer) move. */
    private static void drawFrames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out, since createBitmap refuses a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms advance the clock by 960 ms, drawing after each step as the screen
        // would.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
    }

    /** Types the text and presses the keyboard's search key. */
    private void search(AlumniSearchSimpleActivity screen, String text) {
        EditText query = screen.findViewById(R.id.alumni_search_query);
        query.setText(text);
        // Fires the editor action listener as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** A result row opens the profile from its photo. */
    private static void tapPhotoOf(Activity results, String name) {
        // Climbs from the name's TextView to the first ancestor that holds the photo, then clicks
        // the photo's parent, which opens the profile.
        View row = viewWithText(results.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.search_result_alumni_photo) == null) row = (View) row.getParent();
        ((View) row.findViewById(R.id.search_result_alumni_photo).getParent()).performClick();
    }

    /** Message of the topmost dialog on screen, or null. */
    private static String dialogText(Activity activity) {
        String text = null;
        for (View root : dialogRoots(activity)) {
            TextView message = root.findViewById(R.id.dialog_message_text);
            // A later showing dialog overwrites an earlier one, so the last one in the fragment
            // list with a message view wins.
            if (message != null) text = message.getText().toString();
        }
        return text;
    }

    private static List<View> dialogRoots(Activity activity) {
        List<View> roots = new ArrayList<>();
        // The cast requires a FragmentActivity, since only its fragment manager is searched for
        // dialogs.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                roots.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
            }
        }
        return roots;
    }
}
