/*
 * Shows a four-day forecast and an ad banner for the screen host's current city. onCreateView
 * inflates the layout, reads the stored article font size and asks ForecastRepository for the
 * city's MapPlace. If the repository has it, populateUI draws it at once. Otherwise an Ion POST is
 * sent, and its ForecastCallback is handed this fragment and the city id. populateUI fills noon
 * and night text for DAY_ONE to DAY_FOUR through formatForecast, and it builds each date label
 * with shiftDate. The ad is a medium-rectangle AdMob view or a Facebook banner, chosen by
 * comparing the host's values for the two networks.
 */
package com.apps.articles;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.AdConfig;
import app.weather.AdNetwork;
import app.weather.Conditions;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import app.weather.MapPlace;
import app.weather.ScreenHost;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherDetailFragment extends Fragment
                                    implements SharedPreferences.OnSharedPreferenceChangeListener {

  private String title = "";
  private String subtitle = "";
  AdView bannerAdView;
  com.facebook.ads.AdView facebookAdView;
  LinearLayout adContainer;
  boolean adsLoaded = false;
  MapPlace forecast;
  Typeface typeface;
  /**
   * Text size in sp for the forecast lines; the date labels use it plus 5. onCreateView replaces
   * it with the stored preference and falls back to this 20 when none is stored.
   */
  private int fontSize = 20;
  /**
   * Set in onCreateView. populateUI finds all of its text views through this field, so populateUI
   * must not run before onCreateView has returned a view.
   */
  View rootView;

  /**
   * Sends a Firestore read only when the host has Firestore enabled and its needsFetch bookkeeping
   * allows it. The city is marked as fetched before the asynchronous get starts, so a second call
   * that arrives before the result sends no duplicate request. The document id is the city id as a
   * decimal string. The result goes to a FirestoreForecastCallback that holds this fragment.
   */
  void loadForecastFromFirestore(int cityId) {
    ScreenHost screenHost = (ScreenHost) ServiceLocator.INSTANCE.lookup(ForecastSettings.class.getName());
    if (screenHost.isFirestoreEnabled()) {
      if (screenHost.needsFetch(ForecastSettings.cityForecastKey, cityId)) {
        screenHost.markFetched(ForecastSettings.cityForecastKey, cityId);
        FirebaseFirestore.getInstance().collection(ForecastSettings.cityForecastKey).document(String.valueOf(cityId))
            .get()
            .addOnCompleteListener(new FirestoreForecastCallback(this));
      }
    }
  }

  /**
   * Needs bannerAdView to exist, so it is called only from onCreateView after that view is built.
   * The Facebook view is created on every call, even when the AdMob view is the one that gets
   * loaded.
   */
  private void showBannerAd() {

    ScreenHost screenHost = (ScreenHost) ServiceLocator.INSTANCE.lookup(ForecastSettings.class.getName());
    AdRequest adRequest = screenHost.buildAdRequest();
    facebookAdView = new com.facebook.ads.AdView(getActivity(), "", AdSize.BANNER_HEIGHT_50);
    // AdMob is chosen only when its value is strictly smaller than Facebook's. A tie or a larger
    // value loads the Facebook banner with a FacebookAdListener instead.
    if (screenHost.getAdTypeValue(AdNetwork.ADMOB) < screenHost.getAdTypeValue(AdNetwork.FACEBOOK)) {
      bannerAdView.setAdListener(new AdFailureListener(this));
      bannerAdView.loadAd(adRequest);
    } else {
      // Request an ad
      facebookAdView.setAdListener(new FacebookAdListener(this));
      facebookAdView.loadAd();
    }

  }

  /**
   * Only the article font-size key is handled here. The fragment registers itself for these
   * callbacks in onCreateView.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
      String key) {
    if (key.equals("moobilesoftarticlefontsize")) {
      sharedPreferences.getInt("moobilesoftarticlefontsize", 16); 
    }
    
  }

  /**
   * Stores the city id and name in the argument bundle under "nearbycityid" and "cityname", which
   * are the keys a reader of these arguments must use.
   */
  public static WeatherDetailFragment newInstance(int nearbyCityId,
      String nearbycityName) {
    Bundle args = new Bundle();
    args.putInt("nearbycityid", nearbyCityId);
    args.putString("cityname", nearbycityName);
    WeatherDetailFragment weatherDetailFragment = new WeatherDetailFragment();
    weatherDetailFragment.setArguments(args);
    return weatherDetailFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(
        R.layout.enhanceddetailweatherlayout, container, false);
    this.getActivity()
        .setProgressBarIndeterminateVisibility(true);
    typeface = Typeface.createFromAsset(getActivity().getAssets(), "RobotoR.ttf");
    SharedPreferences prefs =
        PreferenceManager.getDefaultSharedPreferences(getActivity());
     // A stored preference wins over the field's starting value. This size is read before
     // populateUI can run, so the first drawing already uses it.
     fontSize = prefs.getInt("moobilesoftarticlefontsize", fontSize);
    prefs.registerOnSharedPreferenceChangeListener(this);
    
    ScreenHost screenHost = (ScreenHost) ServiceLocator.INSTANCE.lookup(ForecastSettings.class.getName());
    TextView cityView = (TextView) rootView.findViewById(R.id.cityname);
    cityView.setText(screenHost.getDefaultCity());

    int cityId = screenHost.getCityId();
        // The city id comes from the host, not from the fragment arguments. A non-null MapPlace is
        // drawn straight away; a null one starts the network request below.
        forecast = ((ForecastRepository) ServiceLocator.INSTANCE.lookup(ForecastRepository.class.getName())).getCity(cityId);
    
    if (forecast != null) {
        populateUI(forecast);
    } else {
        // Adds three entries to the host's request parameters, each a one-element list. For city
        // 42, id and cityid both become ["42"], and api holds the city forecast key.
        Map<String, List<String>> parameters = screenHost.getRequestParams();
        parameters.put("id", Arrays.asList(Integer.toString(cityId)));
        parameters.put("api", Arrays.asList(ForecastSettings.cityForecastKey));
        parameters.put("cityid", Arrays.asList(Integer.toString(cityId)));
        // The request is a POST to the host's indexStoreUrl, so the registered host must be a
        // ForecastSettings or the cast fails. The timeout is 12 × 1000 = 12000 ms. The body
        // carries the parameters above, and the response is parsed through ForecastsType.
        LoadBuilder<Builders.Any.B> callBuilder = Ion.with(MeteoMaroc.getAppContext());
      callBuilder.load("POST", ((ForecastSettings) screenHost).indexStoreUrl);
      ((Builders.Any.B) callBuilder)
      .setTimeout(12 * 1000);
      ((Builders.Any.B) callBuilder).setBodyParameters(parameters);

      ((Builders.Any.B) callBuilder).as(new ForecastsType(this))
          .setCallback(new ForecastCallback(this, cityId));

    }

    AdConfig adConfig = screenHost.getAdConfig();
    
    bannerAdView = new AdView(MeteoMaroc.getAppContext());
    bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
    FrameLayout adContainer = (FrameLayout) rootView.findViewById(R.id.adviewLayout);
    // The AdMob view goes into the layout before the unit id and the network are decided, so it
    // stays in the layout whichever network is later chosen.
    adContainer.addView(bannerAdView);
    // Uses the host's ad config unit id when the config exists and the id is non-null and
    // non-empty. In any other case the unit id comes from the app's resource string.
    if (adConfig != null && adConfig.getAdUnitId() != null &&
        !"".equals(adConfig.getAdUnitId())) {
      bannerAdView.setAdUnitId(adConfig.getAdUnitId());
    } else {
      bannerAdView.setAdUnitId(getString(R.string.ad_article_top_rectangle_bloc_id_admob));
    }
    
    // With ads disabled the AdMob view is hidden and no ad request of either kind is made.
    if (!screenHost.isAdsEnabled()) {
      bannerAdView.setVisibility(View.GONE);
    } else {
      showBannerAd();
    }

    return rootView;
  }

  /**
   * Returns "" when the day or the conditions for this day part are missing, for a night slot
   * whose next day has no NIGHT conditions, and for a NOON slot whose day has no MORNING
   * conditions.
   */
  private String formatForecast(MapPlace place,
      Day day, DayPart dayPart) {

    ScreenHost screenHost =
        (ScreenHost) ServiceLocator.INSTANCE
            .lookup(ForecastSettings.class.getName());
    // Reads the fragment's forecast field. A missing day or day part leaves conditions null and
    // ends at the final return.
    Conditions conditions = forecast.getDay(day) == null ? null : forecast.getDay(day).getConditions(dayPart);

    if (conditions != null) {
      // NOON pairs its own temperature with the same day's MORNING temperature and the "12:00:00"
      // pattern, so DAY_TWO noon needs DAY_TWO MORNING. Any day part other than NOON or NIGHT
      // returns "".
      if (DayPart.NOON.equals(dayPart)) {
        String pattern = "12:00:00";

        Conditions morning = forecast.getDay(day).getConditions(DayPart.MORNING);
        if (morning == null) return "";

        return ForecastText.buildForecastDescription(
            conditions.getProvider(),
            conditions.getTemperature(),
            morning.getTemperature(), conditions.getMaxSpeed(),
            conditions.getWindDegrees(),
            pattern, "EN");

      } else {
        // NIGHT pairs its temperature with the NIGHT temperature of the day that
        // ForecastText.nextDayOf returns, using the "00:00:00" pattern. For example, DAY_FOUR
        // night is only drawn when that following day has NIGHT conditions.
        if (DayPart.NIGHT.equals(dayPart)) {
          String pattern = "00:00:00";

          if (forecast.getDay(ForecastText.nextDayOf(day)) != null
              && forecast.getDay(ForecastText.nextDayOf(day)).getConditions(DayPart.NIGHT) != null) {
            Conditions nextMorning = forecast.getDay(ForecastText.nextDayOf(day)).getConditions(DayPart.NIGHT);
            return ForecastText.buildForecastDescription(
                conditions.getProvider(),
                conditions.getTemperature(),
                nextMorning.getTemperature(),
                conditions.getMaxSpeed(), conditions.getWindDegrees(), pattern, "EN");

          }
        }
      }

    }
    return "";
  }

  /**
   * Repeats one pattern for each of four days: the noon text, the night text, then a date label.
   * The label is the localized three-letter day name plus the host's last date moved forward by 0,
   * 1, 2 or 3 days.
   */
  void populateUI(MapPlace forecast) {
    ScreenHost screenHost =
        (ScreenHost) ServiceLocator.INSTANCE
            .lookup(ForecastSettings.class.getName());
    FragmentActivity activity = this.getActivity();
    // Nothing is drawn unless DAY_ONE exists and the fragment is added with a live activity.
    // getResources() below needs an attached fragment.
    if (forecast != null && forecast.getDay(Day.DAY_ONE) != null && isAdded() && activity != null) {
      Conditions noonConditions = forecast.getDay(Day.DAY_ONE).getConditions(DayPart.NOON);

      String dayOneNoon = formatForecast(forecast, Day.DAY_ONE,
          DayPart.NOON);
      TextView dayOneNoonView = (TextView) rootView.findViewById(R.id.day1day);
      dayOneNoonView.setText(dayOneNoon);
      dayOneNoonView.setTypeface(typeface);
      dayOneNoonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
      
      String dayOneNight = formatForecast(forecast, Day.DAY_ONE,
              DayPart.NIGHT);
      TextView dayOneNightView = (TextView) rootView.findViewById(R.id.day1night);
      dayOneNightView.setText(dayOneNight);
      dayOneNightView.setTypeface(typeface);
      dayOneNightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

      TextView day1DateView = (TextView) rootView.findViewById(R.id.day1date);
      day1DateView.setTypeface(typeface);
      // Date labels are 5 sp larger than the forecast text; with the default 20 they are 25 sp.
      day1DateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 5);

      // dayLabel must return at least three characters, or substring throws. Those three
      // characters are upper-cased before localizedDayName maps them. The shift of 0 matches
      // DAY_ONE, and each later block adds one more day.
      String dateString = ForecastText.localizedDayName(
          ForecastText.dayLabel(Day.DAY_ONE, screenHost.getLastDate())
              .substring(0, 3).toUpperCase(),
          getResources())
          + " "
          + shiftDate(screenHost.getLastDate(), 0);
      day1DateView.setText(dateString);

      String dayTwoNoon = formatForecast(forecast, Day.DAY_TWO, DayPart.NOON);
      TextView dayTwoNoonView = (TextView) rootView.findViewById(R.id.day2day);
      dayTwoNoonView.setText(dayTwoNoon);
      dayTwoNoonView.setTypeface(typeface);
      dayTwoNoonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
      
      // Unused here; a missing DAY_THREE, DAY_FOUR or DAY_FIVE gives null.
      Conditions dayTwoNightConditions = forecast.getDay(Day.DAY_THREE) == null ? null : forecast.getDay(Day.DAY_THREE).getConditions(DayPart.NIGHT);

      String dayTwoNight = formatForecast(forecast, Day.DAY_TWO,
              DayPart.NIGHT);
      TextView dayTwoNightView = (TextView) rootView.findViewById(R.id.day2night);
      dayTwoNightView.setText(dayTwoNight);
      dayTwoNightView.setTypeface(typeface);
      dayTwoNightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

      TextView day2DateView = (TextView) rootView.findViewById(R.id.day2date);
      day2DateView.setTypeface(typeface);
      day2DateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 5);

      // Follows the same pattern with a shift of 1, but the resources here come from the
      // application context rather than the fragment.
      dateString = ForecastText.localizedDayName(
          ForecastText.dayLabel(Day.DAY_TWO, screenHost.getLastDate())
              .substring(0, 3).toUpperCase(),
          MeteoMaroc.getAppContext().getResources())
          + " "
          + shiftDate(screenHost.getLastDate(), 1);
      day2DateView.setText(dateString);

      String dayThreeNoon = formatForecast(forecast, Day.DAY_THREE, DayPart.NOON);
      TextView dayThreeView = (TextView) rootView.findViewById(R.id.day3day);
      dayThreeView.setText(dayThreeNoon);
      dayThreeView.setTypeface(typeface);
      dayThreeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);


      Conditions dayThreeNightConditions = forecast.getDay(Day.DAY_FOUR) == null ? null : forecast.getDay(Day.DAY_FOUR).getConditions(DayPart.NIGHT);

      String dayThreeNight = formatForecast(forecast, Day.DAY_THREE,
              DayPart.NIGHT);
      TextView dayThreeNightView = (TextView) rootView.findViewById(R.id.day3night);
      dayThreeNightView.setText(dayThreeNight);
      dayThreeNightView.setTypeface(typeface);
      dayThreeNightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

      TextView day3DateView = (TextView) rootView.findViewById(R.id.day3date);
      day3DateView.setTypeface(typeface);
      day3DateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 5);

      dateString = ForecastText.localizedDayName(
          ForecastText.dayLabel(Day.DAY_THREE, screenHost.getLastDate()).substring(0, 3)
              .toUpperCase(), getResources())
          + " "
          + shiftDate(screenHost.getLastDate(), 2);
      day3DateView.setText(dateString);

      String dayFourNoon = formatForecast(forecast, Day.DAY_FOUR, DayPart.NOON);
      TextView dayFourView = (TextView) rootView.findViewById(R.id.day4day);
      dayFourView.setText(dayFourNoon);
      dayFourView.setTypeface(typeface);
      dayFourView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);


      Conditions dayFourNightConditions = forecast.getDay(Day.DAY_FIVE) == null ? null : forecast.getDay(Day.DAY_FIVE).getConditions(DayPart.NIGHT);

      String dayFourNight = formatForecast(forecast, Day.DAY_FOUR,
              DayPart.NIGHT);
      TextView dayFourNightView = (TextView) rootView.findViewById(R.id.day4night);
      dayFourNightView.setText(dayFourNight);
      dayFourNightView.setTypeface(typeface);
      dayFourNightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
      

      TextView day4DateView = (TextView) rootView.findViewById(R.id.day4date);
      day4DateView.setTypeface(typeface);
      day4DateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 5);

      dateString = ForecastText.localizedDayName(
          ForecastText.dayLabel(Day.DAY_FOUR, screenHost.getLastDate()).substring(0, 3)
              .toUpperCase(), getResources())
          + " "
          + shiftDate(screenHost.getLastDate(), 3);
      day4DateView.setText(dateString);

    }
  }

  /**
   * Parses a yyyy-MM-dd string and moves it forward by dayShift days plus two hours, then formats
   * it back as yyyy-MM-dd. For dayShift 2 the offset is 2 × 86,400,000 + 7,200,000 = 180,000,000
   * ms. The offset is computed in int before it is added to the long time. For the shifts 0 to 3
   * that populateUI passes, it reaches at most 266,400,000.
   */
  private String shiftDate(String dateString, int dayShift) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    Date date = null;
    try {
      date = formatter.parse(dateString);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    Date now = new Date(date.getTime() + 1000 * 60 * 60 * 24 * dayShift + 1000 * 60 * 60 * 2);
    // Unlike the parser, which fixes Locale.ENGLISH, this formatter uses the device's default
    // locale.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    return simpleDateFormat.format(now.getTime());
  }
}
