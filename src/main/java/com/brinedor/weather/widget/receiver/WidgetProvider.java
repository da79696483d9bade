package com.brinedor.weather.widget.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.brinedor.weather.WeatherCacheManager;
import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.ipc.data.api.WeatherDailyModel;
import com.brinedor.weather.ipc.data.api.WeatherModel;
import com.brinedor.weather.widget.App;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.EventLogger;
import com.brinedor.weather.widget.util.BitmapUtils;
import com.brinedor.weather.widget.util.AppStateUtils;
import com.brinedor.weather.widget.util.TextStyleUtils;
import com.brinedor.weather.widget.util.PreferenceUtils;
import com.brinedor.weather.widget.util.DateFormatUtils;
import com.brinedor.weather.widget.service.WeatherClientService;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home-screen widget. A weather update resets the weather_widget layout of all instances through
 * the ComponentName; every other update is merged into what they show.
 */
public class WidgetProvider extends AppWidgetProvider {

    /**
     * Instance fields live only as long as this provider object, so this flag only skips the cache
     * reload for later onUpdate calls on the same instance.
     */
    private boolean weatherLoaded = false;
    private String widgetBackground;

    /**
     * Implicit broadcast with no package set; any failure is logged and swallowed so callers never
     * see it.
     */
    public static void sendBroadcastAction(Context c, String action) {
        try {
            c.sendBroadcast(new Intent(action));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // A null action would throw here, after the superclass has already dispatched the standard
        // widget callbacks.
        switch (intent.getAction()){
            case "com.weather.widget.LocalWeatherClockWidget.ACTION_UPDATE_WEATHER":
                // Index -1 is passed, but updateWidget updates every instance and never reads the
                // index.
                updateWidget(context,-1,intent.getParcelableExtra("INTENT_KEY_DATA"));
                break;
            case "com.weather.widget.LocalWeatherClockWidget.CLICK_REFRESH":
                EventLogger.logEvent("点击刷新按钮");
                showRefreshAnimation(context);
                break;
            case "com.weather.widget.LocalWeatherClockWidget.CLICK_SKIN":
                applyBackground(context);
                break;
            case "com.weather.widget.LocalWeatherClockWidget.INSTALLED_MAINAPP":
                setSettingsClick(context);
                setContentClick(context);
                break;
            case "com.weather.widget.LocalWeatherClockWidget.REMOVE_MAINAPP":
                EventLogger.logEvent("移除主天气app");
                showDefaultLogo(context);
                setWeatherClick(context);
                break;
        }
    }

    /**
     * Skipped when no background is stored or it is empty. The decoded bitmap is scaled by factor
     * 2 and pushed as its own update.
     */
    private void applyBackground(Context context) {
        widgetBackground = PreferenceUtils.getString(context,"KEY_LASTEST_WIDGET_BACKGROUND",null);
        if(widgetBackground!=null && !widgetBackground.equals("")){
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.weather_widget);
            remoteViews.setImageViewBitmap(R.id.widget_background, BitmapUtils.scaleBitmap(BitmapUtils
                    .decodeBitmap(widgetBackground),2));
            ComponentName componentName = new ComponentName(context, WidgetProvider.class);
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                    AppWidgetManager.getInstance(context).getAppWidgetIds(componentName), remoteViews);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Install the periodic alarm set to refresh the widget in the background.
        PeriodicRefreshReceiver.schedulePeriodicRefresh(context);

        // Get the last data we have saved and provide it to the widget immediately.
        if(!weatherLoaded) {
            WeatherSetModel weatherSetModel = WeatherCacheManager.getInstance(context).getWeatherSetModel();
            if (weatherSetModel != null) {
                updateWidget(context,0,weatherSetModel);
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        EventLogger.logEvent("添加桌面小部件");
        PeriodicRefreshReceiver.schedulePeriodicRefresh(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Last instance removed: stops the service and cancels the alarm so no background refreshes
     * continue.
     */
    @Override
    public void onDisabled(Context context) {
        EventLogger.logEvent("移除桌面小部件");
        WeatherClientService.stop(context);
        PeriodicRefreshReceiver.cancelPeriodicRefresh(context);
        super.onDisabled(context);

    }

    /**
     * Swaps the refresh icon for a progress view and triggers a fetch via the scheduler. The icon
     * is restored after 5000 ms whether or not the fetch finished.
     */
    private void showRefreshAnimation(final Context context){
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.weather_widget);
        ComponentName componentName = new ComponentName(context, WidgetProvider.class);

        remoteViews.setViewVisibility(R.id.iv_refresh, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.progress, View.VISIBLE);

        PeriodicRefreshReceiver.schedulePeriodicRefresh(context);

        // Restore the refresh button after five seconds.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.weather_widget);
                ComponentName componentName = new ComponentName(context, WidgetProvider.class);

                remoteViews.setViewVisibility(R.id.iv_refresh, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.progress, View.GONE);

                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                        AppWidgetManager.getInstance(context).getAppWidgetIds(componentName), remoteViews);
                timer.cancel();
            }
        };
        // A new Timer is made on every click; its task cancels it, which ends its thread.
        timer.schedule(timerTask,5000);
        // Shows the progress view now; the timer task runs later on its own thread.
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                AppWidgetManager.getInstance(context).getAppWidgetIds(componentName), remoteViews);
    }

    /**
     * Does nothing unless both the model and its WeatherModel are present and a WeatherConfig
     * exists.
     */
    public void updateWidget(Context context, int appWidgetId, WeatherSetModel weatherSetModel){
        if (weatherSetModel != null && weatherSetModel.getWeatherModel() != null) {
            WeatherModel weatherModel = weatherSetModel.getWeatherModel();
            weatherLoaded = true;
            WeatherConfig weatherConfig = App.getInstance().getWeatherConfig();
            if(weatherConfig!=null) {
                ComponentName componentName = new ComponentName(context, WidgetProvider.class);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.weather_widget);

                remoteViews.setViewVisibility(R.id.icon_weather, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.relativeLayout, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.loading_error, View.GONE);
                remoteViews.setTextViewText(R.id.city, weatherModel.getCity());

                remoteViews.setTextViewText(R.id.weather_des, weatherModel.getWeatherDesc());

                // A full update with the bare layout first; the background, the click updates and
                // this one are merged into it.
                AppWidgetManager.getInstance(context).updateAppWidget(componentName,
                        new RemoteViews(context.getPackageName(), R.layout.weather_widget));
                applyBackground(context);
                int size = context.getResources().getDimensionPixelSize(R.dimen.widget_sp);
                remoteViews.setImageViewResource(R.id.icon_weather, getWeatherIconRes(weatherModel.getWeatherIconID()));
                // Unit 0 selects getCurrentTemp, any other value selects getCurrentTempFah. The
                // cast truncates, so 21.9 shows as "21°" and -3.7 as "-3°".
                if (weatherConfig.getTemperatureUnit() == 0) {
                    remoteViews.setImageViewBitmap(R.id.temp, BitmapUtils.textToBitmap(context, String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTemp()), TextStyleUtils.getTypeface(), size,
                            Color.WHITE));
                } else {
                    remoteViews.setImageViewBitmap(R.id.temp, BitmapUtils.textToBitmap(context, String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTempFah()), TextStyleUtils.getTypeface(), size,
                            Color.WHITE));
                }

                // Some click handlers are set on this RemoteViews; the others go out as separate
                // updates inside bindClickIntents.
                bindClickIntents(context, remoteViews);

                WeatherDailyModel weatherDailyModel = weatherSetModel.getDailyModel();
                if (weatherDailyModel != null && weatherDailyModel.getWeathers() != null) {
                    List<WeatherDailyModel.WeatherDailyInfo> weatherDailyInfoList;
                    // Caps the list at 5 days: entry 0 fills the max/min text and entries 1-4
                    // become forecast rows.
                    if (weatherDailyModel.getWeathers().size() > 5)
                        weatherDailyInfoList = weatherDailyModel.getWeathers().subList(0, 5);
                    else
                        weatherDailyInfoList = weatherDailyModel.getWeathers();

                    // Clears old rows first so repeated updates do not keep adding more.
                    remoteViews.removeAllViews(R.id.linearLayout);
                    for (int i = 0; i < weatherDailyInfoList.size(); i++) {
                        WeatherDailyModel.WeatherDailyInfo weatherDailyInfo = weatherDailyInfoList.get(i);

                        if (i == 0) {
                            if (weatherConfig.getTemperatureUnit() == 0) {
                                remoteViews.setTextViewText(R.id.max_min, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMax(), (int) weatherDailyInfo.getTempMin()));
                            } else {
                                remoteViews.setTextViewText(R.id.max_min, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMaxFah(), (int) weatherDailyInfo.getTempMinFah()));
                            }
                        } else {
                            RemoteViews item = new RemoteViews(context.getPackageName(),
                                    R.layout.item);
                            if (weatherConfig.getTemperatureUnit() == 0) {
                                item.setTextViewText(R.id.item_temp,String.format(Locale.ENGLISH, "%d°/%d°",
                                        (int) weatherDailyInfo.getTempMax(), (int) weatherDailyInfo.getTempMin()));
                            } else {
                                item.setTextViewText(R.id.item_temp,String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMaxFah(), (int) weatherDailyInfo.getTempMinFah()));
                            }
                            item.setTextViewText(R.id.item_week,DateFormatUtils.formatWeekday(weatherDailyInfo.getDt()));
                            item.setImageViewResource(R.id.item_weather,getWeatherIconRes(weatherDailyInfo.getWeatherIconID()));
                            remoteViews.addView(R.id.linearLayout, item);
                        }
                    }
                }

                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                        AppWidgetManager.getInstance(context).getAppWidgetIds(componentName), remoteViews);
            }
        }

    }

    /**
     * Maps a weather code to an icon; unknown codes, including 0, fall back to the clear icon.
     */
    public int getWeatherIconRes(int weatherCode) {
        int iconRes = R.mipmap.clear;
        switch (weatherCode) {
            case 1:
                iconRes = R.mipmap.nt_clear;
                break;
            case 2:
                iconRes = R.mipmap.fewclouds;
                break;
            case 3:
                iconRes = R.mipmap.nt_fewclouds;
                break;
            case 4:
                iconRes = R.mipmap.scatteredclouds;
                break;
            case 5:
                iconRes = R.mipmap.nt_scatteredclouds;
                break;
            case 6:
            case 7:
                iconRes = R.mipmap.brokenclouds;
                break;
            case 8:
            case 9:
                iconRes = R.mipmap.fog;
                break;
            case 10:
                iconRes = R.mipmap.hazy;
                break;
            case 11:
            case 19:
            case 12:
            case 13:
            case 14:
                iconRes = R.mipmap.rain;
                break;
            case 15:
            case 17:
            case 18:
                iconRes =  R.mipmap.snow;
                break;
            case 16:
                iconRes =  R.mipmap.tstorms;
                break;
        }
        return iconRes;
    }

    /**
     * getLaunchIntentForPackage returns null when the package is missing; the resulting exception
     * is caught and only logged.
     */
    public void openMainApp(Context context) {
        try {
            Intent it = context.getPackageManager().getLaunchIntentForPackage("com.brinedor.temperature.weather");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDefaultLogo(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.weather_widget);

        remoteViews.setImageViewResource(R.id.iv_setting, R.mipmap.weather_logo);

        try {
            // All PendingIntents here use request code 0 but have different actions, so they stay
            // distinct. FLAG_UPDATE_CURRENT only refreshes extras on a matching one.
            remoteViews.setOnClickPendingIntent(R.id.iv_setting, PendingIntent.getService(context, 0,
                    new Intent(context, WeatherClientService.class).setAction("com.weather.widget.LocalWeatherClockWidget.CLICK_WIDGET"),
                    PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ComponentName componentName = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                AppWidgetManager.getInstance(context).getAppWidgetIds(componentName), remoteViews);
    }

    public void setSettingsClick(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.weather_widget);

        remoteViews.setImageViewResource(R.id.iv_setting, R.mipmap.icon_settings);
        remoteViews.setOnClickPendingIntent(R.id.iv_setting, PendingIntent.getService(context, 0,
                new Intent(context, WeatherClientService.class).setAction("com.weather.widget.LocalWeatherClockWidget.CLICK_SETTING"),
                PendingIntent.FLAG_UPDATE_CURRENT));

        ComponentName componentName = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                AppWidgetManager.getInstance(context).getAppWidgetIds(componentName), remoteViews);
    }

    public void setWeatherClick(final Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.weather_widget);

        try {
            remoteViews.setOnClickPendingIntent(R.id.relativeLayout, PendingIntent.getService(context, 0,
                    new Intent(context, WeatherClientService.class).setAction("com.weather.widget.LocalWeatherClockWidget.CLICK_WIDGET"),
                    PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ComponentName componentName = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                AppWidgetManager.getInstance(context).getAppWidgetIds(componentName), remoteViews);
    }

    public void setContentClick(final Context context) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.weather_widget);

        remoteViews.setOnClickPendingIntent(R.id.relativeLayout, PendingIntent.getService(context, 0,
                new Intent(context, WeatherClientService.class).setAction("com.weather.widget.LocalWeatherClockWidget.CLICK_WIDGET"),
                PendingIntent.FLAG_UPDATE_CURRENT));

        ComponentName componentName = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                AppWidgetManager.getInstance(context).getAppWidgetIds(componentName), remoteViews);
    }

    /**
     * Settings icon and body click are chosen by whether the main app is installed. Those are sent
     * as their own updates; skin and refresh are bound on the passed views.
     */
    private void bindClickIntents(Context context, RemoteViews views) {
        if (!AppStateUtils.isMainAppInstalled(context)) {
            showDefaultLogo(context);
        } else {
            setSettingsClick(context);
        }

        if (!AppStateUtils.isMainAppInstalled(context)) {
            setWeatherClick(context);
        } else {
            setContentClick(context);
        }

        Intent skinIntent = new Intent(context, WeatherClientService.class);
        skinIntent.setAction("com.weather.widget.LocalWeatherClockWidget.CLICK_SKIN");
        views.setOnClickPendingIntent(R.id.iv_skin, PendingIntent.getService(context, 0,
                skinIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        Intent refreshIntent = new Intent(context, WeatherClientService.class);
        refreshIntent.setAction("com.weather.widget.LocalWeatherClockWidget.CLICK_REFRESH");
        views.setOnClickPendingIntent(R.id.iv_refresh, PendingIntent.getService(context, 0,
                refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
    }


}
