/*
 * Base for Robolectric widget tests: before each test it starts a local HTTP server over the stubs
 * folder and saves its forecast.xml address as the weather_url preference, then stops the server
 * after the test. Subclasses drive the widget through the shared host and check it against
 * sample() and text().
 */
package com.brinedor.weather.widget;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.ipc.data.apiv2.model.WeatherDataSet;
import com.brinedor.weather.widget.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.core.Persister;

import java.io.File;
import java.nio.file.Paths;

import host.ForecastServer;
import host.SystemHost;

/**
 * The widget in its host, with weather_url pointing at the stand-in server's sample forecast.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WidgetTest {
    protected static final String REQUEST = "com.weather.widget.LocalWeatherClockWidgetservice.REQUEST_WEATHER_DAT";
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final SystemHost host = new SystemHost();
    protected ForecastServer server;

    @Before
    public void serveSample() throws Exception {
        // A new server per test; the relative path resolves against the working directory, so
        // tests must run where stubs lies.
        server = new ForecastServer(Paths.get("stubs"));
        PreferenceUtils.putString(app, "weather_url", server.url("forecast.xml"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    protected static WeatherSetModel sample() throws Exception {
        // Parses the very file the server serves, so expected values match what the widget
        // fetched.
        return new WeatherSetModel(new Persister().read(WeatherDataSet.class, new File("stubs/forecast.xml")));
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
