/*
 * Shows a city search dialog and saves the chosen city as both the current city and a favorite.
 * onCreate gets the shared ScreenHost, builds the dialog with an empty list and forces the
 * keyboard up. Tapping search shows the progress bar and starts an asynchronous lookup. refresh
 * restores the search button and rebuilds the list from cities. Choosing an entry stores it in
 * FavoriteStore, passes it to the presenter, writes it to the default shared preferences and
 * leaves the activity; dismissing the dialog leaves as well.
 */
package com.seltevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.seltevex.weather.danemark.R;

import app.di.ServiceLocator;
import app.favorites.FavoriteStore;
import app.weather.CityEntry;
import app.weather.ForecastSettings;
import app.weather.Refreshable;
import app.weather.ScreenHost;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SelectCityActivity extends Activity implements DialogInterface.OnDismissListener,
        Refreshable, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    /**
     * Fetched from the service locator under ForecastSettings' class name and cast to ScreenHost;
     * it also supplies the main activity whose preferences are read and written.
     */
    private ScreenHost presenter;

    Dialog dialog = null;
    ListView cityList;
    /**
     * Holds the search results in display order, so a list position is also an index into this
     * list.
     */
    ArrayList<CityEntry> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = (ScreenHost)
                ServiceLocator.get(ForecastSettings.class.getName());
        presenter.addViewListener(this);

        super.onCreate(savedInstanceState);
        SpannableStringBuilder title = new SpannableStringBuilder(getResources().
                getString(R.string.selectcity_title_string));
        // Normal style at scale 1.0 over the first character, so the title looks unchanged.
        StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
        ScaleXSpan scaleXSpan = new ScaleXSpan(1.0f);
        title.setSpan(boldSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        title.setSpan(scaleXSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.selectcitylayout);
        dialog.setTitle(title);
        dialog.setCancelable(true);
        // Because the dialog is cancelable, the back key dismisses it, and onDismiss then ends the
        // activity.
        dialog.setOnDismissListener(this);

        ImageView searchButton = dialog.findViewById(R.id.searchbutton);
        searchButton.setOnClickListener(new SearchClickListener());
        cityList = dialog.findViewById(R.id.mylist2);
        cityList.setOnItemClickListener(this);
        // The list starts empty, so an item can only be clicked after refresh has filled it from
        // cities.
        String[] strs = new String[]{};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, strs);
        cityList.setAdapter(adapter);
        dialog.show();
        InputMethodManager imm = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes the activity once its only dialog is gone.
        this.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int pos, long id) {
        // pos indexes cities directly because refresh builds the adapter from cities in the same
        // order.
        CityEntry city = cities.get(pos);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                presenter.getMainActivity());
        int cityId = prefs.getInt("danemarkcityname", 954);
        FavoriteStore store = (FavoriteStore)
                ServiceLocator.get(FavoriteStore.class.getName());
        store.add(city.getName(), city.getKey());
        // The presenter is updated before the preferences are written, and both get the same city
        // id.
        presenter.setCityId(city.getCityId());
        presenter.setDefaultCity(city.getName());

        SharedPreferences.Editor editor = prefs.edit();
        // Three keys are written here; onItemSelected writes only the first two.
        editor.putString("danemarkdisplayedfavoriscity", city.getName());
        editor.putInt("danemarkcityname", city.getCityId());
        editor.putInt("danemarkweathercityid", city.getCityId());
        editor.commit();

        this.onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        CityEntry city = cities.get(pos);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                presenter.getMainActivity());
        int cityId = prefs.getInt("danemarkcityname", 954);
        String favCity = prefs.getString("danemarkdisplayedfavoriscity",
                "Copenhaguen");
        FavoriteStore store = (FavoriteStore)
                ServiceLocator.get(FavoriteStore.class.getName());
        // This does the same favorite and presenter update as onItemClick but leaves the weather
        // city id key unchanged.
        store.add(city.getName(), city.getKey());
        presenter.setCityId(city.getCityId());
        presenter.setDefaultCity(city.getName());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("danemarkdisplayedfavoriscity", city.getName());
        editor.putInt("danemarkcityname", city.getCityId());
        editor.commit();

        this.onBackPressed();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    private class SearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // Only the progress bar changes here; refresh later hides it and shows the search
            // button again.
            ImageView searchButton = dialog.findViewById(R.id.searchbutton);
            ProgressBar searchProgress = dialog.findViewById(R.id.search_progressbar);
            searchProgress.setVisibility(View.VISIBLE);

            EditText cityname = dialog.findViewById(R.id.citynameedittext);
            String query = cityname.getText().toString();
            if ((query != null) && (query != "")) {
                searchCities(query);
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard that onCreate opened, whether or not a search was started.
            imm.hideSoftInputFromWindow(cityname.getWindowToken(), 0);
        }
    }

    /**
     * Appends the UTF-8 URL-encoded text to the nearby-city URL and loads the response as a JSON
     * array with a 12-second timeout, and CitySearchCallback gets the result. For example, "Aarhus
     * C" is sent as Aarhus+C.
     */
    public void searchCities(String text) {
        String url = "";
        try {
            url = ForecastSettings.nearbyCityUrl + URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {}

        // The same request builder is configured step by step
        com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> loader = com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
        loader.load(url);
        com.koushikdutta.ion.builder.RequestBuilder request = (com.koushikdutta.ion.builder.Builders.Any.B) loader;
        request.setTimeout(12000);
        ((com.koushikdutta.ion.builder.Builders.Any.B) request).asJsonArray().setCallback(new CitySearchCallback(this));
    }

    @Override
    public void refresh() {
        // Does nothing while the presenter has no main activity.
        if (presenter.getMainActivity() != null) {
            // The dialog may still be null if refresh runs before onCreate has built it.
            if (dialog != null) {
                ImageView searchButton = dialog.findViewById(R.id.searchbutton);
                searchButton.setVisibility(View.VISIBLE);
                ProgressBar searchProgress = dialog.findViewById(R.id.search_progressbar);
                searchProgress.setVisibility(View.INVISIBLE);
            }

            // The list shows each CityEntry's toString().
            ArrayAdapter<Object> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1,
                    cities.toArray());

            if (cityList != null) {
                cityList.setAdapter(adapter);
            }
        }
    }
}
