/*
 * Puts a medium rectangle ad into the widget's adcontainer view. onCreateView inflates the layout
 * and adds an AdView that fills and centres in the container. It then gives the widget base class
 * the ad's height in pixels through setExtraHeight and loads the ad with a request built by the
 * ForecastSettings service. The animation callbacks are empty, so this widget opens nothing when
 * they fire.
 */
package com.apps.mainpage.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import com.apps.mainpage.WidgetFragment;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

public class AdsFragment extends WidgetFragment {

    View rootView;
    int adPosition = 0;
    public AdsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.widget_fragment_ads, container,
                false);

        RelativeLayout adcontainer = (RelativeLayout) rootView
                .findViewById(R.id.adcontainer);
        // A new AdView is made and a new ad requested every time the view is created.
        AdView adView = new AdView(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        adView.setLayoutParams(lp);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // Size and ad unit id are both set before loadAd, which needs them.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // The extra height is the rectangle's 250 dp converted for the screen density, e.g. 500 px
        // at density 2.0.
        setExtraHeight(AdSize.MEDIUM_RECTANGLE.getHeightInPixels(MeteoMaroc.getAppContext()));
        adView.setAdUnitId(getString(R.string.ad_mainpage_rectangle_bloc_id_admob));
        adcontainer.addView(adView);
        ScreenHost settings = ServiceLocator.instance.getService(
                ForecastSettings.class.getName());

        adView.loadAd(settings.buildAdRequest());

        return rootView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public String getCityName() {
        return "";
    }
}
