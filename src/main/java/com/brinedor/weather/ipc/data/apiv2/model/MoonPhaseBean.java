package com.brinedor.weather.ipc.data.apiv2.model;

import org.simpleframework.xml.Root;

/**
 * One "phase" entry of the "moon" list; none of its content is read.
 */
@Root(name = "phase", strict = false)
public class MoonPhaseBean {
}
