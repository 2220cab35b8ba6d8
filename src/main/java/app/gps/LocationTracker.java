/*
 * Tracks the device position through the platform LocationManager and judges GPS signal quality
 * from a fix count and a satellite count. startTracking must run first: it stores the context and
 * callback, resets the fix state, registers the listeners and schedules pollTask. SatelliteCounter
 * writes satelliteCount through its tracker reference, and isSignalGood reads it with fixCount.
 * fetchLastKnownLocation is a separate static lookup.
 */
package app.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

public class LocationTracker {

    public abstract static class LocationCallback {

        public abstract void onLocation(Location location);

    }

    LocationCallback callback;
    public Context context;
    LocationManager locationManager;
    Location lastLocation = null;
    /**
     * Handler() binds to the looper of the thread that builds the tracker, so construction must
     * happen on a looper thread, and pollTask runs there.
     */
    Handler handler = new Handler();
    private boolean gpsEnabled = false;
    int fixCount = 0;
    int satelliteCount = 0;
    private Runnable pollTask = new GpsPollTask(this);

    public final LocationListener gpsLocationListener = new GpsLocationListener(this);
    public final LocationListener networkLocationListener = new NetworkLocationListener(this);
    public final GpsStatus.Listener gpsStatusListener = new SatelliteCounter(this);

    /**
     * Returns, if GPS signal is good
     * @return true if good
     */
    final Boolean isSignalGood() {
        // With GPS off the result is always true. With GPS on, four or fewer fixes is poor. Five
        // or more satellites is good. Fewer satellites pass only with at least 40 fixes and 3
        // satellites: 40 fixes and 3 satellites is good, while 39 fixes and 4 satellites is poor.
        if (gpsEnabled) {
            if (fixCount <= 4)
                return false;
            if (satelliteCount < 5) {
                if (fixCount >= 40 && satelliteCount >= 3)
                    return true;
                return false;
            }
        }
        return true;
    }

    public void startTracking(final Context context,
                              final LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Read once per start, so isSignalGood keeps this snapshot until the next startTracking.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        lastLocation = null;
        fixCount = 0;
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                    networkLocationListener);
        }
        if (gpsEnabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                    gpsLocationListener);
            try {
                locationManager.addGpsStatusListener(gpsStatusListener);
            } catch (UnsupportedOperationException e) {
                // Newer Android has no GpsStatus: counted as the satellite listener counts a failure.
                satelliteCount = 6;
            }
        }
        handler.postDelayed(pollTask, 500);
    }

    public static Location fetchLastKnownLocation(Context context) {
        System.out.println("getLocation()");
        Location location = null;
        try
        {
            final LocationManager mgr =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            final Criteria criteria = new Criteria();
            criteria.setAccuracy( Criteria.ACCURACY_COARSE );
            criteria.setAltitudeRequired(  false );
            criteria.setBearingRequired( false );
            criteria.setCostAllowed( true );
            // enabledOnly is true. If no provider qualifies, the null name makes
            // getLastKnownLocation throw, and the catch turns that into a null result.
            String provider = mgr.getBestProvider(criteria, true);
            System.out.println("strLocationProvider=" + provider);
            location = mgr.getLastKnownLocation(provider);
        }
        catch( final Exception ex )
        {
            ex.printStackTrace();
            return null;
        }
        if( location != null )
        {
            return location;
        }
        return null;
    }

}
