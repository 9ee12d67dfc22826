/* Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (not served by Maven Central):
 * the host engine. No Dart code runs here: this messenger is where whoever plays the Dart side (an
 * example, a test) sends method calls to the platform handlers (sendMethodCall) and hears the calls
 * the platform sends to Dart (setDartMethodCallHandler; every such call is also kept, see
 * getCallsToDart). Handlers run on the main thread, as in the engine. */
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, MethodChannel.MethodCallHandler> mPlatformHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> mDartHandlers = new HashMap<>();
    private final List<String> mCallsToDart = new ArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            mPlatformHandlers.remove(channel);
        } else {
            mPlatformHandlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethodOnDart(final String channel, final MethodCall call, final MethodChannel.Result reply) {
        final MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            mCallsToDart.add(channel + ": " + call);
            handler = mDartHandlers.get(channel);
        }
        onMainThread(() -> {
            MethodChannel.Result answer = reply != null ? reply : new IgnoredResult();
            if (handler == null) {
                answer.notImplemented();
            } else {
                handler.onMethodCall(call, answer);
            }
        });
    }

    /** Dart's side: sends call on channel to the platform handler; result gets its answer. */
    public void sendMethodCall(final String channel, final MethodCall call, final MethodChannel.Result result) {
        final MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = mPlatformHandlers.get(channel);
        }
        onMainThread(() -> {
            if (handler == null) {
                result.notImplemented();
            } else {
                handler.onMethodCall(call, result);
            }
        });
    }

    /** Dart's side: the handler of the calls the platform sends to Dart on channel. */
    public synchronized void setDartMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            mDartHandlers.remove(channel);
        } else {
            mDartHandlers.put(channel, handler);
        }
    }

    /** Every call the platform sent to Dart, as "channel: method(arguments)", oldest first. */
    public synchronized List<String> getCallsToDart() {
        return new ArrayList<>(mCallsToDart);
    }

    private void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private static final class IgnoredResult implements MethodChannel.Result {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    }
}
