/*
 * Shows a favorite place as a scrollable row of seven day widgets, or, in ephemeris mode, as
 * sunrise, sunset, moon and daylight text drawn straight onto the canvas. The attribute-set
 * constructor takes the repository, settings and moon cache from the service locator, builds the
 * nested scroll views and registers with the settings. refresh() picks the place whose id matches
 * the settings city id. It listens either to that place or, while the place is not yet available,
 * to the repository, whose onPlaceLoaded callback binds it later. bindModel pushes a place into
 * every day widget without changing which place is current.
 */
package com.apps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.weather.Day;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import app.weather.CacheMaps;
import app.weather.MapPlace;
import app.weather.PlaceCallback;
import app.weather.PlaceListener;
import app.weather.Refreshable;
import app.weather.ScreenHost;
import app.di.ForecastText;
import app.di.ServiceLocator;

import com.seltevex.weather.danemark.R;

import java.util.ArrayList;

public class FavorisLayout extends LinearLayout implements Refreshable, PlaceListener,PlaceCallback {
    private ForecastRepository modelRepository;
    private CacheMaps moonInfo;
    private ArrayList<WeatherWidgetView> dayViews;
    /**
     * Place currently bound to the widgets; null until the repository returns it from getCity or
     * delivers it through onPlaceLoaded.
     */
    private MapPlace currentModel;
    ScreenHost settings;
    private ScrollView scrollView;
    private HorizontalScrollView horizontalScroll;
    private LinearLayout dayRow;
    private ArrayList<LinearLayout> dayRows;
    private TextView titleView;
    /**
     * Pixels per dp, read in the attribute-set constructor; draw() multiplies its text sizes by
     * it, e.g. 12 becomes 36 px at density 3.
     */
    private float density=1;

    @Override
    public void onPlaceLoaded(MapPlace model) {
        // Binds only the first delivery whose id matches the settings city id; once currentModel
        // is set, later loads are ignored here.
        if (currentModel==null&&model.getId() == settings.getCityId()) {
            currentModel = model;
            bindModel(currentModel);
        }
    }

    /**
     * Only calls super: no collaborators, children or settings listener are set up on this path.
     */
    public FavorisLayout(final Context context) {
        super(context);
    }

    public FavorisLayout(final Context context, final AttributeSet set) {
        super(context, set);
        // Each collaborator is looked up by its class name; the settings object is stored under
        // the ForecastSettings key and used through ScreenHost.
        modelRepository=(ForecastRepository) ServiceLocator.INSTANCE.get(ForecastRepository.class.getName());
        settings=(ScreenHost) ServiceLocator.INSTANCE.get(ForecastSettings.class.getName());
        moonInfo=(CacheMaps) ServiceLocator.INSTANCE.get(CacheMaps.class.getName());
        dayViews =new ArrayList<>();
        scrollView=new ScrollView(context, set);
        horizontalScroll=new HorizontalScrollView(context, set);
        density = getResources().getDisplayMetrics().density;
        dayRow=new LinearLayout(context, set);
        dayRow.setOrientation(HORIZONTAL);
        dayRows =new ArrayList<LinearLayout>();
        titleView =new TextView(context, set);
        titleView.setText("الرياض");
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(12);
        titleView.setPadding(1, 1, 1, 1);
        titleView.setOnClickListener(new FavorisClickListener(this));
        titleView.setTypeface(settings.getMainActivity().getTypeface());
        this.setPadding(4, 1, 2, 0);

        final LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             1.0f);
        // Builds exactly seven day widgets; the calls below give index i the Day constant for day
        // i+1.
        for (int i=0; i < 7; i++) {
            final LinearLayout layout=new LinearLayout(context, set);
            layout.setLayoutParams(params);
            dayRows.add(layout);
            final WeekdayView dayNameView=new WeekdayView(context, set, DaySize.LARGE);
            final WeatherWidgetView dayWidget=new WeatherWidgetView(context);
            dayViews.add(dayWidget);
            dayNameView.setPadding(6, 0, 0, 6);
            dayRow.addView(dayWidget);
        }
        dayViews.get(0).setDay(Day.DAY_ONE);
        dayViews.get(1).setDay(Day.DAY_TWO);
        dayViews.get(2).setDay(Day.DAY_THREE);
        dayViews.get(3).setDay(Day.DAY_FOUR);
        dayViews.get(4).setDay(Day.DAY_FIVE);
        dayViews.get(5).setDay(Day.DAY_SIX);
        dayViews.get(6).setDay(Day.DAY_SEVEN);
        dayRow.setGravity(Gravity.CENTER);
        // Nesting is dayRow inside the horizontal scroll, inside the vertical scroll, inside this
        // layout, so the row scrolls both ways.
        horizontalScroll.addView(dayRow);
        scrollView.addView(horizontalScroll);
        scrollView.setPadding(1, 1, 1, 1);
        this.addView(scrollView);
        settings.addViewListener(this);
    }

   @Override
   public void draw(Canvas canvas) {
      super.draw(canvas);
      final Paint p=new Paint();
      final WidgetType widgetType=settings.getDisplayMode();
      p.setTextSize(12*density);
       p.setStyle(Paint.Style.STROKE);
     p.setColor(Color.WHITE);
      p.setStyle(Paint.Style.FILL);
      p.setAntiAlias(true);
      // ephemeris mode draws nothing until refresh() or onModelChanged() has bound a model
      if (widgetType.equals(WidgetType.EPHEMERIS) && currentModel != null) {
          p.setTextSize(18*density);
          // Sunrise and sunset of the day range selected in settings, drawn at 40% of the height
          // on the left and right sides.
          String sunrise= currentModel.getDay(settings.getDayRange()).getSunrise();
         canvas.drawText(sunrise, getWidth()/6,getHeight()*0.40f, p);
          String sunset=currentModel.getDay(settings.getDayRange()).getSunset();
          canvas.drawText(sunset, getWidth()*0.66f,getHeight()*0.40f,p);
          p.setTextSize(11*density);
          canvas.drawText(getResources().getString(R.string.sunrise_string), getWidth()/9,getHeight()/5, p);
          canvas.drawText(getResources().getString(R.string.sunset_string), getWidth()*0.7f,getHeight()/5, p);
          p.setTextSize(12*density);
          // The duration is in minutes and is printed as hours and remainder, e.g. 750 minutes
          // shows as 12 hours 30 min.
          final int totalDuration= ForecastText.minutesBetween(sunrise, sunset);
          // prepare() is called for the same day range right before getDayCount() reads it.
          moonInfo.prepare(settings.getDayRange());
          canvas.drawText(getResources().getString(R.string.illuminated_string)+" % "+ moonInfo.getDayCount(settings.getDayRange()), getWidth()/3,getHeight()*0.75f, p);
          canvas.drawText(getResources().getString(R.string.day_light_duration_string)+"   "+totalDuration/60+getResources().getString(R.string.hour_string)+"   "+totalDuration%60+" "+getResources().getString(R.string.min_string)+"   ", getWidth()/5,getHeight()*0.9f, p);
      }
   }

   @Override
   public void refresh() {
      final String placeName=settings.getDefaultCity();
      final int id=settings.getCityId();
      titleView.setTextColor(Color.WHITE);
      if (!"".equals(placeName)) {
          // When the settings city name no longer matches the bound place, the old listener is
          // dropped and the place is looked up again by id. If that lookup gives null, the
          // repository is listened to instead, and the block below also runs because currentModel
          // is now null.
          if (currentModel!=null&&!currentModel.getName().equals(placeName)) {
            currentModel.removeListener(this);
             currentModel=modelRepository.getCity(id);
             if (currentModel!=null) {
                 currentModel.addListener(this);
                 bindModel(currentModel);
             } else
                 modelRepository.addListener(this);
          }
          if (currentModel==null) {
              currentModel=modelRepository.getCity(id);
             if (currentModel!=null) {
                 currentModel.addListener(this);
                 bindModel(currentModel);
             } else
             {
                 // Second lookup goes through the locator rather than the field; whatever it
                 // returns is bound, and the repository listener lets onPlaceLoaded bind the place
                 // once it arrives.
                 currentModel =((ForecastRepository) ServiceLocator.INSTANCE.get(ForecastRepository.class.getName())).getCity(id);
                 bindModel(currentModel);
                  modelRepository.addListener(this);
              }
          }
      }
      // The strip is hidden when favorites are off, no default city is set, or the compact or
      // hourly layout is active.
      if (!settings.isFavoritesEnabled()||"".equals(placeName)||settings.isCompact()||settings.isHourly())
          this.setVisibility(View.GONE);
      else
          this.setVisibility(View.VISIBLE);
      // Ephemeris mode swaps in a background and hides the row with INVISIBLE, so it keeps its
      // space; tide mode leaves background and row visibility as they already were.
      if (settings.getDisplayMode().equals(WidgetType.EPHEMERIS)) {
          setBackgroundResource(R.drawable.sunrisesetbackbig);
          dayRow.setVisibility(View.INVISIBLE);
      }
      else if (!settings.getDisplayMode().equals(WidgetType.TIDE)) {
          this.setBackgroundDrawable(null);
          dayRow.setVisibility(View.VISIBLE);
      }
   }

   /**
    * The place told this layout of a change: the day widgets are bound to it again.
    */
   @Override
   public void onModelChanged(final MapPlace model) {
      bindModel(model);
   }

   /**
    * Sets the title from the default city and hands the same place to each day widget;
    * currentModel is not touched, so onModelChanged can rebind without changing state.
    */
   public void bindModel(final MapPlace model) {
      titleView.setText(settings.getDefaultCity());
      for (int i=0; i < dayViews.size(); i++)
         dayViews.get(i).setModel(model);
   }
}
