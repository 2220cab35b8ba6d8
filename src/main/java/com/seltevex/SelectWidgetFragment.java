/*
 * Builds the widget selection screen. It inflates the list, starts three asynchronous JSON-array
 * requests whose callbacks fill parts of the view, and wires each entry to the listener that
 * creates that widget type. It reads the saved widgets "widget1" to "widgetN" from the default
 * shared preferences and hides the additional-map entry once one exists. rootView is kept in a
 * field because callbacks reach the views through it after this method returns.
 */
package com.seltevex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;

import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetType;
import com.seltevex.weather.danemark.R;

import java.util.Locale;

public class SelectWidgetFragment extends androidx.fragment.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.selectwidgetfragmentlayout,container,false);

        View addCitySeven=rootView.findViewById(R.id.seven_days_widget);

        ForecastSettings screen=ServiceLocator.get(ForecastSettings.class.getName());

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The query is the server base from ForecastSettings plus fixed parameters and the device
        // language's display name, for example "English" on an English-language device.
        String url=screen.serverMessage+"&count=Danemark&p=articles58descpt&phonelang="+Locale.getDefault().getDisplayLanguage();

        com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> builder= com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
        // The request runs asynchronously, and NewsCallback receives the array later.
        builder.load(url);
        ((com.koushikdutta.ion.builder.Builders.Any.B) builder).asJsonArray().setCallback(new NewsCallback(this));

        // The local-news request uses the article list base with the LOCAL category, and
        // LocalNewsCallback handles its result.
        String localNewsUrl=screen.articlesListUrl+"&cat=LOCAL&count=Danemark&phonelang="+Locale.getDefault().getDisplayLanguage()+"&lang=EN";

        com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> localNewsLoader= com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
        localNewsLoader.load(localNewsUrl);
        ((com.koushikdutta.ion.builder.Builders.Any.B) localNewsLoader).asJsonArray().setCallback(new LocalNewsCallback(this));

        // The radar request sends the same query as the news request, and RadarImageCallback reads
        // the "radar" member of each element.
        final String radarurl=screen.serverMessage+"&count=Danemark&p=articles58descpt&phonelang="+Locale.getDefault().getDisplayLanguage();

        com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> radarLoader= com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
        radarLoader.load(radarurl);
        ((com.koushikdutta.ion.builder.Builders.Any.B) radarLoader).asJsonArray().setCallback(new RadarImageCallback(this));


        // The seven-day entry creates a CITY_IMAGE widget.
        addCitySeven.setOnClickListener(new CityImageClickListener(this));

        final View addCityOne=rootView.findViewById(R.id.one_day_widget);
        addCityOne.setOnClickListener(new CityOneDayClickListener(this));

        final View addCityPer=rootView.findViewById(R.id.one_period_widget);
        addCityPer.setOnClickListener(new CityOnePeriodClickListener(this));

        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getContext());
        int currentWidget=sharedPreferences.getInt("widgetnumber",0);
        boolean addCityMapFound=false;

        // only one additional map widget may exist
        com.google.gson.Gson parser=new com.google.gson.Gson();
        // Example: with "widgetnumber" at 3, the loop reads "widget1", "widget2" and "widget3",
        // and stops at the first MAP_ADDITIONAL config.
        for (int i=0; i < currentWidget; i++)
        {
            // A missing key yields an empty string, which Gson turns into null; the null check
            // skips such entries.
            String currentWidgetContent=sharedPreferences.getString("widget"+(i+1),"");
            WidgetConfig config=parser.fromJson(currentWidgetContent, WidgetConfig.class);

            if (config==null)
            {
                continue;
            }

            if (WidgetType.MAP_ADDITIONAL.getKey().equals(config.getType()))
            {
                addCityMapFound=true;
                break;
            }
        }

        View additionalMapEntry=rootView.findViewById(R.id.additional_map_widget);

        if (addCityMapFound)
        {
            // The entry is hidden but still gets its listener below.
            additionalMapEntry.setVisibility(View.GONE);
        }

        additionalMapEntry.setOnClickListener(new AdditionalMapClickListener(this));

        View radarImageWidget = rootView.findViewById(R.id.local_news_widget);
        // The local-news entry is always hidden; its listener would add a news widget if the entry
        // were shown.
        radarImageWidget.setVisibility(View.GONE);
        radarImageWidget.setOnClickListener(new NewsWidgetClickListener(this));

        View otherWidget=rootView.findViewById(R.id.satelite_image_widget);
        otherWidget.setOnClickListener(new SateliteWidgetClickListener(this));

        // otherWidget is reused for the radar-image entry.
        otherWidget=rootView.findViewById(R.id.radar_image_widget);
        otherWidget.setOnClickListener(new RadarWidgetClickListener(this));

        return rootView;
    }

    /**
     * Package-visible so RadarImageCallback can find views in it; it is null until onCreateView()
     * runs.
     */
    View rootView;
}
