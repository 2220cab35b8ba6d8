/*
 * Reacts to a tap on the night item by collapsing the CircleMenuView and storing night as the
 * chosen part of that menu's current day.
 */
package com.apps.views;

import android.view.View;
import android.widget.ImageView;

import app.weather.DayPart;

import com.seltevex.weather.danemark.R;

class NightClickListener
        implements View.OnClickListener
{
    final CircleMenuView menuView;

    NightClickListener(CircleMenuView menuView){
        this.menuView = menuView;
    }

    public void onClick(View view) {
        this.menuView.collapse();
        // The day comes from the menu itself, so the choice applies to whichever day it shows.
        this.menuView.weatherModel.setDayViewValue(this.menuView.getDay(), DayPart.NIGHT);
        ((ImageView)this.menuView.nightView).setImageResource(R.drawable.night_selected);
    }
}
