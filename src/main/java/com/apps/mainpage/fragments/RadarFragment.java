/*
 * Shows a radar image widget. onCreateView inflates the satellite layout and fetches a JSON array
 * from a URL built from the settings' server message, the text "&count=Danemark&phonelang=" and
 * the device's display language. RadarImageCallback reads each element's radar URL and calls
 * loadRadarImage, which uses Picasso to load it into the layout's image view. Picasso load
 * failures are routed to onImageLoadFailed. When the widget animation ends, the technical map
 * screen opens without a city entry.
 */
package com.apps.mainpage.fragments;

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

public class RadarFragment extends WidgetFragment {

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
        Ion.with(MeteoMaroc.getAppContext())
                .load(satelliteUrl)
                .asJsonArray()
                .setCallback(new RadarImageCallback(this));
        return rootView;
    }

    void loadRadarImage(ImageView imageView, String url) {
        // A new Picasso instance is built on each call so that the error listener can be attached
        // to it.
        Picasso.Builder imageLoaderBuilder = new Picasso.Builder(MeteoMaroc.getAppContext());
        imageLoaderBuilder.listener(new RadarImageErrorListener(this));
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
