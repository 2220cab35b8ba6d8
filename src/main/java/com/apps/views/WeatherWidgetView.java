/*
 * Draws one forecast day as a clickable tile whose content depends on the display mode held by the
 * shared ScreenHost: temperatures and a layered weather icon, a wind arrow, a humidity pot or a
 * rain-chance umbrella. setDay fixes which day the tile shows, and setModel attaches a non-null
 * MapPlace and registers the tile as its listener. onModelChanged then copies that day's noon
 * conditions, plus the morning temperature, into fields that draw() reads. When animated icons are
 * on, draw() calls updateAnimation, which advances the offsets and fades at most every 100 ms and
 * schedules the next frame, so the tile keeps repainting itself. A click plays an animation and,
 * when it ends, makes this tile's day the selected one; refresh then darkens the selected tile.
 */
package com.apps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.Conditions;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.MapAction;
import app.weather.MapPlace;
import app.weather.PlaceListener;
import app.weather.Refreshable;
import app.weather.ScreenHost;
import app.weather.Units;
import app.weather.WeatherCondition;

import com.seltevex.weather.danemark.R;

/**
 * Tile showing the forecast of one day: conditions and temperatures, wind,
 * humidity or chance of rain, depending on the display mode.
 */
public class WeatherWidgetView extends LinearLayout implements PlaceListener, WeatherViewMarker, Refreshable, View.OnClickListener, Animation.AnimationListener {

	/**
	 * Stays null until setModel, so the constructor always leaves the tile GONE.
	 */
	private MapPlace model;
	
	/**
	 * Shared ScreenHost looked up by the ForecastSettings class name; it supplies the display
	 * mode, temperature unit, animation flag and selected day on every draw.
	 */
	private ScreenHost screen;
	
	private String regionType = "national";
	
	/**
	 * Holds one of "day1".."day7"; parseDay turns it back into a Day to find the forecast date.
	 */
	private String dayKey = "";
	
	Typeface typeface;
	
	private String cityName = "";
	
	/**
	 * Opacity of the rain, snow and fog glyphs: it drops 25 per frame, is clamped at 0, and goes
	 * back to 255 when i wraps.
	 */
	private int alpha = 255;

	/**
	 * Opacity of the drifting second cloud: it rises 25 per frame while reverse is false, then
	 * falls.
	 */
	private int secondGlyphAlpha = 0;

	private int popChance = 0;
	
	private String label ="";

	private Day day = Day.NONE;
	
	/**
	 * Drives the choice of every icon layer; it keeps this default until a model supplies noon
	 * conditions.
	 */
	private WeatherCondition condition = WeatherCondition.CHANCE_OF_RAIN;

Bitmap bulletBitmap;

private int humidity = 50;

private boolean isDayTime = false;

private boolean isNightTime = false;

private int maxTemp = 25;

private int minTemp = 18;

/**
 * Frame offset used both as the downward shift of rain and snow and as the sideways drift of the
 * second cloud; it grows by 1 per frame and wraps to -1.5 once it exceeds 8.
 */
private float i = -0.0f;

/**
 * Phase counter for secondGlyphAlpha, +0.9 per frame: from -1.5 it passes 9 after 12 frames (-1.5
 * + 12 × 0.9 = 9.3), which turns the fade around; past 15 it wraps.
 */
private float j = -1.5f;

/**
 * Throttle stamp: updateAnimation changes state only when more than 100 ms have passed since this
 * time.
 */
private long lastFrameMillis = 0;

private boolean reverse = false;

private int interval =100;

private int maxHeight = 50;

private int offset = 0;

private int margin = 3;

/**
 * Fixed at construction by integer division: 100 / 7 gives 14.
 */
private int yThreshold = interval / 7;

private int color = Color.BLUE;



/**
 * Scales the sizes written in dp into pixels, e.g. 20 × density 2.0 gives 40 px text.
 */
private float density;



/**
 * Rainfall of at least 5.0 switches to the dark cloud and the heavy-drop bitmap.
 */
private float rainAmount =0.0f;

/**
 * Elapsed time in the thunder flash cycle, computed in updateAnimation from startTime.
 */
private long cycleMillis=0;
/**
 * Zero means no cycle is running; updateAnimation restarts the cycle from the next frame's time.
 */
private long startTime = 0;

/**
 * Three-letter day name set by setDay; it stays empty until then, so draw() prints nothing.
 */
private String dayLabel ="";

/**
 * Draws the WIND mode and is kept on the same day and model as this tile.
 */
private WindArrowView windArrow;

public WeatherWidgetView(Context context) {
		super(context);
		screen = (ScreenHost)ServiceLocator.instance.get(ForecastSettings.class.getName());
		typeface = screen.getMainActivity().getTypeface();
		dayKey = "day1";
		setBackgroundResource(R.drawable.blue951);
		// Built for DAY_ONE, the day that the initial "day1" key parses to, until setDay changes
		// it.
		windArrow = new WindArrowView(context, parseDay(dayKey));
	
		density = getResources().getDisplayMetrics().density;
		
		
		if (regionType == null){
			regionType = "national";
		}
		if (model == null){
			setVisibility(GONE); 
		}

		// Registers with the screen so that refresh runs when settings change.
		screen.addViewListener(this);
		setOnClickListener(this);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	 
	}
	
	/**
	 * Maps a dayKey back to its Day; "current" and any unknown key also map, to CURRENT and NONE
	 * respectively.
	 */
	private Day parseDay(String key){
		if(key.equals("current")){
			return Day.CURRENT;
		}else if(key.equals("day1")){
			return Day.DAY_ONE;
		}else if(key.equals("day2")){
			return Day.DAY_TWO;
		}else if(key.equals("day3")){
			return Day.DAY_THREE;
		}else if(key.equals("day4")){
			return Day.DAY_FOUR;
		}else if(key.equals("day5")){
			return Day.DAY_FIVE;
		}else if(key.equals("day6")){
			return Day.DAY_SIX;
		}else if(key.equals("day7")){
			return Day.DAY_SEVEN;
		}
		return Day.NONE;
	}
	

	/**
	 * Advances the animation state only when the 100 ms throttle allows, but always posts another
	 * invalidate 100 ms ahead, which keeps draw() looping while icons are animated.
	 */
	private void updateAnimation() {
		// Check if the minimum time (100ms) per frame has elapsed
		if (
				System.currentTimeMillis() - lastFrameMillis > 100) {
			// Update the time of the current frame
			lastFrameMillis = System.currentTimeMillis();
			long ts = System.currentTimeMillis();
			if(startTime ==0){
				startTime= ts;
			}
			// cycleMillis is the time since the cycle began; draw() resets startTime to 0 once cycleMillis passes
			// 1000 ms, restarting the thunder flash cycle.
			cycleMillis = ts - startTime;


			// Reset the position if the receding glyph is off screen
			if (i > 8) {
				// Restarting i also restores alpha, so the rain or snow glyph reappears fully
				// opaque at the top.
				i = -1.5f;
				alpha = 255;
			}

			if (j > 15) {
				j = -1.5f;
				secondGlyphAlpha = 0;
				reverse = false;
			}

			// Past this position the glyph starts to fade
			if (j >= 9) {
				// j stays between 9 and 15 for several frames, so secondGlyphAlpha falls during
				// that span.
				reverse = true;
			}

			// Calculate the glyphs new positions

			i = i + 1;
			j = j + 0.9f;
			if (reverse) {
				// secondGlyphAlpha is not clamped and can leave 0..255 between resets.
				secondGlyphAlpha = secondGlyphAlpha - 25;

			} else {
				secondGlyphAlpha = secondGlyphAlpha + 25;

			}
			alpha = alpha - 25;
			if (alpha < 0) {
				alpha = 0;
			}

		}
		// Prompt the next animation frame
		postInvalidateDelayed(100);
	}

	/**
	 * Reads the noon conditions for the date of this tile's day and takes the morning temperature
	 * as the minimum. When the noon entry is missing, all the fields keep their earlier values.
	 */
	@Override
	public void onModelChanged(MapPlace model) {
		if (model != null) {
			Conditions cond = model.getConditions(ForecastText.dateForDay(parseDay(dayKey), screen), DayPart.NOON);
			if(cond != null){
				condition = cond.getProvider();
				maxTemp = cond.getTemperature();
				popChance = cond.getRainChance();
				rainAmount = cond.getRainfall();
				humidity =cond.getRelativeHumidity();
				Conditions morning = model.getConditions(ForecastText.dateForDay(parseDay(dayKey), screen), DayPart.MORNING);
				if (morning != null)
					minTemp = morning.getTemperature();
				isNightTime = cond.isHighlighted();
				isDayTime = cond.isRefreshing();
			}
			
			// isShown is overridden below to depend only on the screen mode, so this hides the
			// tile in hourly or compact mode.
			if (isShown()) {
				setVisibility(VISIBLE);
			} else {
				setVisibility(GONE);
			}
			
		
			drawableStateChanged();

		
		}
	}

	/**
	 * Paints the day label first, then only the content for the current display mode. In the
	 * weather mode the icon is built from bitmaps layered in a fixed order: sun, cloud, storm,
	 * marks, precipitation, drifting cloud.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Paint tilePaint = new Paint();
		WidgetType viewMode=screen.getDisplayMode();
		tilePaint.setTextSize(20*density);
		tilePaint.setColor(Color.WHITE);
		tilePaint.setAntiAlias(true);
		tilePaint.setTypeface(typeface);
		canvas.drawText(dayLabel, this.getWidth()*0.2f,this.getHeight()*0.2f , tilePaint);
		tilePaint.setColor(Color.WHITE);
		tilePaint.setTextSize(20*density);
	
		tilePaint.setStrokeWidth(0.8f);
		// Weather mode: temperatures along the bottom edge, then the icon.
		if(viewMode.equals(WidgetType.WEATHER_CONDITION) || viewMode.equals(WidgetType.WEATHER_CONDITION)  ){
			// Temperatures are stored in Celsius and converted only here. This branch keeps the
			// minimum at 20·density and places the maximum at 60% of the width.
			if(screen.getTemperatureUnit().equals(Units.F)){
			canvas.drawText(String.valueOf(ForecastText.celsiusToFahrenheit(minTemp)) + "\u00b0",
					this.getWidth()*0.2f,this.getHeight()*0.8f , tilePaint);
			tilePaint.setTextSize(18*density);
			tilePaint.setStrokeWidth(1.3f);
			canvas.drawText(String.valueOf(ForecastText.celsiusToFahrenheit(maxTemp)) + "\u00b0",
					this.getWidth()*0.6f,this.getHeight()*0.8f , tilePaint); 
			}else{
				tilePaint.setTextSize(16*density);
				canvas.drawText(String.valueOf(minTemp) + "\u00b0",
						this.getWidth()*0.2f,this.getHeight()*0.8f , tilePaint);
				tilePaint.setTextSize(18*density);
				tilePaint.setStrokeWidth(1.3f);
				canvas.drawText(String.valueOf(maxTemp) + "\u00b0",
						this.getWidth()*0.5f,this.getHeight()*0.8f , tilePaint);
			}
		
		
			// Every icon layer is drawn in a frame moved a quarter of the way in. The cloud-drift
			// translations further down are never undone one by one; restore() discards them.
			canvas.save();
			canvas.translate(this.getWidth()/4,this.getHeight()/4);
			Bitmap sun = ResourceBitmapCache.loadBitmap(R.drawable.clearsun);
	
			bulletBitmap = ResourceBitmapCache.loadBitmap(R.drawable.bulletblue);
			
			if (!condition.equals(WeatherCondition.PARTLY_CLOUDY) && !condition.equals(WeatherCondition.CLEAR)) {
				sun = ResourceBitmapCache.loadBitmap(R.drawable.clearsun);
			} 
			if (condition.equals(WeatherCondition.CHANCE_OF_RAIN)
					|| condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)
					|| condition.equals(WeatherCondition.MOSTLY_CLOUDY)
					|| condition.equals(WeatherCondition.QUITE_CLOUDY)
					|| condition.equals(WeatherCondition.chancetstorms)
					|| condition.equals(WeatherCondition.chancetstorms_question)
					|| condition.equals(WeatherCondition.THUNDERSTORM) 
					) {
				// Cloudier and stormy conditions use the smaller sun so that the cloud layer
				// covers less of it.
				sun = ResourceBitmapCache.loadBitmap(R.drawable.clearsunsmall);
	
			} 
			if (condition.equals(WeatherCondition.FEW_SHOWERS)
					|| condition.equals(WeatherCondition.CLEAR)
					|| condition.equals(WeatherCondition.MIST)
					|| condition.equals(WeatherCondition.PARTLY_CLOUDY)
					|| condition.equals(WeatherCondition.QUITE_CLOUDY)
					|| condition.equals(WeatherCondition.MOSTLY_CLOUDY)
					|| condition.equals(WeatherCondition.CHANCE_OF_RAIN)
					|| condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)
					|| condition.equals(WeatherCondition.chancetstorms)
					|| condition.equals(WeatherCondition.chancetstorms_question)
					|| condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION) 
					|| condition.equals(WeatherCondition.MOSTLY_SUNNY)
					) {
				canvas.drawBitmap(sun, 2, 1, null);
			} 
			if (condition.equals(WeatherCondition.DUST_LOW_QUESTION)) {
				Bitmap t = ResourceBitmapCache.loadBitmap(R.drawable.dust_low_question);
				canvas.drawBitmap(t, 2, 1, null);
			} else if (condition.equals(WeatherCondition.DUST_LOW)) {
				Bitmap t = ResourceBitmapCache.loadBitmap(R.drawable.dust_low);
				canvas.drawBitmap(t, 2, 1, null);
			} else if (condition.equals(WeatherCondition.DUST_HIGH_QUESTION)) {
				Bitmap t = ResourceBitmapCache.loadBitmap(R.drawable.dust_high_question);
				canvas.drawBitmap(t, 2, 1, null);
			} else if (condition.equals(WeatherCondition.DUST_HIGH)) {
				Bitmap t = ResourceBitmapCache.loadBitmap(R.drawable.dust_high);
				canvas.drawBitmap(t, 2, 1, null);
			}
			// The small cloud sits a quarter of the sun's scaled height down, minus 3 px.
			if (condition.equals(WeatherCondition.PARTLY_CLOUDY) 
					||condition.equals(WeatherCondition.MOSTLY_SUNNY) 
					) {
				Bitmap b = ResourceBitmapCache.loadBitmap(R.drawable.smallcloudnew);
				canvas.drawBitmap(b, 2, sun.getScaledHeight(canvas) / 4-3, null);
	
			}
			if (condition.equals(WeatherCondition.FEW_SHOWERS) 
					|| condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION)
					|| condition.equals(WeatherCondition.CHANCE_OF_RAIN)
					|| condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)
					|| condition.equals(WeatherCondition.SNOW)
					|| condition.equals(WeatherCondition.SNOW_SHOWERS)
					|| condition.equals(WeatherCondition.CHANCE_OF_SNOW)
					|| condition.equals(WeatherCondition.RAIN)
					|| condition.equals(WeatherCondition.SNOW_MIXED)
					|| condition.equals(WeatherCondition.SOME_RAIN)
					|| condition.equals(WeatherCondition.HEAVY_RAIN)
					|| condition.equals(WeatherCondition.HEAVY_RAIN_STORM)
					) {
				
				
				// Heavy rain gets the dark cloud only for the rain types listed: RAIN with 6.2
				// gets the dark cloud, while SNOW with 6.2 gets the ordinary cloud.
				if((condition.equals(WeatherCondition.SOME_RAIN)
						|| condition.equals(WeatherCondition.HEAVY_RAIN)
						|| condition.equals(WeatherCondition.FEW_SHOWERS)
						|| condition.equals(WeatherCondition.CHANCE_OF_RAIN)
						|| condition.equals(WeatherCondition.RAIN)) & (rainAmount >= 5.0)){
					
				canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.nuagesombre5250), 2, 1, null);
				}else{
					Bitmap c = ResourceBitmapCache.loadBitmap(R.drawable.cloudynewpng);
					canvas.drawBitmap(c, 2, 1, null);
				}
	
			}
			if (condition.equals(WeatherCondition.CLOUDY) 
					|| condition.equals(WeatherCondition.MOSTLY_CLOUDY)  
					||condition.equals(WeatherCondition.QUITE_CLOUDY) 
					) {
				Bitmap greyCloud = ResourceBitmapCache.loadBitmap(R.drawable.cloudgrey);
				canvas.drawBitmap(greyCloud, 2, 1, null);
	
			}
			
			
		
			
			// Storm cycle: the dark cloud is drawn until cycleMillis passes 1000. One frame then
			// shows the white cloud and bolt and zeroes the timer, so the flash repeats roughly
			// every second.
			if ((condition.equals(WeatherCondition.chancetstorms) || condition.equals(WeatherCondition.chancetstorms_question)
					|| condition.equals(WeatherCondition.THUNDERSTORM)
					|| condition.equals(WeatherCondition.HEAVY_RAIN_STORM)
					|| condition.equals(WeatherCondition.chancetstormswithout))) {
					if(!((cycleMillis >= 1000) && (cycleMillis <= 2000))){
					Bitmap bc = ResourceBitmapCache.loadBitmap(R.drawable.nuagesombre5250);
					canvas.drawBitmap(bc, 2, 1, null);
					
					}
					
					
					if(cycleMillis > 2000){
						cycleMillis=0;
						startTime=0;
					}

					if((cycleMillis > 1000) && (cycleMillis <= 2000)){
						Bitmap f = ResourceBitmapCache.loadBitmap(R.drawable.nuagesombre5250white);
						canvas.drawBitmap(f, 2, 1, null);
						
						
						Bitmap c = ResourceBitmapCache.loadBitmap(R.drawable.smallthunder);
						// The bolt's x is bullet width minus three quarters of it, using integer
						// math: a 32 px bullet gives 32 − 24 = 8.
						canvas.drawBitmap(c,
								bulletBitmap.getWidth() - (bulletBitmap.getWidth() * 3 / 4),
								this.getHeight()/4, null);
						cycleMillis=0;
						startTime=0;
					}
					// Without animation the lightning bolt is drawn on every frame, since cycleMillis never
					// advances.
					if (!screen.isAnimatedIcons()) {
						Bitmap c = ResourceBitmapCache.loadBitmap(R.drawable.smallthunder);
						canvas.drawBitmap(c,
								bulletBitmap.getWidth() - (bulletBitmap.getWidth() * 3 / 4),
								this.getHeight()/4, null);

					}
			}
			// Uncertain conditions get a question-mark overlay at the top-left corner.
			if ((condition.equals(WeatherCondition.chancetstorms_question)
					|| condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)
					|| condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION)
					|| condition.equals(WeatherCondition.SNOW_QUESTION) || condition
					.equals(WeatherCondition.SOME_RAIN_QUESTION))) {
				Bitmap dot = ResourceBitmapCache.loadBitmap(R.drawable.question);
				canvas.drawBitmap(dot, 00, 2, tilePaint);
	
			}
	
			if (condition.equals(WeatherCondition.FOG)) {
				
				// Uses the inverse of alpha, so the fog fades in while the rain glyph fades out.
				tilePaint.setAlpha(255-alpha);
				Bitmap c2 = ResourceBitmapCache.loadBitmap(R.drawable.fogsmall);
				canvas.drawBitmap(c2, 2, 1, tilePaint);
	
			}
			if (condition.equals(WeatherCondition.MIST)) {
				tilePaint.setAlpha(255-alpha);
				// Without animation, mist is drawn fully opaque instead of following the fade.
				if (!screen.isAnimatedIcons()) {
					tilePaint.setAlpha(255);
					Bitmap f = ResourceBitmapCache.loadBitmap(R.drawable.fogsmall);
					canvas.drawBitmap(f, -10, 10, tilePaint);
				} else {
					Bitmap f = ResourceBitmapCache.loadBitmap(R.drawable.fogsmall);
					canvas.drawBitmap(f, -10, 10, tilePaint);
	
				}
	
			}
			if (condition.equals(WeatherCondition.SOME_RAIN)
					|| condition.equals(WeatherCondition.HEAVY_RAIN_STORM)
					|| condition.equals(WeatherCondition.HEAVY_RAIN)
					|| condition.equals(WeatherCondition.FEW_SHOWERS)
					|| condition.equals(WeatherCondition.RAIN)
					|| condition.equals(WeatherCondition.CHANCE_OF_RAIN)
					|| condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)
					|| condition.equals(WeatherCondition.chancetstorms)
					|| condition.equals(WeatherCondition.chancetstorms_question)
					|| condition.equals(WeatherCondition.THUNDERSTORM)
					|| condition.equals(WeatherCondition.SNOW_MIXED)
					) {
					// The drops fall by i pixels. The translation is undone afterwards so that
					// later layers are not shifted.
					if (screen.isAnimatedIcons()) {
					canvas.translate(0, i);
					}
					
					tilePaint.setAlpha(alpha);
					
					// Same 5.0 rainfall threshold as the dark cloud; below it the light drops are
					// used.
					if(rainAmount >= 5.0){
						Bitmap s = ResourceBitmapCache.loadBitmap(R.drawable.goutefortepluie4829);
						canvas.drawBitmap(s, 2, this.getHeight()/5, tilePaint);
					}else{
						Bitmap s = ResourceBitmapCache.loadBitmap(R.drawable.goutepluie);
						canvas.drawBitmap(s, 2, this.getHeight()/5, tilePaint);
					}
					if (screen.isAnimatedIcons()) {

					canvas.translate(0, -i);

					}
	
			}
			// Snowflakes follow the same fall and fade as rain, using the same i and alpha.
			if (condition.equals(WeatherCondition.SNOW)
					|| condition.equals(WeatherCondition.SNOW)
					|| condition.equals(WeatherCondition.CHANCE_OF_SNOW)
					|| condition.equals(WeatherCondition.SNOW_SHOWERS)
					|| condition.equals(WeatherCondition.SNOW_MIXED)
					) {
					if (screen.isAnimatedIcons()) {
					canvas.translate(0, i);
					}
					
					tilePaint.setAlpha(alpha);
					Bitmap s = ResourceBitmapCache.loadBitmap(R.drawable.smallsnow);
					canvas.drawBitmap(s, 2, this.getHeight()/5, tilePaint);
	
					if (screen.isAnimatedIcons()) {
	
					canvas.translate(0, -i);
	
					}
	
			}
	
			
			// With animation on, a second small cloud drifts right by i, drawn without a paint.
			if (condition.equals(WeatherCondition.PARTLY_CLOUDY)
					 ) {
			if(screen.isAnimatedIcons()){
				canvas.translate(i, 0);	
				tilePaint.setAlpha(secondGlyphAlpha);
				Bitmap b = ResourceBitmapCache.loadBitmap(R.drawable.smallcloudnew);
				canvas.drawBitmap(b, 3, sun.getScaledHeight(canvas) / 4, null);
				}
			}
			
			// Rain types drift a small cloud sideways, faded by secondGlyphAlpha.
			if ((condition.equals(WeatherCondition.HEAVY_RAIN)
				|| condition.equals(WeatherCondition.HEAVY_RAIN_STORM)
				|| condition.equals(WeatherCondition.FEW_SHOWERS)
				|| condition.equals(WeatherCondition.SOME_RAIN)
				|| condition.equals(WeatherCondition.CHANCE_OF_RAIN)
				|| condition.equals(WeatherCondition.RAIN)) 
					) {
			if(screen.isAnimatedIcons()){
				canvas.translate(i, 0);	
				tilePaint.setAlpha(secondGlyphAlpha);
				Bitmap b = ResourceBitmapCache.loadBitmap(R.drawable.cloudynewsmall);
				canvas.drawBitmap(b, 2, sun.getScaledHeight(canvas) / 4 -3, tilePaint);
				}
			}

			// Grey cloud conditions drift a small grey cloud the same way.
			if ((condition.equals(WeatherCondition.CLOUDY)
				 || condition.equals(WeatherCondition.QUITE_CLOUDY)
					|| condition.equals(WeatherCondition.MOSTLY_CLOUDY)) 
					) {
			if(screen.isAnimatedIcons()){
				canvas.translate(i, 0);	
				tilePaint.setAlpha(secondGlyphAlpha);
		
				Bitmap b = ResourceBitmapCache.loadBitmap(R.drawable.cloudgreysmall);
				canvas.drawBitmap(b, 2, sun.getScaledHeight(canvas) / 4 -3, tilePaint);
				}
			}
			
			canvas.restore();
	
			// Animated mode advances the frame. Otherwise the state is reset so that a later
			// switch back starts from the beginning, and a repaint is requested at once.
			if (screen.isAnimatedIcons()) {
	
			updateAnimation();
	
			} else {
			resetAnimation();
			postInvalidate();
	
	
	
			}

		}else if(viewMode.equals(WidgetType.WIND)){
			// Wind mode hands the drawing to the arrow and repaints it every 400 ms when animation
			// is on.
			canvas.translate(this.getWidth()/3,this.getHeight()/2);
			windArrow.draw(canvas);
			
				if(screen.isAnimatedIcons()){
					postInvalidateDelayed(400);
					}
			
		
	
		}else if(viewMode.equals(WidgetType.HUMIDITY)){
			// Humidity buckets: 50–80 gives pot50, 25–49 gives pot25, 0–24 gives pot10, and
			// anything above 80 or below 0 keeps pot100. For example, 65 gives pot50.
			canvas.translate(this.getWidth()/6,this.getHeight()/5);	
			
			Bitmap humidityPot = ResourceBitmapCache.loadBitmap(R.drawable.pot100);
			if(humidity <=80 && humidity>=50){
			humidityPot = ResourceBitmapCache.loadBitmap(R.drawable.pot50);
			}else if(humidity <50 && humidity>=25){
				humidityPot = ResourceBitmapCache.loadBitmap(R.drawable.pot25);
			}else if(humidity <25 && humidity>=0){
				humidityPot = ResourceBitmapCache.loadBitmap(R.drawable.pot10);
				}
		
			
			canvas.drawBitmap(humidityPot, 0, 0, tilePaint);	
			tilePaint.setColor(Color.BLACK);  
			tilePaint.setStyle(Paint.Style.STROKE);  
			tilePaint.setStrokeWidth(0.8f);  
			 
			canvas.drawText(String.valueOf(humidity),
					this.getWidth()*0.22f,this.getHeight()*0.65f , tilePaint);
			
		}else if(viewMode.equals(WidgetType.POP)){
			// Rain chance buckets: 80 and above stay full, 51–79 gives 2out3, 25–50 gives 50, 1–24
			// gives 1out, and exactly 0 gives empty. Negative values also stay full.
			canvas.translate(this.getWidth()/5,this.getHeight()/4);	
			Bitmap umbrellaBitmap = ResourceBitmapCache.loadBitmap(R.drawable.umberllafull32);
			if(popChance< 80 && popChance >50){
			umbrellaBitmap = ResourceBitmapCache.loadBitmap(R.drawable.umberlla2out332);
			}else if(popChance <= 50 && popChance >=25){
				umbrellaBitmap = ResourceBitmapCache.loadBitmap(R.drawable.umberlla5032);
			}else if(popChance<25 && popChance >0){
				umbrellaBitmap = ResourceBitmapCache.loadBitmap(R.drawable.umberlla1out32);
				}else if(popChance ==0){
					umbrellaBitmap = ResourceBitmapCache.loadBitmap(R.drawable.umberllaempty32);
				}
			
			
			canvas.drawBitmap(umbrellaBitmap, 0, 0, tilePaint);
			tilePaint.setColor(Color.WHITE);  
			tilePaint.setStyle(Paint.Style.STROKE);  
			tilePaint.setStrokeWidth(0.8f);  
			tilePaint.setTextSize(10f * density);
			canvas.drawText(String.valueOf(popChance),
					this.getWidth()*0.1f,this.getHeight()*0.45f , tilePaint);
		}

}
public String getCityName(){
	return cityName;
}
	public MapPlace getModel() {
	
		return model;
	}

	/**
	 * Overrides the framework check: the tile counts as shown in every mode except hourly and
	 * compact.
	 */
	@Override
	public boolean isShown() {
		if (screen.isHourly() || screen.isCompact()) {
			return false;
		} else {
			return true;
		}
	}

	

	/**
	 * Day selection waits for the click animation to finish.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		screen.setSelectedDay(day);
		
	}

	/**
	 * Records the action first, then plays the click animation; onAnimationEnd completes the
	 * selection.
	 */
	@Override
	public void onClick(View v) {
		screen.setLastAction(MapAction.MAP_MODE_SELECTION);
		
		Animation anim = AnimationUtils.loadAnimation(screen.getMainActivity(), R.anim.image_click);
		anim.setAnimationListener(this);
		v.startAnimation(anim);
		
	}

	/**
	 * The label needs a day string of at least three characters, because of substring(0, 3).
	 * CURRENT maps to "day1" like DAY_ONE, so it shows day-one data, and NONE leaves dayKey
	 * unchanged.
	 */
	public void setDay(Day day){
		this.day = day;
		dayLabel = ForecastText.localizedDayName(ForecastText.dayLabel(day, screen.getLastDate()).substring(0, 3).toUpperCase(),getResources());
		switch(day){
		case CURRENT:dayKey= "day1";break;
		case DAY_ONE: dayKey = "day1";
			break;
		case DAY_TWO: dayKey = "day2";
			break;
		case DAY_THREE: dayKey = "day3";
			break;
		case DAY_FOUR: dayKey = "day4";
			break;
		case DAY_FIVE: dayKey = "day5";
			break;
		case DAY_SIX: dayKey = "day6";
			break;
		case DAY_SEVEN: dayKey = "day7";
			break;
		default:
			break;
		}
		windArrow.setDay(day);
	}
	
	/**
	 * The model must not be null, since it is dereferenced to register the listener. The fields
	 * are filled only on the next change notification or refresh.
	 */
	public void setModel(MapPlace model) {
		this.model = model;
		windArrow.setModel(model);
		model.addListener(this);
		setVisibility(VISIBLE);

	}


	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	/**
	 * Unlike the in-cycle wrap, which zeroes secondGlyphAlpha, this leaves the second cloud fully
	 * opaque.
	 */
	private void resetAnimation() {
		j = -1.5f;
		i = -0.0f;
		alpha = 255;
		secondGlyphAlpha = 255;
	}

	/**
	 * Reloads the conditions, darkens the background of the selected day's tile, then repaints.
	 */
	@Override
	public void refresh() {
		onModelChanged(model);
		if(screen.getSelectedDay().equals(day)){
			setBackgroundResource(R.drawable.blue951_dark);	
		}else{
			setBackgroundResource(R.drawable.blue951);
		}
	postInvalidate();
	}
}
