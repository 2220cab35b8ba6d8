/*
 * Draws one part of one day's forecast for a place in one of four modes picked by the controller:
 * condition icon with temperature, wind arrow, humidity icon or rain-chance icon. setModel
 * subscribes the view to a MapPlace, and onModelChanged or refresh copy the conditions for the
 * current day key and period into fields that draw reads on every frame. Animation state lives in
 * fields advanced by updateAnimation, which draw calls, so in condition mode each draw schedules
 * the next one. The controller is fetched from the service locator in init and is used for display
 * mode, units, season, animation setting and visibility.
 */
package com.apps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.Conditions;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.MapPlace;
import app.weather.PlaceListener;
import app.weather.Refreshable;
import app.weather.ScreenHost;
import app.weather.Season;
import app.weather.Units;
import app.weather.WeatherCondition;

import com.seltevex.weather.danemark.R;

public class PeriodWeatherDataView extends LinearLayout implements PlaceListener, WeatherViewMarker, Refreshable, View.OnClickListener {
    /**
     * Part of the day being shown; setPeriod also forwards it to the wind drawer so both show the
     * same slot.
     */
    private DayPart period = DayPart.NOON;

    /**
     * Opacity of the rain and snow drops: it drops by 25 per animation step down to 0 and returns
     * to 255 when offsetX wraps; fog and mist use 255 minus it.
     */
    private int alpha = 255;

    private String pendingLabel = "";
    /**
     * Condition drawn until onModelChanged finds conditions for the slot.
     */
    private WeatherCondition weatherState = WeatherCondition.CHANCE_OF_RAIN;

    private int temperature = 25;
    private int morningTemperature = 18;
    /**
     * Per-step shift in pixels, used vertically for drops and horizontally for cloud overlays; it
     * grows by 1 per step and wraps from above 8 to -1.5, e.g. -1.5 + 10 = 8.5 is the first value
     * that wraps.
     */
    private float offsetX = -0.0F;
    /**
     * Time of the last animation step, used to throttle steps to one per 100 ms.
     */
    private long lastFrameTime = 0L;
    /**
     * Direction of the cloudAlpha fade: false raises it, true lowers it.
     */
    private boolean descending = false;
    private int totalWidth = 100;
    private int defaultHumidity = 50;
    private int unusedOffset = 0;
    private int spacing = 3;
    private int dayColumnWidth = totalWidth / 7;

    private int accentColor = Color.BLUE;

    /**
     * Time since startTime, read by the storm branch of draw to time the lightning flash; draw
     * zeroes it together with startTime to restart the cycle.
     */
    private long elapsedMillis = 0L;
    private long startTime = 0L;
    /**
     * Display density scale multiplied into text sizes, e.g. 20 * 2.0 = 40 px text on a density-2
     * screen.
     */
    private float density = 0.0F;
    /**
     * setDay writes the localized day name here, but draw replaces it with the time-of-day label
     * before each text draw.
     */
    private String periodLabel = "";

    /**
     * Relative humidity in percent, banded by the humidity mode of draw.
     */
    private int humidity = 50;

    private boolean animated = false;
    private boolean highlighted = false;
    private String cityName = "";
    /**
     * Place whose conditions are read; it is still null while init runs, so every new view starts
     * hidden until setModel.
     */
    private MapPlace model;
    private Typeface typeface;
    private ScreenHost controller;
    /**
     * Rainfall for the slot; 5 or more switches rainy states to the dark cloud and heavier drop
     * images.
     */
    private float rainAmount = 0.0F;
    /**
     * Day as a string key from "day1" to "day7"; parseDay turns it back into a Day wherever
     * conditions or visibility are checked.
     */
    private String dayKey = "";

    /**
     * Draws the wind mode; setDay, setModel and setPeriod forward to it so it tracks the same slot
     * as this view.
     */
    private WindArrowView windDrawer;
    private String scope = "national";

    /**
     * Chance of rain in percent, banded by the rain-chance mode of draw.
     */
    private int rainChance = 0;
    /**
     * Opacity of the animated cloud overlays: rises by 25 per step and falls by 25 once
     * cloudOffset has reached 9.
     */
    private int cloudAlpha = 0;
    /**
     * Only steers the cloudAlpha fade: from -1.5 it grows 0.9 per step, so -1.5 + 12 × 0.9 = 9.3
     * is the first value that turns the fade downward, and it wraps to -1.5 once above 15.
     */
    private float cloudOffset = -1.5F;
    /**
     * Loaded only so its width can place the thunder bolt, e.g. a 32 px wide bitmap gives x = 32 -
     * 32 * 3 / 4 = 8.
     */
    Bitmap bulletIcon;

    public PeriodWeatherDataView(Context context)
    {
        super(context);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Every later controller call depends on this lookup returning the shared ScreenHost.
        controller = (ScreenHost) ServiceLocator.instance.get(ForecastSettings.class.getName());
        typeface = controller.getMainActivity().getTypeface();

        // Starts on day one so the wind drawer is built for a real day before setDay is called.
        dayKey = "day1";
        setBackgroundResource(R.drawable.blue951);
        windDrawer = new WindArrowView(getContext(), parseDay(dayKey));
        density = getResources().getDisplayMetrics().density;
        if (this.scope == null)
            this.scope = "national";
        // Always true here, since init runs from the constructors before any setModel.
        if (this.model == null) {
            setVisibility(View.GONE);
        }
        controller.addViewListener(this);
        setOnClickListener(this);
    }


    /**
     * Puts the animation back to its first step; draw calls it when animated icons are off, so
     * switching them on starts with opaque drops.
     */
    private void resetAnimationState() {
        this.cloudOffset = -1.5F;
        this.offsetX = -0.0F;
        this.alpha = 255;
        this.cloudAlpha = 255;
    }

    // Advances the icon animation at most every 100 ms and schedules the next frame.
    private void updateAnimation() {
        long curTime = System.currentTimeMillis();
        // draw can run more often than every 100 ms; only calls at least 100 ms apart advance the
        // animation.
        if (curTime - lastFrameTime > 100L) {
            lastFrameTime = System.currentTimeMillis();
            long now = System.currentTimeMillis();
            // A startTime of 0 marks a reset lightning cycle, so timing restarts from this step.
            if (startTime == 0L)
                startTime = now;
            elapsedMillis = now - startTime;
            // Drops wrap back to -1.5 and full opacity, then fade by 25 per step, so they are near
            // opacity 5 just before the next wrap.
            if (offsetX > 8.0F) {
                offsetX = -1.5F;
                alpha = 255;
            }
            if (cloudOffset > 15.0F) {
                cloudOffset = -1.5F;
                cloudAlpha = 0;
                descending = false;
            }
            if (cloudOffset >= 9.0F)
                descending = true;
            this.offsetX += 1.0F;
            this.cloudOffset += 0.9F;
            if (descending)
                cloudAlpha -= 25;
            else {
                cloudAlpha += 25;
            }
            alpha -= 25;
            if (this.alpha < 0)
                alpha = 0;
        }
        // Runs on every call, throttled or not, so the view keeps redrawing about every 100 ms
        // while animated.
        postInvalidateDelayed(100L);
    }

    @Override
    public void onModelChanged(MapPlace c)
    {
        // A null place is ignored, leaving the previous values and visibility.
        if ((c != null)) {
            // If the place has no conditions for this date and period, every weather field keeps
            // its previous value.
            Conditions today = c.getConditions(ForecastText.dateForDay(parseDay(dayKey), controller), period);
            if(today != null) {
            this.weatherState = today.getProvider();
            this.temperature = today.getTemperature();
            // The POP and humidity modes draw these fields.
            this.rainChance =  today.getRainChance();
            this.rainAmount = today.getRainfall();
            this.humidity = today.getRelativeHumidity();
            // Morning temperature is read from the same date whatever period is shown.
            Conditions morning = c.getConditions(ForecastText.dateForDay(parseDay(dayKey), controller), DayPart.MORNING);
            if(morning != null)
                this.morningTemperature = morning.getTemperature();
            this.highlighted = today.isHighlighted();
            this.animated = today.isRefreshing();
            }

            // Visibility follows the mode and slot checks in isShown, not whether conditions were
            // found.
            if (isShown()) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }

            drawableStateChanged();
        }
    }

    /**
     * Picks one mode from controller.getDisplayMode(); the condition, wind, humidity and
     * rain-chance branches each return after drawing, and any other mode draws only the period
     * label.
     */
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // One Paint serves the whole frame, so alpha, colour and style set for one layer carry
        // into later layers unless set again.
        Paint cellPaint = new Paint();
        WidgetType type = controller.getDisplayMode();

        cellPaint.setTextSize(20 * density);
        cellPaint.setColor(Color.WHITE);
        cellPaint.setAntiAlias(true);
        cellPaint.setTypeface(typeface);
        // The label sits at 20% of width and height, e.g. at (40, 20) in a 200×100 view.
        periodLabel =  ForecastText.timeOfDayLabel(period, getContext());
        canvas.drawText(periodLabel,
                getWidth() * 0.20F,
                getHeight() * 0.20F,
                cellPaint);

        cellPaint.setColor(Color.WHITE);
        cellPaint.setTextSize(20 * density);
        cellPaint.setStrokeWidth(0.8F);
        if ((type.equals(WidgetType.WEATHER_CONDITION)) || (type.equals(WidgetType.WEATHER_CONDITION)))
        {
            // Stored temperatures are Celsius; Fahrenheit is produced only here for display.
            if (controller.getTemperatureUnit().equals(Units.F))
            {
                cellPaint.setTextSize(20 * density);
                cellPaint.setStrokeWidth(1.3F);
                cellPaint.setColor(Color.rgb(255, 255, 255));
                canvas.drawText(String.valueOf(app.di.ForecastText.celsiusToFahrenheit(this.temperature)) + "\u00b0", getWidth() * 0.35F, getHeight() * 0.83F , cellPaint);
            }
            else {
                cellPaint.setTextSize(24 * density);
                cellPaint.setColor(Color.rgb(0, 0, 153));

                cellPaint.setTextSize(20 * density);
                cellPaint.setStrokeWidth(1.3F);
                cellPaint.setColor(Color.rgb(255, 255, 255));
                canvas.drawText(String.valueOf(this.temperature) + "\u00b0", getWidth() * 0.38F, getHeight() * 0.83F, cellPaint);
            }

            // The icon starts as the sun and later checks overwrite it, so the last matching rule
            // decides.
            Bitmap currentIcon = ResourceBitmapCache.loadBitmap(R.drawable.clearsun);
            // At night, and in winter evenings, a moon replaces the sun; a check below then sets it
            // back to the sun for any state other than PARTLY_CLOUDY and CLEAR.
            if ((period.equals(DayPart.NIGHT)) || ((period.equals(DayPart.EVENING)) && (controller.getSeason().equals(Season.WINTER)))) {
                if ((weatherState.equals(WeatherCondition.PARTLY_CLOUDY)) || (weatherState.equals(WeatherCondition.CLEAR)))
                    currentIcon = ResourceBitmapCache.loadBitmap(R.drawable.clearmoon);
                else {
                    currentIcon = ResourceBitmapCache.loadBitmap(R.drawable.clearmoon44);
                }
            }
            // The matching restore follows all icon layers and also removes the cloud shifts below
            // that are not translated back.
            canvas.save();
            // Icons are placed relative to a quarter of the view size, e.g. origin (50, 25) in a
            // 200×100 view.
            canvas.translate(getWidth() / 4, getHeight() / 4);
            bulletIcon = ResourceBitmapCache.loadBitmap(R.drawable.bulletblue);

            if ((!weatherState.equals(WeatherCondition.PARTLY_CLOUDY)) && (!weatherState.equals(WeatherCondition.CLEAR)))
                currentIcon = ResourceBitmapCache.loadBitmap(R.drawable.clearsun);

            // Cloudy and stormy states draw a smaller sun under their cloud layers.
            if ((weatherState.equals(WeatherCondition.CHANCE_OF_RAIN)) || (weatherState.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)) || (weatherState.equals(WeatherCondition.MOSTLY_CLOUDY))|| (weatherState.equals(WeatherCondition.QUITE_CLOUDY))  || (weatherState.equals(WeatherCondition.chancetstorms)) || (weatherState.equals(WeatherCondition.chancetstorms_question)) || (weatherState.equals(WeatherCondition.THUNDERSTORM))) {
                currentIcon = ResourceBitmapCache.loadBitmap(R.drawable.clearsunsmall);
            }
            // Only states in this list get the base sun or moon; rain, snow, cloudy and fog
            // states, for example, get none.
            if ((weatherState.equals(WeatherCondition.FEW_SHOWERS)) || (weatherState.equals(WeatherCondition.CLEAR)) || (weatherState.equals(WeatherCondition.MIST)) || (weatherState.equals(WeatherCondition.PARTLY_CLOUDY)) || (weatherState.equals(WeatherCondition.QUITE_CLOUDY)) || (weatherState.equals(WeatherCondition.MOSTLY_CLOUDY)) || (weatherState.equals(WeatherCondition.CHANCE_OF_RAIN)) || (weatherState
                    .equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)) || (weatherState.equals(WeatherCondition.chancetstorms)) || (weatherState.equals(WeatherCondition.chancetstorms_question)) || (weatherState.equals(WeatherCondition.SNOW_SHOWERS_QUESTION))|| (weatherState.equals(WeatherCondition.MOSTLY_SUNNY))) {
                canvas.drawBitmap(currentIcon, 2.0F, 1.0F, null);
            }
            // Dust states draw their own picture instead, since none of them are in the list
            // above.
            if (weatherState.equals(WeatherCondition.DUST_LOW_QUESTION))
            {
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.dust_low_question), 2.0F, 1.0F, null);
            } else if (weatherState.equals(WeatherCondition.DUST_LOW)) {
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.dust_low), 2.0F, 1.0F, null);
            } else if (weatherState.equals(WeatherCondition.DUST_HIGH_QUESTION)) {
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.dust_high_question), 2.0F, 1.0F, null);
            }else if (weatherState.equals(WeatherCondition.DUST_HIGH))
            {
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.dust_high), 2.0F, 1.0F, null);
            }
            // The small cloud sits a quarter of the icon's scaled height down, minus 3; a height
            // of 64 gives y = 64 / 4 - 3 = 13.
            if ((weatherState.equals(WeatherCondition.PARTLY_CLOUDY)) || (weatherState.equals(WeatherCondition.MOSTLY_SUNNY)))
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.smallcloudnew), 2.0F, currentIcon.getScaledHeight(canvas) / 4 - 3, null);
            if ((weatherState.equals(WeatherCondition.FEW_SHOWERS)) || (weatherState.equals(WeatherCondition.SNOW_SHOWERS_QUESTION)) || (weatherState.equals(WeatherCondition.CHANCE_OF_RAIN)) || (weatherState.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)) || (weatherState.equals(WeatherCondition.SNOW)) || (weatherState.equals(WeatherCondition.SNOW_SHOWERS)) || (weatherState
                    .equals(WeatherCondition.CHANCE_OF_SNOW)) || (weatherState.equals(WeatherCondition.RAIN)) || (weatherState.equals(WeatherCondition.SNOW_MIXED)) || (weatherState
                    .equals(WeatherCondition.SOME_RAIN)) || (weatherState.equals(WeatherCondition.HEAVY_RAIN)) || (weatherState.equals(WeatherCondition.HEAVY_RAIN_STORM))) {
                // Only rain states with rainfall of 5 or more use the dark cloud; lighter rain,
                // the question and storm variants, and all snow states use the plain cloud.
                if (((weatherState.equals(WeatherCondition.SOME_RAIN)) || (weatherState.equals(WeatherCondition.HEAVY_RAIN)) || (weatherState.equals(WeatherCondition.FEW_SHOWERS)) || (weatherState.equals(WeatherCondition.CHANCE_OF_RAIN)) || (weatherState.equals(WeatherCondition.RAIN))) && (rainAmount >= 5.0F))
                    canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.nuagesombre5250), 2.0F, 1.0F, null);
                else
                    canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.cloudynewpng), 2.0F, 1.0F, null);
            }
            if ((weatherState.equals(WeatherCondition.CLOUDY)) || (weatherState.equals(WeatherCondition.MOSTLY_CLOUDY)) || (weatherState.equals(WeatherCondition.QUITE_CLOUDY)))
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.cloudgrey), 2.0F, 1.0F, null);
            if ((weatherState.equals(WeatherCondition.chancetstorms)) || (weatherState.equals(WeatherCondition.chancetstorms_question)) || (weatherState.equals(WeatherCondition.THUNDERSTORM)) || (weatherState.equals(WeatherCondition.HEAVY_RAIN_STORM)) || (weatherState.equals(WeatherCondition.chancetstormswithout))) {
                // Between 1 and 2 seconds of the cycle the cloud flashes white with lightning.
                if ((elapsedMillis < 1000L) || (elapsedMillis > 2000L))
                    canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.nuagesombre5250), 2.0F, 1.0F, null);
                // Both this reset and the flash reset below make the next updateAnimation restart
                // timing; with 100 ms steps elapsedMillis first passes 1000 at about 1100, so the
                // white cloud shows for roughly one frame per cycle.
                if (elapsedMillis > 2000L) {
                    elapsedMillis = 0L;
                    startTime = 0L;
                }
                if ((elapsedMillis > 1000L) && (elapsedMillis <= 2000L)) {
                    canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.nuagesombre5250white), 2.0F, 1.0F, null);
                    canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.smallthunder), this.bulletIcon.getWidth() - this.bulletIcon.getWidth() * 3 / 4, getHeight() / 4, null);
                    elapsedMillis = 0L;
                    startTime = 0L;
                }
                // With animation off elapsedMillis is not advanced, so the bolt is drawn here on
                // every frame instead of flashing.
                if(!controller.isAnimatedIcons())
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.smallthunder), this.bulletIcon.getWidth() - this.bulletIcon.getWidth() * 3 / 4, getHeight() / 4, null);
            }
            // Uncertain states add a question mark at the icon origin on top of the layers drawn
            // so far.
            if ((weatherState.equals(WeatherCondition.chancetstorms_question)) || (weatherState.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)) || (weatherState.equals(WeatherCondition.SNOW_SHOWERS_QUESTION)) || (weatherState.equals(WeatherCondition.SNOW_QUESTION)) || (weatherState.equals(WeatherCondition.SOME_RAIN_QUESTION))) {
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.question), 0.0F, 2.0F, cellPaint);
            }
            // Fog fades in as alpha falls: opacity is 255 - alpha, e.g. 255 - 230 = 25 on the
            // first step after a wrap.
            if (weatherState.equals(WeatherCondition.FOG)) {
                cellPaint.setAlpha(255 - alpha + 0);
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.fogsmall), 2.0F, 1.0F, cellPaint);
            }
            // Mist uses the same fade but is forced opaque when animation is off, and is drawn 10
            // px further left and lower.
            if (weatherState.equals(WeatherCondition.MIST)) {
                cellPaint.setAlpha(255 - alpha + 0);
                if(!controller.isAnimatedIcons())
                    cellPaint.setAlpha(255);
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.fogsmall), -10.0F, 10.0F, cellPaint);
            }
            if ((weatherState.equals(WeatherCondition.SOME_RAIN)) || (weatherState.equals(WeatherCondition.HEAVY_RAIN_STORM)) || (weatherState.equals(WeatherCondition.HEAVY_RAIN)) || (weatherState
                    .equals(WeatherCondition.FEW_SHOWERS)) || (weatherState.equals(WeatherCondition.RAIN)) || (weatherState.equals(WeatherCondition.CHANCE_OF_RAIN)) || (weatherState.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)) || (weatherState.equals(WeatherCondition.chancetstorms)) || (weatherState.equals(WeatherCondition.chancetstorms_question)) || (weatherState.equals(WeatherCondition.THUNDERSTORM)) || (weatherState
                    .equals(WeatherCondition.SNOW_MIXED))) {
                // Drops move down by offsetX and the canvas is moved back right after, so later
                // layers start from the icon origin again.
                if(controller.isAnimatedIcons())
                canvas.translate(0.0F, this.offsetX);
                cellPaint.setAlpha(this.alpha);
                // Rainfall of 5 or more selects the heavier drop image.
                if ((this.rainAmount >= 5.0F))
                    canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.goutefortepluie4829), 2.0F, getHeight() / 5, cellPaint);
                else {
                    canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.goutepluie), 2.0F, getHeight() / 5, cellPaint);
                }
                if(controller.isAnimatedIcons())
                canvas.translate(0.0F, -this.offsetX);
            }

            // Snow flakes follow the same shift and fade as the rain drops.
            if ((weatherState.equals(WeatherCondition.SNOW)) || (weatherState.equals(WeatherCondition.SNOW)) || (weatherState.equals(WeatherCondition.CHANCE_OF_SNOW)) || (weatherState.equals(WeatherCondition.SNOW_SHOWERS)) || (weatherState.equals(WeatherCondition.SNOW_MIXED))) {
                if(controller.isAnimatedIcons())
                canvas.translate(0.0F, this.offsetX);
                cellPaint.setAlpha(this.alpha);
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.smallsnow), 2.0F, getHeight() / 5, cellPaint);
                if(controller.isAnimatedIcons())
                canvas.translate(0.0F, -this.offsetX);
            }

            // The three animated cloud overlays below are mutually exclusive by state, and each
            // shifts right by offsetX without shifting back.
            if (((weatherState.equals(WeatherCondition.PARTLY_CLOUDY)))  && controller.isAnimatedIcons())
            {
                canvas.translate(this.offsetX, 0.0F);
                cellPaint.setAlpha(this.cloudAlpha);
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.smallcloudnew), 3.0F, currentIcon.getScaledHeight(canvas) / 4, null);
            }
            if (((weatherState.equals(WeatherCondition.HEAVY_RAIN)) || (weatherState.equals(WeatherCondition.HEAVY_RAIN_STORM)) || (weatherState.equals(WeatherCondition.FEW_SHOWERS)) || (weatherState.equals(WeatherCondition.SOME_RAIN)) || (weatherState.equals(WeatherCondition.CHANCE_OF_RAIN)) || (weatherState.equals(WeatherCondition.RAIN))) &&
                    (controller.isAnimatedIcons()))
            {
                canvas.translate(this.offsetX, 0.0F);
                cellPaint.setAlpha(this.cloudAlpha);
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.cloudynewsmall), 2.0F, currentIcon.getScaledHeight(canvas) / 4 - 3, cellPaint);
            }
            if (((weatherState.equals(WeatherCondition.CLOUDY)) || (weatherState.equals(WeatherCondition.QUITE_CLOUDY))  || (weatherState.equals(WeatherCondition.MOSTLY_CLOUDY))) &&
                    (controller.isAnimatedIcons()))
            {
                canvas.translate(this.offsetX, 0.0F);
                cellPaint.setAlpha(this.cloudAlpha);
                canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.cloudgreysmall), 2.0F, currentIcon.getScaledHeight(canvas) / 4 - 3, cellPaint);
            }

            canvas.restore();

            // Condition mode always schedules another frame: about every 100 ms through
            // updateAnimation when animated, otherwise an immediate postInvalidate after resetting
            // the animation.
            if (this.controller.isAnimatedIcons())
                updateAnimation();
            else {
                resetAnimationState();
                postInvalidate();
            }
            return;
        }
        // Wind mode hands drawing to WindArrowView from a third of the width and half the height,
        // and redraws every 400 ms only while icons are animated.
        if (type.equals(WidgetType.WIND)){
            canvas.translate(this.getWidth() / 3, this.getHeight() / 2);
            this.windDrawer.draw(canvas);
            if(this.controller.isAnimatedIcons())
                postInvalidateDelayed(400);
            return;
    }

        if (type.equals(WidgetType.HUMIDITY))
        {
            canvas.translate(getWidth() / 6, getHeight() / 5);
            Bitmap humidityIcon = ResourceBitmapCache.loadBitmap(R.drawable.pot100);
            // Bands: 50–80 give pot50, 25–49 pot25, 0–24 pot10; above 80 or below 0 keep pot100,
            // e.g. 65 gives pot50 and 90 gives pot100.
            if ((this.humidity <= 80) && (this.humidity >= 50))
                humidityIcon = ResourceBitmapCache.loadBitmap(R.drawable.pot50);
            else if ((this.humidity < 50) && (this.humidity >= 25))
                humidityIcon = ResourceBitmapCache.loadBitmap(R.drawable.pot25);
            else if ((this.humidity < 25) && (this.humidity >= 0))
                humidityIcon = ResourceBitmapCache.loadBitmap(R.drawable.pot10);
            canvas.drawBitmap(humidityIcon, 0.0F, 0.0F, cellPaint);
            cellPaint.setColor(Color.BLACK);
            cellPaint.setStyle(Paint.Style.STROKE);
            cellPaint.setStrokeWidth(0.8F);
            // Humidity digits are drawn in black outline on top of the icon.
            canvas.drawText(String.valueOf(this.humidity), getWidth() * 0.22F, getHeight() * 0.65F, cellPaint);
            return;
        }if (type.equals(WidgetType.POP))
        {
            Bitmap umbrellaIcon = null;
            canvas.translate(getWidth() / 5, getHeight() / 4);
            umbrellaIcon = ResourceBitmapCache.loadBitmap(R.drawable.umberllafull32);
            // The else binds to the inner test, so 80 and above keep the full icon, 51–79 get
            // umberlla2out332 and 50 or less fall to the bands below; a negative chance keeps the
            // full icon.
            if (this.rainChance < 80) if (this.rainChance > 50)
            {
                umbrellaIcon = ResourceBitmapCache.loadBitmap(R.drawable.umberlla2out332);
            }
            else {
                if ((this.rainChance <= 50) && (this.rainChance >= 25))
                    umbrellaIcon = ResourceBitmapCache.loadBitmap(R.drawable.umberlla5032);
                else if ((this.rainChance < 25) && (this.rainChance > 0))
                    umbrellaIcon = ResourceBitmapCache.loadBitmap(R.drawable.umberlla1out32);
                else if (this.rainChance == 0)
                    umbrellaIcon = ResourceBitmapCache.loadBitmap(R.drawable.umberllaempty32);
            }
            canvas.drawBitmap(umbrellaIcon, 0.0F, 0.0F, cellPaint);
            cellPaint.setColor(Color.WHITE);
            cellPaint.setStyle(Paint.Style.STROKE);
            cellPaint.setStrokeWidth(0.8F);
            // The rain-chance number uses half the usual text size, e.g. 10 * 2.0 = 20 px.
            cellPaint.setTextSize(10 * this.density);
            canvas.drawText(String.valueOf(this.rainChance), getWidth() * 0.1F, getHeight() * 0.45F, cellPaint);
            return;
        }
    }

    public String getCityName()
    {
        return this.cityName;
    }

    public MapPlace getModel() {
        return this.model;
    }

    /**
     * Replaces View.isShown with a mode check: hidden in hourly or compact mode, and for the night
     * slot of day seven.
     */
    public boolean isShown() {
        return (!controller.isHourly())  && !controller.isCompact() && !(parseDay(dayKey).equals(Day.DAY_SEVEN) && period.equals(DayPart.NIGHT));
    }

    public void setDay(Day day)
    {
        // Day.NONE leaves the label and day key unchanged but is still forwarded to the wind
        // drawer.
        if (!day.equals(Day.NONE)) {
            // substring(0, 3) needs a day label of at least three characters.
            String name = ForecastText.dayLabel(day, controller.getLastDate()).substring(0, 3);
            periodLabel = ForecastText.localizedDayName(name.toUpperCase(), getResources());
            // CURRENT and DAY_ONE share the "day1" key, so both read the same conditions; any Day
            // not listed keeps the previous key.
            switch (day) {
                case CURRENT:
                    this.dayKey = "day1";
                    break;
                case DAY_ONE:
                    this.dayKey = "day1";
                    break;
                case DAY_TWO:
                    this.dayKey = "day2";
                    break;
                case DAY_THREE:
                    this.dayKey = "day3";
                    break;
                case DAY_FOUR:
                    this.dayKey = "day4";
                    break;
                case DAY_FIVE:
                    this.dayKey = "day5";
                    break;
                case DAY_SIX:
                    this.dayKey = "day6";
                    break;
                case DAY_SEVEN:
                    this.dayKey = "day7";
                    break;
            }

        }
       windDrawer.setDay(day);
    }

    /**
     * c must not be null, since the view subscribes to it at once; visibility then comes from
     * isShown, so a hiding mode keeps the view gone even with a model.
     */
    public void setModel(MapPlace c) {
        this.model = c;
        windDrawer.setModel(c);
        c.addListener(this);
        if (this.isShown()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Neither reloads conditions nor redraws; fields catch up on the next onModelChanged or
     * refresh.
     */
    public void setPeriod(DayPart period) {
        this.period = period;
        windDrawer.setPeriod(period);
    }

    /**
     * Unknown keys give Day.NONE, e.g. "day3" gives DAY_THREE and "week" gives NONE.
     */
    private Day parseDay(String day)
    {
        Day dayObj = Day.NONE;
        if (day.equals("current")) {
            dayObj = Day.CURRENT;
        }
        else if (day.equals("day1")) {
            dayObj = Day.DAY_ONE;
        }
        else if (day.equals("day2")) {
            dayObj = Day.DAY_TWO;
        }
        else if (day.equals("day3")) {
            dayObj = Day.DAY_THREE;
        }
        else if (day.equals("day4")) {
            dayObj = Day.DAY_FOUR;
        }
        else if (day.equals("day5")) {
            dayObj = Day.DAY_FIVE;
        }
        else if (day.equals("day6")) {
            dayObj = Day.DAY_SIX;
        }
        else if (day.equals("day7")) {
            dayObj = Day.DAY_SEVEN;
        } else {
            return dayObj;
        }
        return dayObj;
    }

    /**
     * Re-reads the model for the current day and period, then schedules a redraw through
     * postInvalidate, which may be called off the UI thread.
     */
    @Override
    public void refresh()
    {
        this.onModelChanged(model);
        postInvalidate();
    }

    @Override
    public void onClick(View view) {
    }
    /**
     * Every constructor runs init, so the ForecastSettings entry must be in the service locator
     * before the view is created or inflated.
     */
    public PeriodWeatherDataView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }
    public PeriodWeatherDataView(Context context, AttributeSet attrs, int style)
    {
        super(context, attrs,style);
        init();
    }
}
