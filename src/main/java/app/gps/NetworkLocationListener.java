/*
 * Takes network-provider fixes for a LocationTracker. It stores one as lastLocation only while no
 * GPS fix has been counted, so GpsPollTask has an early position that later GPS fixes replace.
 */
package app.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Network fixes: used only while no GPS fix has come in.
 */
class NetworkLocationListener implements LocationListener {

    final LocationTracker tracker;

    NetworkLocationListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only GpsLocationListener raises fixCount, and nothing shown resets it, so after one GPS
        // fix network fixes are dropped even if GPS fixes then stop.
        if (tracker.fixCount == 0) {
            tracker.lastLocation = location;
        }
    }

    /**
     * Status and provider changes are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
