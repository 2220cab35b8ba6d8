/*
 * Handles Facebook ad events for WeatherDetailFragment by switching between the Facebook container
 * and the AdMob banner. A loaded Facebook ad hides the banner. A Facebook error hides the
 * container and loads a fresh banner request. AdFailureListener does the reverse when the banner
 * fails.
 */
package com.apps.articles;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import app.di.ServiceLocator;

class FacebookAdListener extends AbstractAdListener{

	final WeatherDetailFragment owner;

	FacebookAdListener(final WeatherDetailFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onAdLoaded(Ad arg0) {
		super.onAdLoaded(arg0);
		// Records on the fragment that an ad is showing.
		owner.adsLoaded = true;
		owner.adContainer.setVisibility(View.VISIBLE); // Make the ad
		// container visible
		owner.bannerAdView.setVisibility(View.GONE);
	}

	@Override
	public void onError(Ad ad, AdError error) {
		super.onError(ad, error);
		// An ad call failed, try showing an AdMob ad bsner
		owner.adContainer.setVisibility(View.GONE);
		owner.bannerAdView.setVisibility(View.VISIBLE);

		ScreenHost forecastRepository = (ScreenHost) ServiceLocator.resolve(ForecastSettings.class
				.getName());

		com.google.android.gms.ads.AdRequest adRequest = forecastRepository.buildAdRequest();

		owner.bannerAdView.loadAd(adRequest);
	}
}
