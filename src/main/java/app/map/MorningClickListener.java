package app.map;

import android.view.View;

import app.weather.DayPart;

class MorningClickListener implements View.OnClickListener {

    final MapItemFragment periodFragment;

    MorningClickListener(final MapItemFragment periodFragment) {
        this.periodFragment = periodFragment;
    }


    @Override
    public void onClick(final View v) {
        // Loads the morning map only when isPeriodDisabled returns false for this part of day.
        if (!periodFragment.isPeriodDisabled(DayPart.MORNING)) {
            periodFragment.selectPeriod(DayPart.MORNING);
        }
    }
}
