/*
 * Handles a tap on the additional-map entry. It prepares a region-based widget config of type
 * MAP_ADDITIONAL and replaces the selection screen with a RegionSelectFragment built from it.
 */
package com.seltevex;

import android.view.View;

import app.citysearch.RegionSelectFragment;

import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetType;
import com.seltevex.weather.danemark.R;

class AdditionalMapClickListener implements View.OnClickListener {

    AdditionalMapClickListener( SelectWidgetFragment parent)
    {
        fragment=parent;
    }

    @Override
    public void onClick( View arg) {

        androidx.fragment.app.FragmentManager fragmentManager=fragment.getActivity().getSupportFragmentManager();

        WidgetConfig config=new WidgetConfig();
        config.setType(WidgetType.MAP_ADDITIONAL.getKey());
        config.setNumber(0);
        // This config is marked region-based and goes to RegionSelectFragment, not to the city
        // search that the city entries use.
        config.setRegionBased(true);

        RegionSelectFragment f=new RegionSelectFragment(config,false);

        androidx.fragment.app.FragmentTransaction transaction=fragmentManager.beginTransaction();

        transaction.replace(R.id.content_frame,f);
        transaction.commit();
    }

    final SelectWidgetFragment fragment;
}
