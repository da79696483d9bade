/*
 * Checks the data layer on the JVM. It parses a stub forecast XML with Simple XML and round-trips
 * a daily and an hourly model through a Parcel. It also tests date parsing under concurrent use
 * and with an unparseable string, plus the text and unit helpers.
 */
package com.brinedor.weather.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.ipc.data.apiv2.model.DailyWeatherModel;
import com.brinedor.weather.ipc.data.apiv2.model.HourlyWeatherModel;
import com.brinedor.weather.ipc.data.apiv2.model.WeatherDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import java.io.File;
import java.util.TimeZone;

/**
 * Robolectric supplies a working Parcel and the other framework classes off a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void forecastParsesAndModelsSurviveParcel() throws Exception {
        WeatherDataSet dataSet = new Persister().read(WeatherDataSet.class, new File("stubs/forecast.xml"));
        assertEquals("Hangzhou", dataSet.getCity());
        assertEquals("Zhejiang", dataSet.getState());
        assertEquals(30.29f, dataSet.getLat(), 0.001f);
        assertEquals(120.16f, dataSet.getLon(), 0.001f);
        assertEquals(6, dataSet.getDailyWeatherList().size());
        assertEquals(3, dataSet.getHourlyWeatherList().size());

        DailyWeatherModel day = parcelled(dataSet.getDailyWeatherList().get(1), DailyWeatherModel.CREATOR);
        assertEquals("12/13/2026", day.getTime());
        assertEquals(22, day.getDayLightWeather().getMaxTemp());
        assertEquals("Partly sunny", day.getDayLightWeather().getDescLong());
        // The second day has no night section, so its night weather must stay null after the
        // Parcel round trip.
        assertNull(day.getNightWeather());
        HourlyWeatherModel hour = parcelled(dataSet.getHourlyWeatherList().get(0), HourlyWeatherModel.CREATOR);
        // Hourly time and icon are kept as strings, so they are compared as strings.
        assertEquals("14", hour.getTime());
        assertEquals(17, hour.getTemperature());
        assertEquals("6", hour.getWeatherIcon());
    }

    private static <T extends Parcelable> T parcelled(T model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so without this rewind the read
        // would find nothing.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void datesParseWithFallbackToNow() throws Exception {
        assertEquals(1797120000000L, Utils.getUTCFromDateStr(Utils.FORMAT_MM_DD_YYYY, "12/13/2026", TimeZone.getTimeZone("UTC")));
        // A second thread parses another format in another zone at the same time; the main loop's
        // result must stay constant, which would fail if the two calls shared one formatter's
        // pattern or zone.
        Thread other = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                Utils.getUTCFromDateStr(Utils.FORMAT_MM_DD_YYYY_HH_MM_24, "01/02/2020 08:30", TimeZone.getTimeZone("Asia/Shanghai"));
            }
        });
        other.start();
        for (int i = 0; i < 20000; i++) {
            assertEquals(1797120000000L, Utils.getUTCFromDateStr(Utils.FORMAT_MM_DD_YYYY, "12/13/2026", TimeZone.getTimeZone("UTC")));
        }
        other.join();
        long before = System.currentTimeMillis();
        // An unparseable date falls back to the current time, so the result must lie between the
        // two clock reads.
        long parsed = Utils.getUTCFromDateStr(Utils.FORMAT_MM_DD_YYYY, "soon", null);
        assertTrue(parsed >= before && parsed <= System.currentTimeMillis());
    }

    @Test
    public void textAndUnits() {
        assertEquals("Mostly cloudy", Utils.upperText("mostly cloudy"));
        assertEquals("", Utils.upperText(""));
        assertNull(Utils.upperText(null));
        // 16.09344 km/h is 10 mph because a mile is 1.609344 km, and 36 km/h is 10 m/s because 1
        // m/s is 3.6 km/h.
        assertEquals(10f, Utils.kmh2mph(16.09344f), 0.001f);
        assertEquals(10f, Utils.kmh2ms(36f), 0.001f);
    }
}
