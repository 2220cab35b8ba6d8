package app.citysearch;

import app.weather.Location2;
import b.b.f.r;
import b.b.f.x;

/**
 * Handles the city search response. Each array element becomes a Location2 in the fragment's city
 * list.
 */
class CitySearchCallback implements b.c.a.b.g_2<r> {
    final CitySearchFragment fragment;

    CitySearchCallback(CitySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Exception e, r s) {
        // On error the previous list is left untouched and the views are not updated.
        if (e != null) {
            return;
        }
        // The list is cleared before a null check, so a null result empties the list.
        fragment.cities.clear();
        if (s != null) {
            for (int i = 0; i < s.size(); i++) {
                x jNode = s.get(i).f();
                String nearby = jNode.a("nearby").h();
                Location2 loc = new Location2();
                loc.setNearby(jNode.a("nearby").h());
                loc.setCityId(jNode.a("nearbycityid").d());
                String cityname = jNode.a("name").h();
                // English names are preferred, but only when they are non-empty. Otherwise the
                // local name is used.
                if (!"".equals(jNode.a("name_EN").h())) {
                    cityname = jNode.a("name_EN").h();
                }
                loc.setCityName(cityname);
                String countryname = jNode.a("countryname").h();
                if (!"".equals(jNode.a("countryname_EN").h())) {
                    countryname = jNode.a("countryname_EN").h();
                }
                loc.setCountryName(countryname);
                String postalcode = jNode.a("postal_code").h();
                loc.setPostalCode(postalcode);
                fragment.cities.add(loc);
            }
        }

        fragment.updateViews();
    }
}
