package com.seltevex;

import android.os.Bundle;
import android.view.MenuItem;

import app.core.citysearch.CityListFragment;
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

/**
 * Picks the widget setup screen from the intent extras: region choice, default city list, or city
 * search.
 */
public class UpdateWidgetActivity extends androidx.appcompat.app.o {
    private a.j.a.n fragmentManager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.addwidgetactivitylayout);
        ScreenHost instance = (ScreenHost) ServiceLocator.locate(ForecastSettings.class.getName());
        DayPart resolvePeriod = PeriodResolver.resolvePeriod(instance.getSelectedCityId(), instance.getLanguage(), instance.getRegion(), instance.getUnit());
        if (t() != null && instance != null && instance.getMainActivity() != null) {
            t().a(instance.getMainActivity().getDrawableCompat(PeriodResolver.iconFor(resolvePeriod)));
            t().d(true);
        }
        this.fragmentManager = o();
        String widgetType = getIntent().getStringExtra("KEY_WIDGET_TYPE");
        // A missing widget id defaults to 0.
        int widgetId = getIntent().getIntExtra("KEY_WIDGET_ID", 0);
        boolean isDefault = getIntent().getBooleanExtra("KEY_WIDGET_IS_DEFAULT", false);
        // The map widget type wins over the default flag.
        if (WidgetType.MAP_ADDITIONAL.getKey().equals(widgetType)) {
            WidgetConfig widgetConfig = new WidgetConfig();
            widgetConfig.setWidgetType(widgetType);
            widgetConfig.setWidgetId(widgetId);
            RegionSelectFragment regionSelectFragment = new RegionSelectFragment(widgetConfig, true);
            a.j.a.B transaction = this.fragmentManager.a();
            transaction.a(R.id.content_frame, regionSelectFragment);
            transaction.a();
        } else if (isDefault) {
            CityListFragment cityListFragment = CityListFragment.newInstance("");
            a.j.a.B transaction = this.fragmentManager.a();
            transaction.a(R.id.content_frame, cityListFragment);
            transaction.a();
        } else {
            WidgetConfig widgetConfig = new WidgetConfig();
            widgetConfig.setWidgetType(widgetType);
            widgetConfig.setWidgetId(widgetId);
            CitySearchFragment citySearchFragment = new CitySearchFragment(widgetConfig, true);
            a.j.a.B transaction = this.fragmentManager.a();
            transaction.a(R.id.content_frame, citySearchFragment);
            transaction.a();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
