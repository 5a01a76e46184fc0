/*
 * Stand-in for Google Analytics' Tracker, a tracking service that is not served here: a plain
 * stand-in that writes each hit, with the screen name set before it, to the log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i(GoogleAnalytics.TAG, params.get("&t") + " " + screenName);
    }
}
