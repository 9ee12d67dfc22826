/* Stand-in for Flutter's io.flutter.embedding.android.FlutterActivity (not served by Maven Central):
 * the host engine. A plain Activity that creates its FlutterEngine in onCreate and hands it to
 * configureFlutterEngine, where a subclass sets up its method channels. No Flutter UI. */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    private FlutterEngine mFlutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFlutterEngine = new FlutterEngine(this);
        configureFlutterEngine(mFlutterEngine);
    }

    /** Override to register method channels on flutterEngine.getDartExecutor().getBinaryMessenger(). */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return mFlutterEngine;
    }
}
