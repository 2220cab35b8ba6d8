/*
 * A TextView that, in each of its four constructors, takes its typeface from the main activity of
 * the registered ScreenHost. When no host is registered, or the host has no main activity, the
 * view keeps the typeface from the super constructor and its attributes.
 */
package com.seltevex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);

		ScreenHost screen=ServiceLocator.get(ForecastSettings.class.getName());

		// Both null checks let the view be built before the host or its activity exist, with no
		// exception.
		if (screen!=null) {
		    if (screen.getMainActivity() != null) {
		        Typeface type = screen.getMainActivity().getTypeface();
		        setTypeface(type);
		    }
		}
	}

	/**
	 * Same typeface lookup as the one-argument constructor, applied after the attributes are read,
	 * so it overrides any typeface they set.
	 */
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ScreenHost screen=ServiceLocator.get(ForecastSettings.class.getName());

	    if (screen!=null)
		{
	        if (screen.getMainActivity()!=null) {
				Typeface type = screen.getMainActivity().getTypeface();
				setTypeface(type);
			}
		}
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		ScreenHost screen=ServiceLocator.get(ForecastSettings.class.getName());
	    if (screen!=null) {
            if (screen.getMainActivity() != null) {
                Typeface type = screen.getMainActivity().getTypeface();
                setTypeface(type);
            }
        }
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

        ScreenHost screen=ServiceLocator.get(ForecastSettings.class.getName());
		if (screen!=null)
		{
			if (screen.getMainActivity()!=null) {
				Typeface type = screen.getMainActivity().getTypeface();
				setTypeface(type);
			}
		}
	}
}
