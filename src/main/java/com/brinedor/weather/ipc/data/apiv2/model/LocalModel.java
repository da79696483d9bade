/*
 * Binds the local element with Simple XML; every child is optional, so a missing city or adminArea
 * stays null and a missing lat or lon stays 0.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "local" element: where the forecast is for.
 */
@Root(name = "local", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class LocalModel {
    @Element(required = false)
    private String city;//城市
    /**
     * Matched by the field name adminArea exactly, case included.
     */
    @Element(required = false)
    private String adminArea;//省/州
    @Element(required = false)
    private float lat;//纬度
    @Element(required = false)
    private float lon;//经度

    public String getCity() {
        return city;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }
}
