package com.apps.articles;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltevex.MainActivity;
import com.seltevex.weather.danemark.R;

import org.robolectric.Robolectric;

import java.util.Arrays;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import standin.ForecastServer;
import testsupport.Stand;

/**
 * The news part's test steps: the settings as the splash leaves them (the server stand-in first,
 * Firestore second), articles as the server sends them, the main screen opened by an intent
 * action or a drawer entry, a tapped list row.
 */
public final class News {
    /**
     * Only static helpers; no instance is ever made.
     */
    private News() {
    }

    public static String host;

    /** Fresh app state; the settings point at the server stand-in, with Firestore allowed. */
    public static ForecastSettings start() throws Exception {
        host = Stand.reset();
        ForecastSettings settings = ServiceLocator.get(ForecastSettings.class.getName());
        // The same order the splash leaves: the host is listed before the "fst" entry.
        settings.setServerList(Arrays.asList(host, "fst"));
        // Both server slots point at the same host, so every server request goes there.
        settings.setServers(host, host);
        settings.setFirestoreEnabled(true);
        return settings;
    }

    /** The server goes down: every later request to it fails. */
    public static void serverDown() throws Exception {
        ForecastServer.stop();
    }

    /** One article as the list and details documents hold it (secondary images ";"-separated). */
    public static JsonObject article(int id, String title, String type, String images) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("title", title);
        a.addProperty("type", type);
        a.addProperty("field", "NEWS");
        // The image URL lives on the same host as the documents, so serverDown() makes it fail
        // too.
        a.addProperty("smallimage", "http://" + host + "/api/images/" + id + ".png");
        a.addProperty("imagetext", "Caption " + id);
        a.addProperty("image", "video" + id);
        a.addProperty("shorttext", "Short " + id);
        a.addProperty("date", "2024-03-0" + id);
        a.addProperty("source", "DMI");
        a.addProperty("country", "Danemark");
        a.addProperty("comments", 0);
        a.addProperty("likes", 4);
        a.addProperty("subcategory", "Storm");
        a.addProperty("secondaryimages", images);
        a.addProperty("commentallowed", 1);
        a.addProperty("likeallowed", 1);
        a.addProperty("text", "<p>Text of " + title + "</p>");
        a.addProperty("text2", "<p>More about " + title + "</p>");
        return a;
    }

    /**
     * The articles form a JSON array in argument order; with no arguments the result is "[]".
     */
    public static String list(JsonObject... articles) {
        JsonArray array = new JsonArray();
        for (JsonObject a : articles) {
            array.add(a);
        }
        return array.toString();
    }

    /** MainActivity started by the launcher with the given intent action, its looper run. */
    public static MainActivity openMain(String action) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        // A null action leaves the intent bare, as a plain launcher start.
        if (action != null) {
            intent.setAction(action);
        }
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Picks a drawer entry the way the user does. */
    public static void drawer(MainActivity main, int entryId) {
        com.google.android.material.navigation.NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(entryId, 0);
        // Runs the main looper's pending tasks, so the fragment work the entry starts is done on
        // return.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The news list once it holds rows (rows counted with the ad rows). */
    public static ListView listWithRows(MainActivity main, int rows) {
        // Polls for up to 10 s. The adapter count includes the ad rows, so the caller's rows must
        // count them too.
        Stand.waitFor(rows + " news rows", 10000, () -> {
            ListView list = main.findViewById(R.id.articlesList);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
        });
        return main.findViewById(R.id.articlesList);
    }

    /** Taps the list row and returns the activity intent the app starts for it. */
    public static Intent tap(MainActivity main, ListView list, int row) {
        // The clicked view comes from the adapter for that row, and position and id are both the
        // row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Null when the tap started no activity; each call takes the next started intent off the
        // queue.
        return shadowOf(main).getNextStartedActivity();
    }
}
