package it.fendano.tsc.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.network.model.AppLink;
import it.fendano.tsc.network.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine (README): the backend stand-in, then SplashActivity in
 * Robolectric, printing what each screen shows. The steps of -Dapp.steps go on as a person's taps:
 * "login NAME" signs in through the login tab, "tab home|news|badge|menu" taps a bottom tab, "open URL" opens the section whose menu link has that
 * url through handleAppLink, as a menu tap does. Example:
 * mvn -B -q test -Dtest=StartApp -Dapp.steps="login mario.rossi, tab home, open lost_found"
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHarness {

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in on " + backend.baseUrl());
        MainActivity main = startApp();
        print(main);
        for (String step : System.getProperty("app.steps", "").split(",")) {
            String[] words = step.trim().split("\\s+", 2);
            if (words.length < 2) continue;
            if (words[0].equals("login")) {
                signInThroughLoginPage(main, words[1]);
                print(main);
            } else if (words[0].equals("tab")) {
                int tab = main.getResources().getIdentifier("bottom_navigation_" + words[1], "id", main.getPackageName());
                ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(tab);
                settle();
                print(main);
            } else if (words[0].equals("open")) {
                main.handleAppLink(link(words[1]));
                settle();
                Intent next = shadowOf(main).getNextStartedActivity();
                if (next == null) {
                    print(main);
                    continue;
                }
                if (next.getComponent() == null) {
                    System.out.println("== outside the app: " + next.getAction() + " " + next.getData());
                    continue;
                }
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                print(launch(screen, next).get());
            }
        }
    }

    private static AppLink link(String url) {
        ApplicationSession session = ApplicationSession.getInstance();
        for (java.util.List<MenuItem> items : java.util.Arrays.asList(session.getMenuItemList(), session.getSideMenuItemList())) {
            if (items == null) continue;
            for (MenuItem item : items) {
                if (item.getLink() != null && url.equals(item.getLink().getUrl())) return item.getLink();
            }
        }
        return new AppLink("section", url);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : visibleTexts(activity)) System.out.println("   " + text);
    }
}
