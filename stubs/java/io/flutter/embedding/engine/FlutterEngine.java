/* Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (not served by Maven Central):
 * the host engine. Runs no Dart; it holds the DartExecutor the method channels use. */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final DartExecutor mDartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return mDartExecutor;
    }
}
