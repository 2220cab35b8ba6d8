package app.favorites;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.seltevex.MeteoMaroc;

/**
 * The user's favourite cities, kept in the default SharedPreferences under "favoritecities" as
 * lines of "name;country", oldest first; a city already there is not added again.
 */
public class FavoriteStore {

    static final String KEY = "favoritecities";

    public void add(String name, String country) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
        String list = prefs.getString(KEY, "");
        String entry = name + ";" + country;
        // The newlines on both sides make only a whole line match, so an entry that merely
        // contains another one is still added.
        if (("\n" + list + "\n").contains("\n" + entry + "\n")) {
            return;
        }
        // apply() writes in the background. The first entry is stored without a leading newline.
        prefs.edit().putString(KEY, list.isEmpty() ? entry : list + "\n" + entry).apply();
    }
}
