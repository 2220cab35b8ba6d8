package app.citysearch;

import app.weather.RegionList;

/**
 * Response parser type passed to the request builder for RegionList results.
 */
class RegionsRequest extends b.b.f.c.a_2<RegionList> {
    final RegionSelectFragment regionFragment;

    RegionsRequest(RegionSelectFragment regionFragment) {
        this.regionFragment = regionFragment;
    }

}
