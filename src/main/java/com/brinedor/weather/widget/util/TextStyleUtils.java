package com.brinedor.weather.widget.util;

import android.graphics.Typeface;

/**
 * The typeface of the widget's drawn text.
 */
public class TextStyleUtils {
    public static Typeface getTypeface() {
        // Falls back to the default sans-serif when this family is not on the device.
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
