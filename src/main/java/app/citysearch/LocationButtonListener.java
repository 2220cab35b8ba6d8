/*
 * Handles the location button. When neither network nor GPS location is enabled it only shows a
 * short toast. Otherwise it swaps the button for the location spinner and starts
 * CitySearchFragment.fetchLocation.
 */
package app.citysearch;

import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seltevex.weather.danemark.R;

class LocationButtonListener implements View.OnClickListener {
    final CitySearchFragment fragment;
    final LocationManager locationManager;
    final ImageView locationButton;

    LocationButtonListener(CitySearchFragment fragment,
                           LocationManager locationManager,
                           ImageView locationButton) {
        this.fragment = fragment;
        this.locationManager = locationManager;
        this.locationButton = locationButton;
    }

    @Override
    public void onClick(View v) {
        // Either provider being enabled is enough to go on, though fetchLocation's cached lookup
        // reads the network provider.
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(fragment.widgetHost.getMainActivity().getBaseContext(),
                    fragment.getString(R.string.localisation_service_out_string), Toast.LENGTH_SHORT).show();
        } else {
            final ProgressBar pb = (ProgressBar) fragment.rootView.findViewById(R.id.location_progressbar);
            pb.setVisibility(View.VISIBLE);
            // The button is shown again by onRequestPermissionsResult if permission is refused.
            locationButton.setVisibility(View.GONE);
            fragment.fetchLocation();
        }
    }
}
