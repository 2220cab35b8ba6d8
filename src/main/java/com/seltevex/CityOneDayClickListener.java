/*
 * Handles a tap on the one-day entry of the selection screen. It builds a CITY_ONE_DAY widget
 * config and swaps in a CitySearchFragment that receives it.
 */
package com.seltevex;

import android.view.View;

import app.citysearch.CitySearchFragment;

import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetType;
import com.seltevex.weather.danemark.R;

class CityOneDayClickListener implements View.OnClickListener {

    CityOneDayClickListener( SelectWidgetFragment parent)
    {
        fragment=parent;
    }

    @Override
    public void onClick( View arg) {
        androidx.fragment.app.FragmentManager fragmentManager=fragment.getActivity().getSupportFragmentManager();

        WidgetConfig config=new WidgetConfig();
        config.setType(WidgetType.CITY_ONE_DAY.getKey());
        // The number stays 0 here. Unlike the news and satellite listeners, this one saves nothing
        // to preferences.
        config.setNumber(0);

        CitySearchFragment citySearchFragment=new CitySearchFragment(config, false);

        androidx.fragment.app.FragmentTransaction transaction=fragmentManager.beginTransaction();

        transaction.replace(R.id.content_frame,citySearchFragment);
        transaction.commit();
    }

    final SelectWidgetFragment fragment;
}
