package com.brinedor.weather.widget.util;

import android.util.Log;

/**
 * Records the widget's events in the log.
 */
public class EventLogger {
    private static final String TAG = "EventLogger";

    public static void logEvent(String event) {
        // Info level, all under one tag.
        Log.i(TAG, event);
    }
}
