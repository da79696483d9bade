/*
 * Answers two questions for the widget: whether a given package is installed, asked of the
 * PackageManager, and whether a network is connected.
 */
package com.brinedor.weather.widget.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the main weather app is installed and whether a refresh can reach the network.
 */
public class AppStateUtils {
    public static boolean isMainAppInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line means it is installed.
            context.getPackageManager().getPackageInfo("com.brinedor.temperature.weather", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean canRefresh(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null value means there is no active network; an active network that is not yet
        // connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
