/*
 * Shows today's sunrise, sunset, moonrise and moonset times for one city, with sun and moon
 * drawables whose level marks the current hour along each arc. onCreateView reads the city id from
 * the arguments and uses the cached MapPlace when the repository has one; otherwise it requests
 * forecasts over the network, and EphemerisForecastCallback later calls back into
 * showForecastTimes. showForecastTimes runs computeTimes, which fills the four time arrays shared
 * with updateSunMoonIcons, then sets the icon levels before wrapping the sun hours and writing the
 * texts. When the animation ends, the fragment asks the main activity to open the forecast map
 * screen.
 */
package com.apps.mainpage.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.mainpage.WidgetFragment;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import java.util.Calendar;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import app.di.EphemerisCalculator;
import app.di.ServiceLocator;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import app.weather.MapPlace;
import app.weather.ScreenHost;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

public class EphemerisFragment extends WidgetFragment {
    private String cityName;
    private int cityId;

    private View rootView;

    private ImageView sunImage;
    private TextView sunBeginText;
    private TextView sunEndText;

    private ImageView moonImage;
    private TextView moonBeginText;
    private TextView moonEndText;

    /**
     * Each array comes from EphemerisCalculator.toDateFields; index 3 is read as the local hour
     * and index 4 as the minute. All four are null until a calculation succeeds.
     */
    private int[] sunSetTimes;

    private int[] sunRiseTimes;
    private int[] moonRiseTimes;
    private int[] moonSetTimes;

    /**
     * Static bridge that lets EphemerisForecastCallback reach the private instance method.
     */
    static void showForecastTimes(EphemerisFragment fragment, MapPlace place) {
        fragment.showForecastTimes(place);
    }

    @Override
    public String getCityName() {
        // Returns an empty name whatever city was passed in the arguments.
        return "";
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        // The ScreenHost is registered under the ForecastSettings class name, so it is fetched
        // with that key and cast.
        MainActivity activity = ((ScreenHost) serviceLocator.get(ForecastSettings.class.getName())).getMainActivity();
        activity.openFragmentForTitle(activity.getString(R.string.drawer_weather_forecast_map_title), null);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_ephemeride, container, false);

        sunImage = (ImageView) rootView.findViewById(R.id.sun_ephemeride);
        sunImage.setImageDrawable(ContextCompat.getDrawable(MeteoMaroc.getAppContext(), R.drawable.ephemeride_sun_postitions));
        // Level 5 shows until updateSunMoonIcons sets a level from the computed times, and it
        // stays if the calculation fails.
        sunImage.getDrawable().setLevel(5);

        sunBeginText = (TextView) rootView.findViewById(R.id.sun_begin_time);
        sunEndText = (TextView) rootView.findViewById(R.id.sun_end_time);

        moonImage = (ImageView) rootView.findViewById(R.id.moon_ephemeride);
        moonImage.setImageDrawable(ContextCompat.getDrawable(MeteoMaroc.getAppContext(), R.drawable.ephemeride_moon_positions));
        moonImage.getDrawable().setLevel(5);

        moonBeginText = (TextView) rootView.findViewById(R.id.moon_begin_time);
        moonEndText = (TextView) rootView.findViewById(R.id.moon_end_time);

        // Requires an arguments bundle; the city id selects both the cached place and the network
        // request.
        Bundle args = getArguments();
        cityName = args.getString("KEY_CITY_DISPLAYED_NAME");
        cityId = args.getInt("KEY_CITY_ID");

        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        MapPlace place = ((ForecastRepository) serviceLocator.get(ForecastRepository.class.getName())).getCity(cityId);

        // A cached place is shown at once; otherwise the texts keep their layout values until the
        // request completes.
        if (place != null) {
            showForecastTimes(place);
        } else {
            serviceLocator = ServiceLocator.INSTANCE;
            // The request URL is the configured weatherDataUrl with the city id and encrypt=no
            // appended.
            String url = ((ForecastSettings) serviceLocator.get(ForecastSettings.class.getName())).weatherDataUrl + cityId + "&encrypt=no";

            // The ForecastLoadTask type token makes Ion parse the body as Forecasts, and
            // EphemerisForecastCallback receives them asynchronously.
            LoadBuilder<Builders.Any.B> builder = Ion.with(MeteoMaroc.getAppContext());
            builder.load(url);
            ((Builders.Any.B) builder).as(new ForecastLoadTask(this)).setCallback(new EphemerisForecastCallback(this));
        }
        return rootView;
    }

    private void computeTimes(double lat, double longi, int gmtTime)
    {
        // Resetting first means a failure part way through leaves the later arrays null.
        // moonSetTimes is assigned last, so showForecastTimes can take a non-null moonSetTimes to
        // mean that all four were filled.
        sunRiseTimes = null;
        sunSetTimes = null;
        moonRiseTimes = null;
        moonSetTimes = null;
        try
        {
            Calendar instance = Calendar.getInstance();
            // Uses today's date at 00:00:00; the multiplier is π/180, converting the degrees of
            // latitude and longitude to radians.
            EphemerisCalculator calculator = new EphemerisCalculator(
                    instance.get(Calendar.YEAR),
                    instance.get(Calendar.MONTH) + 1,
                    instance.get(Calendar.DAY_OF_MONTH),
                    0,
                    0,
                    0,
                    lat * 0.017453292519943295,
                    longi * 0.017453292519943295
            );
            calculator.setHorizon(EphemerisCalculator.Horizon.HORIZON_34arcmin);
            calculator.calculate();


            sunRiseTimes = EphemerisCalculator.toDateFields(calculator.sunRise);
            // The hour is shifted by the place's GMT lag: 19 with a lag of 2 gives 21, and 23 with
            // a lag of 1 gives 0.
            sunRiseTimes[3] = adjustHour(gmtTime, sunRiseTimes[3]);
            sunSetTimes = EphemerisCalculator.toDateFields(calculator.sunSet);
            sunSetTimes[3] = adjustHour(gmtTime, sunSetTimes[3]);

            moonRiseTimes = EphemerisCalculator.toDateFields(calculator.moonRise);
            // The moon hours wrap here. For sunrise and sunset the wrap happens later in
            // showForecastTimes, after the icon levels have been computed. A negative sum is never
            // wrapped.
            if (adjustHour(gmtTime, moonRiseTimes[3]) >= 24) {
                moonRiseTimes[3] = adjustHour(gmtTime, moonRiseTimes[3]) - 24;
            } else {
                moonRiseTimes[3] = adjustHour(gmtTime, moonRiseTimes[3]);
            }
            moonSetTimes = EphemerisCalculator.toDateFields(calculator.moonSet);
            moonSetTimes[3] = adjustHour(gmtTime, moonSetTimes[3]);
            // Same wrap as for moonrise: 22 with a lag of 3 gives 25, stored as 1.
            if (moonSetTimes[3] >= 24) moonSetTimes[3] -= 24;
        }
        catch (Exception ex)
        {

        }

    }

    private void showForecastTimes(MapPlace place) {
        computeTimes(place.getLatitude(), place.getLongitude(), place.getGmtLag());
        // a failed calculation leaves the times of the layout
        if (moonSetTimes == null) return;
        updateSunMoonIcons();
        if (sunRiseTimes[3] >= 24) sunRiseTimes[3] -= 24;
        if (sunSetTimes[3] >= 24) sunSetTimes[3] -= 24;

        // Hours print without padding and minutes with two digits, so hour 6 minute 5 reads 6h05.
        sunBeginText.setText(Integer.toString(sunRiseTimes[3]) + "h" + String.format(Locale.FRANCE, "%02d", sunRiseTimes[4]));
        sunEndText.setText(Integer.toString(sunSetTimes[3]) + "h" + String.format(Locale.FRANCE, "%02d", sunSetTimes[4]));

        moonBeginText.setText(Integer.toString(moonRiseTimes[3]) + "h" + String.format(Locale.FRANCE, "%02d", moonRiseTimes[4]));
        moonEndText.setText(Integer.toString(moonSetTimes[3]) + "h" + String.format(Locale.FRANCE, "%02d", moonSetTimes[4]));
    }

    /**
     * Adds the offset without wrapping, except that a sum of exactly 24 becomes 0; sums of 25 and
     * above, and negative sums, are returned as they are for the caller to handle.
     */
    private int adjustHour(int offset, int hour) {
        if ((hour + offset) == 24) return 0;
        else return (hour + offset);
    }

    // Maps the current hour onto drawable levels 0..6 along the sun and moon arcs.
    private void updateSunMoonIcons() {
        Calendar instance = Calendar.getInstance();
        int hour = instance.get(Calendar.HOUR_OF_DAY);

        // The fraction of the arc already covered is (hour - rise) / span. The span is set - rise,
        // or 24 - rise + set when rise is after set and the arc crosses midnight. For rise 6 and
        // set 20 at hour 13, the fraction is 7/14 = 0.5, which gives level 3.
        float sun = (float) (hour - sunRiseTimes[3]) / ((sunRiseTimes[3] > sunSetTimes[3] ? 24 - sunRiseTimes[3] : -sunRiseTimes[3]) + (sunSetTimes[3]));
        float slevel = 6.f * sun;
        // A rounded level outside 0..6 becomes 6, and then 0 when the fraction is above 1.2 or
        // below 0. At hour 22 the fraction is about 1.14, which rounds to 7, so the icon stays at
        // 6. At hour 2 it is about -0.29, which ends at 0.
        int sunLevel = (Math.round(slevel) >= 0 && Math.round(slevel) <= 6) ? Math.round(slevel) : 6;
        sunLevel = (sunLevel == 6 && (sun > 1.2 || sun < 0.f)) ? 0 : sunLevel;

        // Same mapping for the moon. When rise equals set the span is zero; the float division
        // then gives infinity or NaN instead of throwing, and every such case ends at level 0.
        float moon = ((float) (hour - moonRiseTimes[3]) / ((moonRiseTimes[3] > moonSetTimes[3] ? 24 - moonRiseTimes[3] : -moonRiseTimes[3]) + (moonSetTimes[3])));
        float mlevel = 6.f * moon;
        int moonLevel = (Math.round(mlevel) >= 0 && Math.round(mlevel) <= 6) ? Math.round(mlevel) : 6;
        moonLevel = (moonLevel == 6 && (moon > 1.2 || moon < 0.f)) ? 0 : moonLevel;

        sunImage.getDrawable().setLevel(sunLevel);
        moonImage.getDrawable().setLevel(moonLevel);
    }

}
