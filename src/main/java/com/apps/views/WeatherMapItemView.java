/*
 * An image tile for a weather map that shows one place's conditions for a single day and day part.
 * The constructor turns the day into a date string using the shared settings, then looks up the
 * conditions and the daily forecast from the place model once. It registers the view with the
 * settings object. refresh() chooses the base image from either the icon flag or the settings'
 * display mode. draw() overlays at most one alert badge at the top-left and, outside icon mode,
 * paints the mode's value in bold white text.
 */
package com.apps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatImageView;

import app.di.ForecastText;
import app.di.PeriodResolver;
import app.di.ServiceLocator;
import app.weather.Conditions;
import app.weather.DailyForecast;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.MapPlace;
import app.weather.Refreshable;
import app.weather.ScreenHost;

import com.seltevex.weather.danemark.R;

public class WeatherMapItemView extends AppCompatImageView implements Refreshable {


	private Day day;
	private DayPart period;
	
	private DailyForecast ephemeris;
	/**
	 * Looked up once in the constructor; when null, refresh sets no image and draw adds nothing to
	 * the base image.
	 */
	Conditions item;
	private MapPlace model;
	
    Paint textPaint = new Paint();
    
	private boolean showIcon=true;
    
    public WeatherMapItemView(Context context, boolean showIcon, MapPlace model, Day day, DayPart period) {
		super(context);
		this.showIcon=showIcon;
		this.model = model;
		this.day=day;
		this.period=period;
		
		ScreenHost settings = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
		
		// The date string is the key for both model lookups below, so it must be computed first.
		// The field initializer for dayDate runs before this constructor body, so it does not
		// overwrite this value.
		dayDate = ForecastText.dateForDay(day, settings);
		
		item = model.getConditions(dayDate, period);
		
		ephemeris= model.getDayForecast(dayDate);
		
		// Registers this Refreshable view as a listener on the shared settings object.
		settings.addViewListener(this);

		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize));
		
		Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); 
		textPaint.setTypeface(tf);
	}
	
	
	private String dayDate="";
	

	@Override
	public void refresh() {
		
		ScreenHost settings = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
		
		if (item != null)
		{
			if (showIcon)
			{
				// The second argument is true when the period is not night, which selects the day
				// or night variant of the condition icon.
				int resource = ForecastText.conditionIcon(item.getProvider(),!ForecastText.isNight(period));
				this.setImageResource(resource);
			}
			else
			{
				switch (settings.getDisplayMode())
				{
					case WIND:
						// Wind mode uses a transparent base because draw paints the rotated arrow
						// bitmap itself.
						this.setImageResource(R.drawable.transparentimage);
						break;
					case POP:
						this.setImageResource(ForecastText.umbrellaIcon(item.getRainChance()));
						break;
					case HUMIDITY:
						this.setImageResource(ForecastText.potIconForLevel(item.getRelativeHumidity()));
						break;
					case WEATHER_CONDITION:
						this.setImageResource ( ForecastText.conditionIcon(item.getProvider(),!ForecastText.isNight(period)));
						break;
					case EPHEMERIS:
						this.setImageResource(R.drawable.sunsetriseback3);
						break;
				}

			}
			
			
		}

	}
	
	/* (non-Javadoc)
	 * @see android.view.View#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		
		super.draw(canvas);
		
		if (item==null)
			return;
		
		// Only the first matching badge is drawn, in this order: highlighted, above 38, below -7,
		// refreshing. For example, a highlighted item at 40 shows only the flood bitmap.
		if (item.isHighlighted())
		{
			canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.floodicon38), 0, 0, null);
		}
		else if (item.getTemperature() > 38)
		{
			canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.thermometer38), 0, 0, null);
		}
		else if (item.getTemperature() < -7)
		{
			canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.coldicon), 0, 0, null);
		}
		else if (item.isRefreshing())
		{
			canvas.drawBitmap(ResourceBitmapCache.loadBitmap(R.drawable.windalert38), 0, 0, null);
		}
		
		// Icon mode shows only the condition image, with no text overlay.
		if (showIcon)
			return;
		
		ScreenHost settings = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
		String value;
		
		switch (settings.getDisplayMode())
		{
			case WIND:
				Bitmap b =  ResourceBitmapCache.loadBitmap(
				    		ForecastText.windArrowIcon(
				    				item.getMaxSpeed()) );

				// The save and restore keep the rotation about the view's centre to the arrow
				// bitmap, so the speed text below it is drawn upright.
				canvas.save();
				
				canvas.rotate(item.getWindDegrees(),
			    		this.getWidth() / 2,
			    		this.getHeight() / 2);
			    
			    canvas.drawBitmap(b, 0, 0, null);
			    
			    canvas.restore();
			    
			    value = String.valueOf(item.getMaxSpeed() );
			    
			    // x is the view centre minus half the text width. The baseline is height/2 -
			    // (descent+ascent)/2, which centres the glyphs vertically because ascent is
			    // negative. For example, height 60, ascent -20 and descent 5 give 30 + 7.5 = 37.
			    canvas.drawText(value, 
			    		this.getWidth() / 2 - (int)(textPaint.measureText(value) / 2f),
			    		(int) (this.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2f) ,
				        textPaint);
			    
				break;
			case POP:
				value =  String.valueOf(item.getRainChance());

	    
			    canvas.drawText(value, 
			    		this.getWidth() / 2 - (int)(textPaint.measureText(value) / 2f),
			    		(int) (this.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2f) ,
				        textPaint);
			    
				break;
			case HUMIDITY:
				value =  String.valueOf( item.getRelativeHumidity());

	    
			    canvas.drawText(value, 
			    		this.getWidth() / 2 - (int)(textPaint.measureText(value) / 2f),
			    		(int) (this.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2f) ,
				        textPaint);
				break;
			case WEATHER_CONDITION:
				// The condition icon set in refresh is the whole display for this mode.
				break;
			case EPHEMERIS:
				value = String.format("%s %s",ephemeris.getSunrise(), ephemeris.getSunset());

				// The sunrise and sunset line uses half the configured font size, with its
				// baseline at one third of the view height.
				textPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize)/2);
				canvas.drawText(value, 
			    		this.getWidth() / 2 - (int)(textPaint.measureText(value) / 2f),
			    		(int) (this.getHeight() /3),
				        textPaint);
				
				Rect mBounds = new Rect();
				textPaint.getTextBounds(value, 0, value.length(), mBounds);
				
				
				// The place name is drawn at two-thirds font size with its baseline at 90% of the
				// height, and is skipped when the name is null.
				textPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize)*2/3);
				value = model.getName();
				if (value != null)
				{
					canvas.drawText(value, 
				    		this.getWidth() / 2 - (int)(textPaint.measureText(value) / 2f),
				    		(int) (this.getHeight() *0.9),
					        textPaint);
				}
				break;
		}
	    
	}
	
}
