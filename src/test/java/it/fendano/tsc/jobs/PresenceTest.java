/*
 * Checks teaching presence for a student, who marks attendance with a lesson code or a scanned QR
 * code, and for a teacher, who starts and stops detection and edits the participant list. presence
 * signs in, adjusts the student lessons in the backend store, opens the section through its app
 * link and keeps the screen's ActivityController in controller for lifecycle and rotation steps.
 * Store reads go through studentLesson, teacherLesson and participations under the store's lock,
 * and asynchronous results are polled with waitUntil. find, tap and dialogWith search open
 * DialogFragment dialogs before the activity window.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.TeachingPresenceActivity;
import it.fendano.tsc.activity.TeachingPresenceParticipantActivity;
import it.fendano.tsc.network.model.AppLink;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Teaching presence: current lessons, history, detection start and stop, participants, code and QR scan. */
@RunWith(RobolectricTestRunner.class)
public class PresenceTest extends AppHarness {

    /**
     * Set by presence on each call; used to pause, resume and rotate the screen.
     */
    private ActivityController<TeachingPresenceActivity> controller;

    @Test
    public void studentSeesTheCurrentLessonsOfTheServer() {
        TeachingPresenceActivity presence = presence("mario.rossi", "presenze_studente");

        List<String> texts = visibleTexts(presence);
        assertTrue(texts.toString(), texts.contains("Analisi matematica I"));
        assertTrue(texts.toString(), texts.contains("Fisica generale"));
        // The attendance_mark button shows while a current lesson is not yet marked.
        assertTrue(texts.toString(), texts.contains(presence.getString(R.string.attendance_mark)));
    }

    @Test
    public void studentMarksPresenceWithTheLessonCode() {
        TeachingPresenceActivity presence = presence("mario.rossi", "presenze_studente");
        // The code is typed with a space, "482 913", while the QR test sends 482913; both must
        // mark the same lesson.
        sendLessonCode(presence, "482 913");

        // Polled with waitUntil because marking completes asynchronously; lesson 501 moves from
        // not_marked to found.
        assertTrue(waitUntil(() -> "found".equals(studentLesson(501).get("status").getAsString())));
        assertTrue(waitUntil(() -> !visibleTexts(presence).contains(presence.getString(R.string.attendance_mark))));
        // Attendance 9001 gets the signed-in student as its first participation.
        assertEquals("mario.rossi", participations(9001).get(0).getAsJsonObject().get("student_username").getAsString());
    }

    @Test
    public void aScannedQrCodeMarksPresence() {
        TeachingPresenceActivity presence = presence("mario.rossi", "presenze_studente");
        // The result a scanner returns: SCAN_RESULT holds a JSON object with the code as id_number
        // and qr_code as type.
        Intent scan = new Intent().putExtra("SCAN_RESULT", "{\"id_number\":\"482913\",\"type\":\"qr_code\"}");
        new IntentIntegrator(presence).initiateScan();
        // initiateScan starts the scanner activity; its intent is fed back to the screen with
        // RESULT_OK and the scan extra.
        shadowOf(presence).receiveResult(shadowOf(presence).getNextStartedActivity(), Activity.RESULT_OK, scan);

        assertTrue(waitUntil(() -> "found".equals(studentLesson(501).get("status").getAsString())));
        assertTrue(waitUntil(() -> !visibleTexts(presence).contains(presence.getString(R.string.attendance_mark))));
    }

    @Test
    public void aWrongLessonCodeShowsTheServersMessage() {
        TeachingPresenceActivity presence = presence("mario.rossi", "presenze_studente");
        sendLessonCode(presence, "111111");

        assertTrue(waitUntil(() -> visibleTexts(presence).contains("Codice della lezione non valido")));
        // A wrong code changes neither the lesson's status nor its participations.
        assertEquals("not_marked", studentLesson(501).get("status").getAsString());
        assertEquals(0, participations(9001).size());
    }

    @Test
    public void aWrongLessonCodeIsSentOnceThoughTheScreenPausesAndResumes() {
        TeachingPresenceActivity presence = presence("mario.rossi", "presenze_studente");
        sendLessonCode(presence, "111111");
        assertTrue(waitUntil(() -> visibleTexts(presence).contains("Codice della lezione non valido")));

        // A pause and resume must not send the code again; a second send would show the error
        // twice, so the count below must stay at one.
        controller.pause().resume();
        settle();

        List<String> texts = visibleTexts(presence);
        assertEquals(texts.toString(), 1, texts.stream().filter("Codice della lezione non valido"::equals).count());
    }

    @Test
    public void withoutCurrentLessonsTheHistoryIsShown() {
        synchronized (backend.store()) {
            // With no current lessons the screen falls back to the old lessons list.
            backend.store().set("presence_student_lessons", new JsonArray());
        }
        TeachingPresenceActivity presence = presence("mario.rossi", "presenze_studente");

        List<String> texts = visibleTexts(presence);
        assertTrue(texts.toString(), texts.contains(presence.getString(R.string.old_lessons)));
        assertTrue(texts.toString(), texts.contains("Analisi matematica I"));
        assertTrue(texts.toString(), texts.contains("Fisica generale"));
    }

    @Test
    public void teacherStartsDetectionSeesTheCodeAndStopsIt() {
        TeachingPresenceActivity presence = presence("laura.verdi", "presenze_docente");
        // The pager page showing the lesson with this subject.
        View page = page(presence, "Basi di dati");
        page.findViewById(R.id.fragment_teaching_presence_button).performClick();
        settle();

        String code = teacherLesson(801).get("identification_number").getAsString();
        // After starting, the stored status is stop_attendance, the action the button now offers.
        assertEquals("stop_attendance", teacherLesson(801).get("status").getAsString());
        assertEquals(code, ((TextView) page.findViewById(R.id.fragment_teaching_presence_attendance_code)).getText().toString());
        // The same code is shown on the page and, one character per box, in the code dialog.
        assertEquals(code, codeShown(presence));
        // Closes the code dialog so the page button can be pressed again.
        tap(presence, R.id.dialog_confirm);

        page.findViewById(R.id.fragment_teaching_presence_button).performClick();
        settle();
        assertTrue(visibleTexts(presence).contains(presence.getString(R.string.close_attendance)));
        // Confirming stops detection and the status returns to start_attendance.
        tap(presence, presence.getString(R.string.yes));
        assertEquals("start_attendance", teacherLesson(801).get("status").getAsString());
        assertTrue(visibleTexts(presence).contains(presence.getString(R.string.attendance_start)));
    }

    @Test
    public void theTeachersCodeOutlivesARotation() {
        TeachingPresenceActivity presence = presence("laura.verdi", "presenze_docente");
        page(presence, "Basi di dati").findViewById(R.id.fragment_teaching_presence_button).performClick();
        settle();

        // rotate recreates the screen, and the code dialog must come back with the stored code.
        assertEquals(teacherLesson(801).get("identification_number").getAsString(), codeShown(rotate(presence)));
    }

    @Test
    public void teacherAddsAndRemovesAStudentInTheParticipantList() {
        TeachingPresenceParticipantActivity list = participantsOfStartedLesson();
        // attendance_id is read only after detection started, as participantsOfStartedLesson does
        // first.
        int attendance = teacherLesson(801).get("attendance_id").getAsInt();

        tap(list, R.id.fragment_teaching_presence_participant_add_button);
        ((EditText) find(list, R.id.layout_add_student_dialog_text)).setText("556677");
        tap(list, list.getString(R.string.confirm));
        // The added matriculation becomes the first participation of that attendance.
        assertEquals("556677", participations(attendance).get(0).getAsJsonObject().get("student_matriculation").getAsString());
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("556677"));

        // Climbs from the text to its list row, the first ancestor that holds the row's action
        // button.
        View row = around(find(list, "556677"), R.id.list_item_presence_action_button);
        row.findViewById(R.id.list_item_presence_action_button).performClick();
        // Marking the student as not found removes the participation.
        popupAction(list, R.string.queue_action_mark_not_found);
        assertEquals(0, participations(attendance).size());
        assertFalse(visibleTexts(list).contains("556677"));
    }

    @Test
    public void addingAStudentRefusesAnEmptyMatriculation() {
        TeachingPresenceParticipantActivity list = participantsOfStartedLesson();
        tap(list, R.id.fragment_teaching_presence_participant_add_button);
        // Confirms with the matriculation field left empty.
        tap(list, list.getString(R.string.confirm));

        assertTrue(visibleTexts(list).contains(list.getString(R.string.add_student_empty_matriculation)));
        assertEquals(0, participations(teacherLesson(801).get("attendance_id").getAsInt()).size());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The student taps "mark attendance" and sends the lesson code from its dialog. */
    private void sendLessonCode(TeachingPresenceActivity presence, String code) {
        tap(presence, presence.getString(R.string.attendance_mark));
        // The dialog is found by its code field's id, not by text.
        Dialog dialog = dialogWith(presence, R.id.presence_lesson_code);
        ((EditText) dialog.findViewById(R.id.presence_lesson_code)).setText(code);
        dialog.findViewById(R.id.dialog_confirm).performClick();
    }

    private TeachingPresenceActivity presence(String user, String section) {
        MainActivity main = signIn(user);
        synchronized (backend.store()) {
            for (JsonElement l : backend.store().list("presence_student_lessons"))
                l.getAsJsonObject().addProperty("max_request_time", 1);
        }
        main.handleAppLink(new AppLink("section", section));
        // The section's intent is launched by hand so the test owns the controller.
        controller = launch(TeachingPresenceActivity.class, shadowOf(main).getNextStartedActivity());
        return controller.get();
    }

    /** The teacher opens the collection of lesson 801 and then its participant list. */
    private TeachingPresenceParticipantActivity participantsOfStartedLesson() {
        TeachingPresenceActivity presence = presence("laura.verdi", "presenze_docente");
        View page = page(presence, "Basi di dati");
        page.findViewById(R.id.fragment_teaching_presence_button).performClick();
        settle();
        // Dismisses the code dialog that starting detection shows, before the list button is
        // pressed.
        tap(presence, R.id.dialog_confirm);
        page.findViewById(R.id.fragment_teaching_presence_list_button).performClick();
        return follow(presence, TeachingPresenceParticipantActivity.class);
    }

    private JsonObject studentLesson(int calendarId) {
        synchronized (backend.store()) {
            // deepCopy returns a snapshot taken under the lock, so waitUntil lambdas read values
            // that do not change while they are read.
            return backend.store().find("presence_student_lessons", "calendar_id", String.valueOf(calendarId)).deepCopy();
        }
    }

    private JsonObject teacherLesson(int calendarId) {
        synchronized (backend.store()) {
            // Returned as find gives it, without a copy.
            return backend.store().find("presence_teacher_lessons", "calendar_id", String.valueOf(calendarId));
        }
    }

    private JsonArray participations(int attendanceId) {
        synchronized (backend.store()) {
            // Also a deepCopy snapshot; tests read its size and first entry.
            return backend.store().find("presence_attendances", "attendance_id", String.valueOf(attendanceId))
                    .getAsJsonArray("participations").deepCopy();
        }
    }

    /** The pager page that shows the lesson with this subject. */
    private static View page(Activity activity, String subject) {
        ViewPager pager = activity.findViewById(R.id.activity_teaching_presence_paginator_viewpager);
        // Only the pager's attached children are searched, so the lesson's page must be loaded.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (viewShowing(pager.getChildAt(i), subject) != null) return pager.getChildAt(i);
        throw new AssertionError("no page of " + subject);
    }

    private void popupAction(Activity activity, int action) {
        // The latest PopupWindow the application showed holds the row's action menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView items = listViewIn(popup.getContentView());
        String label = activity.getString(action);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by title against the label resource; contentEquals compares the
            // title's CharSequence with the label.
            if (label.contentEquals(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                // The click passes no view and uses the position as id.
                items.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    private void tap(Activity activity, String text) {
        // Text views rarely have their own listener, so clickable climbs to the ancestor that has
        // one; settle then lets its work finish.
        clickable(find(activity, text)).performClick();
        settle();
    }

    private void tap(Activity activity, int id) {
        // An id lookup lands on the view to click directly.
        find(activity, id).performClick();
        settle();
    }

    /** The nearest ancestor of view that holds a view with this id (a list row). */
    private static View around(View view, int id) {
        View v = view;
        while (v != null && v.findViewById(id) == null) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("no row around " + view);
        return v;
    }

    private static View clickable(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing clickable around " + view);
        return v;
    }

    /** The code that the teacher's dialog shows, one character a box. */
    private static String codeShown(Activity activity) {
        ViewGroup boxes = dialogWith(activity, R.id.dialog_code_container).findViewById(R.id.dialog_code_container);
        StringBuilder shown = new StringBuilder();
        // Each child is one box, so boxes showing 4, 8 and 2 give "482".
        for (int i = 0; i < boxes.getChildCount(); i++) shown.append(((TextView) boxes.getChildAt(i)).getText());
        return shown.toString();
    }

    /** The open dialog holding a view with this id. */
    private static Dialog dialogWith(Activity activity, int id) {
        // Checks the dialogs of the activity and of all nested fragments, in fragment order.
        for (Dialog d : dialogs(((FragmentActivity) activity).getSupportFragmentManager(), new ArrayList<>()))
            if (d.findViewById(id) != null) return d;
        throw new AssertionError("no dialog with " + activity.getResources().getResourceEntryName(id));
    }

    private static List<Dialog> dialogs(FragmentManager manager, List<Dialog> out) {
        for (Fragment f : manager.getFragments()) {
            Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            // Only showing dialogs count, so dismissed dialogs still held by their fragments are
            // skipped.
            if (d != null && d.isShowing()) out.add(d);
            // Child managers are read only for added fragments, as getChildFragmentManager throws
            // for a fragment not attached to a host.
            if (f.isAdded()) dialogs(f.getChildFragmentManager(), out);
        }
        return out;
    }

    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs(((FragmentActivity) activity).getSupportFragmentManager(), new ArrayList<>()))
            roots.add(d.getWindow().getDecorView());
        // The activity window comes last, which gives open dialogs priority in both find methods.
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The shown view with this id, in an open dialog first, then in the activity. */
    private static View find(Activity activity, int id) {
        for (View root : roots(activity)) {
            View v = root.findViewById(id);
            // isShown rejects a view that is hidden itself or through an ancestor, so a match
            // behind a hidden container is skipped.
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no " + activity.getResources().getResourceEntryName(id));
    }

    /** The shown TextView with this text, in an open dialog first, then in the activity. */
    private static View find(Activity activity, String text) {
        for (View root : roots(activity)) {
            View v = viewShowing(root, text);
            if (v != null) return v;
        }
        // The failure lists the activity's visible texts so the message shows what was on screen.
        throw new AssertionError("no \"" + text + "\" in " + visibleTexts(activity));
    }
}
