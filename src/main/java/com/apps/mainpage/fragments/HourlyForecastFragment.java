/*
 * Shows a city's hourly forecast as a horizontal list of hour items with a temperature chart drawn
 * behind it, plus one sunrise and one sunset item placed inside the list. onCreateView draws
 * cached hours at once. Otherwise it POSTs a request whose callback may fall back to a Firestore
 * read through fetchForecastFromFirestore. Every path ends in updateChart, which stores the
 * MapPlace, works out the two sun positions and refreshes chart and adapter. The adapter then maps
 * each list position back to an hour, skipping the two sun positions.
 */
package com.apps.mainpage.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mainpage.WidgetFragment;
import com.apps.views.AdvancedHourlyChartView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.Conditions;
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

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HourlyForecastFragment extends WidgetFragment {
	HourlyAdapter adapter;
	private View rootView;
	AdvancedHourlyChartView chartView;
	private String cityName;
	/**
	 * The last MapPlace drawn. It is null until the first updateChart, and while it is null the
	 * adapter shows 27 empty placeholder items.
	 */
	MapPlace dayForecast;

	/**
	 * List positions of the sunrise and sunset items, read by both the chart and the adapter.
	 * updateChart overwrites these starting values.
	 */
	int sunriseIndex = 5;
	int sunsetIndex = 15;
	/**
	 * City read from the fragment arguments; HourlyForecastCallback passes it back for the
	 * Firestore fallback.
	 */
	int cityId;
	
	/**
	 * Returns the index of the first NIGHT hour that directly follows a DAY hour, or 0 when there
	 * is no such change or forecast is null. For day parts NIGHT, DAY, DAY, NIGHT the result is 3.
	 */
	private int findSunsetIndex(MapPlace forecast) {
		int sunsetIndex = 0;
        if (forecast != null) {
           // The loop stops one short of the end because each step also reads the next hour; an
           // empty or one-hour list skips it entirely.
           for (int i = 0; i < forecast.getHours().size() - 1; i ++) {
        	   Conditions cond = forecast.getHours().get(i);
              if (DayPart.DAY.equals(cond.getDayPart()) && DayPart.NIGHT.equals(forecast.getHours().get(i + 1).getDayPart())) {
                 sunsetIndex = i + 1;
                 break;
              }
           }
        }
        return sunsetIndex;
	}
	
	/**
	 * Mirror of findSunsetIndex for the NIGHT to DAY change: for NIGHT, NIGHT, DAY the result is
	 * 2, and it is 0 when no change exists.
	 */
	private int findSunriseIndex(MapPlace forecast) {
		int sunriseIndex = 0;
        if (forecast != null) {
           for (int i = 0; i < forecast.getHours().size() - 1; i ++) {
        	   Conditions cond = forecast.getHours().get(i);
              if (DayPart.NIGHT.equals(cond.getDayPart()) && DayPart.DAY.equals(forecast.getHours().get(i + 1).getDayPart())) {
                 sunriseIndex = i + 1;
                 break;
              }
           }
        }
        return sunriseIndex;		
	}
	
	/**
	 * Draws one MapPlace: it fills the chart with its temperatures and repaints the list around
	 * the new sun positions. It returns early once the fragment is no longer added, which covers
	 * callbacks that arrive late. An empty hour list changes nothing.
	 */
	void updateChart(MapPlace day)
	{
		if (!isAdded())
		{
			return;
		}
		ServiceLocator sl = ServiceLocator.INSTANCE;
		ScreenHost settings = (ScreenHost) sl.getService(ForecastSettings.class.getName());

		List<Conditions> forecast = day.getHours();
		int count = forecast.size();
		if (count > 0) {
			float[] times = new float[count];
			String[] timesStr = new String[count];

			float[] temps = new float[count];
			String[] tempsStr = new String[count];
			// Time values stay 0 and their labels empty. The int cast truncates toward zero, so
			// 21.7 gives "21" and -3.6 gives "-3".
			for (int i = 0; i < count; i++) {
				times[i] = 0;
				timesStr[i] = "";
				temps[i] = forecast.get(i).getTemperature();
				tempsStr[i] = String.valueOf((int)temps[i]);
			}

			// Sorting a copy leaves temps in hour order for the chart. For temps 12, 18, 15 the
			// minimum is 12 and the maximum is 18.
			float[] weatherStatsTemp = temps.clone();
			Arrays.sort(weatherStatsTemp);
			float minTemp = weatherStatsTemp[0];
			float maxTemp = weatherStatsTemp[weatherStatsTemp.length - 1];
			weatherStatsTemp = temps.clone();
			Arrays.sort(weatherStatsTemp);
			float offset = weatherStatsTemp[0];
			float scale = weatherStatsTemp[weatherStatsTemp.length - 1];

			// dayForecast and both indexes must be set before setData and notifyDataSetChanged,
			// because the chart and the adapter read them.
			this.dayForecast = day;
			sunsetIndex = findSunsetIndex(day);
			sunriseIndex = findSunriseIndex(day);

			// The later of the two gets shifted by the earlier inserted item
			if (Math.max(sunsetIndex, sunriseIndex) == sunsetIndex) {
				sunsetIndex ++;
			} else {
				sunriseIndex ++;
			}

			// The chart gets the temperature range and its minimum as offset, which are 6 and 12
			// for temps 12, 18, 15.
			chartView.setData(temps, times, tempsStr, timesStr, maxTemp - offset, offset, true, true, sunsetIndex, sunriseIndex);

			adapter.notifyDataSetChanged();
			chartView.playEntranceAnimation();
		}
	}

	/**
	 * Starts a Firestore read of the document named by the city id, in the collection named by
	 * ForecastSettings.cityHourlyForecastKey, unless Firestore is off or needsFetch refuses. The
	 * city is marked fetched before the read starts, so the mark does not depend on the read
	 * succeeding. The result goes to HourlyFirestoreListener.
	 */
	void fetchForecastFromFirestore(int id) {
		ServiceLocator sl = ServiceLocator.INSTANCE;
		ScreenHost forecastSettings = (ScreenHost) sl.getService(ForecastSettings.class.getName());
		if (!forecastSettings.isFirestoreEnabled())
		{
			return;
		}
		if (!forecastSettings.needsFetch(ForecastSettings.cityHourlyForecastKey, id))
		{
			return;
		}
		forecastSettings.markFetched(ForecastSettings.cityHourlyForecastKey, id);

		FirebaseFirestore firestore = FirebaseFirestore.getInstance();
		firestore.collection(ForecastSettings.cityHourlyForecastKey).document(String.valueOf(id)).get().addOnCompleteListener(new HourlyFirestoreListener(this));
	}

	@Override
	public int getExtraHeight()
	{
		return widgetType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.widget_hourlyforecast, container, false);

		DisplayMetrics displayMetrics = MeteoMaroc.getAppContext().getResources().getDisplayMetrics();

		chartView = (AdvancedHourlyChartView)rootView.findViewById(R.id.hourlyChartV);

		RecyclerView hourlyRv = (RecyclerView) rootView.findViewById(R.id.hourlyRv);
		hourlyRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));

		adapter = new HourlyAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(MeteoMaroc.getAppContext(), LinearLayoutManager.HORIZONTAL, false);

		hourlyRv.setLayoutManager(layoutManager);
		hourlyRv.setItemAnimator(new DefaultItemAnimator());
		hourlyRv.setAdapter(adapter);
		// The scroll listener shifts the chart with the list so the curve stays under the hour
		// items.
		hourlyRv.addOnScrollListener(new HourlyScrollListener());

		ServiceLocator sl = ServiceLocator.INSTANCE;
		ForecastRepository forecastRepository = sl.getService(ForecastRepository.class.getName());
		sl = ServiceLocator.INSTANCE;
		ScreenHost forecastSettings = (ScreenHost)sl.getService(ForecastSettings.class.getName());

		// getArguments must supply these keys; without an arguments bundle this call throws a
		// NullPointerException.
		cityName = getArguments().getString("KEY_CITY_DISPLAYED_NAME");
		cityId = getArguments().getInt("KEY_CITY_ID");

		MapPlace place = forecastRepository.getCity(cityId);
		if (place == null || place.getHours().isEmpty())
		{
			// Not cached yet: request the forecast from the server
			Map<String, List<String>> forecastParams = forecastSettings.getRequestParams();
			// The common request parameters get the city id under both id and cityid, and the
			// hourly key under api.
			forecastParams.put("id", Arrays.asList(new String[]{Integer.toString(cityId)}));
			forecastParams.put("api", Arrays.asList(new String[]{ForecastSettings.cityHourlyForecastKey}));
			forecastParams.put("cityid", Arrays.asList(new String[]{Integer.toString(cityId)}));
			// Every cast refers to the same builder object, so the POST target, the 12000 ms
			// timeout and the form body all configure one request. ForecastRequest parses the
			// reply into Forecasts and passes it to HourlyForecastCallback.
			LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(MeteoMaroc.getAppContext());
			requestBuilder.load("POST", ((ForecastSettings) forecastSettings).indexStoreUrl);
			RequestBuilder timeoutRequest = (Builders.Any.B) requestBuilder;
			timeoutRequest.setTimeout(12000);
			UrlEncodedBuilder bodyRequest = (Builders.Any.B) timeoutRequest;
			bodyRequest.setBodyParameters(forecastParams);
			((GsonFutureBuilder) bodyRequest).as(new ForecastRequest(this)).setCallback(new HourlyForecastCallback(this, forecastSettings));
		} else {
			// Cached hours are drawn synchronously, before the view is returned.
			updateChart(place);
		}
		
		return rootView;
	}

	@Override
	public String getCityName() {
		// Returns the widget's title string rather than cityName.
		return getString(R.string.hour_by_hour_widget_name);
	}

	int widgetType = 0;

	/**
	 * Translates the chart left by the list's horizontal scroll offset, so a 120 px scroll draws
	 * the chart at -120.
	 */
	class HourlyScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			chartView.setDrawTranslateX(-recyclerView.computeHorizontalScrollOffset());
		}
	}

	/**
	 * A single holder serves both layouts: hour items use the first three views and sun items use
	 * the last three.
	 */
	class HourlyViewHolder extends RecyclerView.ViewHolder {
		ImageView conditionIcon;
		TextView timeText;
		TextView conditionText;
		ImageView sunIcon;
		TextView sunTimeText;
		TextView sunLabelText;

		public HourlyViewHolder(View itemView) {
			super(itemView);
			conditionIcon = (ImageView) itemView.findViewById(R.id.conditionIv);
			timeText = (TextView) itemView.findViewById(R.id.dayTv);
			conditionText = (TextView) itemView.findViewById(R.id.conditiontext);
		
			sunIcon = (ImageView) itemView.findViewById(R.id.icon);
			sunTimeText = (TextView) itemView.findViewById(R.id.hour);
			sunLabelText = (TextView) itemView.findViewById(R.id.text);
		}
	}

	class HourlyAdapter extends RecyclerView.Adapter<HourlyViewHolder> {
		@Override
		public HourlyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 1) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hourly_sunsetrise_item, parent, false);
				v.setBackgroundResource(R.drawable.colored_rectangle_sunrise);
				return new HourlyViewHolder(v);
			} else if (viewType == 2) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hourly_sunsetrise_item, parent, false);
				v.setBackgroundResource(R.drawable.colored_rectangle_sunset);
				return new HourlyViewHolder(v);
			}
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_forecast_hourlyhourly_item, parent, false);
			return new HourlyViewHolder(v);
		}


		/**
		 * Type 1 marks the sunrise position, type 2 the sunset position and type 0 every other
		 * position; both view creation and binding key on these values.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position == sunriseIndex) {
				return 1;
			} else if (position == sunsetIndex) {
				return 2;
			}
			return 0;
		}

		@Override
		public void onBindViewHolder(HourlyViewHolder holder, int position) {
			ServiceLocator sl = ServiceLocator.INSTANCE;
			ScreenHost forecastSettings = (ScreenHost)sl.getService(ForecastSettings.class.getName());


			if (getItemViewType(position) == 1) {
				holder.sunIcon.setImageResource(R.drawable.sunriseicon);
				holder.sunLabelText.setText(getString(R.string.sunrise_string));
				if (dayForecast != null) {
					holder.sunTimeText.setText(dayForecast.getCityName());
				}
			} else if (getItemViewType(position) == 2) {
				holder.sunIcon.setImageResource(R.drawable.sunseticon);
				holder.sunLabelText.setText(getString(R.string.sunset_string));
				if (dayForecast != null) {
					holder.sunTimeText.setText(dayForecast.getLabel());
				}
			} else {
				if (dayForecast != null) {
					// Hour items are shifted by the sunrise and sunset items placed before them
					if (position < Math.min(sunriseIndex, sunsetIndex)) {
						// With sunrise at 2 and sunset at 5, positions 0 and 1 map to hours 0 and
						// 1 here, positions 3 and 4 to hours 2 and 3 below, and position 6 to hour
						// 4.
						holder.conditionIcon.setImageResource(ForecastText.conditionIcon(dayForecast.getHours().get(position).getProvider(), dayForecast.getHours().get(position).getDayPart() != DayPart.NIGHT));
						// The hour text comes from getSpeed, zero-padded by %02d, so 7 shows as
						// "07:00". The icon uses its day form for every day part except NIGHT.
						holder.timeText.setText(String.format("%02d", dayForecast.getHours().get(position).getSpeed()) + ":00");
						holder.conditionText.setText(ForecastText.localizeCondition(dayForecast.getHours().get(position).getProvider(), "EN"));
					} else if (position > Math.min(sunriseIndex, sunsetIndex) && position < Math.max(sunriseIndex, sunsetIndex)) {
						holder.conditionIcon.setImageResource(ForecastText.conditionIcon(dayForecast.getHours().get(position - 1).getProvider(), dayForecast.getHours().get(position - 1).getDayPart() != DayPart.NIGHT));
						holder.timeText.setText(String.format("%02d", dayForecast.getHours().get(position - 1).getSpeed()) + ":00");
						holder.conditionText.setText(ForecastText.localizeCondition(dayForecast.getHours().get(position - 1).getProvider(), "EN"));
					} else if (position > Math.max(sunriseIndex, sunsetIndex)) {
						holder.conditionIcon.setImageResource(ForecastText.conditionIcon(dayForecast.getHours().get(position - 2).getProvider(), dayForecast.getHours().get(position - 2).getDayPart() != DayPart.NIGHT));
						holder.timeText.setText(String.format("%02d", dayForecast.getHours().get(position - 2).getSpeed()) + ":00");
						holder.conditionText.setText(ForecastText.localizeCondition(dayForecast.getHours().get(position - 2).getProvider(), "EN"));
					}
				}
			}
		}

		/**
		 * Two more than the hour count, for the two sun items; 27 placeholders while no data has
		 * been drawn.
		 */
		@Override
		public int getItemCount() {
			if (dayForecast != null) {
				return dayForecast.getHours().size() + 2;
			} else {
				return 27;
			}
		}

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
