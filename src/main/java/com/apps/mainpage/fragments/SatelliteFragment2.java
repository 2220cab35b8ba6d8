package com.apps.mainpage.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.MapAction;
import app.weather.ScreenHost;
import b.c.b.b.d_2;
import b.c.b.b.o;
import b.c.b.v;

import com.apps.mainpage.WidgetFragment;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import java.util.Locale;

/**
 * 天气卫星云图
 */
public class SatelliteFragment2 extends WidgetFragment {

    /**
     * Both fields are assigned in onCreateView; url keeps the address that was requested.
     */
    View rootView;
    String url;

    public SatelliteFragment2() {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }



    @Override
    public void onAnimationEnd(Animation animation) {
        // Tapping through the widget first switches the host to map selection mode, then opens the
        // screen titled by the alert drawer string with no location.
        ScreenHost settings = ServiceLocator.instance.getService(
                ForecastSettings.class.getName());
        settings.handleActionSimple(MapAction.MAP_MODE_SELECTION);
        MainActivity activity = settings.getMainActivity();
        String title = activity.getString(R.string.drawer_alert_title);
        activity.openFragmentForTitle(title, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.widget_fragment_satelite,
                container, false);
        ForecastSettings settings = ServiceLocator.instance.getService(
                ForecastSettings.class.getName());

        // Adds the country and the device language's display name, e.g.
        // "&count=Danemark&phonelang=English" for an English default locale.
        url = settings.alertDetailUrl + "&count=Danemark&phonelang="+Locale.getDefault().getDisplayLanguage();
        o<d_2> builder = v.c(MeteoMaroc.getAppContext());
        builder.load(url);
        ((d_2) builder).a().a(new ForecastImageCallback(this));
        return rootView;
    }


    void loadImage(ImageView imgView, String url) {
        b.e.b.D.a_2 builder = new b.e.b.D.a_2(MeteoMaroc.getAppContext());
        ImageLoadCallback callBack = new ImageLoadCallback(this);
        builder.a(callBack);
        // A null or empty url leaves imgView unchanged.
        if (url == null || "".equals(url)) {
            return;
        }
        builder.a().a(url).a(imgView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public String getCityName() {
        return "";
    }

    public void onEmptyResult() {

    }
}
