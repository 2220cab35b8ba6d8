package app.map;

import android.view.View;

import app.weather.DayPart;

class NoonClickListener implements View.OnClickListener {

    final MapItemFragment periodFragment;

    NoonClickListener(final MapItemFragment periodFragment) {
        this.periodFragment = periodFragment;
    }


    @Override
    public void onClick(final View v) {
        // Loads the noon map only when isPeriodDisabled returns false for this part of day.
        if (!periodFragment.isPeriodDisabled(DayPart.NOON)) {
            periodFragment.selectPeriod(DayPart.NOON);
        }
    }
}
