/* Stand-in for Flutter's io.flutter.plugin.common (not served by Maven Central): the host engine. A
 * named channel of method calls between the platform side and Dart. Calls Dart sends reach the
 * handler set here; invokeMethod sends a call to Dart. */
package io.flutter.plugin.common;

public class MethodChannel {

    /** The answer to one method call: exactly one of the three is called. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** Handles the method calls Dart sends on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger mMessenger;
    private final String mName;

    public MethodChannel(BinaryMessenger messenger, String name) {
        mMessenger = messenger;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        mMessenger.setMethodCallHandler(mName, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        mMessenger.invokeMethodOnDart(mName, new MethodCall(method, arguments), callback);
    }
}
