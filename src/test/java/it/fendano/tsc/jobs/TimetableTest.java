/*
 * Robolectric tests that drive the lesson calendar and the classroom lists through their screens
 * against the harness backend. Each test signs a user in, opens a menu section, reads or taps
 * views found by their text, then checks the screen and the backend's store. Row and dialog
 * lookups walk the view tree from the matching text: search descends only through visible views,
 * rowView and tapRow climb from a match to its row, and press looks inside each open dialog's own
 * window. Tests that change server data do it under the store's lock and before the screen asks
 * for it, except where a list already loaded is the point.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.CalendarActivity;
import it.fendano.tsc.activity.ClassRoomActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Lesson timetable (the user's days, a classroom's timetable, hiding a lesson) and the
 * lecture and study rooms it is reached from.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest extends AppHarness {

    // ---- timetable ----------------------------------------------------------------------------

    @Test
    public void timetableShowsTheServersLessonsDayByDay() {
        // Signs the default user in and opens the lesson timetable section from the menu.
        CalendarActivity calendar = open("orario_lezioni", CalendarActivity.class);

        List<String> texts = visibleTexts(calendar);
        // All three day headers must be on screen; the failure message lists every visible text so
        // a mismatch shows what was drawn instead.
        assertTrue(texts.toString(), texts.containsAll(List.of("Oggi", "Domani", "Dopodomani")));
        // Title, time range and room-and-teacher line of the default user's lesson as the server
        // holds it.
        assertTrue(texts.toString(), texts.containsAll(List.of("Analisi matematica I", "09:00 - 11:00", "Aula 1.1 - Prof. Neri")));
    }

    @Test
    public void hidingALessonAsksThenMarksItOnTheServerAndOnTheScreen() {
        CalendarActivity calendar = open("orario_lezioni", CalendarActivity.class);

        // The bell in the lesson's row is the hide control; tapping it only opens a confirmation
        // dialog, nothing is hidden yet.
        rowView(calendar, "Analisi matematica I", R.id.element_blacklist).performClick();
        settle();
        assertTrue(visibleTexts(calendar).contains("Vuoi nascondere questo corso dal calendario?"));
        // Answering yes sends the change; a success dialog follows and has to be closed with OK
        // before the row is checked again.
        press(calendar, "Sì");
        settle();
        assertTrue(visibleTexts(calendar).contains("Preferenze del calendario aggiornate"));
        press(calendar, "OK");
        settle();

        // Lesson 501 must now be in the user's hidden list on the server, and the row must have
        // been redrawn with the off bell.
        assertTrue(hidden(501));
        ImageView bell = (ImageView) rowView(calendar, "Analisi matematica I", R.id.element_blacklist);
        // getCreatedFromResId gives the resource the drawable was loaded from, so this checks
        // which icon the row now uses, not just that it has one.
        assertEquals(R.drawable.ic_notify_new_off, shadowOf(bell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aUserWithoutLessonsGetsNoneOfAnothers() {
        // A second user with no lessons on the server: the day headers still appear, but each day
        // is empty and none of the first user's lessons leak in.
        CalendarActivity calendar = openSection(signIn("giulia.bianchi"), "orario_lezioni", CalendarActivity.class);

        List<String> texts = visibleTexts(calendar);
        assertTrue(texts.toString(), texts.contains("Oggi"));
        assertFalse(texts.toString(), texts.contains("Analisi matematica I"));
        assertTrue(texts.toString(), texts.contains("Nessun evento disponibile"));
    }

    @Test
    public void answeringNoLeavesTheLessonAsItWas() {
        CalendarActivity calendar = open("orario_lezioni", CalendarActivity.class);

        // Same path as hiding, but the dialog is answered No, so nothing may reach the server and
        // no success dialog may follow.
        rowView(calendar, "Analisi matematica I", R.id.element_blacklist).performClick();
        settle();
        press(calendar, "No");
        settle();

        assertFalse(hidden(501));
        assertFalse(visibleTexts(calendar).contains("Preferenze del calendario aggiornate"));
    }

    @Test
    public void theToolbarSwitchShowsTheAgenda() {
        CalendarActivity calendar = open("orario_lezioni", CalendarActivity.class);

        // The toolbar's calendar item swaps the day-by-day lessons for the event agenda, so an
        // agenda event appears and the Today header goes away.
        shadowOf(calendar).clickMenuItem(R.id.menu_calendar);
        settle();

        List<String> texts = visibleTexts(calendar);
        assertTrue(texts.toString(), texts.contains("Concerto di primavera"));
        assertFalse(texts.toString(), texts.contains("Oggi"));
    }

    @Test
    public void aClassroomsTimetableShowsOnlyTheLessonsHeldThere() {
        ClassRoomActivity rooms = open("aule_lezione", ClassRoomActivity.class);

        // Tapping a room's row opens a calendar scoped to that room alone.
        tapRow(rooms, "Laboratorio 3");
        CalendarActivity calendar = follow(rooms, CalendarActivity.class);

        List<String> texts = visibleTexts(calendar);
        assertTrue(texts.toString(), texts.contains("Programmazione"));
        // A lesson held in another room must be filtered out of this room's timetable.
        assertFalse(texts.toString(), texts.contains("Analisi matematica I"));
        // today has no lesson in that room
        assertTrue(texts.toString(), texts.contains("Nessun evento disponibile"));
    }

    @Test
    public void aRoomGoneFromTheServerShowsItsMessage() {
        ClassRoomActivity rooms = open("aule_lezione", ClassRoomActivity.class);
        // The room with id 22 is removed from the second building after the room list has loaded,
        // so its row is still on screen but the lookup made on tapping it finds nothing.
        synchronized (backend.store()) {
            JsonArray buildingB = backend.store().list("classrooms_lesson").get(1).getAsJsonObject().getAsJsonArray("class_rooms");
            backend.store().remove(buildingB, "id", "22");
        }

        tapRow(rooms, "Laboratorio 3");
        CalendarActivity calendar = follow(rooms, CalendarActivity.class);

        assertTrue(visibleTexts(calendar).toString(), visibleTexts(calendar).contains("Aula non trovato"));
    }

    // ---- lecture and study rooms --------------------------------------------------------------

    @Test
    public void lectureRoomsShowEachBuildingByFloorWithTheFreeOnes() {
        ClassRoomActivity rooms = open("aule_lezione", ClassRoomActivity.class);

        List<String> texts = visibleTexts(rooms);
        assertTrue(texts.toString(), texts.containsAll(List.of("Aule lezione", "Edificio A", "Edificio B")));
        assertTrue(texts.toString(), texts.containsAll(List.of("Piano terra", "Primo piano", "Aula 1.1", "Aula 0.2")));
        // In the server data Aula 1.1 is busy and Aula 0.2 free; each row's availability label
        // must say so.
        assertEquals("Non disponibile", ((TextView) rowView(rooms, "Aula 1.1", R.id.classrom_free)).getText().toString());
        assertEquals("Disponibile", ((TextView) rowView(rooms, "Aula 0.2", R.id.classrom_free)).getText().toString());
    }

    @Test
    public void theAvailableFilterKeepsOnlyFreeRooms() {
        ClassRoomActivity rooms = open("aule_lezione", ClassRoomActivity.class);

        // The available filter drops busy rooms; the all item must bring them back.
        shadowOf(rooms).clickMenuItem(R.id.classroom_list_available);
        settle();
        List<String> texts = visibleTexts(rooms);
        assertTrue(texts.toString(), texts.contains("Aula 0.2"));
        assertFalse(texts.toString(), texts.contains("Aula 1.1"));

        shadowOf(rooms).clickMenuItem(R.id.classroom_list_all);
        settle();
        assertTrue(visibleTexts(rooms).contains("Aula 1.1"));
    }

    @Test
    public void studyRoomsListTheLibraryAndABuildingWithoutRoomsSaysSo() {
        // A copy of the first study building with no rooms is appended before the screen opens;
        // deepCopy keeps the original's rooms untouched, so both its rooms and the empty-building
        // message must appear.
        synchronized (backend.store()) {
            JsonObject empty = backend.store().list("classrooms_study").get(0).getAsJsonObject().deepCopy();
            empty.addProperty("description", "Biblioteca chiusa");
            empty.add("class_rooms", new JsonArray());
            empty.add("free_class_rooms", new JsonArray());
            backend.store().list("classrooms_study").add(empty);
        }
        ClassRoomActivity rooms = open("aule_studio", ClassRoomActivity.class);

        List<String> texts = visibleTexts(rooms);
        assertTrue(texts.toString(), texts.containsAll(List.of("Aule studio", "Biblioteca centrale", "Sala lettura 1", "Sala silenzio")));
        assertTrue(texts.toString(), texts.contains("Nessuna aula studio disponibile"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Signs mario.rossi in and opens the menu entry with the slug, as a tap on it does. */
    private <T extends Activity> T open(String slug, Class<T> screen) {
        return openSection(signIn("mario.rossi"), slug, screen);
    }

    /** Whether mario.rossi's record on the server has the lesson hidden. */
    private boolean hidden(int id) {
        // Returns false when the user record has no hidden_lessons array at all; Gson compares
        // numeric primitives by value, so 501 matches whether it is stored as an integer or a
        // parsed number.
        synchronized (backend.store()) {
            JsonArray hidden = backend.store().user("mario.rossi").getAsJsonArray("hidden_lessons");
            return hidden != null && hidden.contains(new JsonPrimitive(id));
        }
    }

    /** The view with the id in the list row that shows the text. */
    static View rowView(Activity activity, String text, int id) {
        // Climbs from the label towards the window root, asking each ancestor for a view with the
        // id; the innermost ancestor holding one wins, so the label's own row is searched before
        // any wider container.
        View label = find(activity.getWindow().getDecorView(), text);
        for (View v = label; v.getParent() instanceof View; v = (View) v.getParent()) {
            View found = v.findViewById(id);
            if (found != null) return found;
        }
        // Reached when no ancestor up to the root holds the id; the loop stops where the parent is
        // no longer a View.
        throw new AssertionError("no view " + id + " in the row of " + text);
    }

    /** Taps the list row that shows the text. */
    static void tapRow(Activity activity, String text) {
        // Precondition: the text must sit inside a RecyclerView item, since the climb stops only
        // at a child of a RecyclerView.
        View row = find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The click goes to the whole item view rather than to the label that matched.
        row.performClick();
    }

    /** The shown view with the text. */
    static View find(View root, String text) {
        // Wraps search with a failure that names the missing text, so callers never get null.
        View found = search(root, text);
        if (found == null) throw new AssertionError("nothing shows " + text);
        return found;
    }

    /**
     * Depth-first, children in index order; the first TextView, button or not, whose whole text
     * equals the string is returned. A view that isn't VISIBLE is skipped with all its subtree, so
     * text inside a hidden or gone container never matches.
     */
    private static View search(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the button of an open dialog that reads the text. */
    static void press(Activity activity, String text) {
        // Only dialog fragments that currently have a Dialog are searched, each through its own
        // window's decor view, since a dialog's buttons sit outside the activity's view tree; the
        // first match in fragment order is clicked.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View button = search(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                if (button != null) {
                    button.performClick();
                    return;
                }
            }
        }
        // When no dialog shows the text, the failure lists what the activity's window displays.
        throw new AssertionError("no dialog button " + text + " in " + visibleTexts(activity));
    }
}
