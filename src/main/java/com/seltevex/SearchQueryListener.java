/*
 * Query listener for MainActivity's toolbar SearchView. Submitting a query replaces the main
 * content with a city search seeded with that query.
 */
package com.seltevex;

import androidx.appcompat.widget.SearchView;

import app.citysearch.SelectCityFragment;

import com.seltevex.weather.danemark.R;

/**
 * Toolbar search: a submitted query opens the city search filled with it, as a search intent does.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    final MainActivity activity;
    final SearchView searchView;

    SearchQueryListener(MainActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.lastQuery = query;
        // Dropping focus closes the soft keyboard before the fragment is swapped in.
        searchView.clearFocus();
        activity.fragmentManager.beginTransaction()
                .replace(R.id.content_frame, SelectCityFragment.newInstance(query))
                .commit();
        // Returning true tells SearchView the listener handled the query, so its default search
        // action does not run.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to SearchView's default handling.
        return false;
    }
}
