/*
 * Stand-in for what the launcher and Android's system do and Robolectric leaves to its caller:
 * it places the widget, runs the service that the widget starts (one instance, as the system
 * keeps it), waits for its weather requests and delivers the broadcasts that follow; and it
 * installs and removes another app as the package manager does.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.receiver.WidgetProvider;
import com.brinedor.weather.widget.service.WeatherClientService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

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

    /** Builds the widget's view anew from the views the launcher keeps, as after its restart. */
    public View rebuildWidgetView(int widgetId) {
        shadowOf(widgetManager).reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        return widgetView(widgetId);
    }

    /** Installs an app with a launcher activity, then announces it as the system does. */
    public void installApp(String packageName) {
        ComponentName mainActivity = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mainActivity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mainActivity, launcher);
        announcePackage(Intent.ACTION_PACKAGE_ADDED, packageName);
    }

    public void removeApp(String packageName) {
        shadowOf(app.getPackageManager()).deletePackage(packageName);
        announcePackage(Intent.ACTION_PACKAGE_REMOVED, packageName);
    }

    /**
     * Robolectric registers the manifest's receivers without their data schemes, so its own
     * delivery misses a "package:" broadcast; this hands it to each receiver of its action.
     */
    private void announcePackage(String action, String packageName) {
        Intent intent = new Intent(action, Uri.parse("package:" + packageName));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
    }

    /**
     * Delivers pending broadcasts and runs each service start they lead to, until none is left.
     * Returns the actions that the service ran, in order.
     */
    public List<String> runServices() throws InterruptedException {
        List<String> actions = new ArrayList<>();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            actions.add(intent.getAction());
            // One instance serves every start and is never destroyed here, even if it stops
            // itself; Android destroys a stopped, unbound service and creates a new one on the
            // next start.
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
        return actions;
    }
}
