/*
 * Shows the screen for adding a widget. It styles the action bar title and background from the
 * current part of the day, then puts a SelectWidgetFragment into the content frame. The up arrow
 * returns through onBackPressed().
 */
package com.seltevex;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;

import app.di.ServiceLocator;
import app.di.PeriodResolver;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import com.seltevex.weather.danemark.R;

public class AddWidgetActivity extends androidx.appcompat.app.AppCompatActivity {

    private androidx.fragment.app.FragmentManager fragmentManager;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addwidgetactivitylayout);

        SpannableString s = new SpannableString(this.getString(R.string.app_name));
        // The span covers the whole title, from index 0 to its length, and the inclusive flags
        // extend it to text added at either end.
        s.setSpan(new CustomTypefaceSpan(this, "RobotoB.ttf"), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The object registered under this key must be usable as a ScreenHost here;
        // SelectWidgetFragment reads the same key as ForecastSettings.
        ScreenHost screen=ServiceLocator.get(ForecastSettings.class.getName());

        // The part of the day comes from the host's current hour compared with its morning, noon
        // and evening limits. Its colour resource becomes the action bar background.
        app.weather.DayPart period = PeriodResolver.resolve(screen.getHourOfDay(), screen.getMorningLimit(), screen.getNoonLimit(), screen.getEveningLimit());
        // The title span, the period colour and the up arrow (handled below) go on the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(PeriodResolver.toColorRes(period), getTheme()));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        fragmentManager=this.getSupportFragmentManager();

        SelectWidgetFragment newFragment=new SelectWidgetFragment();

        androidx.fragment.app.FragmentTransaction transaction=fragmentManager.beginTransaction();

        // replace() removes whatever sits in content_frame, so the selection list becomes the only
        // fragment shown there.
        transaction.replace(R.id.content_frame,newFragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
