/*
 * Stand-in for Tracker of play-services-analytics (its -impl artifact is not served here):
 * hits are written to the log with the current screen name, never sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null)
            hit.put("screen", screenName);
        Log.d("Analytics", trackingId + " " + hit);
    }
}
