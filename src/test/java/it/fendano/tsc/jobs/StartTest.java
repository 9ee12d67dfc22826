package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;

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
        assertEquals("side menu from /api/configuration plus the login entry",
                backend.store().object("configuration").getAsJsonArray("menu").size() + 1,
                sideMenu.getAdapter().getItemCount());
    }
}
