/*
 * Robolectric tests for the steps challenge screen and the history and ranking screens it leads
 * to, checked against the harness backend's store. openFit reaches the screen through the app link
 * of its menu entry. scan answers the screen's scanner request with a QR result. recordStepsToday
 * writes a step count into the Fitness history, and a checkpoint posted afterwards is expected to
 * carry that count. A scan is checked three ways: the entry appended to fit_checkpoint_log, the
 * message on screen, and the cards and points shown afterwards.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.WellnessFitActivity;
import it.fendano.tsc.activity.WellnessFitHistoryActivity;
import it.fendano.tsc.activity.WellnessFitRankActivity;
import it.fendano.tsc.common.fragment.MessageDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wellness fit (steps challenge): cards, daily ranking, checkpoints, history and ranking. */
@RunWith(RobolectricTestRunner.class)
public class WellnessTest extends AppHarness {

    @Test
    public void stepsChallengeShowsTheCardsAndDailyRankAndPostsAScannedCheckpointWithTheSteps() {
        WellnessFitActivity fit = openFit();
        List<String> texts = visibleTexts(fit);
        assertTrue(texts.toString(), texts.contains("Come funziona"));
        assertTrue(texts.toString(), texts.contains("Visita due edifici"));
        assertTrue(texts.toString(), texts.contains("50 punti"));
        assertTrue(texts.toString(), texts.contains("210"));

        // The instructions card's action must show its explanation text.
        fit.findViewById(R.id.cards_instructions_action).performClick();
        settle();
        assertTrue(visibleTexts(fit).contains("La classifica si aggiorna ogni ora."));

        // Steps are recorded before scanning, since the checkpoint posted by the scan carries the
        // day's count.
        recordStepsToday(1234);
        scan(fit, "{\"identifier\":\"CP-A\",\"name\":\"Edificio A\",\"target\":\"building\"}");

        JsonObject posted = lastCheckpointPosted();
        assertEquals("CP-A", posted.get("identifier").getAsString());
        assertEquals(1234, posted.get("steps").getAsInt());
        assertTrue(visibleTexts(fit).contains("Checkpoint raggiunto: Edificio A"));
        // The server's slider data must now name the reached checkpoint.
        assertEquals("Edificio A", backend.store().object("fit_slider").getAsJsonObject("checkpoint")
                .get("last_checkpoint").getAsString());
    }

    @Test
    public void historyAndGeneralRankingShowTheContestsAndRanksOfTheServer() {
        WellnessFitActivity fit = openFit();

        // The daily list opens the history, and the paginator footer button of the challenge
        // screen opens the general ranking.
        fit.findViewById(R.id.fragment_wellness_fit_daily_list).performClick();
        WellnessFitHistoryActivity history = follow(fit, WellnessFitHistoryActivity.class);
        List<String> texts = visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("Febbraio") && texts.contains("Gennaio"));
        assertTrue(texts.toString(), texts.contains("sara.conti") && texts.contains("1520"));

        fit.findViewById(R.id.activity_paginator_footer_button).performClick();
        WellnessFitRankActivity rank = follow(fit, WellnessFitRankActivity.class);
        texts = visibleTexts(rank);
        assertTrue(texts.toString(), texts.contains("Classifica"));
        assertTrue(texts.toString(), texts.contains("luca.ferrari") && texts.contains("1205"));
    }

    @Test
    public void aCodeThatIsNoCheckpointIsRefusedAndAnUnknownOneShowsTheServersMessage() {
        WellnessFitActivity fit = openFit();

        // Content that isn't checkpoint JSON is refused on the device: its message shows and
        // nothing is logged on the server.
        scan(fit, "https://campus.example");
        assertTrue(visibleTexts(fit).contains("Il QR code scansionato non è un checkpoint valido."));
        assertEquals(0, backend.store().list("fit_checkpoint_log").size());

        // The first refusal dialog is closed, so the next message is checked in a dialog of its
        // own.
        dismissDialogs(fit);
        // Well-formed checkpoint JSON with an unknown identifier gets the server's message, and
        // the log still gets no entry.
        scan(fit, "{\"identifier\":\"CP-Z\"}");
        assertTrue(visibleTexts(fit).toString(), visibleTexts(fit).contains("Checkpoint non trovato"));
        assertEquals(0, backend.store().list("fit_checkpoint_log").size());
    }

    @Test
    public void theChallengeOutlivesARotation() {
        // The challenge card must still show once the activity has gone through a rotation.
        assertTrue(visibleTexts(rotate(openFit())).contains("Visita due edifici"));
    }

    @Test
    public void aRankingTheServerCannotGiveShowsTheError() {
        WellnessFitActivity fit = openFit();
        // The ranking data is emptied after the challenge screen has loaded, so only the ranking
        // screen's request meets it and must end in an error dialog.
        backend.store().set("fit_rank", new JsonObject());

        fit.findViewById(R.id.activity_paginator_footer_button).performClick();
        WellnessFitRankActivity rank = follow(fit, WellnessFitRankActivity.class);
        assertTrue(rank.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageDialog));
    }

    // ---- helpers ----

    private WellnessFitActivity openFit() {
        // Opens the challenge through its menu entry's app link; settle runs the link handling
        // before the started activity is followed.
        MainActivity main = signIn("mario.rossi");
        main.handleAppLink(menuLink("wellness_fit"));
        settle();
        return follow(main, WellnessFitActivity.class);
    }

    /** Steps counted today since the recording started: what the Fit stand-in answers. */
    private void recordStepsToday(int steps) {
        // Today's midnight in the default time zone, used as the earliest allowed start.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The later of today's midnight and one minute ago keeps the point inside today: at
        // 00:00:30, one minute ago falls on the day before, so midnight is used.
        long start = Math.max(midnight.getTimeInMillis(), System.currentTimeMillis() - 60000);
        // The session's recording start is set to that instant and its last insert time reset to
        // 0.
        ApplicationSession.getInstance().setStartStepsRecordingTimestamp(start);
        ApplicationSession.getInstance().setLastStepsInsertTimestamp(0);

        // A single raw step-count delta point, 1 ms long at start, carries the whole count.
        DataSet dataSet = DataSet.create(new DataSource.Builder().setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_RAW).build());
        DataPoint point = dataSet.createDataPoint().setTimeInterval(start, start + 1, TimeUnit.MILLISECONDS);
        point.getValue(Field.FIELD_STEPS).setInt(steps);
        dataSet.add(point);
        Fitness.HistoryApi.insertData(null, dataSet);
    }

    /** Taps the scan button and answers as the QR scanner does with the content read. */
    private void scan(WellnessFitActivity fit, String content) {
        // The scan button must start an activity for result; that intent is the one answered.
        fit.findViewById(R.id.fragment_wellness_fit_scan_fab).performClick();
        Intent scanner = shadowOf(fit).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        // SCAN_RESULT holds the content read and SCAN_RESULT_FORMAT the code type, answered with
        // RESULT_OK.
        result.putExtra("SCAN_RESULT", content);
        result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        shadowOf(fit).receiveResult(scanner, Activity.RESULT_OK, result);
        settle();
    }

    /**
     * Fails when nothing was logged; otherwise returns the newest entry, the one appended by the
     * latest scan.
     */
    private JsonObject lastCheckpointPosted() {
        synchronized (backend.store()) {
            JsonArray log = backend.store().list("fit_checkpoint_log");
            assertTrue("a checkpoint was posted", log.size() > 0);
            return log.get(log.size() - 1).getAsJsonObject();
        }
    }

    /**
     * Every dialog fragment is dismissed with state loss allowed, so this works whatever the
     * activity's saved-state status.
     */
    private static void dismissDialogs(WellnessFitActivity fit) {
        for (androidx.fragment.app.Fragment f : fit.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) {
                ((androidx.fragment.app.DialogFragment) f).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Each scan refreshes the screen; after two, each card and its points must appear exactly
     * once, so cards are replaced rather than appended.
     */
    @Test
    public void twoCheckpointScansLeaveOneSetOfCards() {
        WellnessFitActivity fit = openFit();
        scan(fit, "{\"identifier\":\"CP-A\",\"name\":\"Edificio A\",\"target\":\"building\"}");
        scan(fit, "{\"identifier\":\"CP-B\",\"name\":\"Edificio B\",\"target\":\"building\"}");

        List<String> texts = visibleTexts(fit);
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "Visita due edifici"));
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "50 punti"));
    }

    @Test
    public void aCheckpointEndingAChallengeFillsItsCardAndAddsItsPointsToTheDayAndTheRanking() {
        WellnessFitActivity fit = openFit();
        // A floor checkpoint completes the stairs challenge and must fill its card.
        scan(fit, "{\"identifier\":\"CP-B2\",\"name\":\"Edificio B, piano 2\",\"target\":\"floor\"}");
        assertTrue("the card of the stairs is full", visibleTexts(fit).contains("Sali tre piani a piedi"));

        // The daily rank is requested again with true and settled, so the points added by the
        // checkpoint can show.
        fit.getFitDailyRank(true);
        settle();
        assertTrue("today's 50 points of the floor challenge", visibleTexts(fit).contains("50"));

        fit.findViewById(R.id.activity_paginator_footer_button).performClick();
        List<String> texts = visibleTexts(follow(fit, WellnessFitRankActivity.class));
        // The general total must grow by the challenge's 50 points: 1410 before, 1410 + 50 = 1460
        // after, with the old total gone.
        assertTrue(texts.toString(), texts.contains("1460") && !texts.contains("1410"));
    }
}
