/*
 * Binds the currentconditions element with the Simple XML framework. strict=false skips child
 * elements that have no field, and required=false leaves a missing element's field null, or 0 for
 * the temperature.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "currentconditions" element: the weather now.
 */
@Root(name = "currentconditions", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class CurrentConditionModel {
    @Element(name = "weathertext", required = false)
    private String weatherText;//天气描述
    @Element(name = "weathericon", required = false)
    private String weatherIcon;//天气图标
    /**
     * With no name given, the element is matched by the field name, temperature.
     */
    @Element(required = false)
    private float temperature;//温度

    public String getWeatherText() {
        return weatherText;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public float getTemperature() {
        return temperature;
    }
}
