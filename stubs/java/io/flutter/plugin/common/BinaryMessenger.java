/* Stand-in for Flutter's io.flutter.plugin.common (not served by Maven Central): the host engine.
 * The link between the platform side and Dart that MethodChannels run on. The engine's messenger
 * carries encoded bytes; this stand-in carries the MethodCalls themselves. */
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sets (or with null removes) the platform handler of the calls Dart sends on channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Delivers a platform call to Dart on channel; reply (may be null) gets Dart's answer. */
    void invokeMethodOnDart(String channel, MethodCall call, MethodChannel.Result reply);
}
