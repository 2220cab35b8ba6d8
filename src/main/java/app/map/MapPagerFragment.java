/*
 * Hosts a seven-page ViewPager of MapItemFragment pages for one country, plus four mode menu icons
 * and a banner ad. newInstance puts the country in the arguments, and onCreateView reads it back
 * to build the pages. onCreateView also resolves appState, which the menu listeners,
 * onPageSelected, onViewCreated and refresh all use, so it must run first. The fragment registers
 * as a view listener on appState while its view exists. Through refresh, it tints the pager
 * background by the part of day chosen for the selected day.
 */
package app.map;

import androidx.fragment.app.FragmentPagerAdapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.Refreshable;
import app.weather.ScreenHost;
import app.di.PeriodResolver;
import app.di.ForecastText;
import app.di.ServiceLocator;

import com.google.android.gms.ads.AdView;
import com.seltevex.weather.danemark.R;

import java.util.Locale;

public class MapPagerFragment extends Fragment implements ViewPager.OnPageChangeListener,
        Refreshable {

    private MapItemFragment forecastPage0, forecastPage1, forecastPage2, forecastPage3, forecastPage4, forecastPage5, forecastPage6;
    private ViewPager pager;
    private MapPagerAdapter pagerAdapter;
    private LinearLayout pagerLayout;
    private AdView adView;
    /**
     * Set in onCreateView and left package-visible so the menu click listeners can update display
     * mode and last action.
     */
    ScreenHost appState;

    ImageView popMenuIcon;
    ImageView windMenuIcon;
    ImageView ephemerisMenuIcon;
    ImageView weatherMenuIcon;

    /**
     * Sets all four icons to their unselected images. Each menu listener calls this before
     * highlighting its own icon, so exactly one appears selected.
     */
    final void updateMenuIcons(){
        weatherMenuIcon.setImageResource(R.drawable.weathericon50);
        popMenuIcon.setImageResource(R.drawable.popicon45);
        windMenuIcon.setImageResource(R.drawable.windicon50);
        ephemerisMenuIcon.setImageResource(R.drawable.epemerisicon45);
    }

    public static MapPagerFragment newInstance(String country) {
        Bundle b = new Bundle();
        b.putString("country", country);

        MapPagerFragment f = new MapPagerFragment();
        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_map_pager,
                container, false);

        adView = (AdView) rootView.findViewById(R.id.admainmap);

        pagerLayout = (LinearLayout) rootView
                .findViewById(R.id.fragment_map_pager);

        ServiceLocator locator = ServiceLocator.instance;
        appState = (ScreenHost) locator.get(ForecastSettings.class.getName());

        String lang = Locale.getDefault().getLanguage();
        // newInstance is the only shown path that sets this argument. A fragment built any other
        // way would make getArguments() null here.
        String countryAbbreviation = getArguments().getString("country");

        // The page index passed here matches the adapter position, which onPageSelected turns into
        // a Day.
        forecastPage0 = MapItemFragment.newInstance(0, countryAbbreviation);
        forecastPage1 = MapItemFragment.newInstance(1, countryAbbreviation);
        forecastPage2 = MapItemFragment.newInstance(2, countryAbbreviation);
        forecastPage3 = MapItemFragment.newInstance(3, countryAbbreviation);
        forecastPage4 = MapItemFragment.newInstance(4, countryAbbreviation);
        forecastPage5 = MapItemFragment.newInstance(5, countryAbbreviation);
        forecastPage6 = MapItemFragment.newInstance(6, countryAbbreviation);

        boolean bDataLoaded = appState.isFavoriteLoaded();
        if (!bDataLoaded) {
            adView.setVisibility( View.GONE);
        } else {
            adView.loadAd(appState.buildAdRequest());
        }
        /**
         * initialize View
         */
        pager = (ViewPager) rootView.findViewById(R.id.mappager);
        pagerAdapter = new MapPagerAdapter(getChildFragmentManager());
        // The page adapter is set before the page listener is added.
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        // Paired with removeViewListener in onDestroyView, so refresh is not called on a destroyed
        // view.
        appState.addViewListener(this);

        popMenuIcon = (ImageView) rootView.findViewById(R.id.weather_mode_pop_menu);
        windMenuIcon = (ImageView) rootView.findViewById(R.id.weather_mode_wind_menu);
        ephemerisMenuIcon = (ImageView) rootView.findViewById(R.id.weather_mode_ephemeris_menu);
        weatherMenuIcon = (ImageView) rootView.findViewById(R.id.weather_mode_weather_menu);

        // Weather mode starts highlighted. The listeners below attach to the same views as the
        // icon fields, because they use the same ids.
        weatherMenuIcon.setImageResource(R.drawable.weathericon50_selected);
        weatherMenuIcon.setOnClickListener(new WeatherMenuClickListener(this));
        ImageView windmenu =  ((ImageView)rootView.findViewById(R.id.weather_mode_wind_menu));
        windmenu.setOnClickListener(new WindMenuClickListener(this));
        ImageView ephemerismenu = ((ImageView)rootView.findViewById(R.id.weather_mode_ephemeris_menu));
        ephemerismenu.setOnClickListener(new EphemerisMenuClickListener(this));
        ImageView popmenu = ((ImageView)rootView.findViewById(R.id.weather_mode_pop_menu));
        popmenu.setOnClickListener(new PopMenuClickListener(this));

        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Maps pager position 0–6 to a Day and stores it as the selected day.
        appState.setSelectedDay(ForecastText.dayFromIndex(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appState.removeViewListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs after onCreateView, when the pager shows page 0, so the selected day
        // starts as DAY_ONE to match.
        appState.setSelectedDay(Day.DAY_ONE);
    }

    private class MapPagerAdapter extends FragmentPagerAdapter {

        public MapPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the seven pages built in onCreateView. getItem has a case for each index,
            // 0 through 6.
            return 7;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instances built in onCreateView. FragmentPagerAdapter calls getItem only
            // for pages its FragmentManager does not already hold.
            switch (i) {
                case 0:
                    return forecastPage0;
                case 1:
                    return forecastPage1;
                case 2:
                    return forecastPage2;
                case 3:
                    return forecastPage3;
                case 4:
                    return forecastPage4;
                case 5:
                    return forecastPage5;
                case 6:
                    return forecastPage6;
                default:
                    return null;
            }
        }
    }

    @Override
    public void refresh() {

        Day day = appState.getSelectedDay();
        DayPart period = appState.getDayViewValue(day);
        // Also guards calls that arrive before onCreateView has set pagerLayout, or when no part
        // of day is set for the day.
        if (period == null || pagerLayout == null) {
            return;
        }

        Drawable back_morning = appState.getMainActivity().getDrawableCompat(R.color.period_morning);
        Drawable back_noon = appState.getMainActivity().getDrawableCompat(R.color.period_afternoon);
        Drawable back_evening = appState.getMainActivity().getDrawableCompat(R.color.period_evening);
        Drawable back_night = appState.getMainActivity().getDrawableCompat(R.color.period_night);
        // Morning is the fallback for any DayPart not listed in the switch.
        Drawable back = back_morning;

        switch (period) {
        case MORNING:
            back = back_morning;
            break;
        case NOON:
            back = back_noon;
            break;
        case EVENING:
            back = back_evening;
            break;
        case NIGHT:
            back = back_night;
            break;
        }
        pagerLayout.setBackgroundDrawable(back);
    }

}
