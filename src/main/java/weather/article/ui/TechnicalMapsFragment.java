/*
 * Shows up to four text and image blocks of technical maps, with an optional ad. onCreateView
 * POSTs request parameters through Ion, and TechnicalMapsCallback passes the returned JSON array
 * to showForecast. When the request fails, the callback reuses maps stored on the shared
 * ScreenHost or calls loadForecast, which reads one Firestore document and also ends in
 * showForecast through TechnicalMapsDocumentListener. showForecast saves the array on the
 * ScreenHost, fills the views and sets imageUrl1..4, which the ArticleImage listeners open in
 * ImageActivity.
 */
package weather.article.ui;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.seltevex.MeteoMaroc;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

/**
 * Implements OnSharedPreferenceChangeListener only to resize text when the font size changes;
 * nothing in this class registers it.
 */
public class TechnicalMapsFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    public TechnicalMapsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(com.seltevex.weather.danemark.R.layout.technical_maps_layout, container, false);

        // The indicator stays on until showForecast finishes or TechnicalMapsCallback handles a
        // failed request.
        getActivity().setProgressBarIndeterminateVisibility(true);

        adView = (AdView) view.findViewById(com.seltevex.weather.danemark.R.id.adarticle);

        // The object registered under the ForecastSettings class name must be both a ScreenHost
        // and a ForecastSettings, because the request below casts it to ForecastSettings to read
        // indexStoreUrl.
        ScreenHost model = ((ScreenHost) ServiceLocator.INSTANCE.get(ForecastSettings.class.getName()));

        // When ads are off, GONE removes the ad view from the layout instead of leaving a blank
        // space, and no ad request is made.
        if (!model.isAdsEnabled()) {

            adView.setVisibility(View.GONE);

        } else {

            adView.loadAd(model.buildAdRequest());

        }

        ImageView imageView1 = (ImageView) view.findViewById(com.seltevex.weather.danemark.R.id.image1);

        text1View = (TextView) view.findViewById(com.seltevex.weather.danemark.R.id.text1);

        ImageView imageView2 = (ImageView) view.findViewById(com.seltevex.weather.danemark.R.id.image2);

        text2View = (TextView) view.findViewById(com.seltevex.weather.danemark.R.id.text2);

        ImageView imageView3 = (ImageView) view.findViewById(com.seltevex.weather.danemark.R.id.image3);

        text3View = (TextView) view.findViewById(com.seltevex.weather.danemark.R.id.text3);

        ImageView imageView4 = (ImageView) view.findViewById(com.seltevex.weather.danemark.R.id.image4);

        text4View = (TextView) view.findViewById(com.seltevex.weather.danemark.R.id.text4);

        // The model's parameter map gets the id and api keys added. Each value is a one-element
        // list, because setBodyParameters takes a map of string lists.
        Map<String, List<String>> params = model.getRequestParams();

        params.put("id", Arrays.asList("WEATHER_DANEMARK"));

        params.put("api", Arrays.asList(ForecastSettings.countryTechnicalMapsKey));

        // POST the parameters with a 12 second timeout; the answer is handled by TechnicalMapsCallback.
        LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(MeteoMaroc.getAppContext());

        requestBuilder.load("POST", ((ForecastSettings) model).indexStoreUrl);

        // Every cast refers to the same object that Ion.with returned, seen through the builder
        // interfaces that expose setTimeout, setBodyParameters and asJsonArray. The return value
        // of load is not used.
        RequestBuilder timedRequest = (Builders.Any.B) requestBuilder;

        timedRequest.setTimeout(12000);

        UrlEncodedBuilder paramRequest = (Builders.Any.B) timedRequest;

        paramRequest.setBodyParameters(params);

        ((GsonFutureBuilder) paramRequest).asJsonArray().setCallback(new TechnicalMapsCallback(this, model));

        return view;

    }

    /**
     * Fallback that TechnicalMapsCallback calls when the request fails and no maps are stored. It
     * queries Firestore only if the model enables Firestore and needsFetch agrees for the maps
     * key. Otherwise it returns without showing anything, and the callback still turns the
     * progress indicator off.
     */
    final void loadForecast() {

        ScreenHost model = (ScreenHost) ServiceLocator.INSTANCE.get(ForecastSettings.class.getName());

        if (model.isFirestoreEnabled()) {

            if (model.needsFetch(ForecastSettings.countryTechnicalMapsKey, -1)) {

                // Reads the document WEATHER_DANEMARK, the same id sent in the POST, from the
                // collection named by the maps key. TechnicalMapsDocumentListener parses the
                // result.
                FirebaseFirestore.getInstance().collection(ForecastSettings.countryTechnicalMapsKey).document("WEATHER_DANEMARK").get().addOnCompleteListener(new TechnicalMapsDocumentListener(this));

            }

        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        if ("moobilesoftarticlefontsize".equals(key)) {

            // 16 sp is used when the preference is missing. The text view fields are set in
            // onCreateView, so this relies on the view having been created first.
            int fontSize = prefs.getInt("moobilesoftarticlefontsize", 16);

            text1View.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            text2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            text3View.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            text4View.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        }

    }

    /**
     * Called from both the network path and the Firestore path. The array is saved on the model
     * before the activity check, so later fallbacks can reuse it even when the fragment has no
     * activity.
     */
    void showForecast(JsonArray data) {

        ScreenHost model = (ScreenHost) ServiceLocator.INSTANCE.get(ForecastSettings.class.getName());

        model.setTechnicalMaps(data);

        JsonObject node = null;

        // Views are looked up through the activity; when getActivity() is null nothing is drawn.
        Activity activity = getActivity();

        if (activity != null) {

            // The lookup runs over the whole activity hierarchy, not the inflated fragment view,
            // so the first views with these ids in the activity are used.
            ImageView imageView1 = (ImageView) activity.findViewById(com.seltevex.weather.danemark.R.id.image1);

            ImageView imageView2 = (ImageView) activity.findViewById(com.seltevex.weather.danemark.R.id.image2);

            ImageView imageView3 = (ImageView) activity.findViewById(com.seltevex.weather.danemark.R.id.image3);

            ImageView imageView4 = (ImageView) activity.findViewById(com.seltevex.weather.danemark.R.id.image4);

            // An empty data array updates no view and leaves the progress indicator on.
            for (int size = 0; size < data.getAsJsonArray().size(); size++) {

                // Each element rewrites the same four text and image views, so when the array
                // holds several elements only the last one stays visible. Each element needs
                // text1..4 and image1..4 members.
                node = data.getAsJsonArray().get(size).getAsJsonObject();

                text1View.setText(Html.fromHtml(node.get("text1").getAsString()));

                // An empty image string hides the view and leaves imageUrl1 at its earlier value.
                // A non-empty one shows the view, loads the URL into it and attaches a new click
                // listener.
                if (node.get("image1").getAsString() == null || "".equals(node.get("image1").getAsString())) {
                    imageView1.setVisibility(View.GONE);
                } else {
                    imageView1.setVisibility(View.VISIBLE);
                    imageUrl1 = node.get("image1").getAsString();
                    LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(MeteoMaroc.getAppContext());
                    requestBuilder.load(imageUrl1);
                    ((Builders.Any.B) requestBuilder).intoImageView(imageView1);
                    imageView1.setOnClickListener(new ArticleImage1Listener(this));
                }

                text2View.setText(Html.fromHtml(node.get("text2").getAsString()));

                if (node.get("image2").getAsString() == null || "".equals(node.get("image2").getAsString())) {
                    imageView2.setVisibility(View.GONE);
                } else {
                    imageView2.setVisibility(View.VISIBLE);
                    imageUrl2 = node.get("image2").getAsString();
                    LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(MeteoMaroc.getAppContext());
                    requestBuilder.load(imageUrl2);
                    ((Builders.Any.B) requestBuilder).intoImageView(imageView2);
                    imageView2.setOnClickListener(new ArticleImage2Listener(this));
                }

                text3View.setText(Html.fromHtml(node.get("text3").getAsString()));

                if (node.get("image3").getAsString() == null || "".equals(node.get("image3").getAsString())) {
                    imageView3.setVisibility(View.GONE);
                } else {
                    imageView3.setVisibility(View.VISIBLE);
                    imageUrl3 = node.get("image3").getAsString();
                    LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(MeteoMaroc.getAppContext());
                    requestBuilder.load(imageUrl3);
                    ((Builders.Any.B) requestBuilder).intoImageView(imageView3);
                    imageView3.setOnClickListener(new ArticleImage3Listener(this));
                }

                text4View.setText(Html.fromHtml(node.get("text4").getAsString()));

                if (node.get("image4").getAsString() == null || "".equals(node.get("image4").getAsString())) {
                    imageView4.setVisibility(View.GONE);
                } else {
                    imageView4.setVisibility(View.VISIBLE);
                    imageUrl4 = node.get("image4").getAsString();
                    LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(MeteoMaroc.getAppContext());
                    requestBuilder.load(imageUrl4);
                    ((Builders.Any.B) requestBuilder).intoImageView(imageView4);
                    imageView4.setOnClickListener(new ArticleImage4Listener(this));
                }

                // This runs once per element, and turning the indicator off again after the first
                // pass changes nothing.
                if (getActivity() != null) {

                    getActivity().setProgressBarIndeterminateVisibility(false);

                }
            }
        }
    }

    private TextView text1View;

    private TextView text2View;

    private TextView text3View;

    private TextView text4View;

    private AdView adView;

    /**
     * Package-private so the ArticleImage listeners can read them. Each stays null until
     * showForecast sees a non-empty URL for its slot.
     */
    String imageUrl1;

    String imageUrl2;

    String imageUrl3;

    String imageUrl4;

}
