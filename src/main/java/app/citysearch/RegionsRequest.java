/*
 * Type token telling Ion to parse the regions response as RegionList.
 */
package app.citysearch;

import app.weather.RegionList;

class RegionsRequest extends com.google.gson.reflect.TypeToken<RegionList> {
    final RegionSelectFragment regionFragment;

    RegionsRequest(RegionSelectFragment regionFragment) {
        this.regionFragment = regionFragment;
    }

}
