/*
 * Drives the food diary end to end under Robolectric: it signs a fixture user in, opens the diary
 * through a menu app link, and checks both the screens and the backend store. Each test starts
 * from openDiary and then moves across screens with the harness's follow and launch. List rows are
 * found by exact text with row, and the shown pager page is read with currentPage. Writes made
 * through the UI are checked afterwards in backend.store(), so the store is the state shared
 * between the screens and the assertions.
 */
package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.WellnessMenuActivity;
import it.fendano.tsc.activity.WellnessMenuAddFoodActivity;
import it.fendano.tsc.activity.WellnessMenuDailyMealsActivity;
import it.fendano.tsc.activity.WellnessMenuProfileActivity;
import it.fendano.tsc.common.widget.SelectorInputView;
import it.fendano.tsc.common.widget.TextInputView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Food diary: days and meals, the foods of a meal, adding foods, the user's food profile. */
@RunWith(RobolectricTestRunner.class)
public class FoodDiaryTest extends AppHarness {

    @Test
    public void diaryShowsTheDaysAndAFoodAddedToAMealIsSavedAndShown() {
        // A user with a saved diary lands on the diary screen itself, while the user of the second
        // test, who has none, lands on the profile form.
        WellnessMenuActivity diary = openDiary("mario.rossi", WellnessMenuActivity.class);
        List<String> texts = visibleTexts(diary);
        // The header figures and the day label come from fixture data; 210 kcal, asserted beside
        // Colazione, is the figure the second test expects not to see for a new user.
        assertTrue(texts.toString(), texts.contains("2550 kcal") && texts.contains("720") && texts.contains("Oggi"));
        assertTrue(texts.toString(), texts.contains("Colazione") && texts.contains("210 kcal"));

        // The meal's detail control, not the row itself, opens the screen for that meal.
        row(currentPage(diary).findViewById(R.id.fragment_menu_day_meals_recyclerview), "Spuntino")
                .findViewById(R.id.meal_detail).performClick();
        WellnessMenuDailyMealsActivity meals = follow(diary, WellnessMenuDailyMealsActivity.class);
        assertTrue(visibleTexts(meals).contains("Spuntino"));

        currentPage(meals).findViewById(R.id.fragment_menu_day_meals_add).performClick();
        // The add screen is requested for a result, which Robolectric records instead of starting,
        // so its intent is taken here and launched by hand on the next line.
        Intent request = shadowOf(meals).getNextStartedActivityForResult().intent;
        WellnessMenuAddFoodActivity add = launch(WellnessMenuAddFoodActivity.class, request).get();
        assertTrue(visibleTexts(add).toString(), visibleTexts(add).contains("Mela"));
        row(add.findViewById(R.id.activity_wellness_menu_add_food_list), "Mela").performClick();
        // Saving needs a checked food; settle lets the save's work end before the screen is
        // checked for finishing.
        add.findViewById(R.id.activity_wellness_menu_add_food_save).performClick();
        settle();

        assertTrue(add.isFinishing());
        // The add screen's result is handed back to the meal screen by hand, the second half of
        // the manual start above, so the meal list refreshes with the new food.
        shadowOf(meals).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        settle();
        assertTrue(visibleTexts(meals).toString(), visibleTexts(meals).contains("Mela"));
        // The store is checked as well: the foods of the third meal of the first stored day must
        // include Mela, and the header total_n must reach 800.
        JsonObject today = backend.store().user("mario.rossi").getAsJsonArray("food_days").get(0).getAsJsonObject();
        assertTrue(today.getAsJsonArray("meals").get(2).getAsJsonObject().get("foods").toString().contains("Mela"));
        assertEquals(800, today.getAsJsonObject("header").get("total_n").getAsInt());
    }

    @Test
    public void aUserWithoutDiaryFillsTheProfileFormChoosesAProfileAndGetsTheDiary() {
        // giulia.bianchi has no food profile, so the diary link opens the profile form instead of
        // the diary.
        WellnessMenuProfileActivity profile = openDiary("giulia.bianchi", WellnessMenuProfileActivity.class);
        ((SelectorInputView) profile.findViewById(R.id.wellness_profile_age)).setSelectedItem("30");
        ((SelectorInputView) profile.findViewById(R.id.wellness_profile_sex)).setSelectedItem("F");
        ((TextInputView) profile.findViewById(R.id.wellness_profile_weight)).setText("60");

        profile.findViewById(R.id.wellness_profile_next).performClick();
        settle();
        // Sedentario is a label of the following step, so its absence shows that the form without
        // a height did not move on.
        assertFalse("no height: the form stays", visibleTexts(profile).contains("Sedentario"));

        ((TextInputView) profile.findViewById(R.id.wellness_profile_height)).setText("165");
        profile.findViewById(R.id.wellness_profile_next).performClick();
        settle();
        assertTrue(visibleTexts(profile).toString(), visibleTexts(profile).contains("Sedentario"));

        // The slider button confirms the shown profile; slug, age and height are then read back
        // from the user's stored food_profile.
        profile.findViewById(R.id.activity_menu_profile_slider_button).performClick();
        settle();
        JsonObject saved = backend.store().user("giulia.bianchi").getAsJsonObject("food_profile");
        assertEquals("SEDENTARIO", saved.get("slug").getAsString());
        assertEquals("30", saved.get("age").getAsString());
        assertEquals("165", saved.get("height").getAsString());
        WellnessMenuActivity diary = follow(profile, WellnessMenuActivity.class);
        assertTrue(visibleTexts(diary).contains("Oggi"));
        List<String> texts = visibleTexts(diary);
        // The new user gets her own empty day, measured against her own need of 1848 kcal, not the
        // first user's entries.
        assertTrue("her own empty day against her need: " + texts, texts.contains("Colazione") && texts.contains("1848 kcal") && !texts.contains("210 kcal"));
    }

    @Test
    public void theProfileMenuShowsTheSavedProfileReadOnly() {
        WellnessMenuActivity diary = openDiary("mario.rossi", WellnessMenuActivity.class);
        // Opened from the diary menu, the profile screen shows the stored name and level with its
        // kcal, and the next button is gone, so the form cannot be advanced.
        shadowOf(diary).clickMenuItem(R.id.menu_show_profile);
        WellnessMenuProfileActivity profile = follow(diary, WellnessMenuProfileActivity.class);
        List<String> texts = visibleTexts(profile);
        assertTrue(texts.toString(), texts.contains("Mario Rossi") && texts.contains("Moderato 2550 kcal"));
        assertEquals(View.GONE, profile.findViewById(R.id.wellness_profile_next).getVisibility());
    }

    @Test
    public void theFoodSearchFiltersByNameAndNothingCanBeSavedUntilAFoodIsChecked() {
        WellnessMenuActivity diary = openDiary("mario.rossi", WellnessMenuActivity.class);
        // The action in the Colazione section title opens the add screen directly, skipping the
        // meal screen.
        row(currentPage(diary).findViewById(R.id.fragment_menu_day_meals_recyclerview), "Colazione")
                .findViewById(R.id.item_section_title_action).performClick();
        WellnessMenuAddFoodActivity add = follow(diary, WellnessMenuAddFoodActivity.class);
        assertTrue(visibleTexts(add).containsAll(java.util.Arrays.asList("Yogurt bianco", "Fette biscottate")));
        View save = add.findViewById(R.id.activity_wellness_menu_add_food_save);
        // Save starts disabled and turns on once a food is checked; the search filters by name
        // regardless of case, as lowercase fette still matches Fette biscottate.
        assertFalse(save.isEnabled());

        ((EditText) add.findViewById(R.id.activity_wellness_menu_add_food_search)).setText("fette");
        settle();
        assertFalse(visibleTexts(add).contains("Yogurt bianco"));
        row(add.findViewById(R.id.activity_wellness_menu_add_food_list), "Fette biscottate").performClick();
        assertTrue(save.isEnabled());
    }

    @Test
    public void theDiaryOutlivesARotation() {
        // rotate recreates the diary, and rows and their clicks must still work on the new
        // instance.
        WellnessMenuActivity diary = rotate(openDiary("mario.rossi", WellnessMenuActivity.class));
        assertTrue(visibleTexts(diary).contains("Colazione"));
        row(currentPage(diary).findViewById(R.id.fragment_menu_day_meals_recyclerview), "Spuntino")
                .findViewById(R.id.meal_detail).performClick();
        follow(diary, WellnessMenuDailyMealsActivity.class);
    }

    // ---- helpers ----

    private <T extends Activity> T openDiary(String user, Class<T> screen) {
        MainActivity main = signIn(user);
        // The diary is reached through the app link of the wellness_diario_alimentare menu entry;
        // settle lets loading end before following to the expected screen, which depends on
        // whether the user has a profile.
        main.handleAppLink(menuLink("wellness_diario_alimentare"));
        settle();
        return follow(main, screen);
    }

    /** The view of the pager page on screen. */
    private static View currentPage(FragmentActivity activity) {
        // Pager adapters hide the menu of pages that are not primary, so the first fragment with a
        // visible menu and a created view is taken as the page on screen; if there is none, the
        // test fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isMenuVisible() && fragment.getView() != null) return fragment.getView();
        }
        throw new AssertionError("no page shown");
    }

    /** The list row showing the text, scrolled into view. */
    private View row(View list, String text) {
        RecyclerView recycler = (RecyclerView) list;
        // Scrolls to each adapter position in turn and settles so that row is laid out, then
        // checks the attached children; the first child holding exactly the text wins, and the
        // search fails after the last position.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            settle();
            for (int c = 0; c < recycler.getChildCount(); c++) {
                if (shows(recycler.getChildAt(c), text)) return recycler.getChildAt(c);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean shows(View view, String text) {
        // Searches depth first: a TextView, EditText included, matches only on exactly equal text,
        // a group matches if any descendant does, and other views never match.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
