/*
 * Loads a banner ad into the screen's adView. It looks up the ScreenHost registered under the
 * ForecastSettings class name, asks it for an AdRequest, sets a fixed ad unit id and then loads
 * the ad.
 */
package app.weather;

import app.di.ServiceLocator;

import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable implements Runnable
{
    final UiThreadRunnable uiRunnable;
    
    AdLoadRunnable(final UiThreadRunnable uiRunnable) {
        super();
        this.uiRunnable = uiRunnable;
    }
    
    @Override
    public void run() {
        final AdRequest buildAdRequest = ((ScreenHost) ServiceLocator.getService(ForecastSettings.class.getName())).buildAdRequest();
        this.uiRunnable.screen.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.uiRunnable.screen.adView.loadAd(buildAdRequest);
    }
}
