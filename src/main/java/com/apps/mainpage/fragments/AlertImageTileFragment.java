/*
 * Alert tile that requests the alert list from the alert detail URL with Ion and hands the JSON
 * array to a ForecastImageCallback built with this fragment. loadImage draws an image URL into an
 * ImageView through a Picasso instance whose listener is an ImageLoadCallback for this fragment.
 * onAnimationEnd opens the alert screen by its drawer title, as AlertFragment does.
 */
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
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.squareup.picasso.Picasso;

import com.apps.mainpage.WidgetFragment;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import java.util.Locale;

/**
 * Alert image tile: the alert picture from the server; a tap opens the alert screen.
 */
public class AlertImageTileFragment extends WidgetFragment {

    View rootView;
    String url;

    public AlertImageTileFragment() {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }



    @Override
    public void onAnimationEnd(Animation animation) {
        ScreenHost settings = ServiceLocator.instance.getService(
                ForecastSettings.class.getName());
        settings.setLastAction(MapAction.MAP_MODE_SELECTION);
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

        // phonelang carries the language's display name in the device locale, such as English, not
        // a code such as en.
        url = settings.alertDetailUrl + "&count=Danemark&phonelang="+Locale.getDefault().getDisplayLanguage();
        LoadBuilder<Builders.Any.B> builder = Ion.with(MeteoMaroc.getAppContext());
        // Loading with only a URL sends a GET, unlike the POST in AlertFragment.
        builder.load(url);
        ((Builders.Any.B) builder).asJsonArray().setCallback(new ForecastImageCallback(this));
        return rootView;
    }


    void loadImage(ImageView imgView, String url) {
        // A separate Picasso instance is built per call, so the ImageLoadCallback listener applies
        // to this load's instance.
        Picasso.Builder builder = new Picasso.Builder(MeteoMaroc.getAppContext());
        ImageLoadCallback callBack = new ImageLoadCallback(this);
        builder.listener(callBack);
        // A null or empty URL draws nothing, and the ImageView keeps its previous content.
        if (url == null || "".equals(url)) {
            return;
        }
        builder.build().load(url).into(imgView);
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
