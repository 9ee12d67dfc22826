/*
 * Robolectric tests of the main screen's badge, the career choice, the career status and the role
 * switch. Each test signs a user in through the inherited harness, clicks views found by id or by
 * their shown text, lets pending work run with settle, and then checks both the visible texts and
 * the JSON in the backend store. Career and role changes go through a child activity, and the test
 * hands that activity's result back to MainActivity itself with shadowOf(main).receiveResult. The
 * private helpers gather visible texts from a view tree or from a dialog fragment, and find the
 * clickable row around a text.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.SelectCareerActivity;
import it.fendano.tsc.activity.SelectRoleActivity;
import it.fendano.tsc.activity.TeachingStatusActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Badge and QR code, the choice of the career, the career status and the role switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BadgeTest extends AppHarness {

    @Test
    public void badgeShowsTheStudentsCardAndItsQrCode() {
        MainActivity main = signIn("mario.rossi");

        List<String> texts = visibleTexts(main);
        // These strings are checked only as the shown text, so any change in how the badge formats
        // them (the percentage with two decimals, for example) fails this check.
        assertTrue(texts.toString(), texts.containsAll(List.of("Mario Rossi", "123456", "INF Informatica", "73.33%", "14", "132")));
        // The QR code opens as a dialog fragment, so its texts sit in the dialog's own window and
        // are read through dialogTexts, not visibleTexts(main).
        main.findViewById(R.id.show_qrcode).performClick();
        settle();
        List<String> qr = dialogTexts(main);
        // Exact list equality: the order is the depth-first order of texts(), and any extra
        // non-blank label in the dialog fails the check.
        assertEquals(List.of("Mario Rossi", "123456", "Informatica"), qr);
    }

    @Test
    public void choosingAnotherCareerMakesItTheFavouriteAndTheBadgeShowsIt() {
        MainActivity main = signIn("mario.rossi");
        main.findViewById(R.id.item_action_multicareer).performClick();
        SelectCareerActivity select = follow(main, SelectCareerActivity.class);
        assertTrue(visibleTexts(select).containsAll(List.of("Informatica", "Informatica magistrale", "111222")));

        // rowWith climbs from the label to its first clickable ancestor, because the label's own
        // view need not take clicks.
        rowWith(select, "Informatica magistrale").performClick();
        select.findViewById(R.id.activity_select_career_button).performClick();
        settle();
        assertTrue(select.isFinishing());
        // After the change exactly one career is the favourite: id 2 is set and id 1, the one
        // shown on the badge before, is cleared.
        assertTrue(backend.store().find(careers("mario.rossi"), "id", "2").get("is_favorite").getAsBoolean());
        assertFalse(backend.store().find(careers("mario.rossi"), "id", "1").get("is_favorite").getAsBoolean());

        // The selection screen's result intent is passed to main, so main's result handling runs
        // and the badge reloads with the new career.
        shadowOf(main).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        settle();
        assertTrue(visibleTexts(main).toString(), visibleTexts(main).containsAll(List.of("INFM Informatica magistrale", "111222", "50.00%")));
    }

    @Test
    public void confirmingThePreselectedCareerKeepsItTheFavourite() {
        MainActivity main = signIn("mario.rossi");
        main.findViewById(R.id.item_action_multicareer).performClick();
        SelectCareerActivity select = follow(main, SelectCareerActivity.class);

        // No row is tapped, so the career already selected on opening is the one confirmed.
        select.findViewById(R.id.activity_select_career_button).performClick();
        settle();
        // The error text is checked before isFinishing, because a refused choice leaves the screen
        // open with that message, as the next test shows.
        assertFalse(visibleTexts(select).toString(), visibleTexts(select).contains("Carriera non trovato"));
        assertTrue(select.isFinishing());
        assertTrue(backend.store().find(careers("mario.rossi"), "id", "1").get("is_favorite").getAsBoolean());
    }

    @Test
    public void aCareerThatIsGoneIsRefusedWithTheServersMessage() {
        MainActivity main = signIn("mario.rossi");
        main.findViewById(R.id.item_action_multicareer).performClick();
        SelectCareerActivity select = follow(main, SelectCareerActivity.class);
        // The store is edited while holding its monitor, the same lock these tests take whenever
        // they change the store while the app is running.
        synchronized (backend.store()) {
            // Career 2 is removed after the list was loaded, so the row is still on screen but the
            // server no longer has it.
            backend.store().remove(careers("mario.rossi"), "id", "2");
        }
        rowWith(select, "Informatica magistrale").performClick();
        select.findViewById(R.id.activity_select_career_button).performClick();
        settle();
        // A refused choice must keep the screen open and show the server's own message, not finish
        // with a result.
        assertFalse(select.isFinishing());
        assertTrue(visibleTexts(select).toString(), visibleTexts(select).contains("Carriera non trovato"));
    }

    @Test
    public void careerStatusShowsTheFavouriteCareersInfoAndSummary() {
        MainActivity main = signIn("mario.rossi");
        main.findViewById(R.id.item_section_course).performClick();
        TeachingStatusActivity status = follow(main, TeachingStatusActivity.class);

        List<String> texts = visibleTexts(status);
        assertTrue(texts.toString(), texts.containsAll(List.of("Informatica", "INFORMAZIONI", "RIEPILOGO",
                "INF - Informatica", "L-31", "Scienze", "132/180", "27.40", "2024/2025")));
    }

    @Test
    public void switchingToTheAlumnusRoleShowsTheAlumnusBadge() {
        // This user has a single career, so the badge must show her data.
        MainActivity main = signIn("giulia.bianchi");
        // Her own career, not another student's.
        assertTrue(visibleTexts(main).toString(), visibleTexts(main).containsAll(List.of("Giulia Bianchi", "654321", "INF Informatica", "100.00%")));
        SelectRoleActivity roles = openSection(main, "setting", SelectRoleActivity.class);
        assertTrue(visibleTexts(roles).containsAll(List.of("Studente", "Alumno")));

        rowWith(roles, "Alumno").performClick();
        roles.findViewById(R.id.activity_select_career_button).performClick();
        assertTrue(roles.isFinishing());
        shadowOf(main).receiveResult(roles.getIntent(), Activity.RESULT_OK, shadowOf(roles).getResultIntent());
        // Main is resumed after the result is delivered, so the resume step that follows a
        // returning child activity also runs before the checks.
        new Instrumentation().callActivityOnResume(main);
        settle();

        // The session singleton must now hold the alumnus role, not only the screen.
        assertEquals("ROLE_ALUMNUS", it.fendano.tsc.ApplicationSession.getInstance().getCurrentRole());
        JsonObject info = backend.store().user("giulia.bianchi").getAsJsonObject("alumnus_info");
        // The expected values are read from this user's alumnus_info in the store, so the check
        // follows the data and not fixed strings.
        assertTrue(visibleTexts(main).toString(), visibleTexts(main).containsAll(List.of(info.get("degree_year").getAsString(),
                info.get("discipline").getAsString(), info.get("email").getAsString(), info.get("academic_year").getAsString())));
    }

    @Test
    public void changeRoleListsOnlyEachUsersOwnRolesWithTodaysMenus() {
        // Each row is a user name followed by the role labels expected on the role screen, in
        // order.
        for (String[] user : new String[][]{{"mario.rossi", "Studente"}, {"giulia.bianchi", "Studente", "Alumno"},
                {"laura.verdi", "Docente", "Personale amministrativo"}}) {
            MainActivity main = signIn(user[0]);
            RecyclerView sideMenu = main.findViewById(R.id.nav_navigation_side);
            // The side menu must hold one item more than the configuration's menu array; with 5
            // menu entries in the store, the adapter must report 6.
            assertEquals(backend.store().object("configuration").getAsJsonArray("menu").size() + 1, sideMenu.getAdapter().getItemCount());
            List<String> shown = visibleTexts(openSection(main, "setting", SelectRoleActivity.class));
            // The first shown text is dropped before comparing, so only the labels after it must
            // equal the expected roles; for mario.rossi that rest must be exactly [Studente].
            assertEquals(user[0], List.of(user).subList(1, user.length), shown.subList(1, shown.size()));
            // Logging out locally ends the session, so the next iteration can sign in a different
            // user.
            main.executeLocalLogout();
        }
    }

    @Test
    public void aSupervisorsBadgeTabIsTheProfileAndShowsTheIdentifier() {
        MainActivity main = signIn("laura.verdi");
        BottomNavigationView tabs = main.findViewById(R.id.activity_main_bottom_navigation);
        // For this user the badge tab carries the profile label instead.
        assertEquals(main.getString(R.string.bottom_bar_profile_label), tabs.getMenu().findItem(R.id.bottom_navigation_badge).getTitle());
        assertTrue(visibleTexts(main).containsAll(List.of("Laura Verdi", "D0042")));
    }

    // ---- helpers ----

    private com.google.gson.JsonArray careers(String user) {
        return backend.store().user(user).getAsJsonArray("careers");
    }

    /** The clickable row that shows the text. */
    private static View rowWith(Activity activity, String text) {
        // A parent is cast to View because getParent returns a ViewParent. Reaching null without
        // finding a clickable view fails the test with the text it looked for.
        View v = viewWithText(activity.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        if (v == null) throw new AssertionError("no row shows " + text);
        return v;
    }

    private static List<String> dialogTexts(MainActivity main) {
        // Every fragment of main is searched, nested ones included; null means no fragment had a
        // live dialog.
        List<String> texts = dialogTexts(main.getSupportFragmentManager().getFragments());
        if (texts == null) throw new AssertionError("no dialog");
        return texts;
    }

    private static List<String> dialogTexts(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            // The first DialogFragment whose dialog exists wins, and its texts come from the
            // dialog window's decor view.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
                return texts(((DialogFragment) f).getDialog().getWindow().getDecorView(), new java.util.ArrayList<>());
            // Child fragments are searched depth-first, but only for added fragments, since
            // getChildFragmentManager throws on a fragment that is not attached.
            List<String> inner = f.isAdded() ? dialogTexts(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static List<String> texts(View view, List<String> out) {
        // A view that is not VISIBLE cuts off its whole subtree, so texts inside hidden containers
        // are never collected.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Blank texts are skipped and kept texts are trimmed; parents come before their children,
        // in child order.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
            out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
