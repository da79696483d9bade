/*
 * Carries the city, description, icon number and current temperature between the service, the
 * cache and the widget as a Parcelable. The Fahrenheit value is derived on each read rather than
 * stored.
 */
package com.brinedor.weather.ipc.data.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.ipc.Utils;

/**
 * The weather now, as the widget shows it; temperatures are kept in °C.
 */
public class WeatherModel implements Parcelable {
    private String city;//城市
    private String weatherDesc;//天气描述
    private int weatherIconID;//天气图标
    private float currentTemp;//当前温度

    public WeatherModel(String city, String weatherDesc, int weatherIconID, float currentTemp) {
        this.city = city;
        this.weatherDesc = weatherDesc;
        this.weatherIconID = weatherIconID;
        this.currentTemp = currentTemp;
    }

    public String getCity() {
        return city;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public int getWeatherIconID() {
        return weatherIconID;
    }

    public float getCurrentTemp() {
        return currentTemp;
    }

    /**
     * Computed on each call, so the parcelled form holds only the °C value.
     */
    public float getCurrentTempFah() {
        return Utils.c2f(currentTemp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings first, then the int and the float; the Parcel constructor reads in this same
        // order, and writeString accepts null, so a missing city or description comes back as
        // null.
        dest.writeString(this.city);
        dest.writeString(this.weatherDesc);
        dest.writeInt(this.weatherIconID);
        dest.writeFloat(this.currentTemp);
    }

    protected WeatherModel(Parcel in) {
        this.city = in.readString();
        this.weatherDesc = in.readString();
        this.weatherIconID = in.readInt();
        this.currentTemp = in.readFloat();
    }

    public static final Creator<WeatherModel> CREATOR = new Creator<WeatherModel>() {
        @Override
        public WeatherModel createFromParcel(Parcel source) {
            return new WeatherModel(source);
        }

        @Override
        public WeatherModel[] newArray(int size) {
            return new WeatherModel[size];
        }
    };
}
