/*
 * Hosts the app's screens in one content frame, swapping fragments on drawer selections, launch
 * intent actions, search intents and calls from the shared weather model. currentTitle records
 * which screen is showing. Back handling, the text-size and add-widget menu items and the toolbar
 * colour all read it by substring match, so each path that swaps a screen must also set it.
 * onCreate obtains the weather model from ServiceLocator and registers this activity with it as a
 * view listener. refresh then recolours the toolbar for the selected day. onCreate also loads
 * typefaces, styles the drawer menu titles, starts analytics and asks Play for an app update.
 */
package com.seltevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.seltevex.weather.danemark.R;

import app.alert.AlertFragment;
import app.citysearch.SelectCityFragment;
import app.di.FontSpan;
import app.di.PeriodResolver;
import app.di.ServiceLocator;
import app.graphs.GraphsFragment;
import app.map.MapPagerFragment;
import app.settings.SettingsFragment;
import weather.article.ui.TechnicalMapsFragment;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.Day;
import app.weather.CityEntry;
import app.weather.MapAction;
import app.weather.MessageType;
import app.weather.Refreshable;
import app.weather.ScreenHost;
import com.apps.articles.ArticlesFragment;
import com.apps.articles.WeatherDetailFragment;
import com.apps.drawer.DrawerController;
import com.apps.mainpage.MainPageFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.SwipeView;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        SwipeView.OnPageChangedListener,
        Refreshable {
    /**
     * Shared model obtained in onCreate. It supplies the default city, selected day and period
     * limits, and receives back presses and the last menu action.
     */
    ScreenHost weatherModel;
    InterstitialAd interstitialAd;
    /**
     * Holds only the overlay message added by showMessage, and is null when none is showing.
     */
    Fragment currentFragment;
    protected ProgressDialog progressDialog;
    /**
     * Created in onCreate. showUpdateSnackbar checks it for null because it can run from the
     * update listener.
     */
    com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;
    AsyncTask<Void, Void, Void> backgroundTask;
    /**
     * Null until onCreate assigns it, which is why openCityFragment and onNewIntent check it.
     */
    FragmentManager fragmentManager;
    /**
     * The bold and title typefaces are both loaded from RobotoB.ttf. The regular one comes from
     * RobotoR.ttf.
     */
    Typeface regularTypeface;
    Typeface boldTypeface;
    Typeface titleTypeface;
    /**
     * Set by showTextSizeDialog to the activity the dialog is built on.
     */
    Activity currentActivity;
    boolean dataLoaded = false;
    DrawerController drawerController = null;
    private com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;
    /**
     * Null until onCreateOptionsMenu runs. The visibility setters do nothing while it is null.
     */
    private Menu optionsMenu;
    /**
     * Set by every branch of the launch-action choice in onCreate, so it names a screen before any
     * back press or menu update reads it.
     */
    private String currentTitle = "";
    List<Object> pendingItems = new ArrayList<Object>();
    String lastQuery = "";
    /**
     * Counts back presses on the main page: the first shows a toast and the second leaves.
     * Pressing back on any other screen resets it to 0.
     */
    private int backPressCount = 0;
    final Handler fetchHandler = new FetchHandler(this);
    final Handler refreshHandler = new RefreshHandler(this);
    private boolean isAdShown = false;
    private int refreshDelay = 1000;

    /**
     * Shows the add-widget item only while the title contains the main-page title.
     */
    private void updateMainPageMenu() {
        if (currentTitle.contains(getString(R.string.drawer_main_title)))
            setAddWidgetMenuVisible(true);
        else setAddWidgetMenuVisible(false);
    }

    /**
     * Shows the text-size item only on the text forecast or alert screen, the screens matched
     * here.
     */
    private void updateTextSizeMenu() {
        if (currentTitle.contains(getString(R.string.drawer_weather_forecast_text_title))
                || currentTitle.contains(getString(R.string.drawer_alert_title)))
            setTextSizeMenuVisible(true);
        else setTextSizeMenuVisible(false);
    }

    /**
     * Shows an indefinite snackbar whose action calls completeUpdate, which installs the
     * downloaded update and restarts the app.
     */
    final void showUpdateSnackbar() {
        // If the update is downloaded but not installed,
        // notify the user to complete the update.
        if (appUpdateManager != null) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.content_frame),
                    getResources().getString(R.string.update_downloaded),
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(getResources().getString(R.string.restart_app), view -> appUpdateManager.completeUpdate());
            snackbar.setActionTextColor(getResources().getColor(R.color.alert_color_1));
            snackbar.show();
        }
    }

    /**
     * Opens city search with no query. currentTitle is left unchanged, so the menus and back
     * handling still follow the previous screen.
     */
    public void openCityFragment() {
        if (fragmentManager != null) {
            SelectCityFragment citySearchFragment = SelectCityFragment.newInstance("");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, citySearchFragment);
            transaction.commit();
        }
    }

    /**
     * Puts the main page back in the content frame, records its title and colours the toolbar from
     * the current time of day.
     */
    public void showMainPage() {
        MainPageFragment mainPageFragment = new MainPageFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, mainPageFragment);
        transaction.commit();
        currentTitle = getString(R.string.drawer_main_title);
// change toolbar color according to the selected period
        applyPeriodTheme(PeriodResolver.resolve(weatherModel.getHourOfDay(),weatherModel.getMorningLimit(),weatherModel.getNoonLimit(),weatherModel.getEveningLimit()));
        updateTextSizeMenu();
    }

    /**
     * Handling runs in a fixed order. An open drawer is only closed. Off the main page, the model
     * decides where BACK_PRESSED leads. On the main page the count applies: main page, back (count
     * 1, toast), back again (super, activity finishes). Visiting graphs and pressing back there
     * resets the count to 0, so the next main-page back shows the toast again.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (!currentTitle.contains(getString(R.string.drawer_main_title))) {
            backPressCount = 0;
            // The model may call back into this activity, for example showMainPage or
            // openFragmentForTitle, which changes currentTitle before the menu updates below.
            weatherModel.handleAction(MapAction.BACK_PRESSED, null, this);
        } else
            if (backPressCount == 0) {
                backPressCount++;
                Toast.makeText(this, getResources().getString(R.string.return_string), Toast.LENGTH_LONG).show();
            } else {
                super.onBackPressed();
            }
        // Runs after the branch above so the menus reflect whichever screen the back press led to.
        updateMainPageMenu();
        updateTextSizeMenu();
        System.gc();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // The model is obtained and given this activity before super.onCreate, which recreates any
        // saved fragments.
        weatherModel = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
        weatherModel.attachActivity(this);
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Starts an analytics session and registers the tracker in ServiceLocator by name so other
        // code can fetch it. onDestroy stops the session.
        tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession("UA-00000000-0", 20, this);
        tracker.trackEvent("MAinACtivit", "Started", "blbla", 3);
        tracker.trackPageView("/WEATHER_DANEMARK");
        ServiceLocator.register("GoogleAnalyticsTracker", tracker);
        setContentView(R.layout.activity_main);
        boldTypeface = Typeface.createFromAsset(getAssets(), "RobotoB.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "RobotoR.ttf");
        titleTypeface = Typeface.createFromAsset(getAssets(), "RobotoB.ttf");
        // The app name gets a bold custom typeface across its whole length before it becomes the
        // toolbar title.
        SpannableString s = new SpannableString(getString(R.string.app_name));
        s.setSpan(new CustomTypefaceSpan(this, "RobotoB.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(s);
        // The subtitle is set only when the model has header text.
        if (!"".equals(weatherModel.getHeaderText()))
            getSupportActionBar().setSubtitle(weatherModel.getHeaderText());


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation icon. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
// for applying a font to subMenu ...
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            // Submenu items are styled first, then their parent item. Each title gets the typeface
            // span and then the text-appearance span. The second call builds on the first, since
            // SpannableString copies the spans of the title it wraps.
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyTypefaceToMenuItem(subMenuItem, titleTypeface);
                    applyTextAppearanceToMenuItem(subMenuItem, R.style.style0);
                }
            }
            applyTypefaceToMenuItem(mi, titleTypeface);
            applyTextAppearanceToMenuItem(mi,R.style.style0);
        }

        // Registers this activity with the model, whose view listeners are the hook for refresh.
        weatherModel.addViewListener(this);
        // Must be set before the launch-action choice below, which uses it.
        fragmentManager = getSupportFragmentManager();
        // The launch intent's action picks the first screen: alert, detailed forecast or local
        // news. Any other action, or none, opens the main page. Each branch sets the matching
        // currentTitle.
        if ("OPEN_ALERT_FRAGMENT_ACTION".equals(getIntent().getAction())) {
            AlertFragment alertFragment = new AlertFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, alertFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_alert_title);
        } else if ("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION".equals(getIntent().getAction())) {
            // The detailed forecast is built for the model's default city and its id.
            CityEntry location = new CityEntry();
            location.setName(weatherModel.getDefaultCity());
            location.setId(weatherModel.getCityId());
            WeatherDetailFragment weatherDetailFragment = WeatherDetailFragment.newInstance(location.getCityId(), location.getName());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, weatherDetailFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_weather_forecast_text_title);
        } else if ("OPEN_LOCAL_NEWS_FRAGMENT_ACTION".equals(getIntent().getAction())) {
            ArticlesFragment articlesFragment = new ArticlesFragment("LOCAL");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, articlesFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_news_local_title);
        } else {
            MainPageFragment mainPageFragment = new MainPageFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, mainPageFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_main_title);
        }

        this.interstitialAd = new InterstitialAd(this);
        final Handler handler = new Handler();
        // StartupRunnable, given this activity, runs on the main thread 4000 ms after onCreate.
        handler.postDelayed(new StartupRunnable(this), 4000);

        appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this);

        // The listener runs when Play returns update info. It either starts the update flow or, if
        // a download already finished, shows the restart snackbar.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                    // 2 means an update is available, 11 that it has been downloaded
                    if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this, 123);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    } else if (appUpdateInfo.installStatus() == 11) {
                        showUpdateSnackbar();
                    }
                }
        );

        // The install-state listener receives this activity and is registered for install status
        // changes of the update flow.
        InstallStateListener listener = new InstallStateListener(this);
        appUpdateManager.registerListener(listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept so the text-size and add-widget items can be shown or hidden later as the screen
        // changes.
        optionsMenu = menu;
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Binds the search view to this activity's searchable configuration. Submitted searches
        // then come back as ACTION_SEARCH intents handled in onNewIntent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
        searchView.invalidate();

        // Applies the current screen's text-size visibility now that the menu exists, since
        // earlier calls found optionsMenu null.
        updateTextSizeMenu();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Ends the analytics session started in onCreate and cancels any running background task
        // before the activity is torn down.
        tracker.stopSession();

        if (backgroundTask != null)
            backgroundTask.cancel(true);
        super.onDestroy();
        // Ends the whole process once the activity is destroyed.
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Search intents delivered to the running activity open city search with the typed query.
        // Other actions are ignored. currentTitle is not changed here.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (fragmentManager != null) {
                SelectCityFragment citySearchFragment = SelectCityFragment.newInstance(query);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, citySearchFragment);
                transaction.commit();
            }
        }
    }

    /**
     * Results are ignored, including that of the update flow started in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Text size is offered only on screens where updateTextSizeMenu shows the item. Add
            // widget opens AddWidgetActivity.
            case R.id.change_text_size:
                showTextSizeDialog(this);
                return true;
            case R.id.addwidgetmenu:
                Intent intent = new Intent(this, AddWidgetActivity.class);
                startActivity(intent);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public Typeface getTypeface() {
        return regularTypeface;
    }

    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    public Typeface getTitleTypeface() {
        return titleTypeface;
    }

    /**
     * Requires currentFragment to be non-null. commitAllowingStateLoss lets the removal run from
     * the delayed callback in showMessage even after state is saved. The fragment's onDestroy is
     * called directly before the field is cleared.
     */
    public void removeCurrentFragment() {
        FragmentTransaction transaction;
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(currentFragment);
        transaction.commitAllowingStateLoss();
        currentFragment.onDestroy();
        currentFragment = null;
    }


    private void setTextSizeMenuVisible(boolean visible) {
        if (optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.change_text_size);
            // findItem is looked up each time, so this follows the menu inflated in
            // onCreateOptionsMenu.
            item.setVisible(visible);
        }
    }

    /**
     * Maps a page index 0 to 6 onto DAY_ONE to DAY_SEVEN. For example 2 gives DAY_THREE. Any other
     * index gives null.
     */
    private Day toForecastDay(int day) {
        switch (day) {
            case 0: {
                return Day.DAY_ONE;
            }
            case 1: {
                return Day.DAY_TWO;
            }
            case 2: {
                return Day.DAY_THREE;
            }
            case 3: {
                return Day.DAY_FOUR;
            }
            case 4: {
                return Day.DAY_FIVE;
            }
            case 5: {
                return Day.DAY_SIX;
            }
            case 6: {
                return Day.DAY_SEVEN;
            }
        }
        return null;
    }

    /**
     * Picks the screen by substring match on the title, testing the titles in order, so the first
     * title that matches wins. For the map screen extraData must be a String, and for the text
     * forecast it must be a CityEntry. A title that matches nothing changes only the menus.
     */
    public void openFragmentForTitle(String navigationTitle, Object extraData) {
        if (navigationTitle.contains(getString(R.string.drawer_weather_forecast_map_title))) {
            MapPagerFragment detailFragment = MapPagerFragment.newInstance((String) extraData);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, detailFragment);
            // This commit differs from the others, which use commit().
            transaction.commitAllowingStateLoss();
            // The canonical title is stored rather than the passed one, so later contains checks
            // compare against the exact resource string.
            currentTitle = getString(R.string.drawer_weather_forecast_map_title);
        } else if (navigationTitle.contains(getString(R.string.drawer_weather_forecast_text_title))) {
            CityEntry location = (CityEntry) extraData;
            WeatherDetailFragment detailFragment = WeatherDetailFragment.newInstance(location.getCityId(), location.getName());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, detailFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_weather_forecast_text_title);
        } else if (navigationTitle.contains(getString(R.string.drawer_alert_title))) {
            AlertFragment alertFragment = new AlertFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, alertFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_alert_title);
        } else if (navigationTitle.contains(getString(R.string.drawer_news_local_title))) {
            ArticlesFragment articlesFragment = new ArticlesFragment("LOCAL");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, articlesFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_news_local_title);
        } else if (navigationTitle.contains(getString(R.string.drawer_technical_map_title))) {
            TechnicalMapsFragment technicalMapFragment = new TechnicalMapsFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, technicalMapFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_technical_map_title);
        }

        // Both menus are updated because this path can leave or enter the screens each item
        // depends on.
        updateMainPageMenu();
        updateTextSizeMenu();
    }

    @SuppressWarnings("deprecation")
    public Drawable getDrawableCompat(int drawable){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return getResources().getDrawable(drawable, getTheme());
        else return getResources().getDrawable(drawable);
    }

    /**
     * Replaces the title with a copy whose whole length carries the given typeface. The inclusive
     * span also covers text inserted at either end.
     */
    private void applyTypefaceToMenuItem(MenuItem item, Typeface newFont) {
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new FontSpan("", newFont), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }
    /**
     * Wraps the title, keeping earlier spans, and adds the style's text appearance over its whole
     * length.
     */
    private void applyTextAppearanceToMenuItem(MenuItem item, int textAppearanceStyleId) {
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new TextAppearanceSpan(this, textAppearanceStyleId), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(mNewTitle);
    }

    /**
     * Shows a message over the content, then removes it after 4000 ms through
     * removeCurrentFragment. A second message within that time removes the first.
     */
    public void showMessage(String title, String description, MessageType messageType) {

        FragmentManager myFragmentManager = getSupportFragmentManager();
        if (currentFragment != null) removeCurrentFragment();
        // The new fragment is captured so the delayed callback removes only this message. A newer
        // message replaces currentFragment, and this timer then leaves it alone.
        final Fragment message = currentFragment = new InformationMessageFragment(title, description, messageType);
        FragmentTransaction fragmentTransaction = myFragmentManager.beginTransaction();
        // Added rather than replaced, so the message overlays the current screen instead of
        // removing it.
        fragmentTransaction.add(R.id.content_frame, currentFragment, "trytyty");
        fragmentTransaction.commitAllowingStateLoss();
        final Handler handler = new Handler();
        handler.postDelayed(() -> { if (currentFragment == message) removeCurrentFragment(); }, 4000);

    }

    /**
     * Each drawer entry builds its screen, records the last action in the model, replaces the
     * content frame and sets currentTitle. Alerts record ALERT_MENU_SELECTION, about records
     * nothing and the rest record MENU_SELECTION. Returning true shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        // The map entry opens MainPageFragment but records the map title, so the main-page checks
        // on currentTitle do not match it.
        if (id == R.id.drawer_weather_forecast_map) {

            MainPageFragment mainPageFragment = new MainPageFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, mainPageFragment);
            transaction.commit();
            weatherModel.setLastAction(MapAction.MENU_SELECTION);
            currentTitle = getString(R.string.drawer_weather_forecast_map_title);
        } else if (id == R.id.drawer_weather_forecast_text) {
            CityEntry location = new CityEntry();
            location.setName(weatherModel.getDefaultCity());
            location.setId(weatherModel.getCityId());
            WeatherDetailFragment weatherDetailFragment = WeatherDetailFragment.newInstance(location.getCityId(), location.getName());
            weatherModel.setLastAction(MapAction.MENU_SELECTION);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, weatherDetailFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_weather_forecast_text_title);
        } else if (id == R.id.drawer_graphs) {
            GraphsFragment graphsFragment = new GraphsFragment();
            weatherModel.setLastAction(MapAction.MENU_SELECTION);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, graphsFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_graphs_title);
        } else if (id == R.id.drawer_alert) {
            AlertFragment alertFragment = new AlertFragment();
            weatherModel.setLastAction(MapAction.ALERT_MENU_SELECTION);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, alertFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_alert_title);
        } else if (id == R.id.drawer_technical_map) {
            TechnicalMapsFragment technicalMapFragment = new TechnicalMapsFragment();
            weatherModel.setLastAction(MapAction.MENU_SELECTION);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, technicalMapFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_technical_map_title);
        } else if (id == R.id.drawer_news_local) {
            ArticlesFragment articlesFragment = new ArticlesFragment("LOCAL");
            weatherModel.setLastAction(MapAction.MENU_SELECTION);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, articlesFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_news_local_title);
        } else if (id == R.id.drawer_news_regional) {
            ArticlesFragment articlesFragment = new ArticlesFragment("ARABWORLD");
            weatherModel.setLastAction(MapAction.MENU_SELECTION);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, articlesFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_news_regional_title);
        } else if (id == R.id.drawer_news_world) {
            ArticlesFragment articlesFragment = new ArticlesFragment("WORLD");
            weatherModel.setLastAction(MapAction.MENU_SELECTION);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, articlesFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_news_world_title);
        } else if (id == R.id.drawer_options_city) {

            SelectCityFragment citySearchFragment = SelectCityFragment.newInstance("");
            weatherModel.setLastAction(MapAction.MENU_SELECTION);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, citySearchFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_options_city_title);
        } else if (id == R.id.drawer_options_general) {

            SettingsFragment optionsGeneralFragment = new SettingsFragment();
            weatherModel.setLastAction(MapAction.MENU_SELECTION);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, optionsGeneralFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_options_general_title);
        } else if (id == R.id.drawer_about) {
            PrivacyFragment privacyFragment = new PrivacyFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, privacyFragment);
            transaction.commit();
            currentTitle = getString(R.string.drawer_about_title);
        }

        // The drawer is closed after the screen swap. Only the text-size item is re-evaluated
        // here.
        DrawerLayout drawer;
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        updateTextSizeMenu();
        return true;
    }

    @Override
    public void refresh() {
        // load toolbar color according to the period
        DayPart part = weatherModel.getDayViewValue(weatherModel.getSelectedDay());
        if (part == null) // no day chosen yet (Day.NONE): the toolbar keeps its colour
            return;
        // Only screens other than the main page are recoloured here. The main page gets its colour
        // from showMainPage through applyPeriodTheme.
        if(getSupportActionBar() !=null& !currentTitle.contains(getString(R.string.drawer_main_title)))
        {
            // MORNING, NOON, EVENING and NIGHT map to the morning, afternoon, evening and night
            // colour resources, each loaded theme-aware on API 21 and later.
            switch(part){
                case MORNING:
                    Drawable d;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        d = getResources().getDrawable(R.color.period_morning, getTheme());
                    else d = getResources().getDrawable(R.color.period_morning);
                    getSupportActionBar().setBackgroundDrawable(d);
                    break;
                case NOON:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        d = getResources().getDrawable(R.color.period_afternoon, getTheme());
                    else d = getResources().getDrawable(R.color.period_afternoon);
                    getSupportActionBar().setBackgroundDrawable(d);
                    break;
                case EVENING:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        d = getResources().getDrawable(R.color.period_evening, getTheme());
                    else d = getResources().getDrawable(R.color.period_evening);
                    getSupportActionBar().setBackgroundDrawable(d);
                    break;
                case NIGHT:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        d = getResources().getDrawable(R.color.period_night, getTheme());
                    else d = getResources().getDrawable(R.color.period_night);
                    getSupportActionBar().setBackgroundDrawable(d);
                    break;

            }

        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

    }
    /**
     * Colours the toolbar with the resource PeriodResolver.toColorRes gives for the period, loaded
     * through getDrawableCompat. Unlike refresh it does not check the current screen.
     */
    public void applyPeriodTheme(DayPart period){
        getSupportActionBar().setBackgroundDrawable(getDrawableCompat(PeriodResolver.toColorRes(period)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * No-op while the options menu has not been created.
     */
    private void setAddWidgetMenuVisible(boolean visible) {
        if (optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.addwidgetmenu);
            item.setVisible(visible);
        }
    }


    @Override
    public void onPageChanged(int currPage, int week) {
        Day p = toForecastDay(week);
        weatherModel.setSelectedDay(p);
    }


    /**
     * Dialog handling
     */
    public void showTextSizeDialog(Activity activity) {
        // Kept for the dialog's listeners, which receive this activity.
        currentActivity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.textsize_activity_layout,
                (ViewGroup) currentActivity.findViewById(R.id.layout_dialog));
        builder.setTitle(currentActivity.getString(R.string.textsize_seekbar_title));
        builder.setView(view);
        SeekBar seekbar = view.findViewById(R.id.seekBar1);

        // The stored font size defaults to 16 when none has been saved yet.
        SharedPreferences fontPreferences = PreferenceManager.getDefaultSharedPreferences(currentActivity);
        // The bar shows the stored font size, which FontSizeSeekListener stores as the progress.
        int pos = fontPreferences.getInt("moobilesoftarticlefontsize", 16);
        seekbar.setProgress(pos);
        // The bar runs from 0 to 50.
        seekbar.setMax(50);

        seekbar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
        // The OK button's listener is given this activity.
        builder.setPositiveButton("OK", new DismissClickListener(this));
        builder.create();
        builder.show();
    }


}
