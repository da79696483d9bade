package com.brinedor.weather.ipc.data;

/**
 * The user's display settings for the weather.
 */
public class WeatherConfig {
    /**
     * 0 摄氏度, 1 华氏度
     */
    private final int temperatureUnit;

    public WeatherConfig(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * Values other than 0 and 1 are passed through unchecked.
     */
    public int getTemperatureUnit() {
        return temperatureUnit;
    }
}
