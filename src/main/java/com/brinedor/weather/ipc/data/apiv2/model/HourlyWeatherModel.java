/*
 * One hour of a forecast, bound by Simple XML from an hour element. The forecast time comes from
 * an attribute and everything else from optional child elements, so missing parts stay null or
 * zero. The class can travel through a Parcel, writing and reading its nine fields in one shared
 * sequence. Only the icon, temperature, feels-like temperature, time and description have getters.
 * Precipitation, wind and observation date are carried only through parcelling and toString.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Hourly
 */
@Root(name = "hour", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class HourlyWeatherModel implements Parcelable {
    //返回字段
    @Attribute(required = false)
    private String time;//预报时间
    /**
     * With no name given, the element tag is the field name itself, temperature.
     */
    @Element(required = false)
    private int temperature;//温度
    @Element(name = "winddirection", required = false)
    private String windDir;//风向 Calm N NNE NE ENE E ESE SE SSE S SSW SW WSW W WNW NW NNW
    @Element(required = false)
    private float precip;//降雨/雪
    @Element(name = "txtshort", required = false)
    private String desc;//短文本描述
    @Element(name = "windspeed", required = false)
    private int windSpeed;//风速
    @Element(name = "weathericon", required = false)
    private String weatherIcon;//天气图片
    @Element(name = "realfeel", required = false)
    private int realTemp;//体感气温
    /**
     * This is separate from time: time comes from the hour element's attribute, while this value
     * comes from a child element.
     */
    @Element(name = "obsdate", required = false)
    private String obsDate;//本地时间

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getRealTemp() {
        return realTemp;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "HourlyWeatherModel{" +
                "time='" + time + '\'' +
                ", weatherIcon='" + weatherIcon + '\'' +
                ", temperature=" + temperature +
                ", realTemp=" + realTemp +
                ", precip=" + precip +
                ", windSpeed=" + windSpeed +
                ", windDir='" + windDir + '\'' +
                ", desc='" + desc + '\'' +
                ", obsDate='" + obsDate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence differs from the declaration order. The Parcel constructor follows
        // this sequence, not the field order, and must keep doing so when a field is added.
        dest.writeString(this.time);
        dest.writeString(this.weatherIcon);
        dest.writeInt(this.temperature);
        dest.writeInt(this.realTemp);
        dest.writeFloat(this.precip);
        dest.writeInt(this.windSpeed);
        dest.writeString(this.windDir);
        dest.writeString(this.desc);
        dest.writeString(this.obsDate);
    }

    public HourlyWeatherModel() {
    }

    /**
     * Reads in the same sequence and with the same types as writeToParcel. For example, precip is
     * read as a float fifth, after the two ints.
     */
    protected HourlyWeatherModel(Parcel in) {
        this.time = in.readString();
        this.weatherIcon = in.readString();
        this.temperature = in.readInt();
        this.realTemp = in.readInt();
        this.precip = in.readFloat();
        this.windSpeed = in.readInt();
        this.windDir = in.readString();
        this.desc = in.readString();
        this.obsDate = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild hourly models and their arrays
     * from a Parcel.
     */
    public static final Creator<HourlyWeatherModel> CREATOR = new Creator<HourlyWeatherModel>() {
        @Override
        public HourlyWeatherModel createFromParcel(Parcel source) {
            return new HourlyWeatherModel(source);
        }

        @Override
        public HourlyWeatherModel[] newArray(int size) {
            return new HourlyWeatherModel[size];
        }

    };
}
