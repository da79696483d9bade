/*
 * Binds the forecast element with Simple XML, gathering its repeated children into two lists;
 * strict=false ignores any other children.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The "forecast" element: its "day" and "hour" entries stand inline.
 */
@Root(name = "forecast", strict = false)
public class ForecastModel {
    /**
     * With no matching entries the list is left null rather than empty, which callers must allow
     * for.
     */
    @ElementList(inline = true, entry = "day", type = DailyWeatherModel.class, required = false)
    private List<DailyWeatherModel> dailyWeatherList;
    @ElementList(inline = true, entry = "hour", type = HourlyWeatherModel.class, required = false)
    private List<HourlyWeatherModel> hourlyWeatherList;

    public List<DailyWeatherModel> getDailyWeatherList() {
        return dailyWeatherList;
    }

    public List<HourlyWeatherModel> getHourlyWeatherList() {
        return hourlyWeatherList;
    }
}
