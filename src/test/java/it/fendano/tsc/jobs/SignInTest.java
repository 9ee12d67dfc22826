/*
 * Robolectric tests that drive MainActivity through sign-in, sign-out, an expired-token retry and
 * the minimum-version check. They compare what the screen shows with what the backend store holds.
 * Each test starts the app from the harness, acts through views or app links, and calls settle()
 * before asserting. Writes to the store are made while holding the store object's lock.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.network.model.AppLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign in through the login page, sign out, the token refresh and the version gate. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppHarness {

    @Test
    public void signInShowsTheHomeBoxesAndSignOutRevokesTheToken() throws Exception {
        MainActivity main = startApp();
        signInThroughLoginPage(main, "mario.rossi");

        ApplicationSession session = ApplicationSession.getInstance();
        assertTrue(session.isLoggedIn());
        String token = session.getUserAuthToken();
        // The session's token must resolve, in the backend's token table, to the user who signed
        // in, which ties the client session to a server-side record.
        assertEquals("mario.rossi", backend.store().accessToken(token).user);
        BottomNavigationView tabs = main.findViewById(R.id.activity_main_bottom_navigation);
        tabs.setSelectedItemId(R.id.bottom_navigation_home);
        settle();
        // The failure message is the list of visible texts, so a failing run shows what was on
        // screen.
        assertTrue(visibleTexts(main).toString(), visibleTexts(main).contains(homeBoxTitle()));

        // Sign-out goes through the same app-link path a menu entry uses, with the section
        // "logout".
        main.handleAppLink(new AppLink("section", "logout"));
        settle();
        assertFalse(session.isLoggedIn());
        // Clearing the local session is not enough: the old token must no longer resolve in the
        // store.
        assertNull("the backend revoked the token", backend.store().accessToken(token));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        MainActivity main = startApp();
        signInThroughLoginPage(main, "mario.rossi");
        String before = ApplicationSession.getInstance().getUserAuthToken();

        synchronized (backend.store()) {
            backend.store().expireTokens();
        }
        BottomNavigationView tabs = main.findViewById(R.id.activity_main_bottom_navigation);
        // Switching to news and back to home makes the app request data with the expired token;
        // the assertions below expect a refresh and a retry.
        tabs.setSelectedItemId(R.id.bottom_navigation_news);
        settle();
        tabs.setSelectedItemId(R.id.bottom_navigation_home);
        settle();

        // A changed token shows a refresh happened. A session still logged in, with the home box
        // visible, shows the retried request succeeded instead of ending in a sign-out.
        assertNotEquals(before, ApplicationSession.getInstance().getUserAuthToken());
        assertTrue(ApplicationSession.getInstance().isLoggedIn());
        assertTrue(visibleTexts(main).contains(homeBoxTitle()));
    }

    @Test
    public void anOlderAppIsAskedToUpdateAndGetsNoMenu() {
        synchronized (backend.store()) {
            // The minimum is raised before the app starts, so the start-up check already sees it;
            // the test expects it to exceed the installed app's version.
            backend.store().setMinVersion(74);
        }
        MainActivity main = startApp();

        assertTrue(visibleTexts(main).contains(main.getString(R.string.check_version_error)));
        RecyclerView sideMenu = main.findViewById(R.id.nav_navigation_side);
        // No adapter on the side menu means the menu was never built once the version check
        // failed.
        assertNull(sideMenu.getAdapter());
    }

    /**
     * Reads the title of the first box in the store's "home" object, so assertions follow the
     * backend data and not a fixed string; an empty boxes array makes get(0) throw.
     */
    private String homeBoxTitle() {
        return backend.store().object("home").getAsJsonArray("boxes").get(0).getAsJsonObject().get("title").getAsString();
    }
}
