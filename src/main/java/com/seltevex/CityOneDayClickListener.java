package com.seltevex;

import android.view.View;

import app.citysearch.CitySearchFragment;

import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetType;
import com.seltevex.weather.danemark.R;

/**
 * Opens city search for a CITY_ONE_DAY widget. The number stays 0, and nothing is saved to
 * preferences here, unlike in the news and satellite listeners.
 */
class CityOneDayClickListener implements View.OnClickListener {

    CityOneDayClickListener( SelectWidgetFragment parent)
    {
        fragment=parent;
    }

    @Override
    public void onClick( View arg) {
        a.j.a.n fragmentManager=fragment.m().o();

        WidgetConfig config=new WidgetConfig();
        config.setType(WidgetType.CITY_ONE_DAY.getCode());
        config.setNumber(0);

        CitySearchFragment citySearchFragment=new CitySearchFragment(config, false);

        a.j.a.B transaction=fragmentManager.a();

        transaction.a(R.id.content_frame,citySearchFragment);
        transaction.a();
    }

    final SelectWidgetFragment fragment;
}
