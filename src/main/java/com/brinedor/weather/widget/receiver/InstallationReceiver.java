package com.brinedor.weather.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinedor.weather.widget.util.EventLogger;
import com.brinedor.weather.widget.util.AppStateUtils;
import com.brinedor.weather.widget.util.PreferenceUtils;

/**
 * Reacts to the weather app with package "com.brinedor.temperature.weather" being installed or
 * removed, and relays each change to the widget as a broadcast.
 */
public class InstallationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Package broadcasts carry the package as a "package:" URI; with no data there is
            // nothing to match, so the intent is ignored.
            if (intent.getData() == null) {
                return;
            }

            String action = intent.getAction();
            String packageName = intent.getData().getSchemeSpecificPart();
            // Switching on a null action would throw; only the two package actions are handled and
            // anything else falls through.
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED: {
                    if ("com.brinedor.temperature.weather".equals(packageName)) {
                        // The "first_installed" flag makes this block run at most once per
                        // preference store, so a later reinstall does not log, relaunch or
                        // reschedule again.
                        if(!PreferenceUtils.getBoolean(context,"first_installed",false)) {
                            PreferenceUtils.putBoolean(context, "first_installed", true);
                            EventLogger.logEvent("激活天气主app");
                            WidgetProvider.sendBroadcastAction(context, "com.weather.widget.LocalWeatherClockWidget.INSTALLED_MAINAPP");
                            // Launch and scheduling happen only if the app check also sees the
                            // package; otherwise the flag stays set and this block is not retried
                            // on a later install.
                            if (AppStateUtils.isMainAppInstalled(context)) {
                                // getLaunchIntentForPackage can return null, and startActivity
                                // from a receiver context can fail; either failure is swallowed so
                                // the refresh below still gets scheduled.
                                try {
                                    Intent i = context.getPackageManager().getLaunchIntentForPackage("com.brinedor.temperature.weather");
                                    // NEW_TASK is required to start an activity from a
                                    // non-activity context.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
                                } catch (Exception e) {
                                }
                                PeriodicRefreshReceiver.schedulePeriodicRefresh(context);
                            }
                        }
                    }
                    break;

                }
                case Intent.ACTION_PACKAGE_REMOVED: {
                    if ("com.brinedor.temperature.weather".equals(packageName)) {
                        EventLogger.logEvent("移除主天气app");
                        WidgetProvider.sendBroadcastAction(context, "com.weather.widget.LocalWeatherClockWidget.REMOVE_MAINAPP");
                    }
                    break;
                }
            }
        }
    }
}
