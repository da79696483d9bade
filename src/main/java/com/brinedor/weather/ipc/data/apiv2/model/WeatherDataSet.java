/*
 * Root of a parsed weather response. Simple XML binds an optional location, current conditions,
 * planets, a list of moon phases and a forecast. The convenience getters reach into these parts
 * and substitute a default when a part is missing. This class is not Parcelable, unlike the day
 * and hour models reached through its forecast.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "adc_database", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class WeatherDataSet {

    @Element(required = false)
    private LocalModel local;
    @Element(name = "currentconditions", required = false)
    private CurrentConditionModel currentConditions;
    @Element(required = false)
    private PlanetsModel planets;
    /**
     * The list is read from the moon element, and each entry is bound as a MoonPhaseBean.
     */
    @ElementList(name = "moon", required = false, type = MoonPhaseBean.class)
    private List<MoonPhaseBean> list;
    @Element(name = "forecast", required = false)
    private ForecastModel forecastModel;

    /**
     * A missing location gives empty strings and 0 coordinates, but the two list getters below
     * return null when the forecast is absent, so callers must check for null there.
     */
    public String getState(){
        return local!=null?local.getAdminArea():"";
    }
    public String getCity(){
        return local!=null?local.getCity():"";
    }
    public float getLat(){
        return local !=null? local.getLat():0;
    }
    public float getLon(){
        return local !=null? local.getLon():0;
    }
    public List<HourlyWeatherModel> getHourlyWeatherList(){
        return forecastModel !=null? forecastModel.getHourlyWeatherList():null;
    }
    public List<DailyWeatherModel> getDailyWeatherList(){
        return forecastModel !=null? forecastModel.getDailyWeatherList():null;
    }

    @Override
    public String toString() {
        // Prints only the first moon entry, or null when the list is null or empty, to keep the
        // output short.
        return "WeatherDataSet{" +
                "local=" + local +
                ", currentConditions=" + currentConditions +
                ", planets=" + planets +
                ", list=" + (list!=null&&!list.isEmpty()?list.get(0):null) +
                ", forecastModel=" + forecastModel +
                '}';
    }

    public LocalModel getLocal() {
        return local;
    }

    public CurrentConditionModel getCurrentConditions() {
        return currentConditions;
    }

    public PlanetsModel getPlanets() {
        return planets;
    }

    public List<MoonPhaseBean> getList() {
        return list;
    }

    public ForecastModel getForecastModel() {
        return forecastModel;
    }
}
