/*
 * Robolectric tests of the exams booklet (exams to take and passed exams), an exam's detail with
 * its calls, and certificate download, all against the backend store. Tests sign in through the
 * harness, open a section by its slug and check visible texts, tapping rows with
 * TimetableTest.tapRow. A certificate download goes through four steps: tap the row, expect a
 * create-document picker, answer it with a Uri whose output stream is registered in advance, then
 * wait for the loading view to hide before reading the bytes written. Store changes are made under
 * the store's lock before their effect is checked.
 */
package it.fendano.tsc.jobs;

import static it.fendano.tsc.jobs.TimetableTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonArray;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.DocumentsActivity;
import it.fendano.tsc.activity.ExamDetailActivity;
import it.fendano.tsc.activity.LibrettoActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Exams booklet and exam detail, documents and certificates. */
/* A phone-sized screen, so that an exam's calls all fit below its details. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class StudiesTest extends AppHarness {

    /** The document the save-location picker hands back. */
    private static final Uri PICKED = Uri.parse("content://com.android.providers.downloads.documents/document/certificato.pdf");

    // ---- booklet ------------------------------------------------------------------------------

    @Test
    public void bookletShowsTheExamsToTakeAndThePassedOnes() {
        LibrettoActivity booklet = open("libretto", LibrettoActivity.class);

        List<String> texts = visibleTexts(booklet);
        assertTrue(texts.toString(), texts.containsAll(List.of("Libretto", "Da sostenere", "Superati")));
        assertTrue(texts.toString(), texts.containsAll(List.of("Fisica generale", "Basi di dati", "9 CFU")));
        // Passed exams show their grade, here 28, next to the course name.
        assertTrue(texts.toString(), texts.containsAll(List.of("Analisi matematica I", "28", "Programmazione")));
    }

    @Test
    public void anExamsDetailShowsItsCalls() {
        LibrettoActivity booklet = open("libretto", LibrettoActivity.class);

        tapRow(booklet, "Fisica generale");
        // The detail screen is reached from the activity the row tap started in the booklet.
        ExamDetailActivity detail = follow(booklet, ExamDetailActivity.class);

        List<String> texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("Fisica generale", "9 CFU", "Informatica")));
        assertTrue(texts.toString(), texts.containsAll(List.of("Prova: Scritto", "Appello ordinario", "Prova: Orale", "Appello straordinario")));
    }

    @Test
    public void eachUserSeesTheirOwnBookletAndAnEmptyOneSaysSo() {
        LibrettoActivity booklet = openSection(signIn("giulia.bianchi"), "libretto", LibrettoActivity.class);
        List<String> texts = visibleTexts(booklet);
        assertTrue(texts.toString(), texts.contains("Ingegneria del software") && !texts.contains("Fisica generale"));
        // Exactly one empty-list text: giulia.bianchi has nothing left to take, but her passed
        // list is not empty.
        assertEquals("nothing left to take", 1, texts.stream().filter("Nessun esame presente"::equals).count());

        booklet = openSection(signIn("laura.verdi"), "libretto", LibrettoActivity.class);
        // Two occurrences: laura.verdi's booklet has neither exams to take nor passed exams, so
        // both lists show the empty text.
        assertEquals(2, visibleTexts(booklet).stream().filter("Nessun esame presente"::equals).count());
    }

    // ---- documents ----------------------------------------------------------------------------

    @Test
    public void aCertificateIsSavedWhereTheUserPicksAndOpened() throws Exception {
        DocumentsActivity documents = open("documents", DocumentsActivity.class);
        List<String> texts = visibleTexts(documents);
        assertTrue(texts.toString(), texts.containsAll(List.of("Certificato di iscrizione", "Certificato esami sostenuti")));

        ByteArrayOutputStream saved = pickAndDownload(documents, "Certificato di iscrizione");

        // Only the start of the written bytes is checked; ISO-8859-1 maps each byte to one char,
        // so the PDF header reads as text without decoding errors.
        assertTrue(saved.toString(StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        Intent viewer = shadowOf(documents).getNextStartedActivity();
        // After saving, the app must open the same picked Uri as a PDF through a view intent.
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(PICKED, viewer.getData());
    }

    @Test
    public void aCertificateTheServerNoLongerHasOpensNothing() throws Exception {
        DocumentsActivity documents = open("documents", DocumentsActivity.class);
        synchronized (backend.store()) {
            // The certificate with id "1" is removed after the list has loaded, so its row is
            // still on screen and tappable while the server no longer has it.
            backend.store().remove(backend.store().list("certificates"), "id", "1");
        }

        ByteArrayOutputStream saved = pickAndDownload(documents, "Certificato di iscrizione");

        // Nothing may be written to the picked file, and the loop drains every queued started
        // intent to check that none is a view action.
        assertEquals(0, saved.size());
        for (Intent started; (started = shadowOf(documents).getNextStartedActivity()) != null; )
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
    }

    @Test
    public void noCertificatesShowsTheEmptyText() {
        synchronized (backend.store()) {
            // The array is emptied before the screen opens, so the first load already sees no
            // certificates.
            backend.store().set("certificates", new JsonArray());
        }
        DocumentsActivity documents = open("documents", DocumentsActivity.class);

        assertTrue(visibleTexts(documents).contains("Nessun documento disponibile"));
    }

    /**
     * Used by every test here except the per-user booklet test, which signs in as other users.
     */
    private <T extends Activity> T open(String slug, Class<T> screen) {
        return openSection(signIn("mario.rossi"), slug, screen);
    }

    /** Taps the certificate, answers the save-location picker with a new file, waits for the download. */
    private ByteArrayOutputStream pickAndDownload(DocumentsActivity documents, String name) throws Exception {
        tapRow(documents, name);
        Intent picker = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        // The suggested file name is the row's text plus ".pdf", e.g. "Certificato di
        // iscrizione.pdf".
        assertEquals(name + ".pdf", picker.getStringExtra(Intent.EXTRA_TITLE));

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Registering the stream before answering the picker makes the shadow content resolver
        // hand it out when the app opens PICKED for writing, so the bytes land in saved.
        shadowOf(documents.getContentResolver()).registerOutputStream(PICKED, saved);
        // The picker is answered the way the system picker would answer: an OK result carrying the
        // picked Uri.
        shadowOf(documents).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PICKED));
        // The test waits on the loading view rather than relying on settle alone, and settles
        // afterwards so that the viewer intent is queued before the caller reads it.
        waitUntil(() -> documents.findViewById(R.id.activity_base_loading_view).getVisibility() != View.VISIBLE);
        settle();
        return saved;
    }
}
