/*
 * onCreateView reads the city from its arguments, then uses the repository's cached forecast if
 * there is one and otherwise POSTs to the settings' index store URL. renderForecast turns a
 * forecast into seven noon rain chances and seven summed humidities and hands them to the two
 * HumidityChartView instances. A horizontal RecyclerView of seven day labels sits under the
 * charts. ScrollSyncListener shifts both charts by the list's scroll offset so each point stays
 * over its day. The charts and adapter are fields set in onCreateView, so renderForecast can only
 * run after it.
 */
package com.apps.mainpage.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.views.HumidityChartView;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import app.weather.MapPlace;
import app.weather.ScreenHost;
import app.di.ForecastText;
import app.di.ServiceLocator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Widget showing two seven-day charts for one city, the noon rain chance and the summed humidity,
 * fed from the cached forecast or a POST request.
 */
public class HumidityForecastFragment extends com.apps.mainpage.WidgetFragment {

    private String cityName;
    private int cityId;
    /**
     * Returned as the extra height; never changed in this class, so it stays 0.
     */
    int selectedDayIndex = 0;

    private View rootView;
    HumidityChartView hourlyChart,precipitationChart;
    MapPlace forecast;
    HourlyAdapter hourlyAdapter;


    @Override
    public int getExtraHeight() {
        return selectedDayIndex;
    }

    /**
     * The widget title comes from the humidity_widget_name string resource, not from the city
     * argument.
     */
    @Override
    public String getCityName() {
        return getString(R.string.humidity_widget_name);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Binds the seven day columns; every item uses one view type and the
     * weather_forecast_humidity_item layout.
     */
    class HourlyAdapter extends RecyclerView.Adapter<HourViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public HourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_forecast_humidity_item, parent, false);
            return new HourViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HourViewHolder holder, int i) {
            ServiceLocator locator = ServiceLocator.INSTANCE;
            ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class.getName());
            ForecastText.offsetDay(ForecastText.dayFromIndex(i), settings);
            // The label is the first three characters of formatDayName for offset i from the
            // settings' last date, upper-cased, then passed to localizedDayName; a name
            // "Wednesday" would give "WED". The name needs at least three characters or substring
            // throws.
            holder.timeLabel.setText(ForecastText.localizedDayName(ForecastText.formatDayName(i, settings.getLastDate()).substring(0, 3).toUpperCase(), getResources()));

            Date now = new Date();
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                now = sdf.parse(settings.getLastDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar c = Calendar.getInstance();
            c.setTime(now);
            c.add(Calendar.DATE, i);
        }

        @Override
        public int getItemCount() {
            // Fixed at seven, matching the seven points each chart receives in renderForecast.
            return 7;
        }
    }

    class HourViewHolder extends RecyclerView.ViewHolder {

        TextView hourLabel, timeLabel;

        /**
         * Looks up the hour and timeTv views once per inflated column, so binding does not search
         * the view tree again.
         */
        public HourViewHolder(View itemView) {
            super(itemView);
            hourLabel = itemView.findViewById(R.id.hour);
            timeLabel = itemView.findViewById(R.id.timeTv);
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.widget_humidityforecast, container, false);
        DisplayMetrics metrics = MeteoMaroc.getAppContext().getResources().getDisplayMetrics();
        hourlyChart = rootView.findViewById(R.id.hourlyChartV);

        precipitationChart  =   rootView.findViewById(R.id.precipitationchart);
        // The rain chart is given 0.7 as its chart percentage; hourlyChart gets no such call here.
        precipitationChart.setChartPercentage(0.7f);
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.hourlyRv);
        rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));

        hourlyAdapter = new HourlyAdapter();
        rv.setLayoutManager(new LinearLayoutManager(MeteoMaroc.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(hourlyAdapter);
        // Keeps both charts aligned with the day list while it scrolls.
        rv.addOnScrollListener(new ScrollSyncListener());

        ServiceLocator locator = ServiceLocator.INSTANCE;
        ForecastRepository provider = locator.getService(ForecastRepository.class.getName());
        ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class.getName());

        cityName = getArguments().getString("KEY_CITY_DISPLAYED_NAME");
        // Bundle.getInt returns 0 when KEY_CITY_ID is absent, so a missing key looks up city 0.
        cityId = getArguments().getInt("KEY_CITY_ID");

        // A cached forecast renders at once; this local hides the field of the same name, which
        // only renderForecast sets.
        MapPlace forecast = provider.getCity(cityId);
        if ((forecast != null)) {
            this.renderForecast(forecast);
        } else {
            // On a cache miss, builds the POST body on the map from getRequestParams. id and
            // cityid both carry the city id as text and api carries the city forecast key. Each
            // value is a one-element list because Ion's setBodyParameters takes a Map of String to
            // List<String>; city 42 sends id=42 and cityid=42.
            Map dmap = settings.getRequestParams();
            dmap.put("id", Arrays.asList(Integer.toString(cityId)));
            dmap.put("api", Arrays.asList(ForecastSettings.cityForecastKey));
            dmap.put("cityid", Arrays.asList(Integer.toString(cityId)));
            LoadBuilder<Builders.Any.B> dailyForecastRequest = Ion.with(MeteoMaroc.getAppContext());

            // The request times out after 12000 ms; DailyForecastRequest sets the response type
            // and DailyForecastCallback receives the result, both built with this fragment.
            dailyForecastRequest
                    .load("POST", ((ForecastSettings) settings).indexStoreUrl)
                    .setTimeout(12000)
                    .setBodyParameters(dmap)
                    .as(new DailyForecastRequest(this))
                    .setCallback(new DailyForecastCallback(this));
        }

        return rootView;
    }

    class ScrollSyncListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Both charts draw shifted by the negative scroll offset; a list scrolled 120 px to
            // the right moves both drawings 120 px left.
            hourlyChart.setDrawTranslateX(-recyclerView.computeHorizontalScrollOffset());
            precipitationChart.setDrawTranslateX(-recyclerView.computeHorizontalScrollOffset());
    }
}

    /**
     * Sums the relative humidity of the four day parts, each truncated to int; a missing part or null
     * forecast counts as 0, e.g. 1.7+0.9+0+2.4 gives 1+0+0+2 = 3.
     */
    private int totalHumidity(Day day, MapPlace forecast) {
        int noon=0,morning=0,evening=0,night=0;
        if (forecast!=null) {
            morning = (forecast.getPeriodForecast(day, DayPart.MORNING) != null ? (int) forecast.getPeriodForecast(day, DayPart.MORNING).getRelativeHumidity() : 0);
            noon = (forecast.getPeriodForecast(day, DayPart.NOON) != null ? (int) forecast.getPeriodForecast(day, DayPart.NOON).getRelativeHumidity() : 0);
            evening = (forecast.getPeriodForecast(day, DayPart.EVENING) != null ? (int) forecast.getPeriodForecast(day, DayPart.EVENING).getRelativeHumidity() : 0);
            night = (forecast.getPeriodForecast(day, DayPart.NIGHT) != null ? (int) forecast.getPeriodForecast(day, DayPart.NIGHT).getRelativeHumidity() : 0);
        }
        return morning+noon+evening+night;
    }
    /**
     * Shifts the day with ForecastText.offsetDay against the settings, then reads that day's noon
     * rain chance. There are no null checks here, so the forecast and its noon period for the
     * shifted day must exist. totalHumidity, by contrast, looks the day up unshifted.
     */
    private int noonRainChance(Day day, MapPlace forecast) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class.getName());
        Day dd = ForecastText.offsetDay(day, settings);
        return forecast.getPeriodForecast(dd,DayPart.NOON).getRainChance();
    }

    /**
     * Does nothing once isAdded is false, so a reply that arrives after the fragment is detached
     * touches no views. Labels are the values truncated to int; a chance of 37.9 is labelled "37".
     */
    void renderForecast(MapPlace forecast) {
        if (isAdded()) {
            ServiceLocator locator = ServiceLocator.INSTANCE;
            ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class.getName());
            // Stays filled with nulls and is passed as the rain chart's sub-labels.
            String[] noSubLabels = new String[7];
            float[] noonRainChances = new float[7];
            String[] noonRainChanceLabels = new String[7];
            noonRainChances[0] = noonRainChance(Day.DAY_ONE, forecast);
            noonRainChanceLabels[0] = String.valueOf((int) noonRainChances[0]);

            noonRainChances[1] = noonRainChance(Day.DAY_TWO, forecast);
            noonRainChanceLabels[1] = String.valueOf((int) noonRainChances[1]);

            noonRainChances[2] = noonRainChance(Day.DAY_THREE, forecast);
            noonRainChanceLabels[2] = String.valueOf((int) noonRainChances[2]);

            noonRainChances[3] = noonRainChance(Day.DAY_FOUR, forecast);
            noonRainChanceLabels[3] = String.valueOf((int) noonRainChances[3]);

            noonRainChances[4] = noonRainChance(Day.DAY_FIVE, forecast);
            noonRainChanceLabels[4] = String.valueOf((int) noonRainChances[4]);

            noonRainChances[5] = noonRainChance(Day.DAY_SIX, forecast);
            noonRainChanceLabels[5] = String.valueOf((int) noonRainChances[5]);

            noonRainChances[6] = noonRainChance(Day.DAY_SEVEN, forecast);
            noonRainChanceLabels[6] = String.valueOf((int) noonRainChances[6]);

            // The sorted copy gives min and max for the first chart's range; the second sorted
            // copy below yields the same values and is not used further.
            float[] temp = noonRainChances.clone();
            Arrays.sort(temp);
            float minRainChance = temp[0];
            float maxRainChance = temp[temp.length - 1];
            float[] rainChanceCopy = noonRainChances.clone();
            Arrays.sort(rainChanceCopy);
            float rainChanceCopyMin = rainChanceCopy[0];
            float rainChanceCopyMax = rainChanceCopy[rainChanceCopy.length - 1];
            // Stores the forecast as the last one rendered.
            this.forecast = forecast;
            float[] humidityTotals = new float[7];
            String[] humidityTotalLabels = new String[7];
            humidityTotals[0] = totalHumidity(Day.DAY_ONE, forecast);
            humidityTotalLabels[0] = String.valueOf((int) humidityTotals[0]);

            humidityTotals[1] = totalHumidity(Day.DAY_TWO, forecast);
            humidityTotalLabels[1] = String.valueOf((int) humidityTotals[1]);

            humidityTotals[2] = totalHumidity(Day.DAY_THREE, forecast);
            humidityTotalLabels[2] = String.valueOf((int) humidityTotals[2]);

            humidityTotals[3] = totalHumidity(Day.DAY_FOUR, forecast);
            humidityTotalLabels[3] = String.valueOf((int) humidityTotals[3]);

            humidityTotals[4] = totalHumidity(Day.DAY_FIVE, forecast);
            humidityTotalLabels[4] = String.valueOf((int) humidityTotals[4]);

            humidityTotals[5] = totalHumidity(Day.DAY_SIX, forecast);
            humidityTotalLabels[5] = String.valueOf((int) humidityTotals[5]);

            humidityTotals[6] = totalHumidity(Day.DAY_SEVEN, forecast);
            humidityTotalLabels[6] = String.valueOf((int) humidityTotals[6]);

            // Same min/max extraction for the humidity totals; only minHumidityTotal and maxHumidityTotal feed the
            // chart.
            float[] sortedHumidityTotals = humidityTotals.clone();
            Arrays.sort(sortedHumidityTotals);
            float minHumidityTotal = sortedHumidityTotals[0];
            float maxHumidityTotal = sortedHumidityTotals[sortedHumidityTotals.length - 1];
            float[] humidityTotalsCopy = humidityTotals.clone();
            Arrays.sort(humidityTotalsCopy);
            float humidityTotalsCopyMin = humidityTotalsCopy[0];
            float humidityTotalsCopyMax = humidityTotalsCopy[humidityTotalsCopy.length - 1];

            // The rain chart plots noon chances with the humidity totals as its second series,
            // scaled by span and minimum. Chances 10, 20 … 60 give a span of 50 from a base of 10;
            // if all seven chances are equal, the span passed is 0.
            hourlyChart.setChartData(noonRainChances, humidityTotals, noonRainChanceLabels, noSubLabels, maxRainChance-minRainChance, minRainChance,true,true);
            // Rebinds the seven day labels after the chart data changes.
            hourlyAdapter.notifyDataSetChanged();
            hourlyChart.redraw();
            // The humidity chart gets the totals as both series and as both label sets, with the
            // same span-and-minimum scaling; its last flag is false, where the rain chart's is
            // true.
            precipitationChart.setChartData(humidityTotals, humidityTotals, humidityTotalLabels, humidityTotalLabels, maxHumidityTotal-minHumidityTotal, minHumidityTotal,true,false);
            hourlyAdapter.notifyDataSetChanged();
            precipitationChart.redraw();
        }
    }

}
