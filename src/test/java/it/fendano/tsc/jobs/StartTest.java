/*
 * Robolectric tests of app start-up: the first main screen shows the backend's news and a side
 * menu sized from the guest configuration, and every top and side menu entry offered to a guest
 * can be followed without signing in.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.network.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start: splash to the main screen, with the menu and the news of the backend. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    @Test
    public void splashLeadsToTheMainScreenWithTheServersMenuAndNews() {
        MainActivity main = startApp();

        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Bando Erasmus+ 2025/2026"));
        RecyclerView sideMenu = main.findViewById(R.id.nav_navigation_side);
        // Expected rows are the guest configuration's menu length plus one login row, e.g. four
        // configured entries give five adapter items.
        assertEquals("side menu of the logged-out configuration plus the login entry",
                backend.store().object("configuration_guest").getAsJsonArray("menu").size() + 1,
                sideMenu.getAdapter().getItemCount());
    }

    @Test
    public void everyEntryOfAGuestsMenusOpensWithoutSigningIn() throws Exception {
        MainActivity main = startApp();
        // Copied into a new list so the side entries are appended only to this local list.
        List<MenuItem> entries = new ArrayList<>(ApplicationSession.getInstance().getMenuItemList());
        entries.addAll(ApplicationSession.getInstance().getSideMenuItemList());
        for (MenuItem entry : entries) {
            main.handleAppLink(entry.getLink());
            settle();
            // An entry either acts inside MainActivity or starts another activity; when an
            // explicit component is started it is launched as well, so its own start-up runs and
            // any exception fails the test.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }
}
