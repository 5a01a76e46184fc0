/*
 * Stand-in for Google Analytics' GoogleAnalytics, a tracking service that is not served here: a
 * plain stand-in with only the members the app calls. It sends nothing; stops go to the log.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    static final String TAG = "Analytics";
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public void reportActivityStop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }
}
