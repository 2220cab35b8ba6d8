/*
 * Shows one forecast day's map page: a calendar header, a map image, and four tabs for morning,
 * noon, evening and night. onCreateView sets up the header from the MapData that
 * ForecastRepository holds under the "country" argument. onViewCreated wires the tabs and reads
 * the day's period from the settings service. It then builds a SampleList from that country's
 * forecasts, or from the repository's ready cities when there is none, and hands it to the
 * MapFrame. refresh recolours the tabs and passes the period to the frame; newInstance makes it
 * reachable by registering the fragment with the settings service. A Handler and view posts copy
 * the image's matrix into the frame so the overlay uses the same transform as the picture.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import app.weather.MapControl;
import app.weather.MapPlace;
import app.weather.Refreshable;
import app.weather.ScreenHost;
import app.track.Sample;
import app.track.SampleList;
import app.di.ForecastText;
import app.di.PeriodResolver;
import app.di.ServiceLocator;
import com.squareup.picasso.Picasso;
import androidx.fragment.app.Fragment;

import com.apps.mainpage.fragments.MapFrame;
import com.apps.managers.Forecast;
import com.apps.managers.MapData;
import com.apps.views.CalendarDayView;
import com.seltevex.MainActivity;
import com.seltevex.weather.danemark.R;

import java.util.Collection;
import java.util.List;

public class MapItemFragment extends Fragment implements View.OnClickListener, MapControl,
		Refreshable {
	/**
	 * Overlay drawn over mapView; MatrixUpdater keeps its matrix equal to the image view's matrix.
	 */
	private MapFrame mapFrame;
	private TextView morningView;
	private TextView noonView;
	private TextView eveningView;
	private TextView nightView;
	private View rootView;
	private ImageView mapView;
	private LinearLayout periodLayout;
	private CalendarDayView calendarView;
	private Bitmap mapBitmap;
	/**
	 * Both are created in onViewCreated and stay null until then; onDestroy checks handler for
	 * null for that reason.
	 */
	private Handler handler;
	private Runnable refreshRunnable;
	/**
	 * Starts at MORNING. onViewCreated overwrites it from the settings, and refresh and
	 * selectPeriod set it again later.
	 */
	private DayPart period = DayPart.MORNING;

	/**
	 * Expects arguments set by newInstance: getArguments() is dereferenced directly, so a fragment
	 * built without them fails here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map_item, container,
				false);
		periodLayout = ((LinearLayout) view
				.findViewById(R.id.fragment_map_pager_item));
		calendarView = ((CalendarDayView) view
				.findViewById(R.id.calendarview));
		ServiceLocator locator = ServiceLocator.INSTANCE;
		// A null result, for an unknown or null country, leaves the calendar date and position
		// unset, and onViewCreated falls back to repository cities.
		MapData data = ((ForecastRepository) locator.getService(ForecastRepository.class.getName())).getMapData().get(getArguments().get("country"));
		if (calendarView != null) {
			calendarView.setInWidget(false);
			// Every method turns the "position" argument into a Day through
			// ForecastText.dayFromIndex instead of keeping the Day in a field.
			calendarView
					.setDay(ForecastText.dayFromIndex(getArguments().getInt("position")));
			if (data != null) {
				// An hour below ForecastSettings.dayStartHour shows the previous day's date with
				// that hour.
				if (data.getHour() < ForecastSettings.dayStartHour) {
					calendarView.setDate(ForecastText.previousDay(data.getDate()),data.getHour());
				} else {
					calendarView.setDate(data.getDate(),data.getHour());
				}
			}
			// Layout params need resources, so they are set only while getContext() is non-null and map
			// data exists.
			if (getContext() != null) {
				if (data != null) {
					calendarView.setLayoutParams(ForecastText.positionParams(data.getMaporientation(),getContext().getResources()));
				}
			}
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.rootView = view;
		// A Handler built with no Looper argument binds to the calling thread's looper, here the
		// UI thread running onViewCreated.
		handler = new Handler();
		refreshRunnable = new Refresher();
		mapView = (ImageView) rootView
				.findViewById(R.id.mapViewHolder);
		mapView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// MATRIX scale type makes the view draw through its image matrix, which MatrixUpdater
		// later copies into the map frame.
		mapView.setScaleType(ImageView.ScaleType.MATRIX);
		mapView.setAdjustViewBounds(true);
		// (mainmap_morning, mainmap_day, mainmap_evening,mainmap_night)
		morningView = (TextView) rootView
				.findViewById(R.id.mainmap_morning);
		// Greying only changes the text colour; the click listener below is attached either way.
		if (isPeriodDisabled(DayPart.MORNING)) {
			morningView.setTextColor(getResources().getColor(R.color.secondary_text_disabled_material_light));
		}
		morningView.setOnClickListener(new MorningClickListener(this));
		noonView = (TextView) rootView
				.findViewById(R.id.mainmap_day);
		if (isPeriodDisabled(DayPart.NOON)) {
			noonView.setTextColor(getResources().getColor(R.color.secondary_text_disabled_material_light));
		}
		noonView.setOnClickListener(new NoonClickListener(this));
		eveningView = (TextView) rootView
				.findViewById(R.id.mainmap_evening);
		if (isPeriodDisabled(DayPart.EVENING)) {
			eveningView.setTextColor(getResources().getColor(R.color.secondary_text_disabled_material_light));
		}
		eveningView.setOnClickListener(new EveningClickListener(this));
		nightView = (TextView) rootView
				.findViewById(R.id.mainmap_night);
		// Night is greyed on day seven, where a click on it shows nothing.
		if (isPeriodDisabled(DayPart.NIGHT)) {
			nightView.setTextColor(getResources().getColor(R.color.secondary_text_disabled_material_light));
		}
		nightView.setOnClickListener(new NightClickListener(this));
		mapFrame = (MapFrame) rootView
				.findViewById(R.id.mapLayout);
		mapFrame.configure(false, 50, 50, 0, 0);
		mapFrame.setOnClickListener(this);
		Day day = ForecastText.dayFromIndex(getArguments().getInt("position"));
		mapFrame.setCurrentDay(ForecastText.dayFromIndex(getArguments().getInt("position")));
		ServiceLocator locator = ServiceLocator.INSTANCE;
		ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class.getName());
		// Stores the day's current value back unchanged before the field reads the same value.
		settings.setDayViewValue(day,settings.getDayViewValue(day));
		period = settings.getDayViewValue(day);
		SampleList list = new SampleList();
		ForecastRepository repo = (ForecastRepository) locator.getService(ForecastRepository.class.getName());
		MapData data = repo.getMapData().get(getArguments().get("country"));
		// With no map data, each ready repository city becomes a sample: name as label, id as
		// count, map X and Y as latitude and longitude. Cities whose isReady is false are skipped,
		// so an empty or not-ready repository gives an empty list.
		if (data == null){
			Collection<MapPlace> cities = repo.getCities();
			for (MapPlace place : cities) {
				if (place.isReady()) {
					Sample sample = new Sample();
					sample.setLabel(place.getName());
					sample.setCount(place.getId());
					sample.setLatitude(place.getX());
					sample.setLongitude(place.getY());
					list.getSamples().add(sample);
				}
			}
		} else {
			// Forecast X and Y are text. Float.parseFloat throws on non-numeric text, which stops
			// onViewCreated before the map data is set.
			List<Forecast> forecasts = data.getForecasts();
			for (Forecast forecast : forecasts) {
				Sample sample = new Sample();
				sample.setLabel(forecast.getName());
				sample.setCount(forecast.getCityid());
				sample.setLatitude(Float.parseFloat(forecast.getX()));
				sample.setLongitude(Float.parseFloat(forecast.getY()));
				list.getSamples().add(sample);
			}
		}
		// The image is requested first; setMapData then gives the samples to the frame and queues
		// the matrix copies.
		loadMapData();
		setMapData(list);
	}

	/**
	 * True means the period is already over on day one and is shown greyed; only
	 * day seven gives true for NIGHT.
	 */
	boolean isPeriodDisabled(DayPart target){
		// Example: on day one, with shownHour resolving to EVENING, MORNING and NOON give true
		// while EVENING and NIGHT give false. On day two, only NIGHT is checked and it gives
		// false, so every tab stays enabled.
		Day day = ForecastText.dayFromIndex(getArguments().getInt("position"));
		Boolean isDayOne = day.equals(Day.DAY_ONE);
	    Boolean isDaySeven = day.equals(Day.DAY_SEVEN);
	    DayPart enabledPeriod ;
		ServiceLocator locator = ServiceLocator.INSTANCE;
		ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class.getName());
		MapData data = ((ForecastRepository) locator.getService(ForecastRepository.class.getName())).getMapData().get(getArguments().get("country"));
		int currentHour = settings.getHourOfDay();
		// The map data's hour takes precedence; the device clock hour from settings is used only
		// when there is no data for the country.
		int shownHour = data != null ? data.getHour() : currentHour;
		enabledPeriod = PeriodResolver.resolve(shownHour,settings.getMorningLimit(),settings.getNoonLimit(),settings.getEveningLimit());

		boolean result = false;
		switch (target) {
			case MORNING:
				result = isDayOne && enabledPeriod != DayPart.MORNING;
				break;
			case EVENING:
				result = isDayOne && enabledPeriod == DayPart.NIGHT;
				break;
			case NOON:
				result = isDayOne && enabledPeriod != DayPart.MORNING
						&& enabledPeriod != DayPart.NOON;
				break;
			case NIGHT:
				result = isDaySeven;
				break;
			default:
				break;
			}
		return result;
	}


	/**
	 * Guarded because it runs from posted runnables, which may execute when mapFrame is not set.
	 */
	private void requestMapLayout() {
		if (mapFrame != null) {
			mapFrame.requestLayout();
		}
	}

	@Override
	public void refresh() {
		// Does nothing when the settings hold no period for this day, or when any tab view or
		// periodLayout is still null. That is the case before the views are built, because
		// newInstance registers the fragment as soon as it is created.
		ServiceLocator locator = ServiceLocator.INSTANCE;
		ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class.getName());
		MainActivity context = settings.getMainActivity();
		DayPart enabledPeriod = settings.getDayViewValue(ForecastText.dayFromIndex(getArguments().getInt("position")));

		if (enabledPeriod != null) {
			if (morningView != null && noonView != null && eveningView != null
					&& nightView != null && periodLayout != null) {
				// One drawable is loaded per call and set on exactly one tab; the other three lose
				// their background, so only the active period is outlined.
				Drawable background = context.getDrawableCompat(R.drawable.colored_rectangle_orange_stroke);
				switch (enabledPeriod) {
				case MORNING:
					morningView.setBackgroundDrawable(background);
					noonView.setBackgroundDrawable(null);
					eveningView.setBackgroundDrawable(null);
					nightView.setBackgroundDrawable(null);
					periodLayout.setBackgroundDrawable(context.getDrawableCompat(R.color.period_morning));
					break;
				case NOON:
					morningView.setBackgroundDrawable(null);
					noonView.setBackgroundDrawable(background);
					eveningView.setBackgroundDrawable(null);
					nightView.setBackgroundDrawable(null);
					periodLayout.setBackgroundDrawable(context.getDrawableCompat(R.color.period_afternoon));
					break;
				case EVENING:
					morningView.setBackgroundDrawable(null);
					noonView.setBackgroundDrawable(null);
					eveningView.setBackgroundDrawable(background);
					nightView.setBackgroundDrawable(null);
					periodLayout.setBackgroundDrawable(context.getDrawableCompat(R.color.period_evening));
					break;
				case NIGHT:
					morningView.setBackgroundDrawable(null);
					noonView.setBackgroundDrawable(null);
					eveningView.setBackgroundDrawable(null);
					nightView.setBackgroundDrawable(background);
					periodLayout.setBackgroundDrawable(context.getDrawableCompat(R.color.period_night));
					break;
				default:
					break;
				}
				// The field changes only after the views are repainted, so updateMapFrame passes
				// the same period the tabs show.
				period = enabledPeriod;
				updateMapFrame();
			}
		}
	}

	/**
	 * Called from showDay and refresh, both after onViewCreated has assigned mapFrame.
	 */
	private void updateMapFrame() {
		// Uses the period field, which refresh sets to the settings value it read.
		mapFrame.setPeriod2(period, true);
	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * Picasso fetches the URL asynchronously into mapView. The bundled map drawable is used only
	 * when the country has no MapData.
	 */
	private void loadMapData() {
		mapBitmap = null;
		ServiceLocator locator = ServiceLocator.INSTANCE;
		ForecastRepository repo = (ForecastRepository) locator.getService(ForecastRepository.class.getName());
		MapData data = repo.getMapData().get(getArguments().get("country"));
		if (data != null) {
			Picasso.with(getContext()).load(data.getResourceurl()).into(mapView);
		}
		// Without a country the cities of the repository are shown, placed on the home map (as
		// on the MAP tile).
		if (data == null) {
			mapView.setImageResource(R.drawable.map);
		}
	}

	/**
	 * Removes every child view of the map frame when the page leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapFrame.removeAllViews();
	}

	/**
	 * Skipped when the fragment is detached, as getActivity() is then null. onViewCreated always
	 * passes a non-null list.
	 */
	private void setMapData(SampleList data) {
		// getActivity() non-null means the fragment is attached.
		if (getActivity() != null) {
			if (data != null) {
				mapFrame.setMapData(data);
				showDay(0);
				postMapMatrix();
			}
		}
	}



	@Override
	public void onResume() {
		super.onResume();
	}



	@Override
	public void onCreate(Bundle outState) {
		super.onCreate(outState);
	}

	@Override
	public void onSaveInstanceState(Bundle arg0) {
		super.onSaveInstanceState(arg0);
	}

	/**
	 * Runs on the UI thread from mapView's queue, after pending layout. It copies the image matrix
	 * into the frame and then asks the frame to lay out again.
	 */
	class MatrixUpdater implements Runnable {
		@Override
		public void run() {
			mapFrame.setMapMatrix(mapView.getImageMatrix());
			requestMapLayout();
		}
	}

	/**
	 * The delayed copy queued by showDay; it simply queues another MatrixUpdater.
	 */
	class Refresher implements Runnable {
		@Override
		public void run() {
			postMapMatrix();
		}
	};

	private void postMapMatrix() {
		if (mapView != null) {
			mapView.post(new MatrixUpdater());
		}
	}



	/**
	 * Two matrix copies are scheduled: one through the handler after 100 ms and one through
	 * mapView.post. removeCallbacks first drops any earlier delayed copy, so repeated calls leave
	 * a single delayed one.
	 */
	private void showDay(int index) {
		Day day = ForecastText.dayFromIndex(getArguments().getInt("position"));

		mapFrame.setCurrentDay(day);
		updateMapFrame();
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, 100);
		postMapMatrix();
	}

	/**
	 * Creates new instance of forecast fragment by adding day information
	 */
	public static MapItemFragment newInstance(int position, String country) {
		// Registration happens before the fragment is attached or has views, so refresh may be
		// called while its views are null.
		Bundle bundle = new Bundle();
		bundle.putString("country", country);
		bundle.putInt("position", position);
		MapItemFragment instance = new MapItemFragment();
		instance.setArguments(bundle);
		ServiceLocator locator = ServiceLocator.INSTANCE;
		ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class
				.getName());
		settings.addViewListener(instance);
		return instance;
	}

	@Override
	public void onDestroy() {
		// Drops every runnable still queued on this handler, including a pending Refresher.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Writes the period to the field and to the settings for this day. It changes no view itself;
	 * refresh is what recolours the tabs.
	 */
	void selectPeriod(DayPart part) {
		Day day = ForecastText.dayFromIndex(getArguments().getInt("position"));
		this.period = part;
		ServiceLocator locator = ServiceLocator.INSTANCE;
		ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class
				.getName());
		settings.setDayViewValue(day,part);
	}

}
