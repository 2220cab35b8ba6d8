/*
 * Receives a fresh fix from LocationTracker when fetchLocation found no cached location, and
 * finishes the same work fetchLocation does. It stores the coordinates on the fragment and
 * reverse-geocodes one address into locality. It then requests the nearby city id and refreshes
 * the views.
 */
package app.citysearch;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import app.gps.LocationTracker;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

class LocationUpdateListener extends LocationTracker.LocationCallback {
    final CitySearchFragment fragment;

    LocationUpdateListener(CitySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocation(Location loc) {
        fragment.latitude = loc.getLatitude();
        fragment.longitude = loc.getLongitude();
        Geocoder gcd = new Geocoder(fragment.getContext(), Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = gcd.getFromLocation(
                    loc.getLatitude(), loc.getLongitude(), 1);
            // An empty geocoder result leaves locality unchanged but still goes on to the
            // nearby-city request.
            if (addresses.size() > 0) {
                String l = addresses.get(0).getLocality();
                if (l != null) {
                    fragment.locality = l;
                } else {
                    // Without a locality name, the two coordinates are joined by ";", each with at
                    // most four decimals.
                    DecimalFormat df = new DecimalFormat();
                    df.setMaximumFractionDigits(4);
                    fragment.locality = df.format(loc
                            .getLatitude())
                            + ";"
                            + df.format(loc.getLongitude());
                }
            }

            fragment.loadNearbyCities();
            fragment.updateViews();
        } catch (IOException e) {
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(4);
            fragment.locality = df.format(loc
                    .getLatitude())
                    + ";"
                    + df.format(loc.getLongitude());
            fragment.loadNearbyCities();
            fragment.updateViews();

        }
    }
}
