/*
 * Starts a location lookup from the location button. With neither the network nor the GPS provider
 * on, it shows a short toast and stops. Otherwise it swaps the button for a spinner and asks the
 * fragment for the location.
 */
package app.citysearch;

import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seltevex.weather.danemark.R;

/**
 * When the user click on the localisation button
 */
class LocationClickListener implements View.OnClickListener {

	final SelectCityFragment selectFragment;
	final LocationManager locationManager;
	final ImageView locationIcon;

	LocationClickListener(SelectCityFragment fragment, LocationManager locationManager, ImageView locationIcon) {

		this.selectFragment = fragment;
		this.locationManager = locationManager;
		this.locationIcon = locationIcon;
	}

	public void onClick(View v) {
		// Either provider being enabled is enough to continue.
		if(!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(selectFragment.cityRepository.getMainActivity().getBaseContext(), selectFragment.getString(R.string.localisation_service_out_string), Toast.LENGTH_SHORT).show();
            
            return;
        }
         // Sets the fragment's shared progressBar field, which updateView hides once a city name
         // and nearby id are known.
         selectFragment.progressBar = (ProgressBar) selectFragment.rootView.findViewById(R.id.location_progressbar);
         selectFragment.progressBar.setVisibility(View.VISIBLE);
         locationIcon.setVisibility(View.GONE);
         selectFragment.requestLocation();
	}
}
