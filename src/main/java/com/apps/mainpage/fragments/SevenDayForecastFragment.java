/*
 * Displays a seven-day widget with two temperature charts, morning values as lows and noon values
 * as highs. Below them sits a horizontal list of seven day cells, each showing the day name, the
 * date and a noon condition icon. onCreateView sizes the items, wires up the list and reads the
 * city id, then binds a cached MapPlace directly or posts a forecast request. bindForecast fills
 * both charts on a shared scale and stores the place in the forecast field, which DayAdapter reads
 * when rebinding. ScrollSyncListener moves both charts with the list, and syncCity reads the
 * city's document from Firestore when the settings allow it.
 */
package com.apps.mainpage.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mainpage.WidgetFragment;
import com.apps.views.HourlyChartView;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import app.weather.MapPlace;
import app.weather.ScreenHost;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.GsonFutureBuilder;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;
import com.koushikdutta.ion.builder.UrlEncodedBuilder;

public class SevenDayForecastFragment extends WidgetFragment
{
    private View             rootView;
    HourlyChartView          morningChart;
    HourlyChartView          noonChart;
    /**
     * The last place bound; DayAdapter reads it for the icons, and it is null until bindForecast
     * runs.
     */
    MapPlace forecast;

    /**
     * Width of one day cell in pixels, reported through getExtraWidth; it is 20 until onCreateView
     * recomputes it as 70dp.
     */
    int itemSize = 20;

    private String cityName;
    int cityId;
    DayAdapter adapter;

    @Override public void onAnimationEnd(Animation animation) {}

    @Override public void onAnimationRepeat(Animation animation) {}

    @Override public void onAnimationStart(Animation animation) {}

    @Override public int getExtraWidth()
    {
        return itemSize;
    }

    @Override
    public String getCityName()
    {
        return this.getString(R.string.seven_days_widget);
    }

    /**
     * These static bridges let the package's callback and listener classes reach the private
     * methods.
     */
    static void syncCity(SevenDayForecastFragment fragment, int cityId)
    {
        fragment.syncCity(cityId);
    }

    static void bindForecast(SevenDayForecastFragment fragment, MapPlace place)
    {
        fragment.bindForecast(place);
    }

    // Records the city in the shared store when the settings ask for it.
    private void syncCity(int cityId)
    {
        ScreenHost settings = (ScreenHost) ServiceLocator.INSTANCE
                .get(ForecastSettings.class.getName());
        // Both the Firestore switch and the per-city check in the settings must pass. The city is
        // marked as fetched before the read is started, not when the read completes.
        if (settings.isFirestoreEnabled() && settings.needsFetch(ForecastSettings.cityForecastKey, cityId)) {
            settings.markFetched(ForecastSettings.cityForecastKey, cityId);
            // Reads the document named by the city id from the collection named by
            // cityForecastKey; ForecastsFirestoreListener gets the result asynchronously.
            com.google.firebase.firestore.FirebaseFirestore.getInstance()
                    .collection(ForecastSettings.cityForecastKey)
                    .document(String.valueOf(cityId))
                    .get()
                    .addOnCompleteListener(new ForecastsFirestoreListener(this));
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.widget_lowhigh, container, false);

        DisplayMetrics dm = MeteoMaroc.getAppContext()
                                      .getResources()
                                      .getDisplayMetrics();
        int dpi = dm.densityDpi;
        // Converts 70dp to pixels with integer math: at 480 dpi this is 480 * 70 / 160 = 210, and
        // at 420 dpi the result of 183.75 is truncated to 183.
        itemSize = dpi * 70 / 160;

        noonChart = (HourlyChartView) rootView.findViewById(R.id.hourlyChartV);
        morningChart = (HourlyChartView) rootView.findViewById(R.id.hourlyChartV2);

        ServiceLocator   serviceLocator = ServiceLocator.INSTANCE;
        ForecastRepository repository     = serviceLocator.get(ForecastRepository.class.getName());
        ScreenHost         settings       = (ScreenHost) ServiceLocator.INSTANCE
                .get(ForecastSettings.class.getName());

        RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.hourlyRv);
        recycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
        adapter = new DayAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(MeteoMaroc.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);
        // Keeps both charts aligned with the scrolled day cells.
        recycler.addOnScrollListener(new ScrollSyncListener());

        // Requires an arguments bundle that holds the city id.
        Bundle args = getArguments();
        cityName = args.getString("KEY_CITY_DISPLAYED_NAME");
        cityId = args.getInt("KEY_CITY_ID");

        // A cached city is bound at once. Otherwise binding waits for the network callback, which
        // reaches bindForecast through its static bridge.
        final MapPlace place = repository.getCity(cityId);
        if (place != null) {
            bindForecast(place);
        } else {
            // The settings' base parameters get the city id twice, under id and cityid, plus
            // cityForecastKey as api. They then go as a URL-encoded POST body to indexStoreUrl
            // with a 12 second timeout.
            Map<String, List<String>> params = settings.getRequestParams();
            params.put("id",
                    Arrays.asList(Integer.toString(cityId)));
            params.put("api", Arrays.asList(ForecastSettings.cityForecastKey));
            params.put("cityid", Arrays.asList(Integer.toString(cityId)));

            // The type token tells Ion which type to parse the response into, and
            // ForecastsCallback receives the result.
            LoadBuilder<Builders.Any.B> builder = Ion.with(MeteoMaroc.getAppContext());
            builder.load("POST", ((ForecastSettings) settings)
                    .indexStoreUrl);
            ((RequestBuilder) builder).setTimeout(12000);
            ((UrlEncodedBuilder) builder).setBodyParameters(params);

            ((GsonFutureBuilder) builder).as(new ForecastsTypeToken(this))
                         .setCallback(new ForecastsCallback(this));
        }

        return rootView;
    }

    /**
     * Falls back to 10 when there is no place or no morning conditions for that day's date, so the
     * chart always has seven values.
     */
    private int morningTemperature(Day num, MapPlace forecast) {
        String dateForDay = ForecastText.dateForDay(num,
                (ScreenHost) ServiceLocator.INSTANCE
                        .get(ForecastSettings.class.getName()));
        if (forecast != null && forecast.getConditions(dateForDay, DayPart.MORNING)
                != null) return forecast.getConditions(dateForDay, DayPart.MORNING)
                .getTemperature();
        else
            return 10;
    }

    /**
     * Same lookup for the noon part, with 25 as the fallback.
     */
    private int noonTemperature(Day num, MapPlace forecast) {
        String dateForDay = ForecastText.dateForDay(num, (ScreenHost) ServiceLocator.INSTANCE
                .get(ForecastSettings.class.getName()));
        if (forecast != null && forecast.getConditions(dateForDay, DayPart.NOON) != null)
            return forecast.getConditions(dateForDay, DayPart.NOON)
                    .getTemperature();
        else
            return 25;
    }

    private void bindForecast(MapPlace place) {
        // Skipped while the fragment is not attached, which can happen when a network or Firestore
        // callback arrives after detaching; in that case nothing is stored.
        if (isAdded()) {
            float[] tempsLow = new float[7];
            String[] xaxisLow = new String[7];
            float[] tempsHigh = new float[7];
            String[] xaxisHigh = new String[7];

            // Morning temperatures become the low series and noon temperatures the high series,
            // with index 0 being DAY_ONE; the labels are the same values as whole numbers.
            tempsLow[0] = (float) this.morningTemperature(Day.DAY_ONE, place);
            xaxisLow[0] = String.valueOf((int) tempsLow[0]);
            tempsLow[1] = (float) this.morningTemperature(Day.DAY_TWO, place);
            xaxisLow[1] = String.valueOf((int) tempsLow[1]);
            tempsLow[2] = (float) this.morningTemperature(Day.DAY_THREE, place);
            xaxisLow[2] = String.valueOf((int) tempsLow[2]);
            tempsLow[3] = (float) this.morningTemperature(Day.DAY_FOUR, place);
            xaxisLow[3] = String.valueOf((int) tempsLow[3]);
            tempsLow[4] = (float) this.morningTemperature(Day.DAY_FIVE, place);
            xaxisLow[4] = String.valueOf((int) tempsLow[4]);
            tempsLow[5] = (float) this.morningTemperature(Day.DAY_SIX, place);
            xaxisLow[5] = String.valueOf((int) tempsLow[5]);
            tempsLow[6] = (float) this.morningTemperature(Day.DAY_SEVEN, place);
            xaxisLow[6] = String.valueOf((int) tempsLow[6]);

            tempsHigh[0] = (float) this.noonTemperature(Day.DAY_ONE, place);
            xaxisHigh[0] = String.valueOf((int) tempsHigh[0]);
            tempsHigh[1] = (float) this.noonTemperature(Day.DAY_TWO, place);
            xaxisHigh[1] = String.valueOf((int) tempsHigh[1]);
            tempsHigh[2] = (float) this.noonTemperature(Day.DAY_THREE, place);
            xaxisHigh[2] = String.valueOf((int) tempsHigh[2]);
            tempsHigh[3] = (float) this.noonTemperature(Day.DAY_FOUR, place);
            xaxisHigh[3] = String.valueOf((int) tempsHigh[3]);
            tempsHigh[4] = (float) this.noonTemperature(Day.DAY_FIVE, place);
            xaxisHigh[4] = String.valueOf((int) tempsHigh[4]);
            tempsHigh[5] = (float) this.noonTemperature(Day.DAY_SIX, place);
            xaxisHigh[5] = String.valueOf((int) tempsHigh[5]);
            tempsHigh[6] = (float) this.noonTemperature(Day.DAY_SEVEN, place);
            xaxisHigh[6] = String.valueOf((int) tempsHigh[6]);

            // Sorted copies give the extremes without reordering the series, which are charted by
            // day.
            float[] tempsHighOrdered = tempsHigh.clone();
            Arrays.sort(tempsHighOrdered);
            float lowestTemp = tempsHighOrdered[0];
            float highestTemp = tempsHighOrdered[tempsHighOrdered.length - 1];

            float[] tempsLowOrdered = tempsLow.clone();
            Arrays.sort(tempsLowOrdered);
            float lowestTempLow = tempsLowOrdered[0];
            float highestTempLow = tempsLowOrdered[tempsLowOrdered.length - 1];

            // Stored before notifyDataSetChanged so that the rebound cells read this place's
            // conditions.
            forecast = place;

            // Both charts get the same baseline, the lowest morning value, and the same range up
            // to the highest noon value, so their lines share one scale. For example, morning
            // 8..14 and noon 18..25 give base 8 and range 17.
            morningChart.setData(tempsLow,
                    tempsLow,
                    xaxisLow,
                    xaxisLow,
                    highestTemp - lowestTempLow,
                    lowestTempLow,
                    false,
                    true);

            noonChart.setColors(ContextCompat.getColor(MeteoMaroc.getAppContext(), R.color.line_chart_high_line),
                    ContextCompat.getColor(MeteoMaroc.getAppContext(), R.color.line_chart_high_line),
                                         Color.WHITE);
            noonChart.setData(tempsHigh,
                    tempsLow,
                    xaxisHigh,
                    xaxisLow,
                    highestTemp - lowestTempLow,
                    lowestTempLow,
                    true,
                    false);

            adapter.notifyDataSetChanged();

            // The animations start only after both charts have their data.
            noonChart.startAnimation();
            morningChart.startAnimation();
        }
    }

    /**
     * Builds one cell per forecast day from the settings' last date and the stored forecast; the
     * count is fixed at seven to match the chart points.
     */
    class DayAdapter
            extends RecyclerView.Adapter<DayViewHolder>
    {
        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            DayViewHolder holder = new DayViewHolder(LayoutInflater.from(parent.getContext())
                                                                   .inflate(R.layout.weather_forecast_hourly_item,
                                                                            parent,
                                                                            false));

            return holder;
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position)
        {
            ScreenHost settings = (ScreenHost) ServiceLocator.INSTANCE
                    .get(ForecastSettings.class.getName());
            String date = ForecastText.dateForDay(ForecastText.dayFromIndex(position), settings);
            // The formatted day name is cut to its first three letters and upper-cased before
            // localizing, so it must have at least three characters.
            String title = ForecastText.formatDayName(position, settings.getLastDate())
                                          .substring(0, 3)
                                          .toUpperCase();

            holder.timeText.setText(ForecastText.localizedDayName(title, getResources()));

            // Without noon conditions the icon is not set, and the holder keeps the image it
            // already shows.
            if (forecast != null && forecast.getConditions(date, DayPart.NOON) != null)
                holder.icon.setImageResource(ForecastText.conditionIcon(forecast.getConditions(date, DayPart.NOON)
                                                      .getProvider(),
                                              !ForecastText.isNight(DayPart.NOON)));
            // The day/month label counts from the settings' last date in yyyy-MM-dd form; if
            // parsing fails, the current date is used and the stack trace is printed.
            Date currentTime = new Date();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                currentTime = df.parse(settings.getLastDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar c = Calendar.getInstance();

            c.setTime(currentTime);
            // Calendar.add rolls over month ends, so a cell past a month's last day shows day 1 of
            // the next month.
            c.add(Calendar.DATE, position);

            // Calendar months start at 0, hence the + 1.
            holder.dayText.setText(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1));

        }

        @Override
        public int getItemCount()
        {
            return 7;
        }
    }

    class DayViewHolder
            extends RecyclerView.ViewHolder
    {
        TextView  timeText;
        TextView  dayText;
        ImageView icon;

        public DayViewHolder(View itemView)
        {
            super(itemView);
            // The views are looked up once per holder and reused on each bind.
            icon = (ImageView)itemView.findViewById(R.id.conditionIv);
            dayText = (TextView)itemView.findViewById(R.id.dayTv);
            timeText = (TextView)itemView.findViewById(R.id.timeTv);
        }
    }

    /**
     * On each scroll, moves both charts left by the list's total horizontal scroll offset, so the
     * chart points stay under their cells.
     */
    class ScrollSyncListener extends RecyclerView.OnScrollListener {
        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The absolute offset is read each time rather than summing dx, so the charts cannot
            // drift from the list.
            noonChart.setDrawTranslateX(-recyclerView.computeHorizontalScrollOffset());
            morningChart.setDrawTranslateX(-recyclerView.computeHorizontalScrollOffset());
        }
    }
}
