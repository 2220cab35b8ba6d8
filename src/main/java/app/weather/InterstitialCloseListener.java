/*
 * Ad listener for the interstitial. When the ad is closed it returns to the main page through the
 * screen's mainActivity, and does nothing if no activity is attached.
 */
package app.weather;

import com.google.android.gms.ads.AdListener;

class InterstitialCloseListener extends AdListener
{
    final ForecastSettings screen;
    
    InterstitialCloseListener(final ForecastSettings homeScreen) {
        super();
        this.screen = homeScreen;
    }
    
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (this.screen.mainActivity != null) {
            this.screen.mainActivity.showMainPage();
        }
    }
}
