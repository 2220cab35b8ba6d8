package app.map;

import android.view.View;

import app.weather.MapAction;

import com.apps.views.MapDisplayMode;
import com.seltevex.weather.danemark.R;

class EphemerisMenuClickListener implements View.OnClickListener {

    final MapPagerFragment fragment;

    EphemerisMenuClickListener(final MapPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Reset every icon to unselected first, so that only the ephemeris icon shows as selected
        // afterward.
        fragment.updateMenuIcons();
        fragment.appState.setMapAction(MapAction.MAP_MODE_SELECTION);
        fragment.appState.setDisplayMode(MapDisplayMode.EPHEMERIS);
        fragment.ephemerisMenuIcon.setImageResource(R.drawable.epemerisicon45_selected);
    }
}
