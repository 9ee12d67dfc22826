/*
 * Robolectric tests for the tutoring screen and its contact form, run against the harness
 * backend's store. Tests open the tutoring section as the signed-in user, reach the form through
 * its booking button, then fill it, attach a file and send. Attaching follows the picker path: the
 * form's attach link must start a GET_CONTENT intent, which the test answers with a content Uri
 * served by PickedFile. That provider reports a name and size taken from static fields set just
 * before, while the bytes come from a stream registered on the shadow content resolver. Sent forms
 * are read back from the store's tutor_contacts list.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.TutoringActivity;
import it.fendano.tsc.activity.TutoringContactActivity;
import it.fendano.tsc.util.Macros;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tutoring: the tutor and the office hours, the contact form with motivations and attachments. */
@RunWith(RobolectricTestRunner.class)
public class TutoringTest extends AppHarness {

    /**
     * Authority under which PickedFile is registered and under which every picked Uri is built.
     */
    private static final String FILES = "it.fendano.tsc.test.files";

    @Test
    public void tutoringShowsTheServersTutorAndOfficeHours() {
        TutoringActivity tutoring = tutoring();

        List<String> texts = visibleTexts(tutoring);
        assertTrue(texts.toString(), texts.contains("Chiara Lombardi"));
        assertTrue(texts.toString(), texts.contains("Informatica"));
        assertTrue(texts.toString(), texts.contains("10:00 - 12:00"));
        assertTrue(texts.toString(), texts.contains("15:00 - 16:00"));
    }

    @Test
    public void contactFormSendsMotivationMessageAndAttachment() {
        TutoringContactActivity contact = contact();
        Spinner reasons = contact.findViewById(R.id.activity_tutoring_contact_reason_text);
        // The spinner must offer exactly one entry per motivation stored on the server.
        assertEquals(backend.store().list("tutor_motivations").size(), reasons.getAdapter().getCount());
        // Index 1 is the motivation expected in the sent form below.
        reasons.setSelection(1);
        ((EditText) contact.findViewById(R.id.activity_tutoring_contact_message_text)).setText("Vorrei rivedere il piano");
        settle();
        byte[] file = "%PDF-1.4 piano di studi".getBytes(StandardCharsets.UTF_8);
        // The real byte count is reported as the size, so the file stays under the limit and gets
        // listed by name.
        attach(contact, "piano.pdf", file, file.length);
        assertTrue(visibleTexts(contact).contains("piano.pdf"));

        // Sending must leave exactly one contact in the store.
        tap(contact, R.id.activity_tutoring_contact_send_button);
        JsonObject sent;
        synchronized (backend.store()) {
            JsonArray contacts = backend.store().list("tutor_contacts");
            assertEquals(1, contacts.size());
            sent = contacts.get(0).getAsJsonObject();
        }
        assertEquals("Scelta degli esami", sent.get("motivation").getAsString());
        assertEquals("Vorrei rivedere il piano", sent.get("description").getAsString());
        // The attachment travels Base64-encoded in files; decoding it must give back the exact
        // bytes that were picked.
        assertArrayEquals(file, Base64.getDecoder().decode(sent.getAsJsonArray("files").get(0).getAsString()));

        assertTrue(visibleTexts(contact).contains(contact.getString(R.string.form_successfully_sent)));
        // Confirming the success dialog must lead back to the tutoring screen.
        tap(contact, contact.getString(R.string.confirm));
        follow(contact, TutoringActivity.class);
    }

    @Test
    public void attachmentsOverTwoMegabytesAreRefused() {
        TutoringContactActivity contact = contact();
        // Only 16 bytes are served, but the provider reports 3 * 1024 * 1024 = 3,145,728 bytes,
        // over the 2 MB limit, so the refusal rests on the reported size rather than on what is
        // read.
        attach(contact, "video.mp4", new byte[16], 3L * 1024 * 1024);

        assertTrue(visibleTexts(contact).contains(contact.getString(R.string.file_upload_error)));
        assertFalse(visibleTexts(contact).contains("video.mp4"));
    }

    @Test
    public void anEmptyFormIsRefusedWithTheServersMessage() {
        TutoringContactActivity contact = contact();
        // Sending with nothing chosen or written must show the server's refusal text and store
        // nothing.
        tap(contact, R.id.activity_tutoring_contact_send_button);

        assertTrue(visibleTexts(contact).toString(), visibleTexts(contact).contains("Scegliere una motivazione"));
        assertEquals(0, backend.store().list("tutor_contacts").size());
    }

    @Test
    public void withoutATutorCourseTheEmptyStateIsShown() {
        synchronized (backend.store()) {
            // An empty course string is what switches the screen to its empty state, hiding the
            // details and the booking button.
            backend.store().object("tutor").addProperty("course", "");
        }
        TutoringActivity tutoring = tutoring();

        assertEquals(View.VISIBLE, tutoring.findViewById(R.id.activity_tutoring_empty_container).getVisibility());
        assertEquals(View.GONE, tutoring.findViewById(R.id.activity_tutoring_main_container).getVisibility());
        assertEquals(View.GONE, tutoring.findViewById(R.id.activity_tutoring_book_contact_button).getVisibility());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private TutoringActivity tutoring() {
        MainActivity main = signIn("mario.rossi");
        return openSection(main, "tutoring", TutoringActivity.class);
    }

    /**
     * Reaches the form as a user does: tutoring screen first, then its booking button.
     */
    private TutoringContactActivity contact() {
        TutoringActivity tutoring = tutoring();
        tap(tutoring, R.id.activity_tutoring_book_contact_button);
        return follow(tutoring, TutoringContactActivity.class);
    }

    /** Picks a file as the document picker would: the attach link, then a content Uri as result. */
    private void attach(TutoringContactActivity contact, String name, byte[] bytes, long size) {
        // The Uri uses FILES as its authority so the resolver routes queries for it to PickedFile.
        Uri uri = Uri.parse("content://" + FILES + "/" + name);
        // The static fields are set before the provider is set up; each query answers whatever
        // they hold at that moment.
        PickedFile.name = name;
        PickedFile.size = size;
        Robolectric.setupContentProvider(PickedFile.class, FILES);
        // Each open of the Uri gets a fresh stream over the given bytes.
        shadowOf(contact.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        // Granted up front, so the attach tap finds the storage permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Macros.Permissions.StoragePermission);
        tap(contact, R.id.activity_tutoring_contact_attach_cta);
        Intent picker = shadowOf(contact).getNextStartedActivity();
        // The attach link must ask for a document through GET_CONTENT; that intent is then
        // answered as the picker would, with the Uri as data.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(contact).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(uri));
        settle();
    }

    /** The document provider behind the picked file: its name and size (the bytes are registered as its stream). */
    public static class PickedFile extends ContentProvider {
        static String name;
        static long size;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever Uri, columns or selection are asked for, the answer is one row holding the
            // current display name and size.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{name, size});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "application/octet-stream";
        }

        /**
         * Writes aren't supported: insert gives null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Taps the view with the id, then lets pending work run; a missing id throws
     * NullPointerException.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * Climbs from the view showing the text to the nearest ancestor with a click listener, so a
     * label inside a clickable container still works; reaching the root leaves null and fails.
     */
    private void tap(Activity activity, String text) {
        View v = shownView(activity, text);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing clickable at \"" + text + "\"");
        v.performClick();
        settle();
    }
}
