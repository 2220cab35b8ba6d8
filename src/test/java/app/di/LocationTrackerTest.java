/*
 * Runs LocationTracker under Robolectric with the GPS and network providers both enabled. Fixes
 * are fed in through the shadow LocationManager: first one network fix, then GPS fixes, with
 * Stand.advance(600) between them. The test checks that the callback gets nothing until the fifth
 * GPS fix, and that the location it gets is that fifth fix.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gps.LocationTracker;
import testsupport.Stand;

/** With GPS on, the tracker waits for a settled GPS signal (network only: app.citysearch tests). */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    @Test
    public void withGpsOnTheFifthFixIsHandedOnAndAnEarlierNetworkFixIsNot() {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The anonymous callback can't assign a local variable, so it writes into this one-element
        // array.
        Location[] got = new Location[1];
        new LocationTracker().startTracking(context, new LocationTracker.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                got[0] = location;
            }
        });

        // The network fix arrives first, at latitude 55.0, and must never be handed on.
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 55.0));
        for (int i = 1; i <= 5; i++) {
            Stand.advance(600);
            // This runs before each GPS fix is sent, so on the last pass only four GPS fixes have
            // arrived.
            assertNull(got[0]); // neither the network fix nor four GPS fixes will do
            // Fix i has latitude 55.0 + i/100, which gives 55.01 up to 55.05, so the delivered
            // latitude shows which fix came through.
            shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 55.0 + i / 100.0));
        }
        Stand.advance(600);
        // 55.05 belongs to the fifth GPS fix.
        assertEquals(55.05, got[0].getLatitude(), 1e-9);
    }

    private static Location fix(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        return location;
    }
}
