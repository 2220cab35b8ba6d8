/*
 * A fixed-size view that shows a place's wind speed as text and an arrow turned to the wind
 * direction, optionally animated. Speed and angle come from the model's forecast for the stored
 * day and period through onModelChanged. That method is called by refresh, by setPeriod and by the
 * model, which setModel registers this view with. The settings object is fetched once and supplies
 * the speed unit and the animation flag. In animated mode each draw advances the animation and
 * schedules another redraw, so drawing keeps itself going.
 */
package com.apps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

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
import app.weather.SpeedUnit;

import com.seltevex.weather.danemark.R;

public class WindArrowView extends View implements Refreshable, PlaceListener {

	private Day day;
	private ScreenHost settings;
	/**
	 * These defaults for speed and angle are shown until onModelChanged finds a forecast.
	 */
	protected int speedValue = 7;
	
    /**
     * Raw pixel sizes that define the box: 22 + 2*5 = 32 px square.
     */
    private int arrowSize = 22;
	private int arrowPadding=5;
	
	protected int arrowAngle = 65;
	
	private MapPlace model;
	
	private DayPart period = DayPart.NOON;
	
	private float animOffset = 0;
	private int animAlpha = 255;
	
	private float density = 1;
	
	private long lastFrameTime=0;

	public WindArrowView(Context context, Day day) {
		super(context);
		this.day = day;
		settings = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
		settings.addViewListener(this);
		
		density=getResources().getDisplayMetrics().density;
	}

	private void advanceAnimation()
	{
		long  currentFrametime = System.currentTimeMillis();
		// Steps the animation only when more than 100 ms have passed since the last step. Each
		// step moves the arrow 1.5 px and fades it by 10. After 15 steps the offset is 22.5, which
		// is at least 22, so it resets to 0 and alpha restarts at 255 - 10 = 245.
		if (currentFrametime - lastFrameTime > 100)
		{
			lastFrameTime = System.currentTimeMillis();
			animOffset += 1.5f;
			if (animOffset >= arrowSize)
			{
				animOffset = 0;
				animAlpha = 255;
			}
			animAlpha -= 10;
			if (animAlpha < 0)
				animAlpha = 0;
			// Requests the next frame; that draw calls this method again.
			this.postInvalidateDelayed(200);
		}
		
	}
	
	@Override
	public void refresh() {
		onModelChanged(model);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		Paint paint = new Paint();
		
	    paint.setAntiAlias(true);
	    
	    paint.setColor(Color.BLACK);

        paint.setColor(Color.BLACK);
        
        paint.setAlpha(255);
        
        paint.setAntiAlias(true);
        
        paint.setTextSize(density*14);
        
        int tempValue = speedValue;
        
        
        // The value is converted with kmToMiles when the unit is MPH; otherwise the stored speed
        // is shown as is.
        canvas.drawText(String.valueOf(
        		settings.getWindUnit().equals(SpeedUnit.MPH) ? ForecastText.kmToMiles(speedValue): tempValue), 2, 2, paint);
        
        paint.setStyle(Style.STROKE);

        
        paint.setStyle(Style.FILL);
        
        paint.setStrokeWidth(0.8f);
        
        
        if (settings.isAnimatedIcons())
        {
        	canvas.save();
	        // Rotates by the wind angle about the box centre, which is (16, 16) with the default
	        // sizes.
	        canvas.rotate(arrowAngle,arrowSize/2+arrowPadding,arrowSize/2+arrowPadding);
	        Bitmap a = ResourceBitmapCache.loadBitmap(R.drawable.arrow1);

	        canvas.save();
            // Slides the arrow down by the current offset while it fades, giving a moving effect
            // along the wind direction.
            canvas.translate(0, animOffset);
            paint.setAlpha(animAlpha);
            canvas.drawBitmap(a, arrowSize/2-arrowPadding, 0, paint);
            canvas.restore();
        }
        else
        {
	        canvas.save();
	        canvas.rotate(arrowAngle,arrowSize/2+arrowPadding,arrowSize/2+arrowPadding);
	        
	        Bitmap a = ResourceBitmapCache.loadBitmap(R.drawable.arrow1);
	
	        canvas.save();
	        // The static arrow sits at 0.85 * 22 = 18.7 px down, at full opacity.
	        canvas.translate(0, arrowSize*0.85f);
	
	        paint.setAlpha(255);
	        
	        canvas.drawBitmap(a, arrowSize/2-arrowPadding, 0, paint);
	        
	        canvas.restore();
	        
	        
        }
        
        
        if (settings.isAnimatedIcons())
        {
	        advanceAnimation();
        }
	    
	}
	

	/**
	 * get the height of the view
	 */
	public int getArrowBoxHeight ()
	{
		return arrowSize + arrowPadding*2;
		
	}
	
	/**
	 * get the width
	 */
	public int getArrowBoxWidth()
	{
		return arrowSize + arrowPadding*2;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Ignores the parent's measure specs and always reports the fixed box size.
		this.setMeasuredDimension(getArrowBoxWidth(), getArrowBoxHeight()); 
	}
	
	public void setDay (Day day)
	{
		this.day = day;
	}

	public void setModel(MapPlace model) {
		if (this.model!= null)
			this.model.removeListener(this);
		this.model = model;
		this.model.addListener(this);
		this.setVisibility(View.VISIBLE);
	}

	public void setPeriod(DayPart argPeriod) {
		
		this.period = argPeriod;
		
		// Recomputes speed and angle at once for the new period.
		onModelChanged(model);
	}

	@Override
	public void onModelChanged(MapPlace model) {
		if (model!= null && period !=null)
		{
			Conditions val = model.getPeriodForecast(day,period);

			if (val != null) {
				// Redraws only when speed or angle changed. postInvalidate also works from a
				// non-UI thread.
				if (speedValue != val.getMaxSpeed() ||  arrowAngle != val.getWindDegrees()) {
					speedValue = val.getMaxSpeed();
					arrowAngle = val.getWindDegrees();
					this.refreshDrawableState();
					this.postInvalidate();
				}
			}
		}
		

	}
}
