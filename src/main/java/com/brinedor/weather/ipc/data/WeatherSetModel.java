/*
 * Converts the parsed XML document into the two Parcelable models the widget draws from. It is
 * Parcelable itself, so it can travel as a broadcast extra and be cached as bytes. The constructor
 * turns currentconditions into a WeatherModel and each forecast day into a WeatherDailyInfo,
 * mapping icon codes through iconId. writeToParcel and the Parcel constructor must list the same
 * two fields in the same order.
 */
package com.brinedor.weather.ipc.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.ipc.Utils;
import com.brinedor.weather.ipc.data.api.WeatherDailyModel;
import com.brinedor.weather.ipc.data.api.WeatherModel;
import com.brinedor.weather.ipc.data.apiv2.model.CurrentConditionModel;
import com.brinedor.weather.ipc.data.apiv2.model.DailyWeatherModel;
import com.brinedor.weather.ipc.data.apiv2.model.WeatherDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * What the widget shows: the weather now and the daily rows, made from a parsed WeatherDataSet.
 */
public class WeatherSetModel implements Parcelable {
    private WeatherModel weatherModel;
    private WeatherDailyModel dailyModel;

    /**
     * The weather model is null without a currentconditions section, the daily list without a
     * forecast section.
     */
    public WeatherSetModel(WeatherDataSet dataSet) {
        CurrentConditionModel now = dataSet.getCurrentConditions();
        if (now != null) {
            // upperText capitalises the first letter, so "mostly cloudy" becomes "Mostly cloudy",
            // and null stays null.
            weatherModel = new WeatherModel(dataSet.getCity(), Utils.upperText(now.getWeatherText()),
                    iconId(now.getWeatherIcon()), now.getTemperature());
        }
        List<WeatherDailyModel.WeatherDailyInfo> weathers = null;
        if (dataSet.getDailyWeatherList() != null) {
            weathers = new ArrayList<>();
            for (DailyWeatherModel day : dataSet.getDailyWeatherList()) {
                // Only the daytime part of each day is used; the night part is never read here.
                DailyWeatherModel.DayTimeWeatherBean daytime = day.getDayLightWeather();
                // The month/day/year date becomes epoch milliseconds; with a null zone, as here,
                // an unparseable string gives the current time rather than an exception.
                weathers.add(new WeatherDailyModel.WeatherDailyInfo(
                        Utils.getUTCFromDateStr(Utils.FORMAT_MM_DD_YYYY, day.getTime(), null),
                        daytime.getMaxTemp(), daytime.getMinTemp(), iconId(daytime.getWeatherIcon())));
            }
        }
        // A WeatherDailyModel is always built, so getDailyModel never returns null; only its list
        // can be null.
        dailyModel = new WeatherDailyModel(weathers);
    }

    /**
     * A missing or non-numeric icon code becomes 0, which shows the clear icon.
     */
    private static int iconId(String weatherIcon) {
        try {
            // trim lets a padded code such as " 12" parse as 12 instead of falling back to 0.
            return Integer.parseInt(weatherIcon.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public WeatherModel getWeatherModel() {
        return weatherModel;
    }

    public WeatherDailyModel getDailyModel() {
        return dailyModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them back; writeParcelable also
        // records each class name and accepts null, so a missing current-weather part survives the
        // round trip.
        dest.writeParcelable(this.weatherModel, flags);
        dest.writeParcelable(this.dailyModel, flags);
    }

    protected WeatherSetModel(Parcel in) {
        this.weatherModel = in.readParcelable(WeatherModel.class.getClassLoader());
        this.dailyModel = in.readParcelable(WeatherDailyModel.class.getClassLoader());
    }

    public static final Creator<WeatherSetModel> CREATOR = new Creator<WeatherSetModel>() {
        @Override
        public WeatherSetModel createFromParcel(Parcel source) {
            return new WeatherSetModel(source);
        }

        @Override
        public WeatherSetModel[] newArray(int size) {
            return new WeatherSetModel[size];
        }
    };
}
