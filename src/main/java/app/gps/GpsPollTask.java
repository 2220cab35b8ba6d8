package app.gps;

/**
 * Polls the tracker every half second: once it holds a location and the signal is good, it stops
 * the updates and hands the location to the callback; until then it runs again.
 */
class GpsPollTask implements Runnable {

    final LocationTracker tracker;

    GpsPollTask(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // A network location can end the wait as well, as long as isSignalGood() holds.
        if (tracker.lastLocation != null && tracker.isSignalGood()) {
            // Updates are removed before the callback, so lastLocation does not change under it.
            tracker.locationManager.removeUpdates(tracker.gpsLocationListener);
            tracker.locationManager.removeUpdates(tracker.networkLocationListener);
            try {
                tracker.locationManager.removeGpsStatusListener(tracker.gpsStatusListener);
            } catch (UnsupportedOperationException e) {
                // Newer Android has no GpsStatus: the listener was never added.
            }
            tracker.callback.onLocation(tracker.lastLocation);
        } else {
            // There is no limit on attempts: the task reposts itself until the condition holds.
            tracker.handler.postDelayed(this, 500);
        }
    }
}
