/*
 * Stand-in for what the launcher and Android's system do and Robolectric leaves to its caller:
 * it places the widget, runs the service that the widget starts (one instance, as the system
 * keeps it), waits for its weather requests and delivers the broadcasts that follow.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.receiver.WidgetProvider;
import com.brinedor.weather.widget.service.WeatherClientService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class SystemHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgetManager = AppWidgetManager.getInstance(app);
    private ServiceController<WeatherClientService> service;
    private int startId;

    /** Places the widget as a launcher does: onEnabled, then onUpdate. */
    public int placeWidget() {
        return shadowOf(widgetManager).createWidget(WidgetProvider.class, R.layout.weather_widget);
    }

    public View widgetView(int widgetId) {
        return shadowOf(widgetManager).getViewFor(widgetId);
    }

    /** Delivers pending broadcasts and runs each service start they lead to, until none is left. */
    public void runServices() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(WeatherClientService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("REQUEST_WEATHER_DAT")) {
                    thread.join();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
