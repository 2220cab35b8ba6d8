/*
 * Shows the current alert's category, validity and level on a background coloured by level.
 * onCreateView first fills the views from the summary cached in the ScreenHost settings, then
 * posts a request with Ion. AlertCallback passes the reply array to showAlerts, or falls back to
 * the cached alert layer or to loadAlerts, which reads the same kind of array from Firestore
 * through AlertFirestoreListener. showAlerts writes the array and summary back into settings, so
 * the next view creation and the fallback start from it. onAnimationEnd opens the alert screen.
 */
package com.apps.mainpage.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.MapAction;
import app.weather.ScreenHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.GsonFutureBuilder;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;
import com.koushikdutta.ion.builder.UrlEncodedBuilder;

import com.apps.mainpage.WidgetFragment;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public class AlertFragment extends WidgetFragment {

    View rootView;

    public AlertFragment() {

    }

    /**
     * Fetches only when Firestore is enabled and needsFetch reports the country alerts key as due;
     * otherwise the views keep what they already show.
     */
    final void loadAlerts() {
        final ScreenHost settings = ServiceLocator.instance.getService(
                ForecastSettings.class.getName());
        if (settings.isFirestoreEnabled() && settings.needsFetch(ForecastSettings.countryAlertsKey, -1)) {
            FirebaseFirestore.getInstance().collection(ForecastSettings.countryAlertsKey).document("WEATHER_DANEMARK").get()
                    .addOnCompleteListener(new AlertFirestoreListener(this));
        }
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
        // The alert screen is looked up by its localized drawer title, with no location argument.
        String title = activity.getString(R.string.drawer_alert_title);
        activity.openFragmentForTitle(title, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.widget_alert_fragment,
                container, false);
        ScreenHost settings = ServiceLocator.instance.getService(
                ForecastSettings.class.getName());
        TextView alertcategorytext =  (TextView) rootView.findViewById(R.id.alertcategorytext);
        // Filling from the cached summary first gives the widget content before the network reply
        // arrives.
        alertcategorytext.setText(settings.getAlertCategory());
        TextView alertvaliditytext =  (TextView) rootView.findViewById(R.id.alertvaliditytext);
        alertvaliditytext.setText(settings.getAlertValidity());
        TextView alertleveltext =  (TextView) rootView.findViewById(R.id.alertleveltext);
        alertleveltext.setText(settings.getAlertLevel());
        RelativeLayout alertlayout =  (RelativeLayout) rootView.findViewById(R.id.alertcategorylayout);
        // The category and level layouts share one colour resource derived from the cached level
        // code.
        int alertColor = ForecastText.colorForLevel(settings.getAlertLevelCode());
        alertlayout.setBackgroundResource(alertColor);
        alertlayout =  (RelativeLayout) rootView.findViewById(R.id.alertlevellayout);
        alertlayout.setBackgroundResource(alertColor);
        String url = ((ForecastSettings) settings).alertDetailUrl + "&count=Danemark&p=articles58descpt&phonelang="+Locale.getDefault().getDisplayLanguage();
        Map params = settings.getRequestParams();
        // Each body parameter is a list of values, hence the single-item lists.
        params.put("id", Arrays.asList("WEATHER_DANEMARK"));
        params.put("api", Arrays.asList(ForecastSettings.countryAlertsKey));
        // The casts work because the object returned by Ion.with also implements Builders.Any.B
        // and its other builder interfaces, and load returns that same builder.
        LoadBuilder<Builders.Any.B> builder = Ion.with(MeteoMaroc.getAppContext());
        builder.load("POST", ((ForecastSettings) settings).indexStoreUrl);
        RequestBuilder timed = (Builders.Any.B) builder;
        // After 12000 ms, i.e. 12 seconds, the request fails and AlertCallback takes its fallback
        // path.
        timed.setTimeout(12000);
        UrlEncodedBuilder paramsBuilder = (Builders.Any.B) timed;
        paramsBuilder.setBodyParameters(params);
        ((GsonFutureBuilder) paramsBuilder).asJsonArray().setCallback(new AlertCallback(this, settings));
        return rootView;
    }


    /**
     * Stores the result through setAlertLayer, then writes each element into the same views, so
     * only the last element stays visible. An empty result leaves the views unchanged.
     */
    void showAlerts(JsonArray result) {
        ScreenHost settings = ServiceLocator.instance.getService(
                ForecastSettings.class.getName());
        // The array is stored even when empty, so AlertCallback's fallback would later show an
        // empty layer and leave the views as they are.
        settings.setAlertLayer(result);
        for (int k = 0; k < result.size(); k++) {
            JsonObject alert = result.get(k).getAsJsonObject();
            // The summary is overwritten per element, so settings end with the last element's
            // values, which onCreateView shows next time. Each element needs categorytext,
            // validity, leveltext and level, or the getAs calls throw.
            settings.setAlertSummary(alert.get("categorytext").getAsString(), alert.get("validity").getAsString(),
                    alert.get("leveltext").getAsString(), alert.get("level").getAsInt());

            ImageView image = (ImageView) rootView
                    .findViewById(R.id.image);
            TextView alertcategorytext = (TextView) rootView.findViewById(R.id.alertcategorytext);
            alertcategorytext.setText(alert.get("categorytext").getAsString());
            TextView alertvaliditytext = (TextView) rootView.findViewById(R.id.alertvaliditytext);
            alertvaliditytext.setText(alert.get("validity").getAsString());
            TextView alertleveltext = (TextView) rootView.findViewById(R.id.alertleveltext);
            alertleveltext.setText(alert.get("leveltext").getAsString());
            RelativeLayout alertlayout = (RelativeLayout) rootView.findViewById(R.id.alertcategorylayout);
            int alertColor = ForecastText.colorForLevel(alert.get("level").getAsInt());
            alertlayout.setBackgroundResource(alertColor);
            alertlayout = (RelativeLayout) rootView.findViewById(R.id.alertlevellayout);
            alertlayout.setBackgroundResource(alertColor);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public String getCityName() {
        return "";
    }
}
