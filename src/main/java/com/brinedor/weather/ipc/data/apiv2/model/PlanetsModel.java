package com.brinedor.weather.ipc.data.apiv2.model;

import org.simpleframework.xml.Root;

/**
 * The "planets" element; none of its content is read.
 */
@Root(name = "planets", strict = false)
public class PlanetsModel {
}
