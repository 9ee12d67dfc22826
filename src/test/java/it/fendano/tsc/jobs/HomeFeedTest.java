/*
 * Checks the home boxes, the news feed and its tabs, news and event detail, feed preferences and
 * side-menu sections against the fixture backend. Tests edit backend.store() under its lock before
 * or between screens, then reload by switching bottom tabs or by reopening NewsEventsActivity
 * through openSection. Rows are found through holders, which binds off-screen positions too, so
 * holderOf and titlesOfPage see every adapter position and not only the rows laid out. The tall
 * screen set on the class lets lists lay out more rows; the paging test picks a normal height
 * instead.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.CalendarActivity;
import it.fendano.tsc.activity.DiningHallActivity;
import it.fendano.tsc.activity.EventDetailActivity;
import it.fendano.tsc.activity.FeedSettingsActivity;
import it.fendano.tsc.activity.InternalSectionActivity;
import it.fendano.tsc.activity.LibrettoActivity;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.NewsDetailActivity;
import it.fendano.tsc.activity.NewsEventsActivity;
import it.fendano.tsc.adapter.viewholder.CalendarViewHolder;
import it.fendano.tsc.adapter.viewholder.EmptyViewHolder;
import it.fendano.tsc.adapter.viewholder.HeaderViewHolder;
import it.fendano.tsc.adapter.viewholder.MapViewHolder;
import it.fendano.tsc.adapter.viewholder.NewsViewHolder;
import it.fendano.tsc.adapter.viewholder.ProgressViewHolder;
import it.fendano.tsc.adapter.viewholder.SectionViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

/** Home boxes, the news feed and its tabs, news and event detail, feed preferences, side-menu sections. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeFeedTest extends AppHarness {

    @Test
    public void homeShowsTheServersBoxesEachWithItsHolderAndAction() {
        // Every box title and sample row must be shown; each row is then matched to its holder
        // class, and each click is expected to start its screen.
        MainActivity main = signIn("mario.rossi");
        tab(main, R.id.bottom_navigation_home);

        List<String> texts = visibleTexts(main);
        for (String shown : new String[]{"Lezioni di oggi", "Analisi matematica I", "09:00 - 11:00", "In evidenza",
                "Il menu di oggi", "Notizie", "Biblioteca aperta anche la domenica", "Eventi", "Concerto di primavera",
                "Aula magna", "Avvisi", "Appello di Analisi I"})
            assertTrue(shown + " in " + texts, texts.contains(shown));
        RecyclerView list = main.findViewById(R.id.fragment_menu_list);
        assertEquals(holderOf(list, "Lezioni di oggi").getClass(), HeaderViewHolder.class);
        assertEquals(holderOf(list, "Analisi matematica I").getClass(), ProgressViewHolder.class);
        assertEquals(holderOf(list, "Appello di Analisi I").getClass(), ProgressViewHolder.class);
        assertEquals(holderOf(list, "Il menu di oggi").getClass(), SectionViewHolder.class);
        assertEquals(holderOf(list, "Biblioteca aperta anche la domenica").getClass(), NewsViewHolder.class);
        assertEquals(holderOf(list, "Concerto di primavera").getClass(), CalendarViewHolder.class);
        assertTrue(holders(list).stream().anyMatch(h -> h instanceof MapViewHolder));

        // The lesson box reacts to its header action, while the other boxes react to a click on
        // the whole row.
        holderOf(list, "Lezioni di oggi").itemView.findViewById(R.id.element_action).performClick();
        assertStarted(CalendarActivity.class);
        holderOf(list, "Il menu di oggi").itemView.performClick();
        assertStarted(DiningHallActivity.class);
        holderOf(list, "Biblioteca aperta anche la domenica").itemView.performClick();
        assertStarted(NewsDetailActivity.class);
        holderOf(list, "Concerto di primavera").itemView.performClick();
        assertStarted(EventDetailActivity.class);
    }

    @Test
    public void aSupervisorsHomeHasNoStudentLessons() {
        // laura.verdi's lesson box shows the empty text instead of the student lessons.
        MainActivity main = signIn("laura.verdi");
        tab(main, R.id.bottom_navigation_home);

        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Nessuna lezione oggi"));
        assertFalse(texts.toString(), texts.contains("Analisi matematica I"));
    }

    @Test
    public void aLessonBoxWithoutLessonsShowsItsEmptyTextAndOneLessonGetsAFiller() {
        MainActivity main = signIn("mario.rossi");
        // The original lessons are kept before the box is emptied, so one of them can be put back
        // below.
        JsonArray lessons = lessonBox().getAsJsonArray("elements");
        // Edits to the store are made while holding the store's lock.
        synchronized (backend.store()) {
            lessonBox().add("elements", new JsonArray());
        }
        tab(main, R.id.bottom_navigation_home);
        RecyclerView list = main.findViewById(R.id.fragment_menu_list);
        assertEquals(EmptyViewHolder.class, holderOf(list, "Nessuna lezione oggi").getClass());

        synchronized (backend.store()) {
            JsonArray one = new JsonArray();
            one.add(lessons.get(0));
            lessonBox().add("elements", one);
        }
        // Switching to news and back reloads home, so the edited box is read again; with a single
        // lesson, the box shows its progress row plus an empty row as filler.
        tab(main, R.id.bottom_navigation_news);
        tab(main, R.id.bottom_navigation_home);
        list = main.findViewById(R.id.fragment_menu_list);
        assertEquals(ProgressViewHolder.class, holderOf(list, "Analisi matematica I").getClass());
        assertEquals(EmptyViewHolder.class, holderOf(list, "Nessuna lezione oggi").getClass());
    }

    @Test
    public void newsTabAndNewsEventsTabsShowTheFeedOfEachType() {
        MainActivity main = signIn("mario.rossi");
        tab(main, R.id.bottom_navigation_news);
        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("News", "Sessione di laurea di aprile",
                "Hackathon di ateneo", "Chiusura straordinaria edificio C")));

        // Tabs keep a fixed order, and each page lists only the feeds of its own type, in the
        // order shown here.
        NewsEventsActivity feeds = openNewsEvents(main);
        assertEquals(List.of("News", "Avvisi", "Eventi"), tabTitles(feeds));
        assertEquals(List.of("Biblioteca aperta anche la domenica", "Bando Erasmus+ 2025/2026", "Sessione di laurea di aprile"),
                titlesOfPage(feeds, 0));
        assertEquals(List.of("Chiusura straordinaria edificio C", "Scadenza seconda rata"), titlesOfPage(feeds, 1));
        assertEquals(List.of("Concerto di primavera", "Hackathon di ateneo"), titlesOfPage(feeds, 2));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingToTheEndOfATabLoadsTheNextPage() {
        // Fourteen copies of the first feed, with new ids and titles Notizia 1 to Notizia 14, make
        // the news list longer than one page.
        synchronized (backend.store()) {
            JsonArray feeds = backend.store().list("feeds");
            for (int i = 1; i <= 14; i++) {
                JsonObject news = feeds.get(0).getAsJsonObject().deepCopy();
                news.addProperty("id", 100 + i);
                news.addProperty("title", "Notizia " + i);
                feeds.add(news);
            }
        }
        NewsEventsActivity feeds = openNewsEvents(signIn("mario.rossi"));
        RecyclerView news = listOfPage(feeds, 0);
        // The first load shows 12 rows; two scroll-to-end rounds, each settled, must raise the
        // count to 17 and bring in the last added title.
        assertEquals(12, news.getAdapter().getItemCount());

        news.scrollBy(0, 100000);
        settle();
        news.scrollBy(0, 100000);
        settle();
        assertEquals(17, news.getAdapter().getItemCount());
        assertTrue(titlesOfPage(feeds, 0).contains("Notizia 14"));
    }

    @Test
    public void emptyFeedTypeShowsItsEmptyTextAndAlumniGetNoNoticesTab() {
        // Feeds of type 2 are moved to type 9, leaving one type with no feeds; its tab must remain
        // and show the no_events text.
        synchronized (backend.store()) {
            backend.store().list("feeds").forEach(f -> {
                if (f.getAsJsonObject().get("type_id").getAsInt() == 2) f.getAsJsonObject().addProperty("type_id", 9);
            });
        }
        MainActivity main = signIn("giulia.bianchi");
        NewsEventsActivity feeds = openNewsEvents(main);
        assertEquals(List.of("News", "Avvisi", "Eventi"), tabTitles(feeds));
        assertTrue(visibleTexts(feeds).contains(feeds.getString(R.string.no_events)));
        feeds.finish();

        // Changing the role on the shared session singleton to alumnus must drop the Avvisi tab
        // when the screen is opened again.
        it.fendano.tsc.ApplicationSession.getInstance().setCurrentRole("ROLE_ALUMNUS");
        assertEquals(List.of("News", "Eventi"), tabTitles(openNewsEvents(main)));
    }

    @Test
    public void newsDetailShowsTheNewsAndSharesItsLink() {
        MainActivity main = signIn("mario.rossi");
        tab(main, R.id.bottom_navigation_news);
        holderOf(main.findViewById(R.id.fragment_menu_list), "Bando Erasmus+ 2025/2026").itemView.performClick();
        NewsDetailActivity detail = follow(main, NewsDetailActivity.class);

        List<String> texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("Bando Erasmus+ 2025/2026"));
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        // Sharing goes through a chooser, so the shared intent is its EXTRA_INTENT; its text is
        // the summary, a newline and the news link.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Candidature aperte\nhttps://campus.example/news/2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eventDetailShowsTheEventOpensItsBookingAndAddsItToTheCalendar() {
        MainActivity main = signIn("mario.rossi");
        tab(main, R.id.bottom_navigation_news);
        holderOf(main.findViewById(R.id.fragment_menu_list), "Concerto di primavera").itemView.performClick();
        EventDetailActivity detail = follow(main, EventDetailActivity.class);

        List<String> texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("Concerto di primavera", "Aula magna")));
        detail.findViewById(R.id.fragment_event_detail_button).performClick();
        // The booking button starts an intent whose data is the event's booking link.
        assertEquals("https://campus.example/eventi/11/prenota", shadowOf(detail).getNextStartedActivity().getDataString());

        // With the calendar write permission granted, the add action leads to a confirmation
        // accepted by its OK text; the insert must target the events table with the event title,
        // and a message must show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        shadowOf(detail).clickMenuItem(R.id.menu_add_calendar);
        settle();
        clickText(detail, detail.getString(R.string.ok));
        settle();
        ShadowContentResolver calendar = shadowOf(detail.getContentResolver());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getInsertStatements().get(0).getUri());
        assertEquals("Concerto di primavera", calendar.getInsertStatements().get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
        assertTrue(visibleTexts(detail).contains(detail.getString(R.string.event_calendar_message)));
    }

    @Test
    public void feedPreferencesShowTheCategoriesAndSaveTheActiveOnes() {
        NewsEventsActivity feeds = openNewsEvents(signIn("mario.rossi"));
        shadowOf(feeds).clickMenuItem(R.id.menu_settings);
        FeedSettingsActivity settings = follow(feeds, FeedSettingsActivity.class);
        assertTrue(visibleTexts(settings).containsAll(List.of("Servizi", "Internazionale", "Didattica")));

        // Didattica is turned on and Servizi off; the stored news list is checked by position,
        // with the first entry off and the third on.
        switchOf(settings, "Didattica").setChecked(true);
        switchOf(settings, "Servizi").setChecked(false);
        settings.findViewById(R.id.activity_paginator_footer_button).performClick();
        settle();
        assertTrue(visibleTexts(settings).contains(settings.getString(R.string.feed_settings_saved)));
        JsonArray news = backend.store().user("mario.rossi").getAsJsonObject("feed_preferences").getAsJsonArray("news");
        assertFalse(news.get(0).getAsJsonObject().get("is_favorite").getAsBoolean());
        assertTrue(news.get(2).getAsJsonObject().get("is_favorite").getAsBoolean());
    }

    @Test
    public void feedPreferencesSavedByOneUserAreOnlyTheirs() {
        // Preferences saved by one user must not reach another user, so the second sign-in still
        // sees Didattica unchecked.
        NewsEventsActivity feeds = openNewsEvents(signIn("giulia.bianchi"));
        shadowOf(feeds).clickMenuItem(R.id.menu_settings);
        FeedSettingsActivity settings = follow(feeds, FeedSettingsActivity.class);
        switchOf(settings, "Didattica").setChecked(true);
        settings.findViewById(R.id.activity_paginator_footer_button).performClick();
        settle();

        feeds = openNewsEvents(signIn("mario.rossi"));
        shadowOf(feeds).clickMenuItem(R.id.menu_settings);
        assertFalse(switchOf(follow(feeds, FeedSettingsActivity.class), "Didattica").isChecked());
    }

    @Test
    public void aSideMenuEntryWithChildrenListsThemAndOpensOne() {
        // A side-menu entry with children opens a section screen that lists them, and Libretto
        // opens its own screen from there.
        MainActivity main = signIn("mario.rossi");
        RecyclerView sideMenu = main.findViewById(R.id.nav_navigation_side);
        clickText(sideMenu, "Didattica");
        InternalSectionActivity section = follow(main, InternalSectionActivity.class);

        List<String> texts = visibleTexts(section);
        assertTrue(texts.toString(), texts.containsAll(List.of("Didattica", "Orario lezioni", "Libretto", "Tutorato", "Easy planning")));
        clickText(section, "Libretto");
        assertStarted(LibrettoActivity.class);
    }

    // ---- helpers ----

    private void tab(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(id);
        // Settles so the tab's fragment finishes loading after the selection.
        settle();
    }

    private NewsEventsActivity openNewsEvents(MainActivity main) {
        return openSection(main, "news_eventi", NewsEventsActivity.class);
    }

    private JsonObject lessonBox() {
        // Returns the first home box in the store; Gson gives back the live object, so edits
        // through it change what the app loads next.
        return backend.store().object("home").getAsJsonArray("boxes").get(0).getAsJsonObject();
    }

    private static List<String> tabTitles(NewsEventsActivity feeds) {
        // Titles come from the pager adapter, so they cover every page, not only the tabs laid
        // out.
        ViewPager pager = feeds.findViewById(R.id.activity_paginator_viewpager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        return titles;
    }

    private RecyclerView listOfPage(NewsEventsActivity feeds, int page) {
        ViewPager pager = feeds.findViewById(R.id.activity_paginator_viewpager);
        // instantiateItem yields the page's fragment; its view must already exist, or the lookup
        // fails.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return fragment.getView().findViewById(R.id.fragment_menu_list);
    }

    private List<String> titlesOfPage(NewsEventsActivity feeds, int page) {
        List<String> titles = new ArrayList<>();
        // Every row must have an element_title TextView, or the cast or the lookup fails.
        for (RecyclerView.ViewHolder h : holders(listOfPage(feeds, page)))
            titles.add(((TextView) h.itemView.findViewById(R.id.element_title)).getText().toString());
        return titles;
    }

    /** The holders of every row, binding rows that are off screen as the adapter would. */
    @SuppressWarnings("unchecked")
    private static List<RecyclerView.ViewHolder> holders(RecyclerView list) {
        // Rows already laid out keep their holder; for the others, a new holder is created and
        // bound for that position, detached from the list, so listeners set while binding still
        // run on performClick.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<RecyclerView.ViewHolder> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h == null) {
                h = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(h, i);
            }
            out.add(h);
        }
        return out;
    }

    private static RecyclerView.ViewHolder holderOf(RecyclerView list, String text) {
        // Returns the first holder in adapter order whose view tree shows the text; if there is
        // none, the test fails.
        for (RecyclerView.ViewHolder h : holders(list))
            if (viewWithText(h.itemView, text) != null) return h;
        throw new AssertionError("no row shows " + text);
    }

    private static void clickText(Activity activity, String text) {
        // Searches the activity's own window first, then the dialog window of each DialogFragment
        // showing one, so dialog buttons can be clicked by text; the activity must be a
        // FragmentActivity.
        clickText(activity.getWindow().getDecorView(), text);
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null)
                clickText(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        // The view showing the text may not be clickable, so the walk climbs to the first
        // clickable ancestor, stopping at the top view, which is clicked anyway; if no view shows
        // the text, nothing is clicked.
        View v = viewWithText(root, text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v != null) v.performClick();
    }
}
