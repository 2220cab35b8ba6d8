package app.citysearch;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder for the location tests: every Geocoder the app makes names the place
 * {@link #locality}; with null it fails as a device without a geocoding service does.
 */
@Implements(Geocoder.class)
public class LocatingGeocoder {
    /**
     * This is static because the app makes its own Geocoder; the tests set it before the location
     * is asked for.
     */
    static String locality;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (locality == null) {
            throw new IOException("Service not Available");
        }
        // A single address with only the locality set; the coordinates and maxResults are ignored.
        Address address = new Address(Locale.getDefault());
        address.setLocality(locality);
        return Collections.singletonList(address);
    }
}
