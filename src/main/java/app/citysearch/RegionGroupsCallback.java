/*
 * Converts the parsed region list into one CountryCollection per continent, each holding that
 * continent's countries in their original order. It stores them as the fragment's regionGroups and
 * then calls refresh to rebuild the expandable list.
 */
package app.citysearch;

import app.weather.Continent;
import app.weather.Country;
import app.weather.CountryCollection;
import app.weather.RegionList;

import java.util.ArrayList;

class RegionGroupsCallback implements com.koushikdutta.async.future.FutureCallback<RegionList> {
    final RegionSelectFragment regionFragment;

    RegionGroupsCallback(RegionSelectFragment regionFragment) {
        this.regionFragment = regionFragment;
    }

    @Override
    public void onCompleted(Exception e, RegionList result) {
        // On failure regionGroups and the list stay as they were, and the search spinner stays
        // visible.
        if (e != null) {
            return;
        }
        regionFragment.regionGroups = new ArrayList<CountryCollection>();
        for (Continent region : result.getRegions()) {
            ArrayList<Country> child = new ArrayList<Country>();
            for (Country c : region.getCountries()) {
                child.add(c);
            }
            CountryCollection regionCountry = new CountryCollection();
            regionCountry.setName(region.getContinent());
            regionCountry.setCountries(child);

            regionFragment.regionGroups.add(regionCountry);
        }

        regionFragment.refresh();
    }
}
