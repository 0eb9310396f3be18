/*
 * Keeps one Google Analytics instance and tracker in static fields, configures them in initialise,
 * and uses them in the send methods to report events and screen views. Until initialise has run,
 * the tracker is null, so both send methods do nothing and return false.
 */
package com.garmerex.helper;

import android.content.Context;

import com.garmerex.arc.compendium.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Wrapper around the Google Analytics SDK
 */
public abstract class AnalyticsHelper {

    /*
    	Statics
     */

    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    public static GoogleAnalytics getAnalytics() {
        return analytics;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    /*
    	Init
     */

    public static void initialise(Context context) {
        // The application context is used so that the static field does not keep an activity
        // alive.
        analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
        analytics.setLocalDispatchPeriod(30);
        tracker = analytics.newTracker(R.xml.ga_config);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(false);
        tracker.enableExceptionReporting(false);
        // Both the session timeout and the dispatch period above are in seconds; clearing the
        // screen name means hits start with no screen attached.
        tracker.setSessionTimeout(30L);
        tracker.setScreenName(null);
    }

    /*
    	Events
     */

    public static boolean sendEvent(String category, String action) {
        // A null label is passed on, so the event is sent with no label.
        return sendEvent(category, action, null);
    }

    public static boolean sendEvent(String category, String action, String label) {
        Tracker tracker = AnalyticsHelper.getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder(category, action).setLabel(label).build());
            return true;
        }

        return false;
    }

    /*
    	Pages
     */

    public static boolean sendPage(String title) {
        Tracker tracker = AnalyticsHelper.getTracker();
        if (tracker != null) {
            // The screen name stays set on the shared tracker, so later events also carry this
            // title until another page is sent.
            tracker.setScreenName(title);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            return true;
        }

        return false;
    }
}
