/*
 * Robolectric tests for support (chatbot answers, FAQ, live chat or mail fallback), internal web
 * pages and their link handling, the easy planning page, radio playback, the hand-off of encrypted
 * data to an external shuttle app, and Firebase Analytics events. Tests act through MainActivity
 * app links or view clicks, then check visible texts, started intents, shadow WebView state or the
 * backend store. Some tests also fetch backend URLs directly over HttpURLConnection to confirm the
 * server serves what the app loads. Helpers find views by exact text, read every text of a dialog,
 * install a fake package with a launcher activity, and decrypt the shuttle payload as AES/GCM with
 * a 12-byte nonce prefix.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.gson.JsonObject;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.RadioActivity;
import it.fendano.tsc.activity.SupportActivity;
import it.fendano.tsc.activity.WebContentActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Support (chatbot, FAQ, tickets, live chat), web pages, easy planning, radio, shuttle, analytics. */
@RunWith(RobolectricTestRunner.class)
public class SupportWebTest extends AppHarness {

    /**
     * Package name of the external shuttle app, used for the store link, the fake installed
     * package and its launcher component.
     */
    private static final String SHUTTLE = "com.ciliaitalia.ell";

    @Test
    public void supportAnswersWithTheFaqAndOpensTheLiveChatWhenAnAgentIsFree() {
        SupportActivity support = openSupport();
        assertTrue(visibleTexts(support).contains("Gli operatori sono disponibili dalle 9 alle 17."));

        ask(support, "Come pago le tasse?");
        List<String> texts = visibleTexts(support);
        assertTrue(texts.toString(), texts.contains("Come pago le tasse universitarie?"));
        assertTrue(texts.contains("Puoi pagare con PagoPA dalla sezione Tasse della app."));

        // Tapping a suggested question opens its FAQ page; going back returns to the chat before
        // the live chat button is pressed.
        click(support, "Come pago le tasse universitarie?");
        assertTrue(visibleTexts(support).contains("FAQ"));
        support.onBackPressed();
        settle();

        support.findViewById(R.id.activity_support_start_chat_or_send_mail_button).performClick();
        settle();
        // The expected text is the live chat client's message for a licence with no agent
        // connected, which shows the button opened the live chat and not the mail dialog.
        assertTrue(visibleTexts(support).toString(),
                visibleTexts(support).contains("Licence YOUR_LIVECHAT_LICENSE_ID: no chat agent is connected."));
    }

    @Test
    public void withTheChatOfflineTheQuestionGoesByMailAndAWrongAddressSendsNothing() {
        synchronized (backend.store()) {
            // Marking the chat offline before the screen opens turns the action button into a mail
            // button.
            backend.store().object("chatbot_status").getAsJsonObject("status").addProperty("chat_status", "offline");
        }
        SupportActivity support = openSupport();
        ask(support, "Non riesco ad accedere");
        TextView action = support.findViewById(R.id.activity_support_start_chat_or_send_mail_button);
        assertEquals("Invia email", action.getText().toString());

        action.performClick();
        // An address with no domain is not accepted: no ticket reaches the store, so the button is
        // pressed again for a second attempt.
        sendMailDialog("mario.rossi");
        assertEquals(0, backend.store().list("chatbot_tickets").size());

        action.performClick();
        sendMailDialog("mario.rossi@studenti.campus.example");
        // The valid address creates the first ticket, which carries the question typed earlier and
        // that address.
        JsonObject ticket = backend.store().list("chatbot_tickets").get(0).getAsJsonObject();
        assertEquals("Non riesco ad accedere", ticket.get("message").getAsString());
        assertEquals("mario.rossi@studenti.campus.example", ticket.get("email").getAsString());
        // The confirmation is read with texts(), which also collects the dialog's hidden views.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Messaggio inviato"));
    }

    @Test
    public void anInternalPageLoadsFromTheBackendWithTheTokenAndItsLinksAreHandled() throws Exception {
        MainActivity main = signIn();
        main.handleAppLink(menuLink("privacy"));
        WebContentActivity page = follow(main, WebContentActivity.class);
        WebView web = page.findViewById(R.id.fragment_webcontent_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "/pages/privacy", url);
        // The WebView load must carry the user's token as a bearer Authorization header.
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization").startsWith("Bearer "));
        // The same URL is fetched directly, without the header, to check that the backend serves
        // the page's content.
        assertTrue(get(url).contains("I dati personali sono trattati"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link to the campus site is reloaded from the backend base URL with the same path, e.g.
        // /pages/navetta.
        client.shouldOverrideUrlLoading(web, "https://campus.example/pages/navetta");
        assertEquals(backend.baseUrl() + "/pages/navetta", shadowOf(web).getLastLoadedUrl());
        // A tel: link leaves the WebView and starts an activity whose data is that link.
        client.shouldOverrideUrlLoading(web, "tel:+390212345678");
        assertEquals("tel:+390212345678", shadowOf(page).getNextStartedActivity().getDataString());
        // The redirect URL closes the page instead of loading anything.
        client.shouldOverrideUrlLoading(web, "http://fendano_app_redirect");
        assertTrue(page.isFinishing());
    }

    @Test
    public void easyPlanningOpensThePlannerWithATokenTheServerAccepts() throws Exception {
        MainActivity main = signIn();
        main.handleAppLink(menuLink("easy_planning"));
        settle();
        WebContentActivity page = follow(main, WebContentActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.fragment_webcontent_webview)).getLastLoadedUrl();
        // The planner URL carries a token query parameter; everything after the first '=' must be
        // one of the tokens the store recorded.
        assertTrue(url, url.startsWith(backend.baseUrl() + "/easyplanning?token="));
        assertTrue(backend.store().list("easyplanning_tokens").toString().contains(url.substring(url.indexOf('=') + 1)));
        assertTrue(get(url).contains("Pianifica il tuo piano di studi."));
        // An unknown token gets HTTP 403 from the backend.
        assertEquals(403, status(backend.baseUrl() + "/easyplanning?token=x"));
    }

    @Test
    public void theRadioPagePlaysItsStreamAndAStreamThatFailsShowsAnError() throws Exception {
        MainActivity main = signIn();
        main.handleAppLink(menuLink("radio_fendano"));
        RadioActivity radio = follow(main, RadioActivity.class);
        WebView web = radio.findViewById(R.id.fragment_webcontent_webview);
        Matcher link = Pattern.compile("href=\"(radio-[^\"]+)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
        assertTrue(link.find());
        String stream = link.group(1).substring("radio-".length());

        // ShadowMediaPlayer plays only sources registered in advance; this one gets a 600000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        settle();
        // The player is read by reflection from the activity's private mMediaPlayer field.
        MediaPlayer player = ReflectionHelpers.getField(radio, "mMediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(stream), shadowOf(player).getDataSource());

        // The registered IOException makes setting this data source throw, and the activity must
        // then show its radio error text.
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://radio.campus.example/off.mp3"), new java.io.IOException("no stream"));
        radio.playRadio("https://radio.campus.example/off.mp3");
        settle();
        assertTrue(visibleTexts(radio).contains(radio.getString(R.string.radio_error)));
    }

    @Test
    public void theShuttleAppGetsTheEncryptedBusInfoOrItsStorePageWhenMissing() throws Exception {
        MainActivity main = signIn();
        main.handleAppLink(menuLink("navetta"));
        Intent store = shadowOf(main).getNextStartedActivity();
        // Without the app installed, the menu entry opens the Play Store page for the shuttle
        // package.
        assertEquals("https://play.google.com/store/apps/details?id=" + SHUTTLE, store.getDataString());

        installShuttleApp();
        main.handleAppLink(menuLink("navetta"));
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(SHUTTLE, launch.getComponent().getPackageName());
        assertEquals(Intent.ACTION_VIEW, launch.getAction());
        assertTrue(launch.getDataString().startsWith("ell://?"));
        String busInfo = decrypt(launch.getDataString().substring("ell://?".length()));
        JsonObject user = backend.store().user("mario.rossi").getAsJsonObject("bus_info");
        // The decrypted text must hold the fiscal code and matriculation from the user's bus_info
        // in the store.
        assertTrue(busInfo, busInfo.contains(user.get("fiscalCode").getAsString()));
        assertTrue(busInfo, busInfo.contains(user.get("matriculation").getAsString()));
    }

    /**
     * Under Robolectric Firebase Analytics runs its in-app client: a tracked page becomes its current
     * screen, and events pass its event interceptor (the hook Google's SDKs use). The project has no
     * google_app_id (no google-services config), so the client collects but sends nothing.
     */
    @Test
    public void trackedScreensAndEventsReachFirebaseAnalytics() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        AppMeasurementSdk analytics = AppMeasurementSdk.getInstance(RuntimeEnvironment.getApplication());
        // A synchronized list, because the interceptor callback and the test's reads can run on
        // different threads.
        List<String> events = java.util.Collections.synchronizedList(new ArrayList<>());
        analytics.setEventInterceptor((origin, name, params, timestamp) -> events.add(name));

        MainActivity main = signIn();
        assertTrue(events.toString(), events.contains("login"));

        main.handleAppLink(menuLink("privacy"));
        // Checked straight after handleAppLink with no settle, so the screen name must be set
        // during that call.
        assertEquals("internal-privacy", analytics.getCurrentScreenName());
        Bundle params = new Bundle();
        params.putString("content_type", "test");
        main.trackEvent("select_content", params);
        // Custom events reach the interceptor later, so the assertion waits on the list instead of
        // checking it once.
        assertTrue(events.toString(), waitUntil(() -> events.contains("select_content")));
    }

    // ---- helpers ----

    private MainActivity signIn() {
        return signIn("mario.rossi");
    }

    /** Support opens from the chat button of the news list, shown while signed out. */
    private SupportActivity openSupport() {
        MainActivity main = startApp();
        main.findViewById(R.id.activity_home_chat_fab).performClick();
        return follow(main, SupportActivity.class);
    }

    private void ask(SupportActivity support, String question) {
        ((TextView) support.findViewById(R.id.fragment_support_edittext)).setText(question);
        support.findViewById(R.id.fragment_support_send).performClick();
        settle();
    }

    private void sendMailDialog(String address) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(address);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    private void click(Activity activity, String text) {
        // Takes the first view, in depth-first order, whose text equals the argument, then climbs
        // its parents to the nearest one with a click listener, so a tap on a row's label reaches
        // the row.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text, or null; it
     * does not check visibility.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        // Starts from the dialog window's decor view, so it walks the whole dialog, title and
        // buttons included.
        collectAll(dialog.getWindow().getDecorView(), out);
        return out;
    }

    /** Every TextView's text, hidden ones too, as the dialog holds it. */
    private static void collectAll(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectAll(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Registers the package, then a MAIN/LAUNCHER activity for it, so the package manager can
     * resolve a launch for the shuttle package.
     */
    private void installShuttleApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = SHUTTLE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(SHUTTLE, SHUTTLE + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** What the shuttle app does with the payload: AES/GCM with the key both apps share. */
    private static String decrypt(String payload) throws Exception {
        // The payload is URL-safe base64 with no padding or line breaks; its first 12 bytes are
        // the GCM nonce, and the rest is ciphertext followed by a 128-bit tag.
        byte[] data = Base64.decode(payload, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The key is the SHA-256 digest of the shared phrase's UTF-8 bytes, so it is always 32
        // bytes long and selects AES-256.
        byte[] key = MessageDigest.getInstance("SHA-256").digest("YOUR_NAVETTA_SHARED_KEY".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
        // doFinal checks the tag and throws if the payload was altered or was encrypted with
        // another key.
        return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }

    private static String get(String url) throws Exception {
        // A plain GET with no headers; getInputStream throws on an error status, so this helper
        // suits only pages expected to load.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static int status(String url) throws Exception {
        // getResponseCode returns a 4xx status without throwing, so the 403 can be compared.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }
}
