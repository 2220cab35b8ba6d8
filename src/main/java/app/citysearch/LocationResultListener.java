/*
 * Receives a tracked location when no last-known position was available. It stores the coordinates
 * on the fragment and turns them into a locality name with the platform Geocoder. It then requests
 * the nearby city id and refreshes the view.
 */
package app.citysearch;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import app.gps.LocationTracker;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

class LocationResultListener extends LocationTracker.LocationCallback
{
	final SelectCityFragment fragment;
    LocationResultListener(SelectCityFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onLocation(Location location)
    {
        fragment.latitude = location.getLatitude();
        fragment.longitude = location.getLongitude();
        Geocoder gcd = new Geocoder(fragment.getContext(), Locale.getDefault());
  	   try {
  		   List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

  		   // With no address found, currentCity keeps its previous value and the nearby-id request
  		   // still runs.
  		   if (addresses.size() > 0) 
  		   {
  			   String gotVal = addresses.get(0).getLocality();
  			   if(gotVal != null)
  	  		   {
  				   fragment.currentCity = gotVal;
  	  		   }
  			   else
  	  		   {
  	  			   // Without a locality the name becomes the coordinates with at most four
  	  			   // decimals: 55.676098 and 12.568337 give "55.6761;12.5683" in a locale that
  	  			   // uses a dot.
  	  			   DecimalFormat df = new DecimalFormat(); 
  	  			   df.setMaximumFractionDigits(4);
  	  			   fragment.currentCity = df.format(location.getLatitude()) + ";" +  df.format(location.getLongitude());
  	  		   }
  			   
  		   }
  		   fragment.loadWeatherByLocation();
		   fragment.updateView();
  	   } catch (IOException ex) {
  		   DecimalFormat df = new DecimalFormat(); 
		   df.setMaximumFractionDigits(4);
		   fragment.currentCity = df.format(location.getLatitude()) + ";" +  df.format(location.getLongitude());
		   fragment.updateView();
  	   } 
    }
}
