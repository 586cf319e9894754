/*
 * Stand-in for GoogleAnalytics of play-services-analytics (its -impl artifact is not served here):
 * makes trackers from a tracker config XML. Nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics(context);
        return instance;
    }

    /**
     * Reads the ga_trackingId string of the config; a config without it gives a tracker with a
     * null id.
     */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        XmlResourceParser xml = context.getResources().getXml(configResId);
        try {
            for (int ev = xml.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xml.next()) {
                if (ev == XmlPullParser.START_TAG && "ga_trackingId".equals(xml.getAttributeValue(null, "name")))
                    trackingId = xml.nextText();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad tracker config", e);
        } finally {
            xml.close();
        }
        return new Tracker(trackingId);
    }
}
