/*
 * Shows a satellite image widget. onCreateView inflates the satellite layout and fetches a JSON
 * array from a URL built from the settings' server message, the text "&count=Danemark&phonelang="
 * and the device's display language. Unlike the radar widget, Ion here uses the fragment's own
 * context. SatelliteImageCallback reads each element's satellite URL and calls loadSatelliteImage,
 * which uses Picasso to load it into the image view. Load failures go to onImageLoadFailed. When
 * the widget animation ends, the technical map screen opens without a city entry.
 */
package com.apps.mainpage.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.apps.mainpage.WidgetFragment;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.MapAction;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class SatelliteFragment extends WidgetFragment {

    String satelliteUrl;
    View rootView;


    @Override
    public void onAnimationEnd(Animation animation) {
        ForecastSettings forecastSettings = ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName());
        forecastSettings.setLastAction(MapAction.MAP_MODE_SELECTION);
        MainActivity activity = forecastSettings.getMainActivity();
        // Null is passed as the entry, so the opened screen gets no city.
        activity.openFragmentForTitle(activity.getString(R.string.drawer_technical_map_title), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.widget_fragment_satelite, container, false);
        ForecastSettings forecastSettings = ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName());
        // getDisplayLanguage gives the language's name, such as "English" for an English default
        // locale.
        satelliteUrl = forecastSettings.serverMessage + "&count=Danemark&phonelang=" + Locale.getDefault().getDisplayLanguage();
        // Start lookup
        Ion.with(getContext())
                .load(satelliteUrl)
                .asJsonArray()
                .setCallback(new SatelliteImageCallback(this));
        return rootView;
    }

    void loadSatelliteImage(ImageView imageView, String url, Context context) {
        // A new Picasso instance, built on the application context, is created on each call so
        // that the error listener can be attached to it.
        Picasso.Builder imageLoaderBuilder = new Picasso.Builder(MeteoMaroc.getAppContext());
        imageLoaderBuilder.listener(new SatelliteImageErrorListener(this));
        // Null or empty URLs are skipped, and the image view keeps whatever it showed before.
        if (!(url == null || "".equals(url))) {
            imageLoaderBuilder.build()
                    .load(url)
                    .into(imageView);
        }
    }

    /**
     * Empty, so a failed load leaves the image view visible with its previous content.
     */
    public void onImageLoadFailed() {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public String getCityName() {
        return "";
    }
}
