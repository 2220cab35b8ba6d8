/*
 * Switches the map to precipitation-probability mode: resets every menu icon, records the mode on
 * the shared state, then highlights the pop icon.
 */
package app.map;

import android.view.View;

import app.weather.MapAction;

import com.apps.views.WidgetType;
import com.seltevex.weather.danemark.R;

class PopMenuClickListener implements View.OnClickListener {

    final MapPagerFragment fragment;

    PopMenuClickListener(final MapPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Called first, since it also clears this icon's selected image.
        fragment.updateMenuIcons();
        fragment.appState.setLastAction(MapAction.MAP_MODE_SELECTION);
        fragment.appState.setDisplayMode(WidgetType.POP);
        fragment.popMenuIcon.setImageResource(R.drawable.popicon45_selected);
    }
}
