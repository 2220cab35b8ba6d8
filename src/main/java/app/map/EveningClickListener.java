package app.map;

import android.view.View;

import app.weather.DayPart;

class EveningClickListener implements View.OnClickListener {

    final MapItemFragment periodFragment;

    EveningClickListener(final MapItemFragment periodFragment) {
        this.periodFragment = periodFragment;
    }


    @Override
    public void onClick(final View v) {
        // Loads the evening map only when isPeriodDisabled returns false for this part of day.
        if (!periodFragment.isPeriodDisabled(DayPart.EVENING)) {
            periodFragment.selectPeriod(DayPart.EVENING);
        }
    }
}
