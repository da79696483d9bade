package com.brinedor.weather.widget.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Bitmaps for the widget: a stored background image and text drawn as an image.
 */
public class BitmapUtils {
    public static Bitmap decodeBitmap(String path) {
        // Null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Each side is divided by factor.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int factor) {
        // Integer division: 100 px with factor 4 gives 25. A factor of 0 throws, and a side
        // smaller than the factor becomes 0, which createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / factor, bitmap.getHeight() / factor, true);
    }

    /**
     * Draws text in the given typeface, size in pixels and colour on a transparent bitmap just
     * large enough for it.
     */
    public static Bitmap textToBitmap(Context context, String text, Typeface typeface, int size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        paint.setColor(color);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        // ascent is negative, so descent minus ascent is the full line height.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The baseline at -ascent puts the top of the line at y = 0. Empty text gives width 0,
        // which createBitmap rejects.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
