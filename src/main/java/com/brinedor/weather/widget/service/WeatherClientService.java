/*
 * Acts on each widget action by its intent action string. A weather request is fetched on a new
 * thread, and refresh, skin and alarm actions are re-broadcast to the widget provider. Settings
 * and widget clicks open the main app. A fetch parses XML from the configured URL into a
 * WeatherDataSet, converts it, caches it and broadcasts it. The screen receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.brinedor.weather.widget.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.brinedor.weather.WeatherCacheManager;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.ipc.data.apiv2.model.WeatherDataSet;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.widget.receiver.ScreenListenerReceiver;
import com.brinedor.weather.widget.receiver.WidgetProvider;
import com.brinedor.weather.widget.util.PreferenceUtils;

import org.simpleframework.xml.core.Persister;

import java.io.InputStream;
import java.net.URL;

/**
 * Receives every PendingIntent of the widget and fetches the weather. While it runs it listens for
 * the screen turning on, which only a receiver registered at run time can hear.
 */
public class WeatherClientService extends Service {
    private static final String TAG = "WeatherClientService";
    /**
     * Created once per service instance; onDestroy unregisters this same object, and unregistering
     * a receiver that was never registered would throw.
     */
    private ScreenListenerReceiver screenListenerReceiver;

    /**
     * Repeated starts reach onStartCommand each time but onCreate only once, so the screen
     * receiver is registered once.
     */
    public static void startWithAction(Context context, String action) {
        context.startService(new Intent(context, WeatherClientService.class).setAction(action));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, WeatherClientService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenListenerReceiver = new ScreenListenerReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenListenerReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenListenerReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            switch (action) {
                case "com.weather.widget.LocalWeatherClockWidgetservice.REQUEST_WEATHER_DAT":
                    // Android refuses network access on the main thread, so each request gets its
                    // own thread; two requests close together can run at the same time.
                    new Thread(this::requestWeather, "REQUEST_WEATHER_DAT").start();
                    break;
                case "com.weather.widget.LocalWeatherClockWidget.CLICK_REFRESH":
                case "com.weather.widget.LocalWeatherClockWidget.CLICK_SKIN":
                case PeriodicRefreshReceiver.PERIODIC_ALARM_ACTION:
                    // The widget provider receives the same action string and does the work
                    // itself.
                    WidgetProvider.sendBroadcastAction(this, action);
                    break;
                case "com.weather.widget.LocalWeatherClockWidget.CLICK_SETTING":
                case "com.weather.widget.LocalWeatherClockWidget.CLICK_WIDGET":
                    new WidgetProvider().openMainApp(this);
                    break;
            }
        }
        // If the process is killed, the system does not restart the service by itself; the next
        // widget action starts it again.
        return START_NOT_STICKY;
    }

    /**
     * Reads the forecast at the "weather_url" setting, caches it and hands it to the widget. A
     * failed fetch or a document that does not parse is logged and leaves everything as it was.
     */
    private void requestWeather() {
        String url = PreferenceUtils.getString(this, "weather_url", getString(R.string.weather_url));
        // try-with-resources closes the stream even when parsing throws.
        try (InputStream in = new URL(url).openStream()) {
            WeatherSetModel weatherSetModel = new WeatherSetModel(new Persister().read(WeatherDataSet.class, in));
            // Saved before the broadcast, so the cache already holds the new set when receivers
            // run.
            WeatherCacheManager.getInstance(this).setWeatherSetModel(weatherSetModel);
            sendBroadcast(new Intent("com.weather.widget.LocalWeatherClockWidget.ACTION_UPDATE_WEATHER")
                    .putExtra("INTENT_KEY_DATA", weatherSetModel));
        } catch (Exception e) {
            // Any failure, including one while building the model, ends here, so nothing is saved
            // or sent.
            Log.e(TAG, "weather request failed: " + url, e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
