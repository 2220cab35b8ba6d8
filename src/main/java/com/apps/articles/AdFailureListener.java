package com.apps.articles;

import android.view.View;

class AdFailureListener extends com.google.android.gms.ads.AdListener {

	final WeatherDetailFragment owner;

	AdFailureListener(final WeatherDetailFragment owner){
		this.owner = owner;
	}

	// Falls back to the Facebook ad when the banner gets an error code
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// The banner is hidden before the Facebook ad loads, so only one ad slot shows.
		// adContainer may be null here, so it is checked first.
		owner.bannerAdView.setVisibility(View.GONE);
		owner.facebookAdView.loadAd();

		// Show the Facebook ad container
		if (owner.adContainer != null) {
			owner.adContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();

	}


}
