/*
 * Lazily created singleton that hands out a list of widget configs, built on first use with one
 * MAP entry.
 */
package com.apps.mainpage;

import java.util.ArrayList;
import java.util.List;

public class WidgetRepository {

    private List<WidgetConfig> widgets;

    private List<WidgetConfig> cachedWidgets;

    private static WidgetRepository instance;

    public static WidgetRepository getInstance() {

        if (instance == null) {
            instance = new WidgetRepository();
        }
        return instance;
    }

    private void createDefaultWidgets() {
        widgets = new ArrayList<WidgetConfig>();

        WidgetConfig mapWidgetConfig = new WidgetConfig();
        mapWidgetConfig.setType(WidgetType.MAP.getKey());
        widgets.add(mapWidgetConfig);

    }

    public List<WidgetConfig> getWidgets() {

        // Only the first call builds the list; later calls return that same instance, so all
        // callers share and can change it.
        if (cachedWidgets == null) {
            createDefaultWidgets();
        }
        cachedWidgets = widgets;
        return cachedWidgets;
    }

}
