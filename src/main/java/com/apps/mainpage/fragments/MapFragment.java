/*
 * Shows a city map as a widget tile. Ready cities from ForecastRepository become samples that
 * MapFrame draws over a square-cropped map bitmap, whose background color follows the current part
 * of the day. An alert panel colored by the alert level appears when that level is above zero.
 * onResume relies on the views bound in onViewCreated; onPause clears MapFrame's child views and
 * the next onResume sets the data again. A tap plays a click animation whose end opens the
 * forecast map screen.
 */
package com.apps.mainpage.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.di.ForecastText;
import app.di.PeriodResolver;
import app.di.ServiceLocator;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import app.weather.MapAction;
import app.weather.MapControl;
import app.weather.MapPlace;
import app.weather.ScreenHost;
import app.track.Sample;
import app.track.SampleList;

import com.apps.mainpage.CustomLoader;
import com.apps.mainpage.WidgetFragment;
import com.apps.managers.BitmapManager;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

public class MapFragment extends WidgetFragment implements
		View.OnClickListener, MapControl {
	private View rootView;
	private String[] periodLabels = new String[2];
	private MapFrame mapFrame;
	private ImageView mapImage;
	private Handler handler;
	private Runnable redrawRunnable;
	private Bitmap mapBitmap = null;
	private int alertState = 0;
	private boolean alertVisible = false;
	private int lastPeriodStart = -1;
	private int lastPeriodEnd = -1;
	private String lastPeriodName = null;
	private SampleList mapDataCache = null;
	private DayPart period = DayPart.MORNING;
	LinearLayout alertPanel;
	private CustomLoader mapLoader;

	/**
	 * Forces a fresh measure, layout and draw of the root; updateAlert posts it after 400 ms, only
	 * on API levels up to Jelly Bean.
	 */
	class MeasureRunnable implements Runnable {
		public void run() {
			rootView.measure(rootView.getMeasuredWidth(),
					rootView.getMeasuredHeight());
			rootView.requestLayout();
			rootView.invalidate();
		}
	}

	/**
	 * Copies mapImage's current image matrix into MapFrame and asks it to lay out again, keeping
	 * MapFrame in step with how the bitmap is drawn.
	 */
	class MatrixUpdateRunnable implements Runnable {
		public void run() {
			mapFrame.setMapMatrix(mapImage.getImageMatrix());
			requestMapLayout();
		}
	}

	/**
	 * Delayed second matrix sync, scheduled by showDayOne.
	 */
	class RedrawRunnable implements Runnable {
		public void run() {
			postMatrixUpdate();
		}
	}

	/**
	 * At an alert level of zero or less, the panel is hidden. Otherwise the level's color fills
	 * the panel, the global layout and the root, and 3 dp of root padding shows that color as a
	 * frame, which is 6 px at density 2. The global layout is made visible in both cases.
	 */
	private void updateAlert() {
		ScreenHost alerts = (ScreenHost) ServiceLocator.INSTANCE
				.getService(ForecastSettings.class.getName());
		if (alerts.getAlertLevelCode() <= 0) {
			alertPanel.setVisibility(View.GONE);
		} else {
			int color = ForecastText.colorForLevel(alerts
					.getAlertLevelCode());
			alertPanel.setVisibility(View.VISIBLE);
			alertPanel.setBackgroundResource(color);
			rootView.findViewById(R.id.mapgloballayout).setBackgroundResource(
					color);
			int pd = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 3, alerts.getMainActivity()
							.getResources().getDisplayMetrics());
			rootView.setPadding(pd, pd, pd, pd);
			rootView.setBackgroundResource(color);

			((TextView) rootView.findViewById(R.id.mapalertdescription))
					.setText(alerts.getAlertValidity());
			((TextView) rootView.findViewById(R.id.mapalerttitle)).setText(alerts.getAlertCategory());
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				Handler handler = new Handler();
				handler.postDelayed(new MeasureRunnable(), 400);
			}
		}
		rootView.findViewById(R.id.mapgloballayout).setVisibility(View.VISIBLE);
	}

	/**
	 * Queues the copy behind work already on mapImage's UI thread queue; before onViewCreated,
	 * mapImage is null and nothing is posted.
	 */
	private void postMatrixUpdate() {
		if (mapImage != null) {
			mapImage.post(new MatrixUpdateRunnable());
		}
	}

	/**
	 * Picks the part of the day from the current hour and the three limits, stores it as DAY_ONE's
	 * view value, reloads the bitmap and tints the image background. A part the switch does not
	 * name, such as DAY, keeps the morning color.
	 */
	private void updateMapPeriod() {
		ScreenHost data = (ScreenHost) ServiceLocator.INSTANCE
				.getService(ForecastSettings.class.getName());
		DayPart selected = PeriodResolver.resolve(data.getHourOfDay(), data.getMorningLimit(),
				data.getNoonLimit(), data.getEveningLimit());
		period = selected;
		data.setDayViewValue(Day.DAY_ONE, period);
		loadMapBitmap();
        Drawable c =  data.getMainActivity().getDrawableCompat(R.color.period_morning);
		switch(period){
		case MORNING:
			c =  data.getMainActivity().getDrawableCompat(R.color.period_morning);
			break;
		case NOON:
			c =  data.getMainActivity().getDrawableCompat(R.color.period_afternoon);
			break;
		case EVENING:
			c =  data.getMainActivity().getDrawableCompat(R.color.period_evening);
			break;
		case NIGHT:
			c =  data.getMainActivity().getDrawableCompat(R.color.period_night);
			mapImage.setBackground(c);
			break;
		}
		mapFrame.setPeriod(period);

		mapImage.setBackgroundDrawable(c);
	}

	/**
	 * Keeps the top square of the map drawable, width by width, so 800 by 1000 px becomes 800 by
	 * 800. On OutOfMemoryError it collects garbage and retries with height minus diff, which again
	 * equals the width. If both attempts fail, mapBitmap stays uncropped and is shown as is.
	 */
	private void loadMapBitmap() {
		mapBitmap = null;
		mapBitmap = BitmapManager.getInstance().getBitmap(
				R.drawable.map,
				getActivity().getApplicationContext());
		if (mapBitmap != null) {
			int diff = mapBitmap.getHeight() - mapBitmap.getWidth();
			try {
				if (!mapBitmap.isRecycled())
					mapBitmap = Bitmap.createBitmap(mapBitmap, 0, 0,
							mapBitmap.getWidth(), mapBitmap.getWidth());
			} catch (OutOfMemoryError e) {
				System.gc();
				try {
					mapBitmap = Bitmap.createBitmap(mapBitmap, 0, 0,
							mapBitmap.getWidth(), mapBitmap.getHeight()
									- diff);
				} catch (OutOfMemoryError e2) {
				}
			}
		}
		mapImage.setImageBitmap(mapBitmap);
	}

	private void requestMapLayout() {
		if (mapFrame != null) {
			mapFrame.requestLayout();
		}
	}


	@Override
	public String getCityName() {
		return "";
	}

	/**
	 * Runs when the click animation ends: it records MAP_MODE_SELECTION as the last action and
	 * opens the forecast map screen by its drawer title.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		ScreenHost data = (ScreenHost) ServiceLocator.INSTANCE
				.getService(ForecastSettings.class.getName());
		data.setLastAction(MapAction.MAP_MODE_SELECTION);
		MainActivity main = data.getMainActivity();
		main.openFragmentForTitle(main.getString(R.string.drawer_weather_forecast_map_title), null);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onClick(View view) {
		Animation scaleAnim = AnimationUtils.loadAnimation(
				MeteoMaroc.getAppContext(), R.anim.image_click);
		scaleAnim.setAnimationListener(MapFragment.this);
		view.startAnimation(scaleAnim);
		
	}

	@Override
	public void onDestroy() {
		// Removes every pending runnable on handler, so no delayed redraw runs after destruction,
		// then recycles the bitmap.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (mapBitmap != null && !mapBitmap.isRecycled()) {
			mapBitmap.recycle();
			mapBitmap = null;
			System.gc();
		}
		super.onDestroy();
	}

	/**
	 * Sets day one and its period, then syncs the matrix now and again 100 ms later. Removing
	 * redrawRunnable first leaves at most one delayed sync pending across repeated calls.
	 */
	private void showDayOne(int maxTemp){
		mapFrame.setCurrentDay(Day.DAY_ONE);
		updateMapPeriod();
		handler.removeCallbacks(redrawRunnable);
		handler.postDelayed(redrawRunnable, 100);
		postMatrixUpdate();
	
	}


	@Override
	public void onPause() {
		super.onPause();
		mapFrame.removeAllViews();
	}

	/**
	 * Rebuilds the samples on every resume from cities whose isReady is true: label from getLabel,
	 * count from the city id, latitude from getX and longitude from getY.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SampleList list = new SampleList();
		for (MapPlace data : ((ForecastRepository) ServiceLocator.INSTANCE
				.getService(ForecastRepository.class.getName())).getCities()) {
			if (data.isReady()) {
				new Sample();
				Sample sample = new Sample();
				sample.setLabel(data.getLabel());
				sample.setCount(data.getId());
				sample.setLatitude(data.getX());
				sample.setLongitude(data.getY());
				list.getSamples().add(sample);
			}
		}
		applyMapData(list);
	
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.widget_fragment_mappager,
				container, false);
		
		alertPanel = (LinearLayout) rootView.findViewById(R.id.alertpanel);
		DisplayMetrics metrics = MeteoMaroc.getAppContext().getResources()
				.getDisplayMetrics();
		ScreenHost alerts = (ScreenHost) ServiceLocator.INSTANCE
				.getService(ForecastSettings.class.getName());
		// The extra height is what TileWidgetView adds to the tile: 60dp when an
		// alert shows, otherwise 0.
		if (alerts.getAlertLevelCode() <= 0) {
			alertPanel.setVisibility(View.GONE);
			setExtraHeight(0);
		} else {
			setExtraHeight((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 60, metrics));
		}
		mapLoader = (CustomLoader) rootView.findViewById(R.id.maploader);
		mapLoader.setVisibility(View.VISIBLE);
		updateAlert();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		handler = new Handler();
		redrawRunnable = new RedrawRunnable();

		// The MATRIX scale type draws the bitmap with the image matrix that MatrixUpdateRunnable
		// copies into MapFrame.
		mapImage = (ImageView) rootView.findViewById(R.id.mapViewHolder);
		mapImage.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mapImage.setScaleType(ImageView.ScaleType.MATRIX);
		mapImage.setAdjustViewBounds(true);
		mapFrame = (MapFrame) rootView.findViewById(R.id.mapLayout);
		mapFrame.configure(true, 50, 50, 0, 0);
		// A tap anywhere on the root starts the click animation in onClick.
		rootView.setOnClickListener(this);
	}

	/**
	 * Hands the list to MapFrame and draws day one, followed by one more matrix sync.
	 */
	private void applyMapData(SampleList list) {
		// Skipped when getActivity() returns null, so no map work happens then.
		if (getActivity() != null) {
			if (list != null) {
				mapFrame.setMapData(list);
				showDayOne(0);
				postMatrixUpdate();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
