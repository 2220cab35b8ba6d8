/*
 * Places weather markers over a map as child views: one icon view and one text view for each
 * sample in a SampleList. Every layout pass removes all children and rebuilds them, so any setter
 * that requests layout also rebuilds the markers. The plain setters only store values, while the
 * setters ending in 2 request layout when redraw is true. Markers appear only after sample data is
 * set and a matrix has supplied valid scale and offsets. Clicks report the clicked child's index
 * to a weakly held listener.
 */
package com.apps.mainpage.fragments;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.apps.views.WeatherMapItemView;
import com.apps.views.WeatherIconView;
import com.apps.views.WidgetType;
import com.seltevex.weather.danemark.R;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.di.WeatherIconMap;
import app.weather.Conditions;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import app.weather.MapPlace;
import app.weather.Marker;
import app.track.Sample;
import app.track.SampleList;

import java.lang.ref.WeakReference;

public class MapFrame extends ViewGroup implements Marker, View.OnClickListener {

    public interface MapEventListener {
        void onTileSelected(int id);
    }

    private SampleList mapData;
    private boolean showIcons;

    /**
     * The constructors convert the base size by screen density: 10 (or 15 when inflated from XML)
     * times a density of 2.0 gives 20 (or 30) pixels.
     */
    private int markerSize;

    /**
     * Scales and offsets start at -999, which hasValidOffsets treats as unset until setMapMatrix2
     * copies real values from a matrix.
     */
    private float scaleX;
    private float scaleY;
    private int offsetX;
    private int offsetY;

    private int insetLeft;
    private int insetTop;
    private int insetRight;
    private int insetBottom;

    // true for evening and night periods
    private boolean nightMode;

    /**
     * Held weakly so that this view does not keep the listener alive. Once the listener is
     * collected, clicks are ignored.
     */
    private WeakReference<MapEventListener> mapEventListener;
    private Matrix mapMatrix;
    private Day currentDay;
    private WidgetType iconType;
    private WidgetType lastIconType;
    private DayPart period;

    private Context context;
    private boolean extraFlag;
    
    public MapFrame(Context context) {
        super(context);
        markerSize = 10;
        iconType = WidgetType.WEATHER_CONDITION;
        lastIconType = iconType;
        currentDay = Day.DAY_ONE;
        period = DayPart.MORNING;
        showIcons = false;
        extraFlag = false;
        offsetX = -999;
        offsetY = -999;
        scaleX = -999;
        scaleY = -999;
        this.context = context;
        this.markerSize = (int) (markerSize * ForecastText.screenDensity(context));
    }

    public MapFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerSize = 15;
        iconType = WidgetType.WEATHER_CONDITION;
        lastIconType = iconType;
        currentDay = Day.DAY_ONE;
        period = DayPart.MORNING;
        showIcons = false;
        extraFlag = false;
        offsetX = -999;
        offsetY = -999;
        scaleX = -999;
        scaleY = -999;
        this.context = context;
        this.markerSize = (int) (markerSize * ForecastText.screenDensity(context));
    }

    private boolean hasValidOffsets() {
        // True only after setMapMatrix2 has run with a non-null matrix, because nothing else
        // replaces the -999 values.
        return scaleX != -999 && scaleY != -999 && offsetX != -999 && offsetY != -999;
    }

    private void layoutChildren() {
        // Children are measured and placed in child order, and layoutChild uses that order to pair
        // each child with sample pos / 2.
        for (int i=0; i<getChildCount();i++) {
            View child = getChildAt(i);
            measureChild(child);
            layoutChild(child, i);
        }
    }

    private void addMarkers() {
        ForecastRepository repository = ServiceLocator.INSTANCE.getService(ForecastRepository.class.getName());
        ForecastSettings forecastSettings = ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName());
        // The date string for the selected day; together with the period it selects each city's
        // conditions.
        String currentDate = ForecastText.dateForDay(getCurrentDay(), forecastSettings);
        // Without samples, or before a matrix has supplied offsets, no markers are added, so the
        // frame stays empty after onLayout's removeAllViews.
        if (mapData != null && mapData.getSamples() != null && hasValidOffsets()) {
            // add icons and texts
            for (int i=0; i<mapData.getSamples().size()*2; i++) {
                // Each sample gets two children: even i is the icon and odd i is the text, both
                // for sample i / 2. With 3 samples, i runs from 0 to 5 and child 5 is the text for
                // sample 2.
                if (i % 2 == 1) {
                    // text
                    int wrapIndex = i / 2;
                    // The sample's getCount() value is used as the city id for the repository
                    // lookup.
                    MapPlace weatherMapLocation = repository.getCity(mapData.getSamples().get(wrapIndex).getCount());
                    WeatherMapItemView warningView = new WeatherMapItemView(getContext(), this.showIcons, weatherMapLocation, this.currentDay, this.period);
                    warningView.setOnClickListener(this);
                    addView(warningView, i);
                } else {
                    // icon
                    WeatherIconView weatherIconView = new WeatherIconView(getContext(), this.showIcons);
                    weatherIconView.setOnClickListener(this);
                    addView(weatherIconView, i);
                }
            }
            // set icons
            for (int i=0; i<getChildCount(); i++) {
                // Conditions are looked up for every child, but only even (icon) children use
                // them. The icon resource is chosen by temperature through iconsByTemperature.
                int wrapIndex = i / 2;
                Conditions sampleConditions = repository.getCity(mapData.getSamples().get(wrapIndex).getCount()).getConditions(currentDate, period);
                if (i % 2 != 1 && sampleConditions != null) {
                    int weatherIconResourceId = WeatherIconMap.iconsByTemperature.get(sampleConditions.getTemperature());
                    ((WeatherIconView) getChildAt(i)).setImageResource(weatherIconResourceId);
                }
            }
        }
    }

    public void setMapData2(SampleList data, boolean redraw) {
        // Only stores the list; the markers change on the next layout pass, which this method
        // requests when redraw is true.
        this.mapData = data;
        // draw again
        if (redraw) {
            requestLayout();
        }
    }

    public Day getCurrentDay() {
        return currentDay;
    }

    public WidgetType getIconType() {
        return iconType;
    }

    public SampleList getMapData() {
        return mapData;
    }

    public Matrix getMapMatrix() {
        return mapMatrix;
    }

    public DayPart getPeriod() {
        return period;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped when no listener was set or the listener has been collected.
        if (mapEventListener != null && mapEventListener.get() != null) {
            for (int i=0; i<getChildCount(); i++) {
                if (getChildAt(i).equals(view)) {
                    // The listener gets the child index, not the sample index: tapping the text of
                    // sample 1 reports 3.
                    mapEventListener.get().onTileSelected(i);
                    Sample mapMarker = (Sample) view.getTag();
                    break;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Because markers are rebuilt here, every layout pass, including those the setters
        // trigger, discards the old children and creates new ones from the current state.
        removeAllViews();
        addMarkers();
        layoutChildren();
    }

    /**
     * The plain setters never request layout, so their changes show only when some other layout
     * pass runs.
     */
    public void setCurrentDay(Day currentDay) {
        setCurrentDay2(currentDay, false);
    }

    public void setIconType(WidgetType iconType) {
        setIconType2(iconType, false);
    }

    public void setMapData(SampleList mapData) {
        setMapData2(mapData, false);
    }

    public void setMapEventListener(MapEventListener mapEventListener) {
        // weak ref
        this.mapEventListener = new WeakReference<>(mapEventListener);
    }

    public void setMapMatrix(Matrix mapMatrix) {
        setMapMatrix2(mapMatrix, false);
    }

    public void setPeriod(DayPart period) {
        setPeriod2(period, false);
    }

    public void setIconType2(WidgetType iconType, boolean redraw) {
        this.iconType = iconType;
        lastIconType = this.iconType;
        // draw again
        if (redraw) {
            requestLayout();
        }
    }

    public void setMapMatrix2(Matrix mapMatrix, boolean redraw) {
        this.mapMatrix = mapMatrix;
        // get offsets from matrix
        if (this.mapMatrix != null) {
            // Matrix.getValues fills the array in row-major order: index 0 is scale x, 4 is scale
            // y, 2 is translate x and 5 is translate y.
            float[] v = new float[9];
            this.mapMatrix.getValues(v);
            this.scaleX = v[0];
            this.scaleY = v[4];
            this.offsetX = (int) v[2];
            // isNightMode returns the showIcons flag that configure sets. When it is false the
            // header height is added: a translate y of 30 with a 56 px header gives offsetY 86.
            if (isNightMode()) {
                this.offsetY = (int) v[5];
            } else {
                this.offsetY = (int) context.getResources().getDimension(R.dimen.echeance_header_height)
                        + (int) v[5];
            }
            // draw again
            if (redraw) {
                requestLayout();
            }
        }
    }

    public void setCurrentDay2(Day currentDay, boolean redraw) {
        this.currentDay = currentDay;
        if (redraw) {
            requestLayout();
        }
    }

    public void setPeriod2(DayPart period, boolean redraw) {
        this.period = period;
        // nightMode depends on the period alone and is true for EVENING or NIGHT.
        this.nightMode = period == DayPart.EVENING || this.period == DayPart.NIGHT;
        // draw again
        if (redraw) {
            requestLayout();
        }
    }

    /**
     * x is latitude times the measured width and y is longitude times the measured height. With
     * latitude 0.5 and a width of 800, x is 400. offsetY is added to y.
     */
    private void layoutChild(View child, int pos) {
        int index = pos / 2;
        Sample placemark = mapData.getSamples().get(index);
        int x = (int) (placemark.getLatitude() * getMeasuredWidth());
        int y = (int) (placemark.getLongitude() * getMeasuredHeight());
        y += this.offsetY;
        // texts are centred on the point
        if (pos % 2 == 1) {
            // Text views are centred on (x, y), half their measured size on each side: width 40 at
            // x 400 spans 380 to 420. Icons span from x minus twice their width to x plus one
            // width: width 20 at x 400 spans 360 to 420.
            child.layout(x - child.getMeasuredWidth()/2,
                         y - child.getMeasuredHeight()/2,
                        (child.getMeasuredWidth()/2 + x),
                        (y + child.getMeasuredHeight()/2));
        } else {
            // icons extend further to the left of the point
            child.layout(x - 2*child.getMeasuredWidth(),
                         y - child.getMeasuredHeight()/2,
                        (child.getMeasuredWidth() + x),
                        (y + child.getMeasuredHeight()/2));
        }
    }

    private void measureChild(View child) {
        // Both specs are UNSPECIFIED, so each child takes its own preferred size.
        child.measure(MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));
    }

    public boolean isNightMode() {
        // Returns showIcons, the flag configure sets from its night argument.
        return showIcons;
    }

    public void configure(boolean night, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        // Takes effect on the next marker rebuild, where showIcons is passed to both marker views,
        // and on the next setMapMatrix2, which reads it through isNightMode.
        this.showIcons = night;
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
    }
}
