/*
 * Posts an AdLoadRunnable onto mainActivity's UI thread, where the adView may be touched.
 * mainActivity must be non-null when run executes.
 */
package app.weather;

class UiThreadRunnable implements Runnable
{
    final ForecastSettings screen;
    
    UiThreadRunnable(final ForecastSettings homeScreen) {
        super();
        this.screen = homeScreen;
    }
    
    @Override
    public void run() {
        this.screen.mainActivity.runOnUiThread(new AdLoadRunnable(this));
    }
}
