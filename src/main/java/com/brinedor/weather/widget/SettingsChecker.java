package com.brinedor.weather.widget;

import android.content.ContentResolver;

/**
 * Background refreshes follow the device's auto-sync setting.
 */
public class SettingsChecker {
    public static boolean isEnabled() {
        // The device-wide switch; when it is off, an alarm tick fetches nothing.
        return ContentResolver.getMasterSyncAutomatically();
    }
}
