package com.brinedor.weather.widget;

import android.app.Application;

import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.widget.util.PreferenceUtils;

/**
 * The widget's application; gives the receivers the user's weather settings.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null before onCreate has run.
        instance = this;
    }

    /**
     * Read anew on each call, so a changed "temperature_unit" shows at the next update.
     */
    public WeatherConfig getWeatherConfig() {
        // Unit 0 when the key has never been set.
        return new WeatherConfig(PreferenceUtils.getInt(this, "temperature_unit", 0));
    }
}
