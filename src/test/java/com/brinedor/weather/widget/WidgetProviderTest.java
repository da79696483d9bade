/*
 * Checks what the widget provider draws and does. This covers an update broadcast shown in °C and
 * then in °F, and cached weather plus a repeating alarm when a widget is placed. It also covers
 * the refresh and skin buttons, the settings button as the main weather app is installed and
 * removed, and cleanup when the last widget goes.
 */
package com.brinedor.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinedor.weather.WeatherCacheManager;
import com.brinedor.weather.widget.receiver.WidgetProvider;
import com.brinedor.weather.widget.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.List;

public class WidgetProviderTest extends WidgetTest {
    /**
     * Package of the main weather app, whose install state changes the settings button.
     */
    private static final String MAIN_APP = "com.brinedor.temperature.weather";
    /**
     * Path of an image from the app's resources, stored as the chosen background.
     */
    private static final String RAIN = new File("src/main/res/mipmap/rain.png").getAbsolutePath();

    @Test
    public void updateBroadcastShowsWeatherInChosenUnit() throws Exception {
        int widgetId = host.placeWidget();
        // Stored before the update, so the rebuilt view draws it as a bitmap.
        PreferenceUtils.putString(app, "KEY_LASTEST_WIDGET_BACKGROUND", RAIN);
        app.sendBroadcast(new Intent("com.weather.widget.LocalWeatherClockWidget.ACTION_UPDATE_WEATHER")
                .putExtra("INTENT_KEY_DATA", sample()));
        host.runServices();
        View widget = host.rebuildWidgetView(widgetId);
        assertTrue(((ImageView) widget.findViewById(R.id.widget_background)).getDrawable() instanceof BitmapDrawable);
        // A click on the widget body reaches the service as CLICK_WIDGET.
        widget.findViewById(R.id.relativeLayout).performClick();
        assertEquals(List.of("com.weather.widget.LocalWeatherClockWidget.CLICK_WIDGET"), host.runServices());
        assertEquals("Hangzhou", text(widget, R.id.city));
        assertEquals("Mostly cloudy", text(widget, R.id.weather_des));
        assertEquals("24°/15°", text(widget, R.id.max_min));
        assertEquals(View.GONE, widget.findViewById(R.id.loading_error).getVisibility());
        ViewGroup rows = widget.findViewById(R.id.linearLayout);
        // Four forecast rows, each with a short weekday and that day's high and low.
        assertEquals(4, rows.getChildCount());
        assertEquals("Sun", text(rows.getChildAt(0), R.id.item_week));
        assertEquals("22°/14°", text(rows.getChildAt(0), R.id.item_temp));
        assertEquals("16°/9°", text(rows.getChildAt(3), R.id.item_temp));

        // commit writes before the next line runs, so the following update already sees unit 1,
        // Fahrenheit.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("temperature_unit", 1).commit();
        app.sendBroadcast(new Intent("com.weather.widget.LocalWeatherClockWidget.ACTION_UPDATE_WEATHER")
                .putExtra("INTENT_KEY_DATA", sample()));
        host.runServices();
        // 24 °C is 75.2 °F and 15 °C is exactly 59 °F, so the header reads 75° and 59°.
        assertEquals("75°/59°", text(widget, R.id.max_min));
        // Still four rows, so an update replaces the rows rather than adding to them.
        assertEquals(4, rows.getChildCount());
        assertEquals("71°/57°", text(rows.getChildAt(0), R.id.item_temp));
    }

    @Test
    public void placingShowsCachedWeatherAndArmsAlarm() throws Exception {
        WeatherCacheManager.getInstance(app).setWeatherSetModel(sample());
        ContentResolver.setMasterSyncAutomatically(true);
        int widgetId = host.placeWidget();
        assertEquals("Hangzhou", text(host.widgetView(widgetId), R.id.city));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // The refresh alarm repeats every 1800000 ms, which is 30 minutes.
        assertEquals(1800000L, alarm.getIntervalMs());
        // Placing a widget also starts a weather request at once.
        assertEquals(REQUEST, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void refreshButtonShowsProgressAndAsksForWeather() throws Exception {
        WeatherCacheManager.getInstance(app).setWeatherSetModel(sample());
        ContentResolver.setMasterSyncAutomatically(true);
        int widgetId = host.placeWidget();
        host.runServices();
        // With the server closed, the request the click triggers fails and sends no update.
        server.close();
        host.widgetView(widgetId).findViewById(R.id.iv_refresh).performClick();
        List<String> ran = host.runServices();
        assertEquals("com.weather.widget.LocalWeatherClockWidget.CLICK_REFRESH", ran.get(0));
        assertTrue(ran.contains(REQUEST));
        View widget = host.rebuildWidgetView(widgetId);
        // The progress indicator has taken the refresh button's place and is still showing,
        // because no update arrived; the cached city stays on screen.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.progress).getVisibility());
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.iv_refresh).getVisibility());
        assertEquals("Hangzhou", text(widget, R.id.city));
    }

    @Test
    public void skinButtonShowsStoredBackground() throws Exception {
        WeatherCacheManager.getInstance(app).setWeatherSetModel(sample());
        int widgetId = host.placeWidget();
        View widget = host.widgetView(widgetId);
        ImageView background = widget.findViewById(R.id.widget_background);
        widget.findViewById(R.id.iv_skin).performClick();
        host.runServices();
        // With no stored background, the skin button leaves a plain colour.
        assertTrue(background.getDrawable() instanceof ColorDrawable);

        PreferenceUtils.putString(app, "KEY_LASTEST_WIDGET_BACKGROUND", RAIN);
        widget.findViewById(R.id.iv_skin).performClick();
        host.runServices();
        // Once a path is stored, the same button shows that image as a bitmap.
        assertEquals(24, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
        assertEquals("Hangzhou", text(host.rebuildWidgetView(widgetId), R.id.city));
    }

    @Test
    public void mainAppInstallSwitchesSettingsAndOpensIt() throws Exception {
        WeatherCacheManager.getInstance(app).setWeatherSetModel(sample());
        int widgetId = host.placeWidget();
        host.installApp(MAIN_APP);
        host.runServices();
        ImageView settings = host.rebuildWidgetView(widgetId).findViewById(R.id.iv_setting);
        // After the main app is installed, the settings button shows the settings icon and the app
        // is opened.
        assertEquals(R.mipmap.icon_settings, shadowOf(settings.getDrawable()).getCreatedFromResId());
        assertEquals(MAIN_APP, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        host.installApp(MAIN_APP);
        host.runServices();
        // A repeated install event does not open the app again.
        assertNull(shadowOf(app).getNextStartedActivity());

        settings.performClick();
        // The settings click reaches the service as CLICK_SETTING and opens the main app.
        assertEquals(List.of("com.weather.widget.LocalWeatherClockWidget.CLICK_SETTING"), host.runServices());
        assertEquals(MAIN_APP, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        host.removeApp(MAIN_APP);
        host.runServices();
        // After removal, the button shows the widget's own logo again.
        assertEquals(R.mipmap.weather_logo, shadowOf(settings.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void removingLastWidgetCancelsAlarmAndStopsService() throws Exception {
        ContentResolver.setMasterSyncAutomatically(true);
        host.placeWidget();
        host.runServices();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Placing a widget with sync on schedules exactly one alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // ACTION_APPWIDGET_DISABLED is what the system sends when the last widget of this provider
        // is removed.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(app, WidgetProvider.class)));
        host.runServices();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Disabling cancels every scheduled alarm and stops WeatherClientService.
        assertEquals("com.brinedor.weather.widget.service.WeatherClientService",
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
