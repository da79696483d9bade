package com.brinedor.weather.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinedor.weather.widget.util.AppStateUtils;
import com.brinedor.weather.widget.util.PreferenceUtils;

/**
 * Refreshes when the screen turns on, at most once per throttle interval.
 */
public class ScreenListenerReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenListenerReceiver";

    /**
     * 10 minutes, in milliseconds (600000).
     */
    private static final long THROTTLE_INTERVAL_MS = 10 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    refreshOnScreenOn(context);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    break;
            }
        }
    }

    /**
     * With no stored time the default 0 always passes the check, so the first screen-on refreshes.
     * If the clock is set back, the difference goes negative and refreshes stop until it catches
     * up.
     */
    private void refreshOnScreenOn(Context context) {

        long lastScreenOn = PreferenceUtils.getLong(context,"screen_on",0L);
        long timeMills = System.currentTimeMillis();
        if (timeMills - lastScreenOn >= THROTTLE_INTERVAL_MS) {
            // The timestamp is saved before refreshing, so a refresh that fails still counts
            // toward the throttle.
            PreferenceUtils.putLong(context,"screen_on",timeMills);
            if (AppStateUtils.isMainAppInstalled(context)) {
                PeriodicRefreshReceiver.schedulePeriodicRefresh(context);
            } else {
                WidgetProvider.sendBroadcastAction(context, "com.weather.widget.LocalWeatherClockWidget.CLICK_REFRESH");
            }
        }
    }
}
