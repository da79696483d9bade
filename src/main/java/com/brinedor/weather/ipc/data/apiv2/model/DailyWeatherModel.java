/*
 * Holds one day of a forecast, bound by the Simple XML framework from a day element, with separate
 * daytime and nighttime detail held in the nested DayTimeWeatherBean. Binding is non-strict and
 * the child elements are optional, so unknown tags are ignored and absent ones keep Java defaults:
 * null for text and zero for numbers. Both classes are Parcelable. Each writes its fields to a
 * Parcel in a fixed sequence that its Parcel constructor must read back in exactly the same
 * sequence and with the same types.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "day", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DailyWeatherModel implements Parcelable{

    /**
     * Unlike the other bindings, this attribute is declared without required = false, so Simple
     * XML treats it as required on each day element.
     */
    @Attribute
    private int number;//序号
    @Element(required = false)
    private String obsdate;//时间
    /**
     * No getter exposes this code; it is only carried through the parcel and shown by toString.
     */
    @Element(required = false)
    private String daycode;//24小时代码
    @Element(required = false)
    private String sunrise;//日出时间
    @Element(required = false)
    private String sunset;//日落时间

    /**
     * The explicit names daytime and nighttime map the XML tags onto these fields; both halves use
     * the same bean type.
     */
    @Element(name = "daytime", required = false)
    private DayTimeWeatherBean dayLightWeather;//白天天气

    @Element(name = "nighttime", required = false)
    private DayTimeWeatherBean nightWeather;//夜晚天气


    public DayTimeWeatherBean getDayLightWeather() {
        return dayLightWeather;
    }

    public DayTimeWeatherBean getNightWeather() {
        return nightWeather;
    }

    /**
     * Joins the date and the time with a single space to form one date-time string. String
     * concatenation turns a missing part into the text null.
     */
    public String getSunrise() {
        return obsdate +" "+sunrise;
    }

    public String getSunset() {
        return obsdate +" "+sunset;
    }
    /**
     * Returns the bare date text with no time part, unlike the sunrise and sunset getters.
     */
    public String getTime(){
        return obsdate;
    }
    @Override
    public String toString() {
        return "DailyWeatherModel{" +
                "number=" + number +
                ", obsdate='" + obsdate + '\'' +
                ", daycode='" + daycode + '\'' +
                ", sunrise='" + sunrise + '\'' +
                ", sunset='" + sunset + '\'' +
                ", dayTime=" + dayLightWeather +
                ", nightTime=" + nightWeather +
                '}';
    }


    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names, so this sequence must match the Parcel constructor
        // exactly. Adding or moving a field on one side only would shift every value read after
        // it.
        dest.writeInt(this.number);
        dest.writeString(this.obsdate);
        dest.writeString(this.daycode);
        dest.writeString(this.sunrise);
        dest.writeString(this.sunset);
        // Nested beans are written together with their class name so readParcelable can rebuild
        // them; a null bean is written as null and comes back as null.
        dest.writeParcelable(this.dayLightWeather, flags);
        dest.writeParcelable(this.nightWeather, flags);
    }

    /**
     * This no-argument constructor lets Simple XML create an empty instance and then fill its
     * fields by reflection.
     */
    public DailyWeatherModel() {
    }

    protected DailyWeatherModel(Parcel in) {
        this.number = in.readInt();
        this.obsdate = in.readString();
        this.daycode = in.readString();
        this.sunrise = in.readString();
        this.sunset = in.readString();
        // Passing the nested type's class loader lets the parcel resolve the DayTimeWeatherBean
        // class name it wrote.
        this.dayLightWeather = in.readParcelable(DayTimeWeatherBean.class.getClassLoader());
        this.nightWeather = in.readParcelable(DayTimeWeatherBean.class.getClassLoader());
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<DailyWeatherModel> CREATOR = new Creator<DailyWeatherModel>() {
        @Override
        public DailyWeatherModel createFromParcel(Parcel source) {
            return new DailyWeatherModel(source);
        }

        @Override
        public DailyWeatherModel[] newArray(int size) {
            return new DailyWeatherModel[size];
        }
    };

    /**
     * 每天的天气
     */
    @Root(strict = false)
    @Default(value = DefaultType.FIELD, required = false)
    public static class DayTimeWeatherBean implements Parcelable {
        /**
         * Explicit element names such as txtshort map the feed's tags onto readable field names;
         * the last field, tstormprob, uses its own name as its tag.
         */
        @Element(name = "txtshort", required = false)
        private String descShort; //短文本描述
        @Element(name = "txtlong", required = false)
        private String descLong;  //长文本描述
        @Element(name = "weathericon", required = false)
        private String weatherIcon;  //天气图标
        @Element(name = "hightemperature", required = false)
        private int maxTemp;  //最高温
        @Element(name = "lowtemperature", required = false)
        private int minTemp;  //最低温
        @Element(name = "realfeelhigh", required = false)
        private int maxFeelTemp;  //最高体感温
        @Element(name = "realfeellow", required = false)
        private int minFeelTemp;  //最低体感温
        @Element(name = "windspeed", required = false)
        private int windSpeed;  //风速 km/h
        @Element(name = "winddirection", required = false)
        private String windDirection;  //风向
        @Element(name = "windgust", required = false)
        private int windGust;  //阵风
        @Element(name = "maxuv", required = false)
        private int maxUv;  //最大UV
        /**
         * The amounts are floats, unlike the int temperatures and speeds, so fractional values
         * survive both parsing and parcelling.
         */
        @Element(name = "rainamount", required = false)
        private float rainAmount;  //降雨量
        @Element(name = "snowamount", required = false)
        private float snowAmount;  //降雪量
        @Element(name = "iceamount", required = false)
        private float iceAmount;  //降冰量
        @Element(name = "precipamount", required = false)
        private float precipAmount;  //沉降量(雨+雪)
        @Element(required = false)
        private int tstormprob;  //雷暴概率

        public String getDescShort() {
            return descShort;
        }

        public String getDescLong() {
            // Falls back to the short text when the long one is null or empty, so callers get a
            // description whenever either text exists.
            return TextUtils.isEmpty(descLong)?getDescShort():descLong;
        }

        public String getWeatherIcon() {
            return weatherIcon;
        }

        public int getMaxTemp() {
            return maxTemp;
        }

        public int getMinTemp() {
            return minTemp;
        }

        public int getMaxFeelTemp() {
            return maxFeelTemp;
        }

        public int getMinFeelTemp() {
            return minFeelTemp;
        }

        public int getWindSpeed() {
            return windSpeed;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public int getWindGust() {
            return windGust;
        }

        public int getMaxUv() {
            return maxUv;
        }

        public float getRainAmount() {
            return rainAmount;
        }

        public float getSnowAmount() {
            return snowAmount;
        }

        public float getIceAmount() {
            return iceAmount;
        }

        public float getPrecipAmount() {
            return precipAmount;
        }

        public int getTstormprob() {
            return tstormprob;
        }

        @Override
        public String toString() {
            return "DayTimeWeatherBean{" +
                    "descShort='" + descShort + '\'' +
                    ", descLong='" + descLong + '\'' +
                    ", weatherIcon='" + weatherIcon + '\'' +
                    ", maxTemp=" + maxTemp +
                    ", minTemp=" + minTemp +
                    ", maxFeelTemp=" + maxFeelTemp +
                    ", minFeelTemp=" + minFeelTemp +
                    ", windSpeed=" + windSpeed +
                    ", windDirection=" + windDirection +
                    ", windGust=" + windGust +
                    ", maxUv=" + maxUv +
                    ", rainAmount=" + rainAmount +
                    ", snowAmount=" + snowAmount +
                    ", iceAmount=" + iceAmount +
                    ", precipAmount=" + precipAmount +
                    ", tstormprob=" + tstormprob +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes sixteen values in this fixed sequence. The constructor below must read each
            // one with the matching type, since reading a float with readInt would garble it and
            // every value after it.
            dest.writeString(this.descShort);
            dest.writeString(this.descLong);
            dest.writeString(this.weatherIcon);
            dest.writeInt(this.maxTemp);
            dest.writeInt(this.minTemp);
            dest.writeInt(this.maxFeelTemp);
            dest.writeInt(this.minFeelTemp);
            dest.writeInt(this.windSpeed);
            dest.writeString(this.windDirection);
            dest.writeInt(this.windGust);
            dest.writeInt(this.maxUv);
            dest.writeFloat(this.rainAmount);
            dest.writeFloat(this.snowAmount);
            dest.writeFloat(this.iceAmount);
            dest.writeFloat(this.precipAmount);
            dest.writeInt(this.tstormprob);
        }

        public DayTimeWeatherBean() {
        }

        /**
         * Reads the values back in the same sequence and with the same types used by writeToParcel
         * above.
         */
        protected DayTimeWeatherBean(Parcel in) {
            this.descShort = in.readString();
            this.descLong = in.readString();
            this.weatherIcon = in.readString();
            this.maxTemp = in.readInt();
            this.minTemp = in.readInt();
            this.maxFeelTemp = in.readInt();
            this.minFeelTemp = in.readInt();
            this.windSpeed = in.readInt();
            this.windDirection = in.readString();
            this.windGust = in.readInt();
            this.maxUv = in.readInt();
            this.rainAmount = in.readFloat();
            this.snowAmount = in.readFloat();
            this.iceAmount = in.readFloat();
            this.precipAmount = in.readFloat();
            this.tstormprob = in.readInt();
        }

        /**
         * This creator is what the outer class's readParcelable call uses to rebuild the daytime
         * and nighttime beans.
         */
        public static final Creator<DayTimeWeatherBean> CREATOR = new Creator<DayTimeWeatherBean>() {
            @Override
            public DayTimeWeatherBean createFromParcel(Parcel source) {
                return new DayTimeWeatherBean(source);
            }

            @Override
            public DayTimeWeatherBean[] newArray(int size) {
                return new DayTimeWeatherBean[size];
            }
        };
    }
}
