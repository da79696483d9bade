/*
 * Stand-in for the launcher's widget host under Robolectric: a real launcher applies
 * updateAppWidget(ComponentName, RemoteViews) to every placed widget of that provider, which
 * Robolectric's own ShadowAppWidgetManager ignores. It keeps the views of each widget's last full
 * update, merges partial updates into them, as Android's widget service does, and applies them to
 * the shown view. Registered in robolectric.properties.
 */
package host;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.HashMap;
import java.util.Map;

@Implements(AppWidgetManager.class)
public class ShadowLauncherAppWidgetManager extends ShadowAppWidgetManager {
    private final Map<Integer, RemoteViews> kept = new HashMap<>();

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    @Override
    @Implementation
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        kept.put(appWidgetId, views);
        super.updateAppWidget(appWidgetId, views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
        for (int appWidgetId : appWidgetIds) {
            if (kept.containsKey(appWidgetId)) {
                kept.get(appWidgetId).mergeRemoteViews(views);
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
            } else {
                updateAppWidget(appWidgetId, views);
            }
        }
    }
}
