package app.map;

import android.view.View;

import app.weather.DayPart;

class NightClickListener implements View.OnClickListener {

    final MapItemFragment periodFragment;

    NightClickListener(final MapItemFragment periodFragment) {
        this.periodFragment = periodFragment;
    }


    @Override
    public void onClick(final View v) {
        // Loads the night map only when isPeriodDisabled returns false for this part of day.
        if (!periodFragment.isPeriodDisabled(DayPart.NIGHT)) {
            periodFragment.selectPeriod(DayPart.NIGHT);
        }
    }
}
