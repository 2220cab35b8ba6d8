/*
 * Reacts to a tap on the morning item by collapsing the CircleMenuView and storing morning as the
 * chosen part of that menu's current day.
 */
package com.apps.views;

import android.view.View;
import android.widget.ImageView;

import app.weather.DayPart;

import com.seltevex.weather.danemark.R;

class MorningClickListener
        implements View.OnClickListener
{
    final CircleMenuView menuView;

    MorningClickListener(CircleMenuView menuView){
        this.menuView = menuView;
    }

    public void onClick(View view)
    {
        this.menuView.collapse();
        // The day comes from the menu itself, so the choice applies to whichever day it shows.
        this.menuView.weatherModel.setDayViewValue(this.menuView.getDay(), DayPart.MORNING);
        ((ImageView)this.menuView.morningView).setImageResource(R.drawable.sunrize_selected);
    }
}
