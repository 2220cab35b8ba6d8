/*
 * Takes GPS fixes for a LocationTracker. Each fix raises the tracker's fixCount and replaces its
 * lastLocation, which GpsPollTask checks.
 */
package app.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * GPS fixes: each one is counted and becomes the tracker's location.
 */
class GpsLocationListener implements LocationListener {

    final LocationTracker tracker;

    GpsLocationListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Once fixCount is above zero, NetworkLocationListener stops writing lastLocation, so
        // after the first GPS fix only GPS fixes are kept.
        tracker.fixCount++;
        tracker.lastLocation = location;
    }

    /**
     * Status and provider changes are ignored; only fixes change the tracker.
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
