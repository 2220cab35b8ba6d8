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
        // Loads the night map only when setDisplayedPeriod returns false for this part of day.
        if (!periodFragment.setDisplayedPeriod(DayPart.NIGHT)) {
            periodFragment.updateMapAtDate(DayPart.NIGHT);
        }
    }
}
