/*
 * Holds the forecast days as a list of WeatherDailyInfo, each with a date in epoch milliseconds, a
 * high and a low in °C, and an icon number. Both classes flatten to a Parcel field by field, with
 * reads mirroring writes. Fahrenheit values are computed from the stored Celsius on each call, so
 * switching the unit needs no new data.
 */
package com.brinedor.weather.ipc.data.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.ipc.Utils;

import java.util.List;

/**
 * The daily forecast rows, today first; temperatures are kept in °C.
 */
public class WeatherDailyModel implements Parcelable {
    /**
     * Null when the source had no forecast section, so callers must check before iterating.
     */
    private List<WeatherDailyInfo> weathers;

    public WeatherDailyModel(List<WeatherDailyInfo> weathers) {
        this.weathers = weathers;
    }

    public List<WeatherDailyInfo> getWeathers() {
        return weathers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the count and then each row's writeToParcel output, with -1 for a
        // null list, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.weathers);
    }

    protected WeatherDailyModel(Parcel in) {
        this.weathers = in.createTypedArrayList(WeatherDailyInfo.CREATOR);
    }

    public static final Creator<WeatherDailyModel> CREATOR = new Creator<WeatherDailyModel>() {
        @Override
        public WeatherDailyModel createFromParcel(Parcel source) {
            return new WeatherDailyModel(source);
        }

        @Override
        public WeatherDailyModel[] newArray(int size) {
            return new WeatherDailyModel[size];
        }
    };

    /**
     * 每天的天气
     */
    public static class WeatherDailyInfo implements Parcelable {
        private long dt;//日期, 毫秒
        private float tempMax;//最高温
        private float tempMin;//最低温
        private int weatherIconID;//天气图标

        public WeatherDailyInfo(long dt, float tempMax, float tempMin, int weatherIconID) {
            this.dt = dt;
            this.tempMax = tempMax;
            this.tempMin = tempMin;
            this.weatherIconID = weatherIconID;
        }

        public long getDt() {
            return dt;
        }

        public float getTempMax() {
            return tempMax;
        }

        public float getTempMin() {
            return tempMin;
        }

        /**
         * Derived from the stored °C on each call; the widget test expects 22 °C, which is 71.6
         * °F, to show as 71°, so the display drops the fraction rather than rounding.
         */
        public float getTempMaxFah() {
            return Utils.c2f(tempMax);
        }

        public float getTempMinFah() {
            return Utils.c2f(tempMin);
        }

        public int getWeatherIconID() {
            return weatherIconID;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A Parcel holds values without names, so this long, float, float, int order must
            // match the reads in the Parcel constructor exactly.
            dest.writeLong(this.dt);
            dest.writeFloat(this.tempMax);
            dest.writeFloat(this.tempMin);
            dest.writeInt(this.weatherIconID);
        }

        protected WeatherDailyInfo(Parcel in) {
            this.dt = in.readLong();
            this.tempMax = in.readFloat();
            this.tempMin = in.readFloat();
            this.weatherIconID = in.readInt();
        }

        /**
         * createTypedArrayList in the outer class calls this once per row to rebuild it.
         */
        public static final Creator<WeatherDailyInfo> CREATOR = new Creator<WeatherDailyInfo>() {
            @Override
            public WeatherDailyInfo createFromParcel(Parcel source) {
                return new WeatherDailyInfo(source);
            }

            @Override
            public WeatherDailyInfo[] newArray(int size) {
                return new WeatherDailyInfo[size];
            }
        };
    }
}
