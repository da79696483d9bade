/*
 * Drives WeatherClientService through the widget host. It covers a weather request against the
 * test server and a request with that server closed. It also covers periodic alarm ticks under
 * different sync and network states, and repeated screen-on broadcasts. host.runServices returns
 * the actions the service handled, in order.
 */
package com.brinedor.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.weather.WeatherCacheManager;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.widget.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.widget.service.WeatherClientService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

public class WeatherClientServiceTest extends WidgetTest {

    @Test
    public void requestFetchesCachesAndShowsWeather() throws Exception {
        View widget = host.widgetView(host.placeWidget());
        WeatherClientService.startWithAction(app, REQUEST);
        // Only the request ran, and the fetched set then reached both the cache and the placed
        // widget.
        assertEquals(List.of(REQUEST), host.runServices());
        WeatherSetModel cached = WeatherCacheManager.getInstance(app).getWeatherSetModel();
        assertEquals("Hangzhou", cached.getWeatherModel().getCity());
        assertEquals(6, cached.getDailyModel().getWeathers().size());
        assertEquals("Hangzhou", text(widget, R.id.city));
        // The cache keeps all six days while the widget lists four rows.
        assertEquals(4, ((ViewGroup) widget.findViewById(R.id.linearLayout)).getChildCount());
    }

    @Test
    public void serverDownLeavesCacheAndWidget() throws Exception {
        View widget = host.widgetView(host.placeWidget());
        // Closing the server makes the fetch fail, so requestWeather only logs.
        server.close();
        WeatherClientService.startWithAction(app, REQUEST);
        host.runServices();
        // Nothing was ever saved, so the cache still reads null, the widget keeps its loading
        // error showing, and no broadcast of any kind went out.
        assertEquals(null, WeatherCacheManager.getInstance(app).getWeatherSetModel());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.loading_error).getVisibility());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void alarmTickAsksForWeatherOnlyWithSyncAndNetwork() throws Exception {
        ContentResolver.setMasterSyncAutomatically(true);
        host.placeWidget();
        host.runServices();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The tick reaches the service, which forwards it to the widget provider; with sync on and
        // a network connected, a weather request follows.
        assertEquals(List.of(PeriodicRefreshReceiver.PERIODIC_ALARM_ACTION, REQUEST), host.runServices());

        ContentResolver.setMasterSyncAutomatically(false);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // With auto-sync off the tick is still handled, but no request follows.
        assertEquals(List.of(PeriodicRefreshReceiver.PERIODIC_ALARM_ACTION), host.runServices());

        ContentResolver.setMasterSyncAutomatically(true);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // With sync back on but no active network, again no request follows.
        assertEquals(List.of(PeriodicRefreshReceiver.PERIODIC_ALARM_ACTION), host.runServices());
    }

    @Test
    public void screenOnRefreshesAtMostOncePerTenMinutes() throws Exception {
        ContentResolver.setMasterSyncAutomatically(true);
        host.placeWidget();
        host.runServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(host.runServices().contains(REQUEST));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // A second screen-on right after the first starts no service, which limits how often
        // screen-on refreshes.
        assertEquals(List.of(), host.runServices());
    }
}
