/*
 * Shows one article: a YouTube player cued with the article's video, the article text and header
 * labels, banner and rectangle ad slots, and a like badge in the action bar. onCreate reads the
 * intent extras, wires up views and ads, and starts an Ion request whose ArticleLoadCallback fills
 * the package-visible fields and views. The ad listener classes switch the ad views through these
 * same fields. The badge button sends a like through ArticleActionTask, and a change to the
 * article font size preference resizes the text.
 */
package com.apps.videos;

import androidx.core.view.MenuItemCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.weather.AdNetwork;
import app.weather.ForecastSettings;
import app.di.ServiceLocator;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import com.apps.articles.ArticleActionTask;
import com.apps.articles.Refreshable;
import com.apps.articles.Article;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import java.util.Locale;

public class CustomYouTubeActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener,
        Refreshable, SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    /**
     * Set only in onCreateOptionsMenu and null before that, which is why updateCommentsCount
     * callers wait for the menu.
     */
    private View commentsButton;

    private int retries = 1;
    Menu optionsMenu;
    /**
     * Null until ArticleLoadCallback finishes, so badge clicks are ignored until then.
     */
    Article article ;
    private String videoId = "";
    TextView articleText;
    TextView categoryText;
    /**
     * Seeded from the COMMENTS_NUMBER and LIKES_NUMBER extras, then replaced by the loaded
     * article's values.
     */
    int commentsCount = 0;
    int likesCount = 0;
    AdView adMobRectangle;
    com.facebook.ads.AdView facebookRectangle;
    com.facebook.ads.AdView facebookBanner;
    boolean facebookBannerLoaded = false;
    AdView adMobBanner;
    boolean admobRectangleLoaded = false;
    /**
     * The ad area that the AdMob listeners hide and the Facebook banner listener toggles; onCreate
     * hides it when ads are not set up.
     */
    View adLayout;
    LinearLayout bannerContainer;

    LinearLayout rectangleContainer;
    private String articleId;

    /**
     * Needs adMobBanner, adMobRectangle and both containers already looked up, as onCreate does
     * before calling it. For each slot, the network with the lower getAdTypeValue is tried first
     * and a tie goes to Facebook. With ADMOB 1 and FACEBOOK 2, AdMob loads first and its listener
     * falls back to Facebook on failure. The Facebook views are added to their containers in both
     * branches, so a fallback can show them.
     */
    private void setupAds(){
        ForecastSettings cfg = (ForecastSettings)ServiceLocator.lookup(ForecastSettings.class.getName());

        AdRequest adRequest = cfg.buildAdRequest();

        facebookBanner = new com.facebook.ads.AdView(this, "", AdSize.BANNER_HEIGHT_50);
        facebookRectangle = new com.facebook.ads.AdView(this, "", AdSize.RECTANGLE_HEIGHT_250);
        if (cfg.getAdTypeValue(AdNetwork.ADMOB) < cfg.getAdTypeValue(AdNetwork.FACEBOOK)) {
            adMobBanner.setAdListener(new AdMobBannerListener(this));
            adMobBanner.loadAd(adRequest);
        }
        else
        {
            facebookBanner.setAdListener(new FacebookBannerListener(this));
            facebookBanner.loadAd();
        }
        bannerContainer.addView(facebookBanner);

        if (cfg.getAdTypeValue(AdNetwork.ADMOB) < cfg.getAdTypeValue(AdNetwork.FACEBOOK)) {
            adMobRectangle.setAdListener(new AdMobRectangleListener(this));
            adMobRectangle.loadAd(adRequest);
        }
        else
        {
            facebookRectangle.setAdListener(new FacebookRectangleListener(this));
            facebookRectangle.loadAd();
        }
        rectangleContainer.addView(facebookRectangle);

    }
    /**
     * Needs commentsButton, so it runs only after onCreateOptionsMenu. Once an article is loaded,
     * both counters are refreshed from it; otherwise the intent values stay. The badge then shows
     * likesCount.
     */
    final void updateCommentsCount() {
        TextView commentsCountView = (TextView) commentsButton
                .findViewById(R.id.comments_count);
        if (article != null) {
            commentsCount = article.getCommentCount();
            likesCount = article.getLikeCount();

        }
        commentsCountView.setText(String.valueOf(likesCount));
        commentsCountView.setVisibility(View.VISIBLE);
    }


    @Override
    public void refresh() {
        // Only turns the window spinner on; ArticleLoadCallback is what turns it off.
        setProgressBarIndeterminateVisibility(true);

    }

    @Override
    public void onClick(View v) {
        // Liking is allowed only once the article has loaded and it is enabled.
        // ArticleLoadCallback disables it when likeallowed is 0.
        if (v == commentsButton) {
            if (article!=null) {
                if (article.isEnabled())
                    new ArticleActionTask(article).execute();
                else
                    Toast.makeText(
                            getBaseContext(),
                            getResources().getString(
                                    R.string.not_allowed_like), Toast.LENGTH_SHORT)
                            .show();


            }
        }

    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to come before setContentView, because Android throws when a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.fragments_demo);
        setProgressBarIndeterminateVisibility(true);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mybackactionbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");



        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The player fragment comes from the platform fragment manager; initialize reports back to
        // this activity through onInitializationSuccess or onInitializationFailure.
        YouTubePlayerFragment ytbPlayer = (YouTubePlayerFragment) getFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        ytbPlayer.initialize("YOUR_YOUTUBE_API_KEY", this);



        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        setProgressBarIndeterminateVisibility(true);

        ForecastSettings cfg = (ForecastSettings)ServiceLocator.lookup(ForecastSettings.class.getName());

        adMobRectangle = (AdView) findViewById(R.id.adbig);
        adMobBanner = (AdView) findViewById(R.id.ad);
        adLayout = (RelativeLayout) findViewById(R.id.adviewLayout);
        adLayout.setBackground(null);
        sharedPreferences
                .registerOnSharedPreferenceChangeListener(this);

        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);



        rectangleContainer = (LinearLayout) findViewById(R.id.rectangle_banner_container);



        // When isFavoriteLoaded is false, the ad area is hidden and setupAds never runs, so the
        // Facebook views stay null and no ad listener is attached.
        if (!cfg.isFavoriteLoaded())
            adLayout.setVisibility(View.GONE);
        else
        {
            setupAds();

        }
        Intent intent = getIntent();
        // A missing ARTICLE_ID extra becomes 0, and so the string "0" in the request.
        articleId = String.valueOf(intent.getIntExtra("ARTICLE_ID", 0));
        commentsCount = intent.getIntExtra("COMMENTS_NUMBER", 0);
        likesCount = intent.getIntExtra("LIKES_NUMBER", 0);
        articleText = (TextView) findViewById(R.id.text);
        Typeface regularFont = Typeface.createFromAsset(getAssets(),
                "RobotoR.ttf");
        articleText.setTypeface(regularFont);

        videoId = intent.getStringExtra("ARTICLE_VIDEO");
        Typeface boldFont = Typeface.createFromAsset(getAssets(),
                "RobotoB.ttf");
        TextView countryText = (TextView) findViewById(R.id.artcile_country);
        countryText.setTypeface(boldFont);
        countryText.setText(intent.getStringExtra("ARTICLE_COUNTRY"));

        categoryText = (TextView) findViewById(R.id.artcile_category);
        categoryText.setText(intent.getStringExtra("ARTICLE_SUBCATEGORY"));
        categoryText.setTypeface(boldFont);

        final String articleDetailsUrl = ((ForecastSettings) cfg).articleDetailsUrl;
        // When the preference is absent, the key string itself is used as the user id.
        String userId = sharedPreferences.getString("danemarkusrid",
                "danemarkusrid");

        // Parameters are appended with &, so articleDetailsUrl must already carry a query string.
        // For article 42 on an English device, the URL ends with &articleid=42, then the user id,
        // then &phonelang=English and &lang=EN.
        String articleUrl = articleDetailsUrl + "&articleid=" + articleId
                + "&usrid=" + userId + "&phonelang="
                + Locale.getDefault().getDisplayLanguage() + "&lang=EN";



        // Ion loads with the application context, gives up after 12000 ms, and parses the body as
        // a JSON array that it hands to ArticleLoadCallback.
        final Builders.Any.B requestBuilder = Ion.with(
                MeteoMaroc.getAppContext()).load(articleUrl);
        requestBuilder.setTimeout(12000);

        requestBuilder.asJsonArray().setCallback(
                new ArticleLoadCallback(this));

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The badge button lives in the com_actions item's action view. It is stored, shown and
        // wired to onClick, then filled at once so counts appear even before the article loads.
        getMenuInflater().inflate(R.menu.article_activity_actions, menu);
        optionsMenu = menu;
        MenuItem commentsItem = menu.findItem(R.id.com_actions);
        commentsButton = MenuItemCompat.getActionView(
                commentsItem).findViewById(R.id.comments_button);
        commentsButton.setVisibility(View.VISIBLE);
        commentsButton.setOnClickListener(this);

        updateCommentsCount();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;
            case R.id.change_text_size:
                // The text size dialog is opened through the main activity held by
                // ForecastSettings, with this activity passed in.
                ForecastSettings ctx = (ForecastSettings)ServiceLocator.lookup(ForecastSettings.class.getName());
                ctx.getMainActivity().showTextSizeDialog(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only the article font size key matters here; the stored size is applied in sp,
        // defaulting to 16 when unset.
        if (key.equals("moobilesoftarticlefontsize")) {
            int textSize = preferences.getInt("moobilesoftarticlefontsize", 16);
            articleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

    }
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so the video is cued only on a fresh
        // initialization; cueing loads it without starting playback.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }

    }
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {

    }


}
