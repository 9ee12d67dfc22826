package it.fendano.tsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.SplashActivity;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.network.VolleySingleton;
import it.fendano.tsc.network.model.AppLink;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app under Robolectric against the backend stand-in on this machine: the one setting
 * fendano.backend.url sends every request of the app there. Used by the job tests and StartApp.
 */
public abstract class AppHarness {

    protected BackendServer backend;
    /** This test's requests not yet finished; one left over from an earlier test does not count. */
    private final Set<Request<?>> inFlight = ConcurrentHashMap.newKeySet();
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // The platform starts the app's content providers; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "it.fendano.tsc.firebaseinitprovider");
        backend = BackendServer.start(0);
        System.setProperty(VolleySingleton.BACKEND_URL_PROPERTY, backend.baseUrl());
        RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.remove(request);
        });
    }

    @Before
    public void forgetOldFileRoots() throws Exception {
        // FileProvider keeps the folders it resolved in a static cache; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopBackend() throws Exception {
        // A polling screen's timer outlives the test as the screen stays resumed; it is cancelled as
        // leaving the screen would. The request queue outlives the test too: what is still under
        // way is not delivered to the next.
        for (ActivityController<?> screen : launched) {
            for (Class<?> type = screen.get().getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() != Timer.class) continue;
                    field.setAccessible(true);
                    Timer timer = (Timer) field.get(screen.get());
                    if (timer != null) timer.cancel();
                }
            }
        }
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        System.clearProperty(VolleySingleton.BACKEND_URL_PROPERTY);
        backend.stop();
        FirebaseApp.clearInstancesForTest();
    }

    /** Runs the main looper until the app's requests are answered and nothing more is queued. */
    public void settle() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 5; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            sleep();
            quiet = inFlight.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            if (i == 499) System.out.println("SETTLE-TIMEOUT inFlight=" + inFlight.size() + " idle=" + shadowOf(Looper.getMainLooper()).isIdle());
        }
    }

    /** Runs the main looper until the condition holds (at most about ten seconds). */
    public boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) return true;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            sleep();
        }
        return condition.getAsBoolean();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Launches the app as the launcher does: splash, then the screen it starts. */
    public MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return launch(MainActivity.class, next).get();
    }

    /**
     * Starts the screen as Android does: its launch, resume and first layout come before any later
     * message, so the backend's answers are delivered only once the screen (and the pages of its
     * ViewPager) has its views.
     */
    public <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller;
        synchronized (backend.store()) {
            controller = Robolectric.buildActivity(screen, intent).setup();
            launched.add(controller);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        settle();
        return controller;
    }

    /** Recreates a launched screen as a rotation does; returns the new instance once its answers are in. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T rotate(T screen) {
        for (ActivityController<?> controller : launched) {
            if (controller.get() == screen) {
                controller.recreate();
                settle();
                return (T) controller.get();
            }
        }
        throw new AssertionError(screen + " was not launched");
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    public <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return launch(expected, next).get();
    }

    /** Launches the app and signs the user in with a SAML token from the backend. */
    public MainActivity signIn(String user) {
        MainActivity main = startApp();
        main.onLoginExecuted(backend.store().issueSamlToken(user));
        settle();
        return main;
    }

    /** Opens the section as its menu url does and starts the screen it asks for. */
    public <T extends Activity> T openSection(MainActivity main, String section, Class<T> screen) {
        main.handleAppLink(new AppLink("section", section));
        return follow(main, screen);
    }

    /** The link of the menu entry with this slug in the backend's configuration. */
    public AppLink menuLink(String slug) {
        for (JsonElement e : backend.store().object("configuration").getAsJsonArray("menu_sections")) {
            if (e.getAsJsonObject().get("slug").getAsString().equals(slug)) {
                return new Gson().fromJson(e.getAsJsonObject().get("link"), AppLink.class);
            }
        }
        throw new AssertionError("no menu entry " + slug);
    }

    /** Clicks the view and lets the app answer. */
    public void click(View view) {
        view.performClick();
        settle();
    }

    /** The file picker the activity opened returns the file, as the user picks it. */
    public void pickFile(Activity activity, File file) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** Hands the result the finished child activity set back to the activity that started it. */
    public void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Presses a button of the app's message dialog that is showing. */
    public void messageButton(FragmentActivity activity, int button) {
        MessageDialog shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MessageDialog && ((MessageDialog) f).getDialog() != null && ((MessageDialog) f).getDialog().isShowing())
                shown = (MessageDialog) f;
        assertNotNull("no message dialog", shown);
        click(shown.getDialog().findViewById(button));
    }

    /**
     * Signs in as a person does: the badge tab opens the login page in the WebView, the person
     * sends their name on the sign-in page, and the WebView hands the redirect to the page's client.
     * Robolectric's WebView loads nothing, so the host's part (the HTTP exchange) is done here.
     */
    public void signInThroughLoginPage(MainActivity main, String user) throws Exception {
        BottomNavigationView tabs = main.findViewById(R.id.activity_main_bottom_navigation);
        tabs.setSelectedItemId(R.id.bottom_navigation_badge);
        settle();
        WebView web = main.findViewById(R.id.fragment_webcontent_webview);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        page.setRequestMethod("POST");
        page.setDoOutput(true);
        page.getOutputStream().write(("user=" + user).getBytes(StandardCharsets.UTF_8));
        String redirect = page.getHeaderField("Location");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        settle();
    }

    /** The shown TextView whose trimmed text is the text, in the view or below it; null if none. */
    public static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown TextView showing exactly the text (not trimmed), in the view or below it; null if none. */
    public static View viewShowing(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = viewShowing(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * The shown TextView showing exactly the text, in an open dialog of the activity first, then in
     * the activity itself.
     */
    public static View shownView(Activity activity, String text) {
        for (View root : shownRoots(activity)) {
            View v = viewShowing(root, text);
            if (v != null) return v;
        }
        throw new AssertionError("no \"" + text + "\" in " + visibleTexts(activity));
    }

    /** The windows a person sees: the activity's open dialogs first, then the activity itself. */
    private static List<View> shownRoots(Activity activity) {
        List<View> roots = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                if (d != null && d.isShowing()) roots.add(d.getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /**
     * Taps the shown text (open dialog first, then screen) as a person does: on its clickable row
     * or button.
     */
    public static void tapText(Activity activity, String text) {
        for (View root : shownRoots(activity)) {
            View view = viewWithText(root, text);
            if (view != null) {
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("'" + text + "' is not shown: " + visibleTexts(activity));
    }

    /** The switch of the feed setting row with this name. */
    public static CompoundButton switchOf(Activity activity, String name) {
        View row = viewWithText(activity.getWindow().getDecorView(), name);
        assertNotNull(name, row);
        return ((ViewGroup) row.getParent()).findViewById(R.id.list_item_feed_setting_switch);
    }

    /** Asserts that the app asked Android to start this activity last. */
    public static void assertStarted(Class<? extends Activity> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /** The first ListView in the view or below it (the list of a popup menu); null if none. */
    public static ListView listViewIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView l = listViewIn(((ViewGroup) view).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The texts a person sees: shown TextViews of the activity and of its open dialogs. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        if (activity instanceof FragmentActivity) {
            collectDialogs(((FragmentActivity) activity).getSupportFragmentManager(), texts);
        }
        return texts;
    }

    private static void collectDialogs(FragmentManager manager, List<String> texts) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                    collect(dialog.getWindow().getDecorView(), texts);
                }
            }
            if (fragment.isAdded()) collectDialogs(fragment.getChildFragmentManager(), texts);
        }
    }

    /** Adds the texts of the shown TextViews under view, in layout order. */
    protected static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
