/*
 * Saves one WeatherSetModel under a single preference key and reads it back. To save, the model is
 * written to a Parcel and the Parcel's bytes are stored as Base64 text; reading reverses those
 * steps. WeatherClientService saves after each successful fetch, and a read before any save
 * returns null.
 */
package com.brinedor.weather;

import android.content.Context;
import android.os.Parcel;
import android.util.Base64;

import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.widget.util.PreferenceUtils;

/**
 * Keeps the last weather in the preferences, so that it survives a restart of the app. Each
 * instance is only a view of that store.
 */
public class WeatherCacheManager {
    private static final String KEY_WEATHER_SET_MODEL = "KEY_WEATHER_SET_MODEL";
    private final Context context;

    private WeatherCacheManager(Context context) {
        this.context = context;
    }

    public static WeatherCacheManager getInstance(Context context) {
        // Keeps only the application context, so an instance built from an activity or service
        // does not keep that component alive.
        return new WeatherCacheManager(context.getApplicationContext());
    }

    public WeatherSetModel getWeatherSetModel() {
        String saved = PreferenceUtils.getString(context, KEY_WEATHER_SET_MODEL, null);
        if (saved == null) {
            return null;
        }
        byte[] bytes = Base64.decode(saved, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so without this rewind
        // createFromParcel would start reading past it.
        parcel.setDataPosition(0);
        WeatherSetModel weatherSetModel = WeatherSetModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return weatherSetModel;
    }

    public void setWeatherSetModel(WeatherSetModel weatherSetModel) {
        Parcel parcel = Parcel.obtain();
        weatherSetModel.writeToParcel(parcel, 0);
        PreferenceUtils.putString(context, KEY_WEATHER_SET_MODEL,
                Base64.encodeToString(parcel.marshall(), Base64.DEFAULT));
        parcel.recycle();
    }
}
