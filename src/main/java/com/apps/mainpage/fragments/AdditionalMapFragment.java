/*
 * Shows a country weather map made of a Picasso-loaded image, a frame of city markers, a calendar
 * date and an optional alert banner tinted by alert level. onCreateView takes MapData for the
 * country from the ForecastRepository cache. On a cache miss it requests the data from the
 * configured server list, and the callback classes in this package walk an HTTP and Firestore
 * fallback chain. Every successful result reaches applyMapData, which caches the city forecasts
 * and calls onResume to redraw. onResume builds marker samples from mapData, hands them to the
 * frame, applies a day-part colour theme and schedules tasks on mapView and a Handler that copy
 * the image matrix into the frame, so onViewCreated must have created those views and the handler
 * first.
 */
package com.apps.mainpage.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.di.ForecastText;
import app.di.PeriodResolver;
import app.di.ServiceLocator;
import app.weather.CityForecast;
import app.weather.Conditions;
import app.weather.DailyForecast;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import app.weather.MapAction;
import app.weather.MapControl;
import app.weather.ScreenHost;
import app.track.Sample;
import app.track.SampleList;
import com.apps.mainpage.CustomLoader;
import com.apps.mainpage.WidgetFragment;
import com.apps.managers.Cd;
import com.apps.managers.Datum;
import com.apps.managers.Forecast;
import com.apps.managers.MapData;
import com.apps.views.CalendarDayView;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.ResultCode;
import com.seltevex.weather.danemark.R;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.GsonFutureBuilder;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;
import com.koushikdutta.ion.builder.UrlEncodedBuilder;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AdditionalMapFragment extends WidgetFragment implements MapControl {

    private SampleList forecastSet = null;
    private ImageView mapView;
    private MapFrame mapFrame;
    private String resourceUrl;
    private View rootView;
    private CustomLoader loader;
    private boolean fetching = false;
    /**
     * Day part derived from the map hour in applyPeriodTheme; it holds MORNING only until the
     * first theme pass.
     */
    private DayPart period = DayPart.MORNING;
    /**
     * Current map, taken from the repository cache in onCreateView or from a fetched result in
     * applyMapData; null until one of them supplies it.
     */
    private MapData mapData;
    private int pendingDay = -1;
    private int pendingHour = -1;
    private String pendingCity = null;
    /**
     * Banner made visible only while mapData carries an alert level above zero.
     */
    LinearLayout alertPanel;

    /**
     * Created in onViewCreated; redrawTask is posted on it, and all its callbacks are dropped in
     * onDestroy.
     */
    private Handler handler;
    private Runnable redrawTask;

    /**
     * With an alert level above zero, this adds 60 dp of extra height, tints the banner, the map
     * layout and the root with the level's colour, and pads the root by 3 dp (at density 2.0 that
     * is 120 px and 6 px). Otherwise, including when mapData is null, the banner is hidden. In
     * both cases the map layout ends up visible.
     */
    private void updateAlertBanner() {
        ScreenHost settings = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
        if (this.mapData != null && this.mapData.getAlertlevel() > 0) {
            DisplayMetrics metrics = MeteoMaroc.getAppContext().getResources().getDisplayMetrics();
            setExtraHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60F, metrics));
            int bgResId = ForecastText.colorForLevel(this.mapData.getAlertlevel());
            alertPanel.setVisibility(View.VISIBLE);
            alertPanel.setBackgroundResource( bgResId );
            this.rootView.findViewById( R.id.mapgloballayout).setBackgroundResource( bgResId );
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, metrics);
            this.rootView.setPadding(dp, dp, dp, dp);
            this.rootView.setBackgroundResource( bgResId );
            ((TextView) this.rootView.findViewById(R.id.mapalertdescription)).setText(this.mapData.getAlertbriefdescription());
            ((TextView) this.rootView.findViewById(R.id.mapalerttitle)).setText(this.mapData.getAlertbrieftitle() );

            // On API 16 and below, a LayoutRefreshTask is posted 400 ms later to force a
            // re-measure after the banner changes.
            if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                new Handler().postDelayed(new LayoutRefreshTask(), 400);
            }

        } else
            alertPanel.setVisibility(View.GONE);


        this.rootView.findViewById( R.id.mapgloballayout ).setVisibility(View.VISIBLE);
    }

    // --- map orchestration ---

    private void scheduleMapSync() {
        // Posting to the view defers the matrix copy until the view's message queue runs it; with
        // no mapView yet, nothing is scheduled.
        if (mapView != null) mapView.post(new MatrixSyncTask());
    }

    /**
     * Last source in the chain: reads the country document from Firestore when the settings enable
     * it, and FirestoreLoadListener parses and applies it; with Firestore disabled it does
     * nothing.
     */
    final void loadFromFirestore() {
        ScreenHost settings = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
        if (settings.isFirestoreEnabled()) {
            com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(ForecastSettings.countryForecastKey).document("WEATHER_DANEMARK").get()
                    .addOnCompleteListener(new FirestoreLoadListener(this));
        }
    }

    /**
     * Loads the map image from mapData's resource URL into mapView, and is skipped while no map
     * data is held.
     */
    private void loadMapImage() {
        if (mapData != null) {
            Picasso.with(MeteoMaroc.getAppContext()).load(mapData.getResourceurl()).into(mapView);
        }
    }

    /**
     * Chooses the day part from the map hour and the map's morning, noon and evening hours, or DAY
     * when there is no data. It records the part for DAY_ONE in the settings, loads the image, and
     * sets the matching colour on mapView and the period on mapFrame.
     */
    private void applyPeriodTheme() {
        ScreenHost s = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());

        if (mapData != null) {
            MapData d = mapData;
            period = PeriodResolver.resolve(mapData.getHour(), d.getMorninghour(), d.getNoonhour(), d.getEveninghour());
        } else {
            period = DayPart.DAY;
        }

        s.setDayViewValue(Day.DAY_ONE, period);

        if (period != DayPart.EVENING) {
            DayPart nightPeriod = DayPart.NIGHT;
        }

        loadMapImage();
        // The morning colour is the default, so DAY and any other unmatched part keep it.
        Drawable drawable = s.getMainActivity().getDrawableCompat(R.color.period_morning);
        switch (period) {
            case MORNING:
                drawable = s.getMainActivity().getDrawableCompat(R.color.period_morning);
                break;

            case NOON:
                drawable = s.getMainActivity().getDrawableCompat(R.color.period_afternoon);
                break;

            case EVENING:
                drawable = s.getMainActivity().getDrawableCompat(R.color.period_evening);
                break;

            case NIGHT:
                drawable = s.getMainActivity().getDrawableCompat(R.color.period_night);
                mapView.setBackground(drawable);
                break;

            default:
                break;
        }
        mapFrame.setPeriod(period);
        mapView.setBackgroundDrawable(drawable);
    }

    /**
     * Re-lays out the marker frame and hides the loader; while mapFrame is still null the loader
     * stays visible.
     */
    private void relayoutMap() {
        if (mapFrame != null) {
            mapFrame.requestLayout();
            loader.setVisibility(View.GONE);
        }
    }

    // --- lifecycle ---

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending callback, so redrawTask cannot run after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the frame's child views; onResume later hands the frame a fresh dataset.
        mapFrame.removeAllViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAlertBanner();

        // Stays empty when mapData is null, so showForecasts then gives the frame no markers.
        SampleList dataset = new SampleList();

        ForecastRepository repo =
                (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());

        if (mapData != null) {
            CalendarDayView cal = (CalendarDayView) rootView.findViewById(R.id.calendarView);
            // Hours before ForecastSettings.dayStartHour are dated to the previous day; for
            // example, hour 0 with any positive start hour shows the date before mapData's.
            if (mapData.getHour() < ForecastSettings.dayStartHour)
                cal.setDate(ForecastText.previousDay(mapData.getDate()), mapData.getHour());
            else
                cal.setDate(mapData.getDate(), mapData.getHour());
            // Positions the calendar according to the map's orientation.
            cal.setLayoutParams(
                    ForecastText.positionParams(
                            mapData.getMaporientation(),
                            MeteoMaroc.getAppContext().getResources()));

            // One marker per city, with its name as the label and its city id as the count; the X
            // and Y strings go into the latitude and longitude slots, and a non-numeric value
            // throws NumberFormatException.
            for (Forecast f : mapData.getForecasts()) {
                Sample marker = new Sample();
                marker = new Sample();
                marker.setLabel(f.getName());
                marker.setCount(f.getCityid());
                marker.setLatitude(Float.parseFloat(f.getX()));
                marker.setLongitude(Float.parseFloat(f.getY()));
                dataset.getSamples().add(marker);
            }
        }

        showForecasts(dataset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_standalone_fragment_mappager, container, false);
        loader = (CustomLoader) view.findViewById(R.id.maploader);
        alertPanel = (LinearLayout) view.findViewById(R.id.alertpanel);
        rootView = view;


        Context ctx = MeteoMaroc.getAppContext();
        Resources res = ctx.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Object s = ServiceLocator.get(ForecastSettings.class.getName());
        // The arguments must hold "country" and "KEY_CITY_NAME"; the latter is sent as the map id.
        String country = getArguments().getString("country");
        String fallbackUrl = ((ForecastSettings) s).mapDataUrl
                + "?mapid="
                + getArguments().getString("KEY_CITY_NAME")
                + "&country="
                + country
                + "&encrypt=no";

        // A cached map for the country is used directly; only a cache miss starts the request,
        // whose result arrives later through applyMapData.
        ForecastRepository cache = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        mapData = (MapData) cache.getMapData().get(country);

        if (mapData == null) {
            requestMap(getArguments().getString("KEY_CITY_NAME"), country);
        }

        return view;
    }

    /**
     * Starts the fetch with the settings' server list and returns SUCCESS at once; the real
     * outcome is only known later in the callbacks.
     */
    private ResultCode requestMap(String mapId, String country) {
        ScreenHost s = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
        List<String> source = s.getServerList();
        this.fetchMap(mapId, country, source);
        return ResultCode.SUCCESS;
    }

    /**
     * Adds the map identifiers to the settings' request parameters and posts them to the first
     * server, passing the second and third servers as fallbacks. Missing entries become empty
     * strings, and an empty list sends nothing.
     */
    private void fetchMap(String mapId, String country, List<String> source) {
        Context appCtx = MeteoMaroc.getAppContext();
        ScreenHost s = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
        Map params = s.getRequestParams();

        try {
            // The entries are put into the map returned by getRequestParams; any exception here is
            // printed, and the request still goes out.
            params.put("id", Arrays.asList("WEATHER_DANEMARK"));
            params.put("api", Arrays.asList(ForecastSettings.countryForecastKey));
            params.put("mapid", Arrays.asList(mapId));
            params.put("country", Arrays.asList(country));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (source.size() >= 1) {
            String endpoint = source.get(0);
            String secondEndpoint = source.size() >= 2 ? source.get(1) : "";
            String thirdEndpoint = source.size() >= 3 ? source.get(2) : "";
            postMap(params, endpoint, secondEndpoint, thirdEndpoint);
        }
    }

    // "fst" selects Firestore; any other endpoint is a host of the HTTP API.
    // The later endpoints are tried in turn when a request fails.
    private void postMap(Map<String, List<String>> params, String endpoint, String secondEndpoint, String thirdEndpoint) {
        ScreenHost s = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
        // Firestore is used only for a "fst" endpoint while the settings enable it; the listener
        // receives secondEndpoint for its retry.
        if ("fst".equals(endpoint) && s.isFirestoreEnabled()) {
            com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(ForecastSettings.countryForecastKey).document("WEATHER_DANEMARK").get()
                    .addOnCompleteListener(new FirestoreMapDataListener(AdditionalMapFragment.this, endpoint, params, secondEndpoint));
        } else {
            // HTTP path: POST to the endpoint's indexstore.php with a 12 s timeout and the
            // parameters as a form body, parsed into MapData through the MapResponseHandler type
            // token.
            LoadBuilder rb = Ion.with(MeteoMaroc.getAppContext());
            rb.load("POST", "http://" + endpoint + "/api/indexstore.php");
            RequestBuilder timeoutBuilder = (Builders.Any.B) rb;
            timeoutBuilder.setTimeout(12000);
            UrlEncodedBuilder bodyBuilder = (Builders.Any.B) timeoutBuilder;
            // The callback gets the second endpoint as its host and the third as its fallbackHost,
            // so each failure moves the request one step along the list.
            bodyBuilder.setBodyParameters(params);
            ((GsonFutureBuilder) bodyBuilder).as(new MapResponseHandler(AdditionalMapFragment.this))
                    .setCallback(new MapDataFetchCallback(AdditionalMapFragment.this, secondEndpoint, s, thirdEndpoint, params));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The popup menu title is set only while the fragment has a context.
        if (this.getContext() != null) {
            this.getPopupMenu().getMenu().getItem(0).setTitle(MeteoMaroc.getAppContext().getString(R.string.update_map_string));
        }

        // showMapAfterDelay uses both handler and redrawTask, so they must exist before any map is
        // shown.
        handler = new Handler();
        redrawTask = new MapRedrawTask();

        mapView = (ImageView) rootView.findViewById(R.id.mapViewHolder);
        mapView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // MATRIX scaling draws the image through mapView's image matrix, which MatrixSyncTask
        // copies to mapFrame.
        mapView.setScaleType(ImageView.ScaleType.MATRIX);
        mapView.setAdjustViewBounds(true);
        mapFrame = (MapFrame) rootView.findViewById(R.id.mapLayout);
        mapFrame.configure(true,50,50,0,0);
    }

    /**
     * Stores the received map data, caches its city forecasts in the repository
     * and refreshes the displayed map.
     */
    void applyMapData(MapData map) {
        // A new map is accepted only when none is held or when it is for the same country. A map
        // for another country is dropped, but onResume still runs.
        if (mapData == null || map.getCountry().equals(mapData.getCountry())) {
            mapData = map;
            resourceUrl = mapData.getResourceurl();
            // fetch() loads the map image into Picasso's cache without displaying it.
            Picasso.with(MeteoMaroc.getAppContext()).load(resourceUrl).fetch();
            ScreenHost s = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
            ForecastRepository cache = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());

            for (Forecast f : mapData.getForecasts()) {
                CityForecast mp = new CityForecast();
                mp.setName(f.getName());
                mp.setId(f.getCityid());
                mp.setX(Float.parseFloat(f.getX()));
                mp.setY(Float.parseFloat(f.getY()));
                mp.setLatitude(Double.parseDouble(f.getLatitude()));
                mp.setLongitude(Double.parseDouble(f.getLongitude()));
                mp.setGmtLag(f.getGmtlag());

                for (Datum d : f.getData()) {
                    DailyForecast df = new DailyForecast();
                    df.setSunrise(d.getSunrise());
                    df.setSunset(d.getSunset());

                    for (Cd cd : d.getCds()) {
                        Conditions c = new Conditions();
                        c.setProvider(ForecastText.conditionFromText(cd.getCd()));
                        // A malformed numeric field throws NumberFormatException, which leaves
                        // mapData replaced but the remaining cities uncached and onResume not
                        // called.
                        c.setTemperature(Integer.parseInt(cd.getTp()));
                        c.setLabel(d.getDay());
                        c.setRelativeHumidity(Integer.parseInt(cd.getHm()));
                        c.setMaxSpeed(Integer.parseInt(cd.getSp()));
                        c.setDirection(ForecastText.windDirectionFromDegrees(Integer.parseInt(cd.getDir())));
                        c.setRainChance(Integer.parseInt(cd.getP()));
                        c.setRainfall(Float.parseFloat(cd.getQpf()));

                        // The hour string picks the day part: "06" morning, "12" noon, "18"
                        // evening, "00" night; a condition with any other hour is built but not
                        // stored.
                        String h = cd.getHr();
                        if (h.equalsIgnoreCase("06")) {
                            c.setDayPart(DayPart.MORNING);
                            df.putConditions(DayPart.MORNING, c);
                        } else if (h.equalsIgnoreCase("00")) {
                            c.setDayPart(DayPart.NIGHT);
                            df.putConditions(DayPart.NIGHT, c);
                        } else if (h.equalsIgnoreCase("18")) {
                            c.setDayPart(DayPart.EVENING);
                            df.putConditions(DayPart.EVENING, c);
                        } else if (h.equalsIgnoreCase("12")) {
                            c.setDayPart(DayPart.NOON);
                            df.putConditions(DayPart.NOON, c);
                        }
                    }
                    mp.putForecast(d.getDay(), d.getDate(), df);
                }

                // The map is stored per country inside the city loop, so a map with no forecasts
                // replaces mapData but never reaches the repository; each city is stored under its
                // id.
                cache.getMapData().put(mapData.getCountry(), mapData);
                cache.putCity(mp.getId(), mp);
            }
        }
        // Calls onResume directly to redraw the banner, calendar and markers from the new mapData.
        onResume();
    }

    private void showForecasts(SampleList dataset) {
        // Skipped while the fragment is detached from its activity.
        if (getActivity() != null && dataset != null) {
            mapFrame.setMapData(dataset);
            showMapAfterDelay(0);
            scheduleMapSync();
        }
    }

    /**
     * Shows DAY_ONE, reapplies the period theme, then replaces any pending redrawTask with one 100
     * ms out. Repeated calls therefore leave one delayed matrix sync besides the immediate one.
     */
    private void showMapAfterDelay(int delayMs) {
        mapFrame.setCurrentDay(Day.DAY_ONE);
        applyPeriodTheme();
        handler.removeCallbacks(redrawTask);
        handler.postDelayed(redrawTask, 100);
        scheduleMapSync();
    }

    @Override
    public void onAnimationEnd(Animation a) {
        ScreenHost s = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
        s.setLastAction(MapAction.MAP_SLIDING);
        MainActivity act = s.getMainActivity();
        String title = act.getString(R.string.drawer_weather_forecast_map_title);
        act.openFragmentForTitle(title, getArguments().getString("country"));
    }

    @Override
    public void onAnimationRepeat(Animation a)  {
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    @Override
    public String getCityName() {
        return "";
    }

    /**
     * Forces a fresh measure, layout and redraw of the root view; posted only on old API levels
     * after the alert banner changes.
     */
    class LayoutRefreshTask implements Runnable {
        @Override
        public void run() {
            rootView.measure(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            rootView.requestLayout();
            rootView.invalidate();
        }
    }

    /**
     * Copies mapView's current image matrix into mapFrame and then re-lays out the frame and hides
     * the loader.
     */
    class MatrixSyncTask implements Runnable {
        @Override
        public void run() {
            mapFrame.setMapMatrix(mapView.getImageMatrix());
            relayoutMap();
        }
    }

    /**
     * Delayed repeat of the matrix sync, posted by showMapAfterDelay.
     */
    class MapRedrawTask implements Runnable {
        @Override
        public void run() {
            scheduleMapSync();
        }
    }
}
