/*
 * Static helpers for the weather data. They convert wind speeds and Celsius temperatures, turn
 * date-time text into epoch milliseconds, and capitalise the first letter of a string. The class
 * also holds shared date patterns and compass labels.
 */
package com.brinedor.weather.ipc;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    /**
     * These patterns are for getUTCFromDateStr. Those with hh and a read a 12-hour clock plus an
     * AM/PM marker, which the formatter's English locale expects in English.
     */
    public static final String FORMAT_MM_DD_YYYY = "MM/dd/yyyy";
    public static final String FORMAT_MM_DD_YYYY_HH_MM_24 = "MM/dd/yyyy HH:mm";
    public static final String FORMAT_MM_DD_YYYY_HH_MM_12 = "MM/dd/yyyy hh:mm a";
    public static final String FORMAT_MM_DD_YYYY_HH_12 = "MM/dd/yyyy hh a";
    public static final String FORMAT_MM_DD_YYYY_HH_MM_SS_12 = "MM/dd/yyyy hh:mm:ss a";
    public static final String FORMAT_HH_12 = "hh a";
    public static final String FORMAT_HH_MM_12 = "hh:mm a";


    public static final String WIND_DEGREES_N = "N";
    public static final String WIND_DEGREES_NE= "NE";
    public static final String WIND_DEGREES_E= "E";
    public static final String WIND_DEGREES_SE= "SE";
    public static final String WIND_DEGREES_S= "S";
    public static final String WIND_DEGREES_SW= "SW";
    public static final String WIND_DEGREES_W= "W";
    public static final String WIND_DEGREES_NW= "NW";
    /**
     * One shared formatter whose pattern and time zone are replaced on every call, so
     * getUTCFromDateStr lets one caller use it at a time.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat sFormat = new SimpleDateFormat("", Locale.ENGLISH);

    public static float kmh2mph(float km){
        // Divides by the kilometres in one mile, e.g. 100 km/h gives about 62.14 mph.
        return km/1.609344f;
    }
    public static float kmh2ms(float km){
        // Multiplies before dividing, e.g. 36 km/h gives 36000 / 3600 = 10 m/s.
        return km * 1000 / 3600;
    }
    /**
     * Degrees Celsius to Fahrenheit, e.g. 20 °C becomes 68 °F.
     */
    public static float c2f(float celsius){
        return celsius * 9 / 5 + 32;
    }

    public static synchronized long getUTCFromDateStr(String pattern, String dateStr, TimeZone timeZone){
        // Pattern and zone are set afresh on every call because the shared formatter keeps
        // whatever the previous call left in it.
        sFormat.applyLocalizedPattern(pattern);
        // A null zone falls back to the device default, so the same text can give different
        // instants on devices in different zones.
        if (timeZone != null){
            sFormat.setTimeZone(timeZone);
        }else{
            sFormat.setTimeZone(TimeZone.getDefault());
        }
        long utc;
        try {
            utc = sFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            // Text that fails to parse yields the current time rather than an error, so a caller
            // cannot tell a failed parse from a real reading of now.
            utc = new Date().getTime();
        }
        return utc;
    }

    /**
     * A source-only marker with no members, discarded by the compiler, so it has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StringFormat{}


    /**
     * 首字母大写
     */
    public static String upperText(String str){
        // Only the first character is upper-cased, using the default locale, and the rest is kept,
        // e.g. sunny becomes Sunny. Null or empty text comes back unchanged.
        try {
            if (!TextUtils.isEmpty(str)){
                str = str.substring(0,1).toUpperCase()+str.substring(1,str.length());
            }
        }catch (Exception e){

        }
        return str;
    }


}
