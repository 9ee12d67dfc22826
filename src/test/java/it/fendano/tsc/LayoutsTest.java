/*
 * Inflates each file of the layout source folder with the inflater of a started AppCompat
 * activity, so theme attributes resolve. Each failure is recorded with its innermost cause instead
 * of stopping the loop, and a single assertion at the end reports the count and all failures.
 */
package it.fendano.tsc;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of src/main/res inflates under the app theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failures = new ArrayList<>();
        // The path is relative, so it resolves against the directory the tests run from.
        File[] files = new File("src/main/res/layout").listFiles();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            // The file name without ".xml" must be a field of R.layout; a missing one throws here,
            // outside the try, and ends the test.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // A parent is passed so layout params resolve, but the view is not attached to it.
                inflater.inflate(id, new FrameLayout(activity), false);
            } catch (Exception | Error e) {
                // Follows the cause chain to its end, since inflation errors usually wrap the real
                // one.
                Throwable c = e; while (c.getCause() != null) c = c.getCause();
                failures.add(name + ": " + e + " <- " + c);
            }
        }
        assertTrue(files.length + " layouts, failing:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
