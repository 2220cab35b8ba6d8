/*
 * Splash screen that prepares the app before MainActivity opens. onCreate starts Firebase,
 * anonymous sign-in and a remote config fetch; initConsent, given the same settings and consent
 * objects as the fetch listener, picks the forecast servers, requests the ad configuration and
 * asks for ad consent. The consent callbacks call loadAds, which loads Facebook and Google
 * interstitials and starts a timer, while launchMainActivity closes the splash. Timers and
 * callbacks race toward the launch, so the flags mainLaunched, adShown and stopped decide what
 * each may still do.
 */
package com.seltevex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import app.di.ServiceLocator;
import app.weather.AdConfig;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import app.weather.Season;

import com.facebook.ads.InterstitialAd;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.seltevex.weather.danemark.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SplashActivity extends Activity {
    /**
     * Configured in onCreate with defaults from remote_config_defaults; initConsent reads the
     * server list from it.
     */
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    boolean adRequested = false;
    /**
     * Set once an interstitial is shown; both show methods and LaunchMainRunnable then do nothing.
     */
    boolean adShown = false;
    boolean adsStarted = false;
    /**
     * Built by ConsentInfoCallback and shown by ConsentFormCallback once it has loaded.
     */
    ConsentForm consentForm;
    boolean consentChecked = false;
    boolean dataReady = false;
    boolean configLoaded = false;
    /** Cleared when the splash should stop waiting (touch or loaded configuration). */
    protected boolean splashActive = true;
    /**
     * Upper bound for the wait in SplashDelayThread, counted in 100 ms steps, so 500 allows at
     * most five counted sleeps.
     */
    protected int splashDurationMs = 500;
    private FirebaseAuth firebaseAuth;
    com.google.android.gms.ads.InterstitialAd googleInterstitial;
    private Thread delayThread;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Server list: three defaults from onCreate, replaced by the remote config list in
     * initConsent.
     */
    List<String> lists;
    /**
     * Guards against opening MainActivity twice from the timers and callbacks that reach
     * launchMainActivity.
     */
    boolean mainLaunched = false;
    /**
     * Set in onStop; afterwards neither show method displays an ad.
     */
    private boolean stopped = false;
    String userId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ForecastSettings settings = (ForecastSettings) ServiceLocator.locate(ForecastSettings.class.getName());
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Firebase must be initialised before the Firebase calls that follow.
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().subscribeToTopic("WEATHER_DANEMARK_WEATHER_ALERTS");
        FirebaseMessaging.getInstance().subscribeToTopic("WEATHER_DANEMARK_WEATHER_UPDATES");
        this.firebaseAuth = FirebaseAuth.getInstance();
        // The current user is read before signInAnonymously runs, so on a first start there is no
        // user, no token listener, and userId is empty.
        com.google.firebase.auth.FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseAuth firebaseAuth = this.firebaseAuth;
        if (firebaseAuth != null) {
            firebaseAuth.signInAnonymously();
        }
        if (user != null) {
            user.getIdToken(true).addOnCompleteListener(new SplashTokenListener(this, settings, consentInformation));
        } else {
            this.userId = "";
        }
        this.lists = new ArrayList<>();
        this.lists.add("ar.forecast.example");
        this.lists.add("fr.forecast.example");
        this.lists.add("fst");
        this.remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder settingsBuilder = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setDeveloperModeEnabled(false);
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        this.remoteConfig.setConfigSettings(configSettings);
        this.remoteConfig.setDefaults(R.xml.remote_config_defaults);
        // startupTimeoutSec is in seconds and the timer starts before the fetch, e.g. 5 gives a
        // task after 5000 ms.
        new Timer().schedule(new ConsentTimeoutTask(this, settings, consentInformation), ForecastSettings.startupTimeoutSec * 1000);
        // Passing the activity scopes the listener to it, so it is removed when the activity
        // stops.
        this.remoteConfig.fetchAndActivate().addOnCompleteListener(this, new ConsentResultListener(this, settings, consentInformation));
        setContentView(R.layout.splash);
        ((TextView) findViewById(R.id.appname_splash)).setTypeface(Typeface.createFromAsset(getAssets(), "RobotoB.ttf"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        com.facebook.ads.InterstitialAd interstitialAd = this.facebookInterstitial;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // With this null, both show methods skip the Google ad.
        this.googleInterstitial = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        com.facebook.ads.InterstitialAd interstitialAd = this.facebookInterstitial;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            this.facebookInterstitial = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        this.stopped = true;
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Any touch-down ends the splash wait early; returning true consumes every event.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.splashActive = false;
        }
        return true;
    }

    /**
     * Reads the "-"-separated server list from remote config, stores the primary and secondary
     * servers in the settings, then starts the ad-config request, a 12 s timeout task, the consent
     * lookup and the splash delay thread.
     */
    void initConsent(ForecastSettings forecastSettings, ConsentInformation consentInformation) {
        String servers = this.remoteConfig.getString("WEATHER_DANEMARK_SRVS");
        this.lists.clear();
        // The server list is split on "-", so no entry may itself contain a dash.
        this.lists = new ArrayList<>(Arrays.asList(servers.split("-")));
        forecastSettings.setServerList(this.lists);
        // The Firestore fallback is on only when the list holds "fst"; applyConfig may later
        // override this.
        forecastSettings.setFirestoreEnabled(this.lists.contains("fst"));
        // "fst" is a marker entry in the server list, not a host
        String primaryServer;
        // Two entries: the one that is not "fst", so "a-fst" and "fst-a" both give "a"; one entry:
        // that entry; three or more: the fixed default host.
        if (this.lists.size() == 2) {
            primaryServer = !"fst".equals(this.lists.get(0)) ? this.lists.get(0) : this.lists.get(1);
        } else if (this.lists.size() == 1) {
            primaryServer = this.lists.get(0);
        } else {
            primaryServer = "ar.forecast.example";
        }
        String secondaryServer;
        // Secondary: "a-b-c" gives "b", "fst-a-b" and "a-fst-b" give "b", "a-fst" gives "fst", and
        // a single entry gives the fixed default.
        if (this.lists.size() >= 2) {
            secondaryServer = this.lists.get(1);
            if (this.lists.size() >= 3 && ("fst".equals(this.lists.get(0)) || "fst".equals(this.lists.get(1)))) {
                secondaryServer = this.lists.get(2);
            }
        } else {
            secondaryServer = "fr.forecast.example";
        }
        // Both in-memory server slots get the primary; the secondary only reaches saveServers.
        forecastSettings.setServers(primaryServer, primaryServer);
        forecastSettings.saveServers(MeteoMaroc.getAppContext(), primaryServer, secondaryServer);
        forecastSettings.setServerList(this.lists);
        // Sent before consent is known; AdConfigCallback may end the splash wait on its own.
        requestAdConfig();
        String[] publisherIds = {"pub-0000000000000000"};
        new Timer().schedule(new SplashTimeoutTask(this), 12000L);
        // The consent result decides through ConsentInfoCallback whether a form is shown before
        // loadAds.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoCallback(this, forecastSettings, consentInformation));
        new DelayedLaunchHandler(this);
        // The thread polls splashActive every 100 ms for up to splashDurationMs.
        this.delayThread = new SplashDelayThread(this);
        this.delayThread.start();
    }

    final void loadConfigFromFirestore() {
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(ForecastSettings.appConfigurationKey).document("WEATHER_DANEMARK").get().addOnCompleteListener(new FirestoreConfigListener(this));
    }

    final void launchMainActivity() {
        ScreenHost instance = (ScreenHost) ServiceLocator.locate(ForecastSettings.class.getName());
        if (!this.mainLaunched) {
            // finish only marks the splash to close, so startActivity below still runs from it.
            finish();
            try {
                Intent intent = new Intent(this, MainActivity.class);
                String action = getIntent().getAction();
                intent.setAction(action);
                // Set before startActivity, so even a failed start blocks later attempts.
                this.mainLaunched = true;
                startActivity(intent);
            } catch (Exception e) {
                StringWriter stringWriter = new StringWriter();
                e.printStackTrace(new PrintWriter(stringWriter));
            }
        }
    }

    final void loadAds() {
        this.adsStarted = true;
        ScreenHost instance = (ScreenHost) ServiceLocator.locate(ForecastSettings.class.getName());
        AdConfig adConfig = instance.getAdConfig();
        // i is 1 when the config holds a non-empty AdMob app id, which is then used; otherwise the
        // built-in id is used.
        int i = (adConfig == null || adConfig.getAdAppId() == null || "".equals(adConfig.getAdAppId())) ? 0 : 1;
        if (i != 0) {
            com.google.android.gms.ads.MobileAds.initialize(this, adConfig.getAdAppId());
        } else {
            com.google.android.gms.ads.MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        }
        this.facebookInterstitial = new com.facebook.ads.InterstitialAd(MeteoMaroc.getAppContext(), "");
        this.googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        this.googleInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.facebookInterstitial.setAdListener(new FacebookAdListener(this));
        com.google.android.gms.ads.AdRequest buildAdRequest = instance.buildAdRequest();
        this.googleInterstitial.setAdListener(new AdMobListener(this));
        if (instance.isInterstitialEnabled() && this.facebookInterstitial != null) {
            this.facebookInterstitial.loadAd();
        }
        if (instance.isGoogleAdEnabled()) {
            this.googleInterstitial.loadAd(buildAdRequest);
        }
        // The delay is itemLimit seconds, set by applyConfig from the ad launch timeout, e.g. 8
        // gives 8000 ms.
        new Timer().schedule(new SplashTimerTask(this), (long) (instance.getItemLimit() * 1000));

        // With both networks off, MainActivity opens at once; the timer above is still scheduled.
        if (!instance.isInterstitialEnabled() && !instance.isGoogleAdEnabled()) {
            launchMainActivity();
        }
    }

    /**
     * Posts the host's request parameters plus id and api to indexStoreUrl with a 12 s timeout;
     * SplashTask parses the reply and AdConfigCallback handles it.
     */
    private void requestAdConfig() {
        ScreenHost instance = (ScreenHost) ServiceLocator.locate(ForecastSettings.class.getName());
        Map adConfigParams = instance.getRequestParams();
        String str = "UTF-8";
        try {
            // Each value is a one-element list because the body builder takes a map from names to
            // string lists.
            adConfigParams.put("id", Arrays.asList(new String[]{URLEncoder.encode("WEATHER_DANEMARK", str)}));
            adConfigParams.put("api", Arrays.asList(new String[]{URLEncoder.encode(ForecastSettings.appConfigurationKey, str)}));
        } catch (Exception e) {
            // An encoding error is only printed; the request is still sent.
            e.printStackTrace();
        }
        com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> loader = com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
        loader.load("POST", ((ForecastSettings) instance).indexStoreUrl);
        // The casts view the same builder through its different interfaces.
        com.koushikdutta.ion.builder.RequestBuilder timeoutRequest = (com.koushikdutta.ion.builder.Builders.Any.B) loader;
        timeoutRequest.setTimeout(12000);
        com.koushikdutta.ion.builder.UrlEncodedBuilder bodyRequest = (com.koushikdutta.ion.builder.Builders.Any.B) timeoutRequest;
        bodyRequest.setBodyParameters(adConfigParams);
        ((com.koushikdutta.ion.builder.GsonFutureBuilder) bodyRequest).as(new SplashTask(this)).setCallback(new AdConfigCallback(this, instance));
    }

    /**
     * Prefers the Facebook ad; nothing is shown after an earlier ad, after the launch, or once
     * stopped.
     */
    public void showInterstitialAd() {
        if (!this.adShown && !this.mainLaunched) {
            ScreenHost instance = (ScreenHost) ServiceLocator.locate(ForecastSettings.class.getName());
            com.facebook.ads.InterstitialAd interstitialAd = this.facebookInterstitial;
            // Falls back to Google when the Facebook ad is missing or not loaded, or when stopped,
            // in which case the Google branch shows nothing either.
            if (interstitialAd == null || !interstitialAd.isAdLoaded() || this.stopped) {
                com.google.android.gms.ads.InterstitialAd googleAd = this.googleInterstitial;
                if (googleAd != null && googleAd.isLoaded()) {
                    if (instance.isGoogleAdEnabled() && !this.stopped) {
                        this.googleInterstitial.show();
                        this.adShown = true;
                    }
                }
            } else {
                // Enablement is not checked here, as loadAds loads the Facebook ad only when
                // interstitials are enabled.
                this.facebookInterstitial.show();
                this.adShown = true;
            }
        }
    }

    /**
     * Copies the configuration into the screen host; a null or non-numeric hour field makes
     * Integer.parseInt throw, stopping the rest of the copy.
     */
    void applyConfig(AdConfig adConfig, ScreenHost screenHost) {
        screenHost.setAdConfig(adConfig);
        screenHost.setServerName(adConfig.getServerName());
        screenHost.setHourOfDay(Integer.parseInt(adConfig.getHour()));
        screenHost.setLastDate(adConfig.getDate());
        screenHost.setMorningLimit(Integer.parseInt(adConfig.getMorningHour()));
        screenHost.setNoonLimit(Integer.parseInt(adConfig.getNoonHour()));
        screenHost.setEveningLimit(Integer.parseInt(adConfig.getEveningHour()));
        screenHost.setNightLimit(Integer.parseInt(adConfig.getNightHour()));
        String refreshRaw = adConfig.getRefreshRaw();
        // null or "no" turns refresh off with a 1 h timeout, "infinite" turns it on with 1 h, and
        // any other value is seconds, e.g. "30" gives 30000 ms.
        if (refreshRaw == null || refreshRaw.equals("no")) {
            screenHost.setRefreshEnabled(false);
            screenHost.setTimeoutMillis(3600000L);
        } else if (refreshRaw != null && refreshRaw.equals("infinite")) {
            screenHost.setRefreshEnabled(true);
            screenHost.setTimeoutMillis(3600000L);
        } else if (refreshRaw != null) {
            screenHost.setRefreshEnabled(true);
            screenHost.setTimeoutMillis((long) (Integer.parseInt(refreshRaw) * 1000));
        }
        // "1" turns the flag on and anything else off; here and for the daily, alert and grid
        // flags equals is called on the value, so it must not be null.
        if (adConfig.getCompactFlag().equals("1")) {
            screenHost.setCompact(true);
        } else {
            screenHost.setCompact(false);
        }
        if (adConfig.getDailyFlag().equals("1")) {
            screenHost.setDailyEnabled(true);
        } else {
            screenHost.setDailyEnabled(false);
        }
        if (adConfig.getAlertFlag().equals("1")) {
            screenHost.setAlertEnabled(true);
        } else {
            screenHost.setAlertEnabled(false);
        }
        screenHost.setLabel(adConfig.getLabel());
        screenHost.setSubtitle(adConfig.getSubtitle());
        String seasonName = adConfig.getSeason();
        Season season = Season.WINTER;
        // Only "winter", in any case, selects WINTER; every other value becomes SUMMER.
        if (seasonName.equalsIgnoreCase(season.name())) {
            screenHost.setSeason(season);
        } else {
            screenHost.setSeason(Season.SUMMER);
        }
        if ("1".equals(adConfig.getPrimaryFlag())) {
            screenHost.setCompactMode(true);
        } else {
            screenHost.setCompactMode(false);
        }
        // This overrides the Firestore flag that initConsent derived from the "fst" entry.
        if ("1".equals(adConfig.getSharedFlagRaw())) {
            screenHost.setFirestoreEnabled(true);
        } else {
            screenHost.setFirestoreEnabled(false);
        }
        if (adConfig.getGridFlagRaw().equals("1")) {
            screenHost.setGridFlag(true);
        } else {
            screenHost.setGridFlag(false);
        }
        // Feeds the ad timer delay in loadAds; a null value throws on intValue.
        screenHost.setItemLimit(adConfig.getAdLaunchTimeout().intValue());
        if (!(adConfig.getCity() == null || "".equals(adConfig.getCity()))) {
            screenHost.setDefaultCity(adConfig.getCity());
        }
        screenHost.setLocalityName(adConfig.getLocality());
        screenHost.setSource(adConfig.getSource());
    }

    /**
     * Same rules as showInterstitialAd with Google preferred; the Facebook fallback also needs
     * interstitials enabled.
     */
    public void showInterstitialAdGoogleFirst() {
        if (!this.adShown && !this.mainLaunched) {
            ScreenHost instance = (ScreenHost) ServiceLocator.locate(ForecastSettings.class.getName());
            com.google.android.gms.ads.InterstitialAd googleAd = this.googleInterstitial;
            if (googleAd == null || !googleAd.isLoaded() || this.stopped) {
                com.facebook.ads.InterstitialAd interstitialAd = this.facebookInterstitial;
                if (interstitialAd != null && interstitialAd.isAdLoaded() && instance.isInterstitialEnabled() && !this.stopped) {
                    this.facebookInterstitial.show();
                    this.adShown = true;
                }
            } else {
                this.googleInterstitial.show();
                this.adShown = true;
            }
        }
    }
}
