/*
 * Shows one weather alert screen. onCreateView inflates the layout, hides the level, category and
 * validity panels, and applies the stored article font size. It then posts a form request whose
 * JSON array reply reaches showAlert through AlertLoadCallback. showAlert stores the array on the
 * shared config object and fills the text, image and panels from its entries. When the request
 * fails, the stored array is reused, or loadAlert reads the same data from Firestore through
 * DocumentLoadListener. Font size preference changes are followed from onCreateView until
 * onDestroyView.
 */
package app.alert;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.GsonFutureBuilder;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;
import com.koushikdutta.ion.builder.UrlEncodedBuilder;

import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import java.util.Arrays;
import java.util.Map;

public class AlertFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private TextView levelView;
    private TextView categoryView;
    private TextView validityView;
    private View levelLayout;
    private View categoryLayout;
    private AdView adView;
    /**
     * Kept as a field so onSharedPreferenceChanged can resize it after the view is built.
     */
    private TextView articleText;
    /**
     * ArticleImageClickListener reads this URL and the caption below when the image is tapped.
     * showAlert sets them only for an entry with a non-empty smallimage, so both stay empty until
     * then.
     */
    String articleImage = "";
    String articleImageText = "";


    /**
     * Fallback used when the server request fails and nothing is stored on the config. It queries
     * only when Firestore is enabled and needsFetch approves the alerts key. The document is then
     * handed to DocumentLoadListener, which calls showAlert.
     */
    final void loadAlert() {
        ScreenHost config = (ScreenHost) ServiceLocator.Companion.lookup(ForecastSettings.class.getName());
        if(config.isFirestoreEnabled()){
            if (config.needsFetch(ForecastSettings.countryAlertsKey, -1)) {
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                db.collection(ForecastSettings.countryAlertsKey).document("WEATHER_DANEMARK").get().addOnCompleteListener(new DocumentLoadListener(this));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView. Without it, later preference changes would
        // still reach a fragment whose views are gone.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        //handle textsize preferencechange
        if(key.equals("moobilesoftarticlefontsize")) {
            // The default of 16 matches the one used in onCreateView, so both paths give the same
            // size when nothing is stored.
            final int articleFontSize = sharedPreferences.getInt("moobilesoftarticlefontsize", 16);
            articleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, articleFontSize);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.alert_layout, container, false);
        // The spinner started here is stopped either at the end of showAlert or in the callback's
        // failure branch.
        getActivity().setProgressBarIndeterminateVisibility(true);
        adView = (AdView) rootView.findViewById(R.id.adarticle);
        ScreenHost config = (ScreenHost) ServiceLocator.Companion.lookup(ForecastSettings.class.getName());
        if(config.isAdsEnabled()){
            adView.loadAd(config.buildAdRequest());
        }else{
            adView.setVisibility(View.GONE);
        }

       final ImageView articleImageView = (ImageView) rootView.findViewById(R.id.articleimage);
        levelLayout = rootView.findViewById(R.id.alert_level_layout);
        categoryLayout = rootView.findViewById(R.id.alert_category_layout);
        articleText = (TextView) rootView.findViewById(R.id.text);
        Typeface tf = ((MainActivity) getActivity()).getBoldTypeface();
        articleText.setTypeface(tf);
        Typeface tf2 = ((MainActivity) getActivity()).getBoldTypeface();
        TextView categoryTitle = (TextView) rootView.findViewById(R.id.alert_category_title);
        categoryTitle.setTypeface(tf2);
        TextView levelTitle = (TextView) rootView.findViewById(R.id.alert_level_title);
        levelTitle.setTypeface(tf2);
        validityView = (TextView) rootView.findViewById(R.id.alert_validity);
        validityView.setTypeface(tf2);
        categoryView = (TextView) rootView.findViewById(R.id.alert_category);
        categoryView.setTypeface(tf2);
        levelView = (TextView) rootView.findViewById(R.id.alert_level);
        levelView.setTypeface(tf2);

        // The panels stay hidden until showAlert has an entry to show. An empty alert array
        // therefore leaves them hidden.
        levelLayout.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.alert_validity_panel).setVisibility(View.GONE);
        //get preferences and apply article fontsize
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Registered before the size is read, so any change made after this point is still
        // applied.
        sharedPrefs.registerOnSharedPreferenceChangeListener(this);

        final int articleFontSize = sharedPrefs.getInt("moobilesoftarticlefontsize", 16);
        articleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) articleFontSize);

        //Load Alert from Server
        Map params = config.getRequestParams();
        // The config's parameters get two single-element lists added: the fixed alert id and the
        // alerts key. The form body takes a list of values per name.
        params.put("id", Arrays.asList("WEATHER_DANEMARK"));
        params.put("api", Arrays.asList(ForecastSettings.countryAlertsKey));

        LoadBuilder<Builders.Any.B> builder =
                Ion.with(MeteoMaroc.getAppContext());
        builder.load("POST", ((ForecastSettings)config).indexStoreUrl);
        // The casts only view the same Ion builder through different interfaces. The timeout is in
        // milliseconds, so 12000 gives the request 12 seconds.
        RequestBuilder timedRequest = (Builders.Any.B) builder;
        timedRequest.setTimeout(12000);
        UrlEncodedBuilder paramRequest = (Builders.Any.B) timedRequest;
        // The reply is parsed as a JSON array. AlertLoadCallback receives it with the config so it
        // can fall back to the stored copy.
        paramRequest.setBodyParameters(params);
        ((GsonFutureBuilder) paramRequest).asJsonArray().setCallback(new AlertLoadCallback(this, config));

        return rootView;
    }

    /**
     * The array is stored on the config before the activity check. A later failed request can then
     * reuse it even if this screen had no activity when the data arrived.
     */
    void showAlert(JsonArray alert){

        Activity activity = getActivity();
        ScreenHost config = (ScreenHost) ServiceLocator.Companion.lookup(ForecastSettings.class.getName());
        config.setAlertLayer(alert);
        if(activity != null) {
            // Views are found through the activity rather than the fragment's root view, so this
            // block is skipped when the fragment is detached.
            final ImageView articleImageView = (ImageView) activity.findViewById(R.id.articleimage);
            // Every entry writes to the same views, so only the last one stays visible. With two
            // entries, the second entry's text, image, level and category are shown.
            for (int i = 0; i < alert.getAsJsonArray().size(); i++) {
                JsonObject item = alert.getAsJsonArray().get(i).getAsJsonObject();
                articleText.setText(Html.fromHtml(item.get("text").getAsString()));

                // The image is shown only when smallimage exists, is not JSON null and is not an
                // empty string. Otherwise it is hidden for this entry.
                if (item.get("smallimage") != null && !item.get("smallimage").isJsonNull() && !"".equals(item.get("smallimage").getAsString())) {
                    articleImageView.setVisibility(View.VISIBLE);
                    articleImage = item.get("smallimage").getAsString();

                    articleImageText = item.get("imagetext").getAsString();
                    LoadBuilder<Builders.Any.B> builder =
                            Ion.with(MeteoMaroc.getAppContext());
                    builder.load(articleImage);
                    ((Builders.Any.B) builder).intoImageView(articleImageView);
                    articleImageView.setOnClickListener(new ArticleImageClickListener(this));
                } else {
                    articleImageView.setVisibility(View.GONE);
                }

                validityView.setText(item.get("validity").getAsString());
                levelView.setText(item.get("leveltext").getAsString());
                categoryView.setText(item.get("categorytext").getAsString());
                // The numeric level picks a background resource and the category string picks an
                // icon, both through ForecastText.
                levelLayout.setBackgroundResource(ForecastText.colorForLevel(item.get("level").getAsInt()));
                categoryLayout.setBackgroundResource(ForecastText.alertTypeIcon(item.get("category").getAsString()));
                levelLayout.setVisibility(View.VISIBLE);
                categoryLayout.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.alert_validity_panel).setVisibility(View.VISIBLE);
            }
            // The activity is checked again before the spinner is stopped after the entries are
            // applied.
            if (getActivity() != null) {
                getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }
    }
}
