/*
 * Checks the conventions screens and the dining-hall screens against data held in the backend's
 * store. Conventions are read from the store, grouped under letter headers, switched between a
 * list and a map inside a ViewFlipper, filtered by category switches, and opened into a detail
 * whose HTML goes into a WebView. Dining tests first seed the store's dining_menus, then read the
 * pager's page titles and the texts collected from each page fragment's view. One test also points
 * the backend URL at a server that cannot be reached, to get the connection message.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.ConventionDetailActivity;
import it.fendano.tsc.activity.ConventionListActivity;
import it.fendano.tsc.activity.DiningHallActivity;
import it.fendano.tsc.activity.DiningHallCalendarActivity;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.network.VolleySingleton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Conventions (list, map, detail) and the dining hall (menu of the day, week calendar). */
@RunWith(RobolectricTestRunner.class)
public class ConventionsDiningTest extends AppHarness {

    /**
     * Worked out once when the class loads, from the device clock; on a Sunday the day's page
     * shows the no-menu text in place of dishes.
     */
    private static final boolean SUNDAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;

    @Test
    public void conventionsListTheServersConventionsByLetterWithMapAndDetail() {
        // The subList skips the first visible text and takes the next eight: each letter header
        // followed by the name and address of each of its conventions.
        ConventionListActivity list = open("convenzioni", ConventionListActivity.class);
        assertEquals(texts("P", "Pizzeria Da Gino", "Via Torino 20, Milano", "Palestra FitCampus", "Viale Monza 5, Milano",
                "T", "Teatro Nuovo", "Corso Vittorio Emanuele 1, Milano"), visibleTexts(list).subList(1, 9));

        ViewFlipper flipper = list.findViewById(R.id.activity_convention_viewflipper);
        // Each button flips the ViewFlipper; in map mode the current view is the map fragment's
        // own view, and in list mode it is the list.
        list.findViewById(R.id.convention_show_map).performClick();
        Fragment map = list.getSupportFragmentManager().findFragmentById(R.id.activity_convention_map);
        assertTrue(map instanceof SupportMapFragment);
        assertEquals("the Maps library's view is shown", map.getView(), flipper.getCurrentView());
        list.findViewById(R.id.convention_show_list).performClick();
        assertEquals(list.findViewById(R.id.convention_list), flipper.getCurrentView());

        tapText(list, "Teatro Nuovo");
        ConventionDetailActivity detail = follow(list, ConventionDetailActivity.class);
        assertTrue(visibleTexts(detail).containsAll(texts("Teatro Nuovo", "Corso Vittorio Emanuele 1, Milano")));
        WebView content = detail.findViewById(R.id.fragment_convention_detail_content);
        // The detail opened is the one for the third convention in the store; its text must appear
        // inside the HTML passed to loadDataWithBaseURL.
        String text = conventions().get(2).getAsJsonObject().get("text").getAsString();
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains(text));
    }

    @Test
    public void switchingACategoryOffInTheFilterHidesItsConventions() {
        ConventionListActivity list = open("convenzioni", ConventionListActivity.class);
        // The filter is reached through the toolbar's menu item, as a user selects it, and it
        // shows one switch per category.
        toolbarMenu(list).performIdentifierAction(R.id.filter, 0);
        settle();
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).containsAll(texts("Ristorazione", "Sport", "Cultura")));

        // The switch sits in the same row as the category label, so it is found starting from the
        // label's parent.
        SwitchCompat sport = ((View) viewWithText(list.findViewById(R.id.activity_convention_filter_list), "Sport").getParent())
                .findViewById(R.id.list_item_feed_setting_switch);
        // One click turns the category off; confirming applies the filter, which must hide that
        // category's convention and keep the other two.
        sport.performClick();
        tapText(list, list.getString(R.string.confirm));
        settle();

        List<String> shown = visibleTexts(list);
        assertFalse(shown.toString(), shown.contains("Palestra FitCampus"));
        assertTrue(shown.containsAll(texts("Pizzeria Da Gino", "Teatro Nuovo")));
    }

    @Test
    public void diningHallShowsEachBuildingsMenuOfTheDay() {
        oneMenuForEveryDay();
        DiningHallActivity hall = open("mensa", DiningHallActivity.class);

        // The pager has one page per building, titled with the building's name; each page shows
        // its address and opening hours.
        assertEquals(texts("Mensa centrale", "Mensa residenza"), pageTitles(hall));
        List<String> central = pageTexts(hall, 0);
        assertTrue(central.toString(), central.containsAll(texts("Via Roma 3", "11:45 - 14:30 / 19:00 - 21:00")));
        // The menu shown follows today's weekday, so the expected texts depend on whether the
        // tests run on a Sunday.
        if (SUNDAY) {
            assertTrue(central.contains(hall.getString(R.string.dining_hall_no_menu)));
        } else {
            assertTrue(central.toString(), central.containsAll(texts("- Lasagne", "- Insalata")));
        }
        assertTrue(pageTexts(hall, 1).contains("Viale dei Tigli 8"));
    }

    @Test
    public void calendarButtonShowsTheBuildingsMenuForEachDayOfTheWeek() {
        oneMenuForEveryDay();
        DiningHallActivity hall = open("mensa", DiningHallActivity.class);
        tapText(hall, hall.getString(R.string.dining_hall_show_calendar));
        DiningHallCalendarActivity calendar = follow(hall, DiningHallCalendarActivity.class);

        assertTrue(visibleTexts(calendar).contains("Mensa centrale"));
        // With the one seeded menu the calendar still builds a page for each day but Sunday, six
        // in all, and a day's page shows only dishes.
        assertEquals("a page for every day but Sunday", 6, pageTitles(calendar).size());
        List<String> firstDay = pageTexts(calendar, 0);
        assertTrue(firstDay.toString(), firstDay.contains("- Lasagne"));
        assertFalse("no hours or calendar button on a day's page",
                firstDay.contains(hall.getString(R.string.dining_hall_show_calendar)) || firstDay.contains("11:45 - 14:30 / 19:00 - 21:00"));
    }

    @Test
    public void aDayWithoutMenuSaysSoAndAnUnreachableServerShowsTheConnectionMessage() {
        synchronized (backend.store()) {
            // A menu whose lunch and dinner lists are both empty must produce the no-menu text.
            backend.store().set("dining_menus", JsonParser.parseString("[{\"menu_launch\":[],\"menu_dinner\":[]}]"));
        }
        DiningHallActivity hall = open("mensa", DiningHallActivity.class);
        assertTrue(pageTexts(hall, 0).contains(hall.getString(R.string.dining_hall_no_menu)));

        // Sets a JVM-wide system property named by the networking singleton, so requests made from
        // here on fail to connect.
        System.setProperty(VolleySingleton.BACKEND_URL_PROPERTY, "http://127.0.0.1:1");
        // Opens the section again from the main activity signed in above, without a new sign-in.
        DiningHallActivity offline = openSection(signedInMain, "mensa", DiningHallActivity.class);
        assertTrue(visibleTexts(offline).contains(offline.getString(R.string.error_message_connection)));
        // With nothing loaded the pager has no adapter, so pageTitles returns an empty list.
        assertTrue(pageTitles(offline).isEmpty());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private MainActivity signedInMain;

    /** Signs in mario.rossi and opens a menu section as its menu entry does. */
    private <T extends Activity> T open(String section, Class<T> screen) {
        // Location permissions are granted before signing in, so each screen opens with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = signIn("mario.rossi");
        signedInMain = main;
        return openSection(main, section, screen);
    }

    private JsonArray conventions() {
        return backend.store().list("conventions");
    }

    /** Every weekday gets the same menu, so what is shown does not depend on today. */
    private void oneMenuForEveryDay() {
        // The lunch list holds two dishes, shown as "- Lasagne" and "- Insalata"; the dinner dish
        // is never asserted.
        JsonObject menu = JsonParser.parseString("{\"menu_launch\":[{\"type\":\"primo\",\"name\":\"Lasagne\"},"
                + "{\"type\":\"contorno\",\"name\":\"Insalata\"}],\"menu_dinner\":[{\"type\":\"secondo\",\"name\":\"Orata\"}]}").getAsJsonObject();
        JsonArray menus = new JsonArray();
        menus.add(menu);
        // Replaced under the store's lock, like every other direct store edit in these tests.
        synchronized (backend.store()) {
            backend.store().set("dining_menus", menus);
        }
    }

    private static List<String> pageTitles(Activity pager) {
        ViewPager viewPager = pager.findViewById(R.id.activity_paginator_viewpager);
        List<String> titles = new ArrayList<>();
        // A pager with no adapter has no pages, as when loading failed, so an empty list is
        // returned and the test does not fail here.
        if (viewPager.getAdapter() == null) return titles;
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) titles.add(String.valueOf(viewPager.getAdapter().getPageTitle(i)));
        return titles;
    }

    private static List<String> pageTexts(Activity pager, int page) {
        ViewPager viewPager = pager.findViewById(R.id.activity_paginator_viewpager);
        // The page's fragment comes from getItem, and its view must already exist, meaning the
        // page has been built.
        View view = ((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(page).getView();
        assertNotNull("page " + page + " is built", view);
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }


    private static android.view.Menu toolbarMenu(Activity activity) {
        // The toolbar's own menu, so tests can fire its items by id.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static List<String> texts(String... texts) {
        // A fixed-size list view over the arguments, used for comparisons with visibleTexts and
        // for containsAll.
        return java.util.Arrays.asList(texts);
    }
}
