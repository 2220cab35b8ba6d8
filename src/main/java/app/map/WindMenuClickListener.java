/*
 * Switches the map to wind mode: resets every menu icon, records the mode on the shared state,
 * then marks the wind icon selected.
 */
package app.map;

import android.view.View;

import app.weather.MapAction;

import com.apps.views.WidgetType;
import com.seltevex.weather.danemark.R;

class WindMenuClickListener implements View.OnClickListener {

    final MapPagerFragment fragment;

    WindMenuClickListener(final MapPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Runs before the highlight below, because it also resets the wind icon.
        fragment.updateMenuIcons();
        fragment.appState.setLastAction(MapAction.MAP_MODE_SELECTION);
        fragment.appState.setDisplayMode(WidgetType.WIND);
        fragment.windMenuIcon.setImageResource(R.drawable.windicon50_selected);
    }
}
