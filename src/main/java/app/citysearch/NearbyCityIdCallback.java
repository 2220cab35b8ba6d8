package app.citysearch;

import b.b.f.r;
import b.b.f.x;

/**
 * Resolves the city id for the current location.
 */
class NearbyCityIdCallback implements b.c.a.b.g_2<r> {
    final CitySearchFragment fragment;

    NearbyCityIdCallback(CitySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Exception e, r s) {
        if (e != null) {
            return;
        }

        if (s != null) {
            // When there are several elements, the last one wins.
            for (int i = 0; i < s.size(); i++) {
                x jNode = s.get(i).f();
                fragment.cityId = jNode.a("nearbycityid").d();
            }
        }

        fragment.updateViews();
    }
}
