/*
 * Reacts to a tap on the evening item by collapsing the CircleMenuView and storing evening as the
 * chosen part of that menu's current day.
 */
package com.apps.views;

import android.view.View;
import android.widget.ImageView;

import app.weather.DayPart;

import com.seltevex.weather.danemark.R;

class EveningClickListener
        implements View.OnClickListener
{
    final CircleMenuView menuView;

    EveningClickListener(CircleMenuView menuView){
        this.menuView = menuView;
    }

    public void onClick(View view)
    {
        this.menuView.collapse();
        // The day comes from the menu itself, so the choice applies to whichever day it shows.
        this.menuView.weatherModel.setDayViewValue(this.menuView.getDay(), DayPart.EVENING);
        ((ImageView)this.menuView.eveningView).setImageResource(R.drawable.sunset_selected);
    }
}
