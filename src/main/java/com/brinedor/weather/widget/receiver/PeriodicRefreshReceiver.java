package com.brinedor.weather.widget.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.brinedor.weather.widget.util.AppStateUtils;
import com.brinedor.weather.widget.SettingsChecker;
import com.brinedor.weather.widget.service.WeatherClientService;

/**
 * Turns the periodic alarm into a weather request, and owns scheduling and cancelling that alarm.
 */
public class PeriodicRefreshReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A tick is dropped when the settings check or refresh check fails; the alarm itself stays
        // scheduled.
        if(SettingsChecker.isEnabled() && AppStateUtils.canRefresh(context)) {
            if (intent != null) {
                final String action = intent.getAction();
                if (action != null) {
                    switch (action) {
                        case PERIODIC_ALARM_ACTION:
                            WeatherClientService.startWithAction(context,
                                    "com.weather.widget.LocalWeatherClockWidgetservice.REQUEST_WEATHER_DAT");
                            break;
                    }
                }
            }
        }
    }

    /**
     * Requests weather right away, then re-arms the inexact 30-minute alarm; does nothing at all
     * when the settings check is off.
     */
    public static void schedulePeriodicRefresh(Context context) {
        if (SettingsChecker.isEnabled()) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            WeatherClientService.startWithAction(context,
                    "com.weather.widget.LocalWeatherClockWidgetservice.REQUEST_WEATHER_DAT");

            // The action and request code 0 must match cancelPeriodicRefresh exactly, or cancel
            // would not find this PendingIntent.
            Intent intent = new Intent(context, WeatherClientService.class)
                    .setAction(PERIODIC_ALARM_ACTION);
            PendingIntent pendingIntent = PendingIntent.getService(
                    context, 0 /* requestCode */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Cancelling first means each call replaces the alarm rather than stacking a second
            // one.
            am.cancel(pendingIntent);
            // Repeat every 30 minutes, starting 30 minutes from now.
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime()
                            + AlarmManager.INTERVAL_HALF_HOUR, AlarmManager.INTERVAL_HALF_HOUR,
                    pendingIntent);
        }
    }

    /**
     * Runs regardless of the settings check, so disabling always clears the alarm.
     */
    public static void cancelPeriodicRefresh(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(context, WeatherClientService.class)
                .setAction(PERIODIC_ALARM_ACTION);
        PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);
    }

    public static final long LARGE_INTERVAL_MS = 1000000;

    public static final int ONE_SECOND_MS = 1000;

    public static final int ONE_MINUTE_MS = ONE_SECOND_MS * 60;

    public static final int ONE_HOUR_MS = ONE_MINUTE_MS * 60;

    public static final String PERIODIC_ALARM_ACTION = "com.weather.widget.LocalWeatherClockWidget"
            + ".receiver.action.widget.PERIODIC_ALARM";
}
