/*
 * Hosts one home-screen widget tile: a FrameLayout sized from a grid span of cells and gaps that
 * creates the fragment matching its WidgetConfig's type and places it in an inflated holder.
 * Fragment creation waits for the first setVisibleOnScreen call. Size comes from getRealWidth and
 * getRealHeight, which add the fragment's extra width or height, and onMeasure, onLayout and
 * updateLayoutParams all apply them. The caller must set cellWidth, cellHeight and gap before
 * layout, since they start at 0. When the view is detached, the fragment is removed again through
 * a transaction.
 */
package com.apps.mainpage;

import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.mainpage.fragments.AddWidgetFragment;
import com.apps.mainpage.fragments.AlertFragment;
import com.apps.mainpage.fragments.AlertImageTileFragment;
import com.apps.mainpage.fragments.CityOneDayFragment;
import com.apps.mainpage.fragments.CityOnePeriodFragment;
import com.apps.mainpage.fragments.EphemerisFragment;
import com.apps.mainpage.fragments.GoogleMapFragment;
import com.apps.mainpage.fragments.HourlyForecastFragment;
import com.apps.mainpage.fragments.HumidityForecastFragment;
import com.apps.mainpage.fragments.MapFragment;
import com.apps.mainpage.fragments.AdditionalMapFragment;
import com.apps.mainpage.fragments.AdsFragment;
import com.apps.mainpage.fragments.NewsSliderFragment;
import com.apps.mainpage.fragments.RadarFragment;
import com.apps.mainpage.fragments.SatelliteFragment;
import com.apps.mainpage.fragments.SevenDayForecastFragment;
import com.seltevex.weather.danemark.R;

public class TileWidgetView extends FrameLayout {
	/**
	 * Pixel size of one grid cell, set by the caller; while it is 0, a span's size is only its
	 * gaps.
	 */
	public int cellWidth = 0;
	public int cellHeight = 0;
	private RelativeLayout widgetView;
	private FrameLayout.LayoutParams layoutParams;
	private int widgetWidth = 1;
	private int widgetHeight = 1;
	private int widgetid = 0;
	/**
	 * Pixel space between adjacent cells; a span of n cells holds n - 1 gaps.
	 */
	public int gap = 0;
	private RelativeLayout tileHolder;
	private AppCompatActivity activity;
	private WidgetConfig tile;
	private LayoutInflater inflater;
	private WidgetFragment fragment;
	private boolean enabled = true;
	private int widthOffset = 0;
	private boolean visibleOnScreen = false;
	/**
	 * Set once loadFragment has run from setVisibleOnScreen and never reset in this class, so the
	 * fragment is created at most once that way.
	 */
	private boolean fragmentLoaded = false;
	/**
	 * Field initialisers run after super(activity), so getContext() already returns the activity
	 * here.
	 */
	DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

	/**
	 * The span is copied from the widget type before inflating; no layout params are set until
	 * loadFragment or onLayout calls updateLayoutParams.
	 */
	public TileWidgetView(AppCompatActivity activity, WidgetConfig tile) {
		super(activity);
		this.tile = tile;
		setWidgetwidth(((this.tile.getWidgetType().getWidth())));
		setWidgetHeight(((this.tile.getWidgetType().getHeight())));
		initViews(activity);
	}

	private void initViews(AppCompatActivity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If inflation runs out of memory, the error is printed and widgetView and tileHolder stay
		// null; loadFragment then skips creating a fragment because tileHolder is null.
		try {
			widgetView = (RelativeLayout) inflater.inflate(
					R.layout.item_home_widget_fragment, null);
			tileHolder = (RelativeLayout) widgetView
					.findViewById(R.id.tile_fragment_holder);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		addView(widgetView);
	}

	private void updateLayoutParams() {
		// Rebuilt from the current real size on each call, so a change in the fragment's loading
		// state or extra size reaches the parent the next time this runs.
		layoutParams = new LayoutParams(getRealWidth(), getRealHeight());
		setLayoutParams(layoutParams);
	}

	public boolean hasFragment() {
		return (fragment != null);
	}

	public int getCollapsedWidth() {
		// Example: 2 cells of 100 px with a gap of 10 give 200 + 10 = 210.
		return (getWidgetwidth() * cellWidth) + ((getWidgetwidth() - 1) * gap);
	}

	public int getExpandedWidth() {
		// Each cell counts twice but the gaps only once: 2 cells of 100 px with a gap of 10 give
		// 400 + 10 = 410.
		return (getWidgetwidth() * cellWidth * 2) + ((getWidgetwidth() - 1) * gap);
	}

	/**
	 * With no fragment this is the plain span height; a fragment adds its extra height and 23dp,
	 * and an AdsFragment uses only those two values and ignores the span.
	 */
	public int getRealHeight() {
		// 23 dp converted to pixels for this screen's density, for example 46 px at density 2.0.
		int baseExtraHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 23, metrics);
		if (fragment != null) {
			if (fragment instanceof AdsFragment) {
				return (baseExtraHeight + fragment.getExtraHeight());
			} else {
				// Example: 2 rows of 100 px, a gap of 10, a fragment extra of 50 and density 2.0
				// give 200 + 10 + 50 + 46 = 306.
				return (getWidgetHeight() * cellHeight)
						+ ((getWidgetHeight() - 1) * gap)
						+ fragment.getExtraHeight() + baseExtraHeight;
			}
		} else {
			// The same 2 rows with no fragment yet give 210, with no 23 dp added.
			return (getWidgetHeight() * cellHeight)
					+ ((getWidgetHeight() - 1) * gap);
		}
	}

	/**
	 * A loading fragment widens the tile to the expanded width plus its extra width, but only
	 * while widthOffset is zero; a negative offset is taken off the expanded width, and any other
	 * offset is added to the collapsed width.
	 */
	public int getRealWidth() {
		// Example: with 2 cells of 100 px and a gap of 10, a loading fragment with an extra width
		// of 30 gives 410 + 30 = 440. With widthOffset 0 and no loading fragment, the width is
		// 210.
		if (fragment != null && fragment.isLoading() && (widthOffset == 0)) {
			return (getExpandedWidth() + fragment.getExtraWidth());
		} else if (widthOffset < 0) {
			return (getExpandedWidth() + widthOffset);
		} else {
			return (getWidgetwidth() * cellWidth)
					+ ((getWidgetwidth() - 1) * gap) + widthOffset;
		}

	}

	public WidgetConfig getTile() {
		return tile;
	}

	public int getWidgetHeight() {
		return widgetHeight;
	}

	public int getWidgetid() {
		return widgetid;
	}

	public int getWidgetwidth() {
		return widgetWidth;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Any failure of the removal, such as commit throwing IllegalStateException after the
		// activity has saved its state, is caught and ignored, so detaching never throws from
		// here.
		if (fragment != null) {

			try {
				FragmentTransaction ft = activity.getSupportFragmentManager()
						.beginTransaction();
				ft.remove(fragment);
				ft.commit();
			} catch (Exception e) {
			}

		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child is placed at the origin with the real size, ignoring the l, t, r and b passed
		// in by the parent; the layout params are then reapplied so the parent gets the same size.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, getRealWidth(), getRealHeight());
		}
		updateLayoutParams();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = 0;
		// super sizes this view from the parent's specs; each child is then laid out at the real
		// size and measured to exactly this view's measured size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.layout(0, 0, getRealWidth(), getRealHeight());
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
					MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
							MeasureSpec.EXACTLY));
		}
	}

	public void setEnable(boolean enabled) {
		if (enabled != this.enabled) {
			this.enabled = enabled;
		}
	}

	public void setVisibleOnScreen(boolean visible) {
		visibleOnScreen = visible;
		// Loading is triggered by the first call whatever its argument and happens only once;
		// later calls only store the flag.
		if (!fragmentLoaded) {
			loadFragment();
			fragmentLoaded = true;
		}
	}

	public void setWidgetHeight(int widgetHeight) {
		this.widgetHeight = widgetHeight;
	}

	public void setWidgetid(int widgetid) {
		if (widgetid != this.widgetid) {
			this.widgetid = widgetid;
		}
	}

	public void setWidgetwidth(int widgetWidth) {
		this.widgetWidth = widgetWidth;
	}

	/**
	 * Creates the fragment for the tile's type, passes the tile's data as arguments, puts the
	 * fragment into the holder and then resizes the tile. A type with no case leaves fragment as
	 * it was, which is null on the first call.
	 */
	public void loadFragment() {
		if (tileHolder != null) {
			// Each holder gets an id of its own, so two tiles of one type each show their own
			// fragment, which the transaction below adds to this holder.
			tileHolder.setId(IdGenerator.nextId());
			switch (tile.getWidgetType()) {
			case ADD_WIDGET:
				fragment = (WidgetFragment) new AddWidgetFragment();
				break;
			case CITY:
				fragment = (WidgetFragment) new LocalityWeatherFragment();
				break;
			case MAP:
				fragment = (WidgetFragment) new MapFragment();
				break;
			case MAP_ADDITIONAL:
				fragment = (WidgetFragment) new AdditionalMapFragment();
				break;
			case NEWS:
				fragment = (WidgetFragment) new NewsSliderFragment();
				break;
			case CITY_IMAGE:
				// CITY_IMAGE and CITY_HIGH_LOW_TEMPERATURE both get a SevenDayForecastFragment.
				fragment = (WidgetFragment) new SevenDayForecastFragment();
				break;
			case CITY_ONE_DAY:
				fragment = (WidgetFragment) new CityOneDayFragment();
				break;
			case CITY_ONE_PERIOD:
				fragment = (WidgetFragment) new CityOnePeriodFragment();
				break;
			case ALERT:
				fragment = (WidgetFragment) new AlertFragment();
				break;
			case EPHEMERIS:
				fragment = (WidgetFragment) new EphemerisFragment();
				break;
			case SATELITE:
				fragment = (WidgetFragment) new SatelliteFragment();
				break;
			case RADAR:
				fragment = (WidgetFragment) new RadarFragment();
				break;
			case ALERT_IMAGE:
				fragment = (WidgetFragment) new AlertImageTileFragment();
				break;
			case NATIVE_ADD:
				fragment = (WidgetFragment) new AdsFragment();
				break;
			case CITY_HIGH_LOW_TEMPERATURE:
				fragment = (WidgetFragment) new SevenDayForecastFragment();
				break;
			case HOURLY:
				fragment = (WidgetFragment) new HourlyForecastFragment();
				break;
			case HUMIDITY:
				fragment = (WidgetFragment) new HumidityForecastFragment();
				break;
			case GOOGLE_MAP:
				fragment = (WidgetFragment) new GoogleMapFragment();
				break;

			default:
				break;
			}
			if (fragment != null) {
				// The fixed keys are filled from the tile's getters, then each extra is copied as
				// a string; an extra named like a fixed key overwrites it, because a later put
				// replaces the earlier value.
				Bundle arguments = new Bundle();
				arguments.putString("KEY_CITY_NAME", tile.getCityName());
				arguments.putInt("KEY_CITY_ID", tile.getCityId());
				arguments.putString("KEY_CITY_DISPLAYED_NAME",
						tile.getLocalityName());
				arguments.putInt("KEY_WIDGET_ID", tile.getPosition());
				arguments.putBoolean("KEY_WIDGET_IS_DEFAULT", tile.isVisible());
				arguments.putBoolean("KEY_WIDGET_IS_MODIFIABLE",
						tile.isShowHighLow());
				arguments.putBoolean("KEY_WIDGET_IS_CLICABLE",
						tile.isAutoRefresh());
				arguments.putBoolean("KEY_WIDGET_IS_CITY", tile.isEnabled());
				arguments.putString("KEY_WIDGET_TYPE", tile.getType());
				for (String key : tile.getExtras().keySet()) {
					arguments.putString(key, tile.getExtras().get(key));
				}

				fragment.setArguments(arguments);
				// replace clears any fragment already added to this holder id. commit is
				// asynchronous, so the fragment attaches later.
				FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
				ft.replace(tileHolder.getId(), fragment);
				ft.commit();
			}
		}
		// Runs even when tileHolder is null, and after fragment has been set, so the real width
		// and height already account for the new fragment.
		updateLayoutParams();

	}

	/**
	 * Maps each widget type to one of the ids layout1 to layout18; types without a case keep
	 * layout1.
	 */
	private int getLayoutIdForTile(WidgetType tileType) {
		int layoutID = R.id.layout1;
		switch (tile.getWidgetType()) {
		case ADD_WIDGET:
			layoutID = R.id.layout1;
			break;
		case CITY:
			layoutID = R.id.layout2;
			break;
		case MAP:
			layoutID = R.id.layout3;
			break;
		case MAP_ADDITIONAL:
			layoutID = R.id.layout4;
			break;
		case NEWS:
			layoutID = R.id.layout5;
			break;
		case CITY_IMAGE:
			layoutID = R.id.layout6;
			break;
		case CITY_ONE_DAY:
			layoutID = R.id.layout7;
			break;
		case CITY_ONE_PERIOD:
			layoutID = R.id.layout8;
			break;
		case ALERT:
			layoutID = R.id.layout9;
			break;
		case EPHEMERIS:
			layoutID = R.id.layout10;
			break;
		case SATELITE:
			layoutID = R.id.layout11;
			break;
		case RADAR:
			layoutID = R.id.layout12;
			break;
		case ALERT_IMAGE:
			layoutID = R.id.layout13;
			break;
		case NATIVE_ADD:
			layoutID = R.id.layout14;
			break;
		case CITY_HIGH_LOW_TEMPERATURE:
			layoutID = R.id.layout15;
			break;
		case HOURLY:
			layoutID = R.id.layout16;
			break;
		case HUMIDITY:
			layoutID = R.id.layout17;
			break;
		case GOOGLE_MAP:
			layoutID = R.id.layout18;
			break;

		default:
			break;
		}
		return layoutID;
	}
}
