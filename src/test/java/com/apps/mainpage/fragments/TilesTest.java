/*
 * Robolectric tests for the map, alert, picture, news, ad and add tiles. Each test stores
 * documents in DocumentStore, adds tiles through addTile the way the add-tile flow writes widgetN
 * and widgetnumber, starts the app with SplashRun, then polls for tiles by type. setUp resets
 * Stand and keeps the host it returns, which the picture and article JSON embeds. Some tests stop
 * ForecastServer or put Firestore first in the server list, then check DocumentStore.answered().
 * Others revisit the dashboard through the drawer so the tiles are built again from what they
 * kept.
 */
package com.apps.mainpage.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.apps.articles.ArticlesFragment;
import com.apps.mainpage.MainPageFragment;
import com.apps.mainpage.TileWidgetView;
import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetType;
import com.apps.views.WeatherIconView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.InfiniteViewPager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.seltevex.AddWidgetActivity;
import com.apps.views.WeatherMapItemView;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.ForecastRepository;
import standin.DocumentStore;
import testsupport.SplashRun;
import testsupport.Stand;
import weather.article.ui.TechnicalMapsFragment;

/**
 * The map, alert, picture, news, ad and add tiles of the dashboard, started as the user starts the
 * app: the default tiles as the dashboard builds them, the others as the add-tile flow stores them
 * (widget1..N), with their documents on the server stand-in (or only in Firestore).
 */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {
    private SharedPreferences prefs;
    /**
     * Static because the static articles() builder needs it; reassigned by each setUp.
     */
    private static String host;

    @Before
    public void setUp() throws Exception {
        host = Stand.reset();
        Stand.loadSampleData(); // the app configuration (Firestore allowed) and the default tiles' documents
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The country map document: hour 11 with limits 10/15/20 (noon), two cities, the sample date. */
    static String countryMap(int alertLevel) {
        // Hour 11 with morning, noon and evening limits of 10, 15 and 20. The alert level comes
        // from the caller, and the two cities are 954 (noon 20, x 0.8) and 955 (noon 16, x 0.25).
        String date = Stand.SAMPLE_DATE;
        return "{\"country\":\"Danemark\",\"date\":\"" + date + "\",\"hour\":11,\"morninghour\":10,\"noonhour\":15,"
                + "\"eveninghour\":20,\"maporientation\":\"TOP_LEFT\",\"alertlevel\":" + alertLevel
                + ",\"alertbrieftitle\":\"Storm\",\"alertbriefdescription\":\"Strong wind tonight\",\"forecasts\":["
                + city(954, "Copenhaguen", "0.8", "0.55", 20, date) + "," + city(955, "Aarhus", "0.25", "0.3", 16, date) + "]}";
    }

    private static String city(int id, String name, String x, String y, int noon, String date) {
        // Condition fields shared by every cell of both cities.
        String cd = "\"dir\":\"250\",\"hm\":\"60\",\"p\":\"70\",\"qpf\":\"0.0\",\"sp\":\"15\",\"sm\":\"x\"";
        // One day per city with two cells: 06 h at noon - 5 and 12 h at noon. Copenhaguen gets 15
        // and 20, Aarhus 11 and 16.
        return "{\"cityid\":" + id + ",\"name\":\"" + name + "\",\"x\":\"" + x + "\",\"y\":\"" + y
                + "\",\"latitude\":\"55.6\",\"longitude\":\"12.5\",\"gmtlag\":1,\"data\":[{\"day\":\"DAY1\",\"date\":\"" + date
                + "\",\"sunrise\":\"05:00\",\"sunset\":\"21:00\",\"cds\":[{\"hr\":\"06\",\"cd\":\"clear\",\"tp\":\"" + (noon - 5) + "\"," + cd
                + "},{\"hr\":\"12\",\"cd\":\"clear\",\"tp\":\"" + noon + "\"," + cd + "}]}]}";
    }

    /**
     * Returns the first top-level fragment of the type that has a view, or null.
     */
    static <T extends Fragment> T tile(SplashRun run, Class<T> type) {
        for (Fragment f : run.main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    static <T extends Fragment> T waitForTile(SplashRun run, Class<T> type) {
        // Looks the tile up again after the wait, because the poll only returns whether the tile
        // was found.
        Stand.waitFor(type.getSimpleName(), 10000, () -> tile(run, type) != null);
        return tile(run, type);
    }

    static String text(Fragment tile, int id) {
        return ((TextView) tile.getView().findViewById(id)).getText().toString();
    }

    /** Stores a tile as the add-tile flow does: widget<n> (Gson WidgetConfig) and widgetnumber n. */
    void addTile(WidgetType type, String name) {
        // Numbering continues from the stored widgetnumber (0 when absent), so the first call
        // writes widget1 and the second widget2.
        int n = prefs.getInt("widgetnumber", 0) + 1;
        WidgetConfig config = new WidgetConfig();
        config.setType(type.getKey());
        config.setLocalityName(name);
        config.setNumber(n);
        prefs.edit().putInt("widgetnumber", n).putString("widget" + n, new Gson().toJson(config)).commit();
    }

    /** Taps the tile as the user does (its click animation runs) and waits for the screen it opens. */
    static void tap(SplashRun run, View view, Class<? extends Fragment> screen) {
        view.performClick();
        // Advancing the clock lets the tile's click animation finish before the new screen is
        // expected.
        Stand.advance(1000);
        Stand.waitFor(screen.getSimpleName(), 5000, () -> screen.isInstance(run.screen()) && run.screen().isResumed());
    }

    /** Another screen from the drawer, then back: the dashboard builds its tiles again. */
    static void revisitDashboard(SplashRun run) {
        NavigationView nav = run.main.findViewById(R.id.nav_view);
        // Opens the about screen through the drawer menu, which takes the dashboard off screen.
        nav.getMenu().performIdentifierAction(R.id.drawer_about, 0);
        Stand.waitFor("about", 5000, () -> !(run.screen() instanceof MainPageFragment) && run.screen().isResumed());
        // Back returns to a new MainPageFragment, which builds its tiles again.
        run.main.onBackPressed();
        Stand.waitFor("dashboard", 5000, () -> run.screen() instanceof MainPageFragment && run.screen().isResumed());
    }

    static boolean requested(String path) {
        // Prefix match on path plus space, so for example pictures/sat.png does not also match a
        // longer path that starts the same way.
        return DocumentStore.answered().stream().anyMatch(line -> line.startsWith(path + " "));
    }

    @Test
    public void countryMapTileShowsTheServersMapWithItsCitiesPeriodAndAlert() throws Exception {
        DocumentStore.put("countryforecast", "WEATHER_DANEMARK", countryMap(3));

        SplashRun run = SplashRun.toMain(null);
        AdditionalMapFragment map = waitForTile(run, AdditionalMapFragment.class);
        MapFrame frame = map.getView().findViewById(R.id.mapLayout);
        // Four children: one icon and one label for each of the two cities.
        Stand.waitFor("the city markers", 10000, () -> frame.getChildCount() == 4);

        assertTrue(DocumentStore.answered().contains("indexstore.php countryforecast WEATHER_DANEMARK 200"));
        // the cities are kept in the repository with their forecasts
        ForecastRepository repository = ServiceLocator.get(ForecastRepository.class.getName());
        assertEquals("Copenhaguen", repository.getCity(954).getName());
        // hour 11 is noon: the map takes the afternoon colour and each city its noon temperature disc
        assertEquals(map.getResources().getColor(R.color.period_afternoon),
                ((ColorDrawable) map.getView().findViewById(R.id.mapViewHolder).getBackground()).getColor());
        // Icons sit at even indices and labels at odd ones. The noon temperature picks the disc:
        // 20 gives c20 and 16 gives c16.
        assertEquals(R.drawable.c20, shadowOf(((WeatherIconView) frame.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.c16, shadowOf(((WeatherIconView) frame.getChildAt(2)).getDrawable()).getCreatedFromResId());
        // each label is centred on x * width of the frame
        View label = frame.getChildAt(1);
        assertTrue(label instanceof WeatherMapItemView);
        // Copenhaguen's x of 0.8: the label's centre must be within 2 px of 0.8 times the frame
        // width.
        assertEquals(0.8 * frame.getWidth(), (label.getLeft() + label.getRight()) / 2.0, 2);
        // the alert banner: level 3 with the document's title and text
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.alertpanel).getVisibility());
        assertEquals("Storm", text(map, R.id.mapalerttitle));
        assertEquals("Strong wind tonight", text(map, R.id.mapalertdescription));

        tap(run, map.getView(), app.map.MapPagerFragment.class);
    }

    @Test
    public void pictureTilesShowTheTechnicalMapsAndTheAlertPicture() throws Exception {
        // A one-element list holding the satellite and radar picture paths, under the field names
        // the tiles read.
        DocumentStore.put("infos/technicalmaps.php", "Danemark", "[{\"sattelite\":\"http://" + host
                + "/api/pictures/sat.png\",\"radar\":\"http://" + host + "/api/pictures/radar.png\"}]");
        DocumentStore.put("infos/alertdetail.php", "Danemark", "[{\"smallimage\":\"http://" + host + "/api/pictures/alert.png\"}]");
        addTile(WidgetType.SATELITE, "Satellite");
        addTile(WidgetType.RADAR, "Radar");

        SplashRun run = SplashRun.toMain(null);
        SatelliteFragment satellite = waitForTile(run, SatelliteFragment.class);
        RadarFragment radar = waitForTile(run, RadarFragment.class);
        AlertImageTileFragment alert = waitForTile(run, AlertImageTileFragment.class);
        // each tile reads its field of the list and hands that picture to Picasso
        Stand.waitFor("the three pictures", 10000, () -> requested("pictures/sat.png") && requested("pictures/radar.png")
                && requested("pictures/alert.png"));
        for (Fragment tile : new Fragment[]{satellite, radar, alert}) {
            assertEquals(View.VISIBLE, tile.getView().findViewById(R.id.image).getVisibility());
        }

        tap(run, satellite.getView(), TechnicalMapsFragment.class);
        // After going back, the alert tile is looked up again because the dashboard rebuilt its
        // fragments.
        run.main.onBackPressed();
        tap(run, waitForTile(run, AlertImageTileFragment.class).getView(), app.alert.AlertFragment.class);
    }

    @Test
    public void alertTileShowsTheServersAlertAndTheMapTileItsBannerOnTheNextVisit() throws Exception {
        DocumentStore.put("countryalerts", "WEATHER_DANEMARK",
                "[{\"categorytext\":\"Wind\",\"validity\":\"Until 18:00\",\"leveltext\":\"Orange\",\"level\":3}]");
        // Alert level 0 here, so the banner the map tile later shows comes from the countryalerts
        // document.
        DocumentStore.put("countryforecast", "WEATHER_DANEMARK", countryMap(0));
        addTile(WidgetType.ALERT, "Alerts");
        addTile(WidgetType.MAP, "Map");

        SplashRun run = SplashRun.toMain(null);
        AlertFragment alert = waitForTile(run, AlertFragment.class);
        Stand.waitFor("the alert", 10000, () -> text(alert, R.id.alertcategorytext).equals("Wind"));
        assertEquals("Until 18:00", text(alert, R.id.alertvaliditytext));
        assertEquals("Orange", text(alert, R.id.alertleveltext));
        // colorForLevel(3) is compared with the resource id the level layout's background was
        // created from.
        assertEquals(ForecastText.colorForLevel(3),
                shadowOf(alert.getView().findViewById(R.id.alertlevellayout).getBackground()).getCreatedFromResId());
        assertTrue(DocumentStore.answered().contains("indexstore.php countryalerts WEATHER_DANEMARK 200"));
        // Waiting for the country map's cities before revisiting ensures its data is loaded for
        // the map tile on the next visit.
        Stand.waitFor("the country map's cities", 10000, () -> waitForTile(run, AdditionalMapFragment.class)
                .getView().<MapFrame>findViewById(R.id.mapLayout).getChildCount() == 4);

        revisitDashboard(run);
        MapFragment map = waitForTile(run, MapFragment.class);
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.alertpanel).getVisibility());
        assertEquals("Wind", text(map, R.id.mapalerttitle));
        assertEquals("Until 18:00", text(map, R.id.mapalertdescription));
        // the cities with a map position (the country map's two) stand on the map
        MapFrame frame = map.getView().findViewById(R.id.mapLayout);
        // The map tile places the same two positioned cities, again as four views.
        Stand.waitFor("the map tile's cities", 10000, () -> frame.getChildCount() == 4);

        tap(run, map.getView(), app.map.MapPagerFragment.class);
    }

    @Test
    public void newsTileShowsThreeLocalArticlesFromTheServer() throws Exception {
        DocumentStore.put("countrylocalarticles", "WEATHER_DANEMARK", articles(3));
        addTile(WidgetType.NEWS, "News");

        SplashRun run = SplashRun.toMain(null);
        NewsSliderFragment news = waitForTile(run, NewsSliderFragment.class);
        Stand.waitFor("the articles", 10000, () -> slides(news).size() == 3);
        assertEquals(List.of("Title 1", "Title 2", "Title 3"), slides(news));
        assertTrue(DocumentStore.answered().contains("indexstore.php countrylocalarticles WEATHER_DANEMARK 200"));

        ((SliderLayout) news.getView().findViewById(R.id.slider)).getCurrentSlider().getView().performClick();
        Stand.advance(1000);
        Stand.waitFor("local news", 5000, () -> run.screen() instanceof ArticlesFragment && run.screen().isResumed());
    }

    @Test
    public void whenTheServerIsDownTheMapAlertAndNewsTilesAreFilledFromFirestoreAndKeptForTheNextVisit() throws Exception {
        DocumentStore.put("countryforecast", "WEATHER_DANEMARK", countryMap(0));
        DocumentStore.put("countryalerts", "WEATHER_DANEMARK",
                "[{\"categorytext\":\"Rain\",\"validity\":\"Today\",\"leveltext\":\"Yellow\",\"level\":2}]");
        DocumentStore.put("countrylocalarticles", "WEATHER_DANEMARK", articles(3));
        addTile(WidgetType.ALERT, "Alerts");
        addTile(WidgetType.NEWS, "News");
        // With the server stopped, every document has to come from Firestore.
        standin.ForecastServer.stop();

        SplashRun run = SplashRun.toMain(null);
        waitForFilledTiles(run, "Rain");
        // Nothing answered shows that no tile reached the server.
        assertTrue(DocumentStore.answered().isEmpty());

        // Firestore empty now: the next visit shows what the tiles kept (map data, alert layer, local articles)
        DocumentStore.clear();
        revisitDashboard(run);
        waitForFilledTiles(run, "Rain");
    }

    @Test
    public void withFirestoreFirstInTheServerListTheMapAndNewsTilesReadFirestore() throws Exception {
        // A server list starting with fst- plus the host puts Firestore first. The test then
        // asserts that no countryforecast or articles request was answered by the server.
        System.setProperty(standin.ForecastServer.SERVER_LIST_PROPERTY, "fst-" + host);
        DocumentStore.put("countryforecast", "WEATHER_DANEMARK", countryMap(0));
        DocumentStore.put("countrylocalarticles", "WEATHER_DANEMARK", articles(3));
        addTile(WidgetType.NEWS, "News");

        SplashRun run = SplashRun.toMain(null);
        MapFrame frame = waitForTile(run, AdditionalMapFragment.class).getView().findViewById(R.id.mapLayout);
        Stand.waitFor("the country map's cities", 10000, () -> frame.getChildCount() == 4);
        NewsSliderFragment news = waitForTile(run, NewsSliderFragment.class);
        Stand.waitFor("the articles", 10000, () -> slides(news).size() == 3);
        assertTrue(DocumentStore.answered().stream().noneMatch(line -> line.contains("countryforecast") || line.contains("articles")));
    }

    /** The country map's two cities, the alert of the given category and three news slides. */
    static void waitForFilledTiles(SplashRun run, String alertCategory) {
        Stand.waitFor("the filled tiles", 15000, () -> {
            AdditionalMapFragment map = tile(run, AdditionalMapFragment.class);
            AlertFragment alert = tile(run, AlertFragment.class);
            NewsSliderFragment news = tile(run, NewsSliderFragment.class);
            // Each tile may still be null while the dashboard is building, so it is null-checked
            // before its view is read.
            return map != null && map.getView().<MapFrame>findViewById(R.id.mapLayout).getChildCount() == 4
                    && alert != null && text(alert, R.id.alertcategorytext).equals(alertCategory)
                    && news != null && slides(news).size() == 3;
        });
    }

    @Test
    public void adTileHoldsAMediumRectangleAd() throws Exception {
        addTile(WidgetType.NATIVE_ADD, "");

        SplashRun run = SplashRun.toMain(null);
        AdsFragment ad = waitForTile(run, AdsFragment.class);
        ViewGroup container = ad.getView().findViewById(R.id.adcontainer);
        // The ad container's first child must be an AdView.
        assertTrue(container.getChildAt(0) instanceof AdView);
        // the tile is as high as the ad plus the 23 dp title allowance
        View tile = ad.getView();
        // Walks up the parent chain to the enclosing tile. This assumes the fragment view sits
        // inside a TileWidgetView, otherwise getParent eventually returns null.
        while (!(tile instanceof TileWidgetView)) {
            tile = (View) tile.getParent();
        }
        float density = ad.getResources().getDisplayMetrics().density;
        // 250 dp rounded plus 23 dp truncated, within 1 px. For example, density 1.5 gives 375 +
        // 34 = 409.
        assertEquals(Math.round(250 * density) + (int) (23 * density), ((TileWidgetView) tile).getRealHeight(), 1);
    }

    @Test
    public void addTileOpensTheTilePicker() throws Exception {
        addTile(WidgetType.ADD_WIDGET, "");

        SplashRun run = SplashRun.toMain(null);
        waitForTile(run, AddWidgetFragment.class).getView().performClick();
        // Robolectric's shadow returns the next activity intent the click started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddWidgetActivity.class.getName(), next.getComponent().getClassName());
    }

    static String articles(int count) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            // Article i has the title Title i, an image path numbered i under the host, and the id
            // i. The other fields are fixed.
            list.append(i == 1 ? "" : ",").append("{\"title\":\"Title ").append(i).append("\",\"type\":\"IMAGE\",\"field\":\"NEWS\",")
                    .append("\"smallimage\":\"http://").append(host).append("/api/pictures/n").append(i).append(".jpg\",\"imagetext\":\"t\",\"image\":\"i\",")
                    .append("\"shorttext\":\"s\",\"date\":\"2024-06-01\",\"source\":\"src\",\"id\":").append(i)
                    .append(",\"country\":\"Danemark\",\"comments\":0,\"likes\":0,\"subcategory\":\"\",\"secondaryimages\":\"\"}");
        }
        return list.append("]").toString();
    }

    /** The titles of the slider's slides, in order. */
    static List<String> slides(NewsSliderFragment news) {
        ViewGroup slider = news.getView().findViewById(R.id.slider);
        InfiniteViewPager pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        List<String> titles = new ArrayList<>();
        try {
            // Reflection goes from the pager's adapter through its getRealAdapter result to that
            // object's getCount and getSliderView, so the titles come from the real slides.
            Object adapter = pager.getClass().getMethod("getAdapter").invoke(pager);
            Object slides = adapter.getClass().getMethod("getRealAdapter").invoke(adapter);
            int count = (Integer) slides.getClass().getMethod("getCount").invoke(slides);
            for (int i = 0; i < count; i++) {
                titles.add(((BaseSliderView) slides.getClass().getMethod("getSliderView", int.class).invoke(slides, i)).getDescription());
            }
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes an AssertionError, so the test fails instead of
            // returning a partial list.
            throw new AssertionError(e);
        }
        return titles;
    }
}
