/*
 * Robolectric tests of the career day screens for the student mario.rossi. Each test signs in,
 * opens a section of the main screen, clicks and taps, then checks the shown texts and the JSON or
 * files the backend store now holds. Uploads are started by the app as services, and runUploads
 * takes each started service intent from the application shadow and runs UploadService on it.
 * Video CV tests build on openVideoCvCreation, which goes through privacy, tutorial, downloads and
 * tutorial video, and on record, which captures with the camera screen and sets the recording's
 * duration in the media retriever shadow.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.willy.ratingbar.BaseRatingBar;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.CareerDayActivity;
import it.fendano.tsc.activity.CareerDayAgendaActivity;
import it.fendano.tsc.activity.CareerDayCameraActivity;
import it.fendano.tsc.activity.CareerDayCompaniesActivity;
import it.fendano.tsc.activity.CareerDayCompanyDetailActivity;
import it.fendano.tsc.activity.CareerDayCreateVideoCvActivity;
import it.fendano.tsc.activity.CareerDayFullVideoActivity;
import it.fendano.tsc.activity.CareerDayTutorialVideoCvActivity;
import it.fendano.tsc.activity.CareerDayUploadCvActivity;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.fragment.CareerDayFullscreenQrCodeDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.gotev.uploadservice.UploadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Career day: home, agenda, companies (list, map, detail, rating), curriculum
 * tags, paper CV upload, video CV (questions, recording with the camera stand-in, upload) and the
 * QR code, against the backend stand-in. Uploads run in the upload library's service, which the
 * test starts as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CareerDayTest extends AppHarness {

    @Before
    public void grantPermissions() {
        // Granted before every test, so the storage, camera and audio checks the screens make find
        // the permissions already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    @Test
    public void homeShowsTheEventsOfTheDayAndTheStateOfTheCurriculum() {
        CareerDayActivity day = open("career_day", CareerDayActivity.class);

        List<String> texts = visibleTexts(day);
        assertTrue(texts.toString(), texts.contains("Apertura career day"));
        assertTrue(texts.contains(day.getString(R.string.companies_list)));
        assertTrue(texts.contains(day.getString(R.string.insert_cv)));
    }

    @Test
    public void theAgendaListsTheProgramBySection() {
        CareerDayAgendaActivity agenda = open("career_day_program", CareerDayAgendaActivity.class);

        List<String> texts = visibleTexts(agenda);
        assertTrue(texts.toString(), texts.contains("Speed interview Acme"));
        assertTrue(texts.contains("Tavola rotonda: lavorare all'estero"));
        assertTrue(texts.contains(agenda.getString(R.string.cday_next_events)));
    }

    @Test
    public void theCompaniesListShowsEveryCompanyAndFiltersByName() {
        CareerDayCompaniesActivity companies = open("career_day_companies", CareerDayCompaniesActivity.class);
        assertTrue(visibleTexts(companies).toString(), visibleTexts(companies).contains("Acme S.p.A."));
        assertTrue(visibleTexts(companies).contains("DataWay S.r.l."));

        ((EditText) companies.findViewById(R.id.company_search_query)).setText("data");
        settle();

        assertFalse(visibleTexts(companies).contains("Acme S.p.A."));
        assertTrue(visibleTexts(companies).contains("DataWay S.r.l."));
    }

    @Test
    public void theMapViewShowsTheCompaniesOfTheAreas() {
        CareerDayCompaniesActivity map = open("career_day_companies_map", CareerDayCompaniesActivity.class);

        // The map section reuses the companies activity; the webview shows the map, and the
        // company names are still listed as text.
        assertNotNull(map.findViewById(R.id.webview));
        assertTrue(visibleTexts(map).toString(), visibleTexts(map).contains("Acme S.p.A."));
    }

    @Test
    public void aCompanyShowsItsDetailAndTakesTheStudentsRating() {
        CareerDayCompaniesActivity companies = open("career_day_companies", CareerDayCompaniesActivity.class);
        tap(companies, "Acme S.p.A.");
        CareerDayCompanyDetailActivity detail = follow(companies, CareerDayCompanyDetailActivity.class);
        // startsWith is used because the shown description may go on past this sentence.
        assertTrue(visibleTexts(detail).stream().anyMatch(t -> t.startsWith("Software gestionale per le imprese.")));

        click(detail.findViewById(R.id.rank_company_action));
        ((BaseRatingBar) detail.findViewById(R.id.company_rating_bar)).setRating(4);
        click(detail.findViewById(R.id.confirm_button));

        assertEquals(4, company("1").get("student_rank").getAsInt());
        assertTrue(visibleTexts(detail).contains(detail.getString(R.string.ranking_success)));
    }

    @Test
    public void aCompanyAndItsRatingPageOutliveARotation() {
        CareerDayCompaniesActivity companies = open("career_day_companies", CareerDayCompaniesActivity.class);
        tap(companies, "Acme S.p.A.");
        // rotate gives back the recreated activity, and every later step must use that returned
        // reference.
        CareerDayCompanyDetailActivity detail = rotate(follow(companies, CareerDayCompanyDetailActivity.class));

        click(detail.findViewById(R.id.rank_company_action));
        // A second rotation happens while the rating page is open; the company name must survive
        // the recreation.
        detail = rotate(detail);
        assertTrue(visibleTexts(detail).contains("Acme S.p.A."));
    }

    @Test
    public void theCurriculumScreenShowsTheChosenTagsAndSavesANewChoice() {
        synchronized (backend.store()) {
            // The tag is added to the stored selection before the screen opens, so the screen
            // starts with it chosen and the save button enabled.
            backend.store().user("mario.rossi").getAsJsonObject("curricula_info").getAsJsonArray("selected_tags").add("informatica");
        }
        CareerDayUploadCvActivity cv = open("career_curriculum", CareerDayUploadCvActivity.class);
        assertTrue("a chosen tag enables saving", cv.findViewById(R.id.save_tags_button).isEnabled());

        tap(cv, "Economia");
        click(cv.findViewById(R.id.save_tags_button));

        // The saved array is compared as exact JSON text: the tag chosen beforehand first, then
        // the tapped one.
        assertEquals("[\"informatica\",\"economia\"]", backend.store().user("mario.rossi").getAsJsonObject("curricula_info").get("selected_tags").toString());
        assertTrue(visibleTexts(cv).contains(cv.getString(R.string.successful_tags_insert)));
    }

    @Test
    public void aPickedPdfIsUploadedAsThePaperCv() throws Exception {
        CareerDayActivity day = open("career_day", CareerDayActivity.class);

        click(day.findViewById(R.id.substitute_pdf_cv));
        // The file is written into the cache directory and handed to the app as the picked file.
        pickFile(day, file(day, "cv_mario.pdf", "%PDF-1.4 cv"));
        runUploads(day, R.string.file_upload_success);

        // The upload lands in the store under the user's curriculum-paper key with its bytes
        // unchanged.
        assertEquals("%PDF-1.4 cv", new String(backend.store().file("mario.rossi/curriculum-paper"), StandardCharsets.UTF_8));
        assertTrue(backend.store().user("mario.rossi").getAsJsonObject("curricula_info").get("has_paper_cv").getAsBoolean());
        assertTrue("the card shows the owner of the CV", visibleTexts(day).contains("Mario Rossi"));
    }

    @Test
    public void theVideoCvStartsWithTheTutorialsAndShowsTheQuestionsOfTheFirstGallery() {
        CareerDayCreateVideoCvActivity create = openVideoCvCreation();

        List<String> texts = visibleTexts(create);
        assertTrue(texts.toString(), texts.contains("Presentazione"));
        assertTrue("the first gallery", texts.contains("Chi sono"));
        assertTrue(texts.contains("Parla di te"));
        assertTrue(texts.contains("I tuoi studi"));
        // With no answer recorded, send stays disabled.
        assertFalse("nothing to send yet", create.findViewById(R.id.create_video_send_action).isEnabled());
    }

    @Test
    public void theCameraRecordsTheAnswerToAQuestion() {
        CareerDayCreateVideoCvActivity create = openVideoCvCreation();

        // 12000 ms is accepted, unlike the 30000 ms that
        // aRecordingLongerThanTwentyOneSecondsIsRefused expects to be refused.
        String video = record(create, 12000);

        // The URI returned by the camera screen must point to a file that exists on disk.
        assertTrue(new File(Uri.parse(video).getPath()).exists());
        // The delete action appears only once an answer is kept.
        assertTrue(visibleTexts(create).contains(create.getString(R.string.delete)));
    }

    @Test
    public void theAnswersAreUploadedTogetherAsTheVideoCv() {
        CareerDayCreateVideoCvActivity create = openVideoCvCreation();
        record(create, 12000);
        // With one of the two questions answered, send is still disabled.
        assertFalse("the second question has no video yet", create.findViewById(R.id.create_video_send_action).isEnabled());
        ((ViewPager) create.findViewById(R.id.create_video_pager)).setCurrentItem(1, false);
        settle();
        record(create, 15000);

        // Send is clicked once both answers exist; the upload then runs in the service.
        click(create.findViewById(R.id.create_video_send_action));
        runUploads(create, R.string.videocv_upload_success);

        assertNotNull(backend.store().file("mario.rossi/curriculum-video"));
        // Two answers give two stored files, curriculum-video and curriculum-video-1, and the
        // has_video_cv flag is set.
        assertNotNull("both answers are kept", backend.store().file("mario.rossi/curriculum-video-1"));
        assertTrue(backend.store().user("mario.rossi").getAsJsonObject("curricula_info").get("has_video_cv").getAsBoolean());
    }

    @Test
    public void theQrCodeCarriesTheStudentsCardAndOpensFullScreen() throws Exception {
        CareerDayActivity day = open("career_day", CareerDayActivity.class);

        click(day.findViewById(R.id.qrcode_fullscreen));

        CareerDayFullscreenQrCodeDialog dialog = null;
        for (Fragment f : day.getSupportFragmentManager().getFragments())
            if (f instanceof CareerDayFullscreenQrCodeDialog) dialog = (CareerDayFullscreenQrCodeDialog) f;
        assertNotNull(dialog);
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.getView().findViewById(R.id.qrcode_fullscreen_image)).getDrawable()).getBitmap();
        // The QR text is JSON, and only personal_name and department are checked.
        JsonObject card = JsonParser.parseString(decode(qr)).getAsJsonObject();
        assertEquals("Mario Rossi", card.get("personal_name").getAsString());
        assertEquals("Informatica", card.get("department").getAsString());
    }

    // ---- rules and errors ----

    @Test
    public void aRatingWithoutStarsIsNotSent() {
        CareerDayCompaniesActivity companies = open("career_day_companies", CareerDayCompaniesActivity.class);
        tap(companies, "Acme S.p.A.");
        CareerDayCompanyDetailActivity detail = follow(companies, CareerDayCompanyDetailActivity.class);

        click(detail.findViewById(R.id.rank_company_action));
        // Confirm is clicked without setting any stars.
        click(detail.findViewById(R.id.confirm_button));

        assertTrue(visibleTexts(detail).contains(detail.getString(R.string.missing_rating)));
        // student_rank stays 0, its stored value before any rating, so nothing was sent.
        assertEquals(0, company("1").get("student_rank").getAsInt());
    }

    @Test
    public void aRatingTheServerRefusesShowsItsMessage() {
        CareerDayCompaniesActivity companies = open("career_day_companies", CareerDayCompaniesActivity.class);
        tap(companies, "Acme S.p.A.");
        CareerDayCompanyDetailActivity detail = follow(companies, CareerDayCompanyDetailActivity.class);
        synchronized (backend.store()) {
            // With student_can_rank false in the store, the server refuses the rating even though
            // the screen still offers it.
            company("1").addProperty("student_can_rank", false); // rated meanwhile elsewhere
        }

        click(detail.findViewById(R.id.rank_company_action));
        ((BaseRatingBar) detail.findViewById(R.id.company_rating_bar)).setRating(2);
        click(detail.findViewById(R.id.confirm_button));

        // The server's refusal text is shown as is.
        assertTrue(visibleTexts(detail).contains("Hai già valutato questa azienda"));
        assertEquals(0, company("1").get("student_rank").getAsInt());
    }

    @Test
    public void tagsCannotBeSavedUntilOneIsChosen() {
        CareerDayUploadCvActivity cv = open("career_curriculum", CareerDayUploadCvActivity.class);

        // With no tag chosen, the save button starts disabled; one tap enables it.
        assertFalse(cv.findViewById(R.id.save_tags_button).isEnabled());
        tap(cv, "Design");
        assertTrue(cv.findViewById(R.id.save_tags_button).isEnabled());
    }

    @Test
    public void refusingThePrivacyNoticeStopsTheUpload() {
        CareerDayUploadCvActivity cv = open("career_curriculum", CareerDayUploadCvActivity.class);

        click(cv.findViewById(R.id.pdf_upload_action));
        // Refusing the privacy notice must stop the flow with its message before any file is
        // picked.
        click(cv.findViewById(R.id.refuse_privacy_button));

        assertTrue(visibleTexts(cv).contains(cv.getString(R.string.privacy_refused_msg)));
        Intent started;
        // Every activity started so far is drained, and none of them may be a GET_CONTENT file
        // picker.
        while ((started = shadowOf(cv).getNextStartedActivity()) != null)
            assertFalse("no file picker", Intent.ACTION_GET_CONTENT.equals(started.getAction()));
    }

    @Test
    public void anUploadTheServerRefusesShowsTheUploadError() throws Exception {
        CareerDayUploadCvActivity cv = open("career_curriculum", CareerDayUploadCvActivity.class);

        click(cv.findViewById(R.id.pdf_upload_action));
        click(cv.findViewById(R.id.accept_privacy_button));
        // An empty file: the backend refuses it, so the error message shows and neither the file
        // nor has_paper_cv is stored.
        pickFile(cv, file(cv, "vuoto.pdf", ""));
        runUploads(cv, R.string.file_upload_error);

        assertNull(backend.store().file("mario.rossi/curriculum-paper"));
        assertFalse(backend.store().user("mario.rossi").getAsJsonObject("curricula_info").get("has_paper_cv").getAsBoolean());
    }

    @Test
    public void aRecordingLongerThanTwentyOneSecondsIsRefused() {
        CareerDayCreateVideoCvActivity create = openVideoCvCreation();

        // 30000 ms exceeds the limit the screen allows, so it shows the long video alert and keeps
        // no answer.
        record(create, 30000);

        assertTrue(visibleTexts(create).contains(create.getString(R.string.alert_msg_long_video)));
        // No delete action means the recording was not kept as an answer.
        assertFalse(visibleTexts(create).contains(create.getString(R.string.delete)));
    }

    // ---- helpers ----

    private <T extends Activity> T open(String section, Class<T> screen) {
        // Every test in this class runs as mario.rossi.
        MainActivity main = signIn("mario.rossi");
        return openSection(main, section, screen);
    }

    /**
     * From the curriculum screen to the video CV creation: privacy, tutorial pages, the videos of
     * the first gallery downloaded, the tutorial video watched to the end.
     */
    private CareerDayCreateVideoCvActivity openVideoCvCreation() {
        CareerDayUploadCvActivity cv = open("career_curriculum", CareerDayUploadCvActivity.class);
        click(cv.findViewById(R.id.video_upload_action));
        click(cv.findViewById(R.id.accept_privacy_button));

        CareerDayTutorialVideoCvActivity tutorial = follow(cv, CareerDayTutorialVideoCvActivity.class);
        ((ViewPager) tutorial.findViewById(R.id.pager)).setCurrentItem(2, false);
        settle();
        // shown() picks the tutorial_button that is actually visible, since the pager's pages
        // reuse the same id.
        click(shown(tutorial.getWindow().getDecorView(), R.id.tutorial_button));
        // The tutorial's result goes back to the curriculum screen, which then starts the gallery
        // downloads.
        returnResult(cv, tutorial);

        // The download manager fetches the gallery's videos (end, tutorial, one per question) and
        // announces each one done.
        DownloadManager downloads = (DownloadManager) cv.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(4, shadowOf(downloads).getRequestCount());
        // One completion broadcast is sent for each of the four requests counted above.
        for (int i = 0; i < 4; i++) cv.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        settle();

        CareerDayFullVideoActivity video = follow(cv, CareerDayFullVideoActivity.class);
        // The completion listener is called directly, with null, as if the tutorial video had
        // played to its end.
        shadowOf((VideoView) video.findViewById(R.id.fullvideo_view)).getOnCompletionListener().onCompletion(null);
        returnResult(cv, video);
        // Returning from the full video leads to the video CV creation screen, which is what this
        // method gives back.
        return follow(cv, CareerDayCreateVideoCvActivity.class);
    }

    /**
     * Records the answer to the question on screen with the camera (stand-in) and returns its
     * file URI; the media framework reports the given duration for the recording.
     */
    private String record(CareerDayCreateVideoCvActivity create, int durationMs) {
        click(create.findViewById(R.id.create_video_record_action));
        // The message dialog opened by record must be confirmed before the camera screen starts.
        messageButton(create, R.id.dialog_message_positive_button);
        CareerDayCameraActivity camera = follow(create, CareerDayCameraActivity.class);
        // The capture button is pressed twice; after that, the camera's result intent must carry
        // the videocv_uri extra read below.
        click(camera.findViewById(R.id.camera_capture_button));
        click(camera.findViewById(R.id.camera_capture_button));

        String video = shadowOf(camera).getResultIntent().getStringExtra("videocv_uri");
        // The duration is registered for this URI before the result returns, so when the app reads
        // the recording's length it gets durationMs.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(create, Uri.parse(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        // Only after the result returns does the creation screen check the recording.
        returnResult(create, camera);
        return video;
    }

    /** Android runs the upload service the app started; waits for the dialog the upload ends with. */
    private void runUploads(FragmentActivity activity, int endMessage) {
        Intent service;
        // Each started service intent is taken once; a null from getNextStartedService means none
        // is left.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Only the upload library's service is expected to be started.
            assertEquals(UploadService.class.getName(), service.getComponent().getClassName());
            // Each intent gets its own service instance, created and then given its start command
            // with flags 0 and start id 1.
            Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        }
        String text = activity.getString(endMessage);
        // If waitUntil gives false, fail throws with the visible texts, so a timeout reports what
        // the screen showed and not a bare assertion failure.
        assertTrue("upload ended with " + text, waitUntil(() -> visibleTexts(activity).contains(text)) || fail(visibleTexts(activity)));
        settle();
    }

    /**
     * Declared as boolean only so it can stand in the || expression above; it always throws.
     */
    private static boolean fail(Object o) { throw new AssertionError(String.valueOf(o)); }

    private JsonObject company(String id) {
        // Reads the company with the given id from the store's career_day_companies collection.
        return backend.store().find("career_day_companies", "id", id);
    }

    private static File file(Activity activity, String name, String content) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // The content is written as UTF-8; an empty string gives an empty file.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Pixels are copied row by row with stride w into one array of w × h ARGB values.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The pixels are binarized and decoded as a QR code; an unreadable image makes
        // QRCodeReader throw, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** Taps the row (or button) that shows the text. */
    private void tap(Activity activity, String text) {
        tapText(activity, text);
        // settle after the tap lets the tap's effects, such as a started screen or a changed
        // button state, finish before the caller checks them.
        settle();
    }

    /** The shown view with the id (pages of a pager share their ids). */
    private static View shown(View view, int id) {
        // A view that is not shown cuts off its subtree; the first shown match in depth-first
        // order is returned, or null if there is none.
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
