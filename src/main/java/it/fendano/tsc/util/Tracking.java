package it.fendano.tsc.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends screen views and events to Firebase Analytics.
 */
public class Tracking {

    /**
     * Logs a screen view under the given screen name.
     */
    public static void trackPage(FirebaseAnalytics firebaseAnalytics, String screenName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * Logs an event; params may be null.
     */
    public static void trackEvent(FirebaseAnalytics firebaseAnalytics, String eventName, Bundle params) {
        firebaseAnalytics.logEvent(eventName, params);
    }
}
