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
        // Loads the evening map only when setDisplayedPeriod returns false for this part of day.
        if (!periodFragment.setDisplayedPeriod(DayPart.EVENING)) {
            periodFragment.updateMapAtDate(DayPart.EVENING);
        }
    }
}
