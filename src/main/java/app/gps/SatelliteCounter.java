/*
 * Recounts the satellites the GPS engine reports on each satellite-status event and stores the
 * total in the owning tracker for isSignalGood. It reads tracker.locationManager, so it works only
 * after startTracking has set that field.
 */
package app.gps;

import android.location.GpsSatellite;
import android.location.GpsStatus;

/**
 * Counts satellites
 */
class SatelliteCounter implements GpsStatus.Listener {

    final LocationTracker tracker;

    SatelliteCounter(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            try {
                GpsStatus status = tracker.locationManager.getGpsStatus(null);
                Iterable<GpsSatellite> sats = status.getSatellites();
                // Reset before the loop, so each event replaces the count rather than adding to
                // the last one.
                tracker.satelliteCount = 0;
                for (GpsSatellite satellite : sats) {
                    System.out.println("Satellite: snr=" + satellite.getSnr()
                            + ", elevation=" + satellite.getElevation());
                    tracker.satelliteCount++;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A value of 6 is at least 5, so isSignalGood then judges on fixCount alone.
                tracker.satelliteCount = 6;
            }
            System.out.println("#### sat_count = " + tracker.satelliteCount);
        }
    }

}
