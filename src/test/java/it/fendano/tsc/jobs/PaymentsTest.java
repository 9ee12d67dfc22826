/*
 * Checks the university taxes screens and the residence payments screen against the backend
 * store's data under Robolectric. Most tests sign in the default user through open, while a few
 * sign in other users directly to see their own or empty data. Rows are tapped with
 * TimetableTest's tapRow, and follow picks up the detail screen a tap started. Store edits are
 * made under the store's lock before the screen opens, so the screen loads the changed data.
 */
package it.fendano.tsc.jobs;

import static it.fendano.tsc.jobs.TimetableTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;


import it.fendano.tsc.AppHarness;
import it.fendano.tsc.activity.PaymentsActivity;
import it.fendano.tsc.activity.TaxesActivity;
import it.fendano.tsc.activity.TaxesDetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** University taxes and a tax's detail, residence payments. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest extends AppHarness {

    // ---- taxes --------------------------------------------------------------------------------

    @Test
    public void taxesShowWhatIsToPayExpiredAndPaid() {
        // "pagamenti" is the app-link section slug of the taxes screen.
        TaxesActivity taxes = open("pagamenti", TaxesActivity.class);

        List<String> texts = visibleTexts(taxes);
        assertTrue(texts.toString(), texts.containsAll(List.of("Tasse universitarie", "Da pagare", "Scadute", "Pagate")));
        assertTrue(texts.toString(), texts.containsAll(List.of("Terza rata 2024/2025", "Seconda rata 2024/2025", "Prima rata 2024/2025", "640.00 €")));
        // Dates differ per tax, so only the wording before the date is checked.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Scade il ")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Scaduta il ")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Pagata il ")));
    }

    @Test
    public void aTaxsDetailShowsItsMavAndBulletins() {
        TaxesActivity taxes = open("pagamenti", TaxesActivity.class);

        tapRow(taxes, "Terza rata 2024/2025");
        TaxesDetailActivity detail = follow(taxes, TaxesDetailActivity.class);

        List<String> texts = visibleTexts(detail);
        // The detail of a tax still to pay shows its due date under Scadenza.
        assertTrue(texts.toString(), texts.containsAll(List.of("Terza rata 2024/2025", "MAV-0003", "Terza rata", "640.00 €", "Scadenza")));
        assertTrue(texts.toString(), texts.containsAll(List.of("Contributo onnicomprensivo", "500.00 €", "Tassa regionale", "140.00 €")));
    }

    @Test
    public void aPaidTaxsDetailShowsWhenItWasPaid() {
        TaxesActivity taxes = open("pagamenti", TaxesActivity.class);

        tapRow(taxes, "Prima rata 2024/2025");
        TaxesDetailActivity detail = follow(taxes, TaxesDetailActivity.class);

        List<String> texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("MAV-0001", "Data pagamento")));
        assertFalse(texts.toString(), texts.contains("Scadenza"));
        // The first rate's bulletins are 140.00 € and 16.00 €, which sum to its 156.00 €; the
        // third rate's 500.00 € bulletin must not show here.
        assertTrue("its bulletins make its 156.00 €: " + texts, texts.containsAll(List.of("140.00 €", "16.00 €")) && !texts.contains("500.00 €"));
    }

    @Test
    public void aTaxWithoutMavOpensNoDetail() {
        synchronized (backend.store()) {
            // Removes the mav of the first expired tax, the row Seconda rata tapped below.
            backend.store().user("mario.rossi").getAsJsonObject("taxes").getAsJsonArray("scaduti").get(0).getAsJsonObject().remove("mav");
        }
        TaxesActivity taxes = open("pagamenti", TaxesActivity.class);

        tapRow(taxes, "Seconda rata 2024/2025");

        // Drains every intent the tap started, one by one until getNextStartedActivity returns
        // null.
        for (Intent started; (started = shadowOf(taxes).getNextStartedActivity()) != null; )
            assertNotEquals(TaxesDetailActivity.class.getName(), String.valueOf(started.getComponent()));
    }

    @Test
    public void nothingToPaySaysSoAndEachUserSeesTheirOwnTaxes() {
        TaxesActivity taxes = openSection(signIn("giulia.bianchi"), "pagamenti", TaxesActivity.class);

        List<String> texts = visibleTexts(taxes);
        // This user has nothing current to pay, so the empty text shows while their older tax
        // still lists.
        assertTrue(texts.toString(), texts.contains("Nessun pagamento presente"));
        assertTrue(texts.toString(), texts.contains("Terza rata 2019/2020"));
        // A rate of the default user must not show for another user.
        assertFalse(texts.toString(), texts.contains("Seconda rata 2024/2025"));
    }

    // ---- residence payments -------------------------------------------------------------------

    @Test
    public void residencePaymentsShowWhatIsToPayAndPaidAndOpenThePaymentPage() {
        // "domus_pagamenti" is the slug of the residence payments screen.
        PaymentsActivity payments = open("domus_pagamenti", PaymentsActivity.class);

        List<String> texts = visibleTexts(payments);
        assertTrue(texts.toString(), texts.containsAll(List.of("Pagamenti residenza", "Da pagare", "Pagate")));
        assertTrue(texts.toString(), texts.containsAll(List.of("Marzo 2025", "350.00 €", "Gennaio 2025", "Febbraio 2025")));

        tapRow(payments, "Marzo 2025");
        // Tapping a rate still to pay opens its payment page through ACTION_VIEW.
        Intent browser = shadowOf(payments).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://pagamenti.campus.example/domus/DP-3"), browser.getData());
    }

    @Test
    public void residencePaymentsOutliveARotation() {
        // rotate returns the recreated activity, which must still show the same rows.
        PaymentsActivity payments = rotate(open("domus_pagamenti", PaymentsActivity.class));
        assertTrue(visibleTexts(payments).toString(), visibleTexts(payments).containsAll(List.of("Marzo 2025", "Gennaio 2025")));
    }

    @Test
    public void aUserWithoutResidencePaymentsIsToldSoOnBothPages() {
        PaymentsActivity payments = openSection(signIn("laura.verdi"), "domus_pagamenti", PaymentsActivity.class);

        // Exactly two empty texts: one on the to-pay page and one on the paid page.
        assertEquals(2, visibleTexts(payments).stream().filter("Nessun pagamento presente"::equals).count());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private <T extends Activity> T open(String slug, Class<T> screen) {
        // Signs in the default user on every call, so each test starts from a fresh sign-in.
        return openSection(signIn("mario.rossi"), slug, screen);
    }
}
