/*
 * Lists the widget kinds, each with a width, a height and a string key; the key is what gets
 * stored as a WidgetConfig's type.
 */
package com.apps.mainpage;

public enum WidgetType {
    GOOGLE_MAP(2, 2, "googlemap"),
    MAP(2, 2, "map"),
    MAP_ADDITIONAL(2, 2, "mapadditional"),
    CITY(2, 3, "locality"),
    EPHEMERIS(1, 1, "ephemeris"),
    NEWS(2, 1, "news"),
    ADD_WIDGET(1, 1, "add_widget"),
    CITY_IMAGE(2, 1, "cityimage"),
    HOURLY(2, 1, "hourlycity"),
    HUMIDITY(2, 1, "humiditycity"),
    CITY_HIGH_LOW_TEMPERATURE(2, 1, "highlowtemperature"),
    SATELITE(2, 1, "sateliteimage"),
    RADAR(1, 1, "radarimage"),
    CITY_ONE_DAY(1, 1, "cityoneday"),
    CITY_ONE_PERIOD(1, 1, "cityoneperiod"),
    ALERT(1, 1, "alert"),
    ALERT_IMAGE(1, 1, "alertimage"),
    NATIVE_ADD(2, 1, "nativead");

    private int width = 0;
    private int height = 0;
    private String key = "";

    /**
     * Width and height are fixed per constant, for example 2 by 3 for CITY.
     */
    WidgetType(int width, int height, String key) {
        this.width = width;
        this.height = height;
        this.setKey(key);
    }

    public String getKey() {
        return key;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Because the setter is public, changing a key changes it for every user of that constant for
     * the rest of the process.
     */
    public void setKey(String key) {
        this.key = key;
    }

}
