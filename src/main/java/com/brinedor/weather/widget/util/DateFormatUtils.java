package com.brinedor.weather.widget.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the forecast rows show them.
 */
public class DateFormatUtils {
    /**
     * The short weekday name of the day, e.g. "Mon".
     */
    public static String formatWeekday(long timeMillis) {
        // Follows the device's locale and time zone; a new formatter on each call is never shared
        // between threads.
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(new Date(timeMillis));
    }
}
