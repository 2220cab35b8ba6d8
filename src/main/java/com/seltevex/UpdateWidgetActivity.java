/*
 * Widget set-up screen that colours its action bar for the current part of the day and fills
 * content_frame with one of three pickers chosen from intent extras: a region picker for
 * MAP_ADDITIONAL widgets, a city list for the default widget, and otherwise a city search given
 * the widget's type and id. The up arrow acts as back.
 */
package com.seltevex;

import android.os.Bundle;
import android.view.MenuItem;

import app.citysearch.SelectCityFragment;
import app.citysearch.CitySearchFragment;
import app.citysearch.RegionSelectFragment;
import app.di.PeriodResolver;
import app.di.ServiceLocator;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetType;
import com.seltevex.weather.danemark.R;

public class UpdateWidgetActivity extends androidx.appcompat.app.AppCompatActivity {
    private androidx.fragment.app.FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.addwidgetactivitylayout);
        ScreenHost instance = (ScreenHost) ServiceLocator.locate(ForecastSettings.class.getName());
        // The day part comes from the host's hour and its morning, noon and evening limits; the
        // night limit is not passed.
        DayPart resolvePeriod = PeriodResolver.resolve(instance.getHourOfDay(), instance.getMorningLimit(), instance.getNoonLimit(), instance.getEveningLimit());
        if (getSupportActionBar() != null && instance != null && instance.getMainActivity() != null) {
            // The colour drawable is loaded through MainActivity, so this step is skipped while no
            // MainActivity is registered.
            getSupportActionBar().setBackgroundDrawable(instance.getMainActivity().getDrawableCompat(PeriodResolver.toColorRes(resolvePeriod)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.fragmentManager = getSupportFragmentManager();
        String widgetType = getIntent().getStringExtra("KEY_WIDGET_TYPE");
        // Absent extras give a null type, id 0 and false; a null type never matches
        // MAP_ADDITIONAL.
        int widgetId = getIntent().getIntExtra("KEY_WIDGET_ID", 0);
        boolean isDefault = getIntent().getBooleanExtra("KEY_WIDGET_IS_DEFAULT", false);
        // MAP_ADDITIONAL is tested before the default flag, so it wins when both apply.
        if (WidgetType.MAP_ADDITIONAL.getKey().equals(widgetType)) {
            WidgetConfig widgetConfig = new WidgetConfig();
            widgetConfig.setType(widgetType);
            widgetConfig.setNumber(widgetId);
            RegionSelectFragment regionSelectFragment = new RegionSelectFragment(widgetConfig, true);
            androidx.fragment.app.FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, regionSelectFragment);
            transaction.commit();
        } else if (isDefault) {
            // The default case builds no WidgetConfig, so the widget's type and id are not passed
            // on.
            SelectCityFragment cityListFragment = SelectCityFragment.newInstance("");
            androidx.fragment.app.FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, cityListFragment);
            transaction.commit();
        } else {
            WidgetConfig widgetConfig = new WidgetConfig();
            widgetConfig.setType(widgetType);
            widgetConfig.setNumber(widgetId);
            CitySearchFragment citySearchFragment = new CitySearchFragment(widgetConfig, true);
            androidx.fragment.app.FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, citySearchFragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item is handled here; others go to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
