/*
 * Drives the city picker screen: a text search fills a list of CityEntry results, and a location
 * button resolves the device position to a name and a nearby city id. Searches go either to
 * Firestore or to a POST request. Their callbacks replace the cities field and call updateView,
 * which rebuilds the list adapter and shows the located city once both currentCity and cityId are
 * set. The package-private fields are shared state written by the listener and callback classes.
 * Choosing a result or tapping the located name saves it as the default city in the host and in
 * shared preferences, then leaves the screen.
 */
package app.citysearch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.di.ServiceLocator;
import app.favorites.FavoriteStore;
import app.gps.LocationTracker;
import app.permissions.PermissionHelper;
import app.weather.ForecastSettings;
import app.weather.CityEntry;
import app.weather.MessageType;
import app.weather.Refreshable;
import app.weather.ScreenHost;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment used to find and select the city where to find the weather data. 
 */
public class SelectCityFragment extends Fragment  implements  AdapterView.OnItemSelectedListener , AdapterView.OnItemClickListener {
	/**
	 * Set in onCreateView; updateView skips its view work while this is null.
	 */
	View rootView;
    /**
     * Assigned by the location button before requestLocation runs, and read by updateView outside
     * its rootView check.
     */
    ProgressBar progressBar;
    
    double latitude;
	double longitude;
	
	/**
	 * Empty until a location is resolved; together with cityId != -1 it marks a located city ready
	 * to show and save.
	 */
	String currentCity = "";
	 /**
	  * -1 means no nearby city id yet; in the shown code only SelectCityNearbyIdCallback assigns
	  * it.
	  */
	 int cityId =  -1;
	 /**
	  * Replaced wholesale by the search callbacks; positions from the list view index into it.
	  */
	 ArrayList<CityEntry> cities = new ArrayList<CityEntry>();
	
    ScreenHost cityRepository;
    
	 private class SearchClickListener implements View.OnClickListener {

		public void onClick(View v) {

			ImageView citySearch = (ImageView) rootView.findViewById(R.id.searchbutton); 
			// The spinner is hidden again by updateView when a search callback calls it.
			ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.search_progressbar);
	    	progressBar.setVisibility(View.VISIBLE);
	    	EditText citynameedittext = (EditText)rootView.findViewById(R.id.citynameedittext);
	    	String query = citynameedittext.getText().toString();
	    	if(query != null && query != "")
	    		searchCities(query);
	    	InputMethodManager imm = (InputMethodManager)rootView.getContext().getSystemService(
   			     Context.INPUT_METHOD_SERVICE);
    		// Hides the keyboard whether or not a search was started.
    		imm.hideSoftInputFromWindow(citynameedittext.getWindowToken(), 0);
	    	
	    	    	
		}
	}
	
	 /**
	  * Picks the backend and starts an asynchronous search. Results arrive in
	  * FirestoreCitiesCallback or SelectCitySearchCallback, and both replace cities and call
	  * updateView.
	  */
	 public  void  searchCities(String query)
	    {
	    	// "fst" as the first server entry selects Firestore while it is enabled; anything else
	    	// uses the POST search. get(0) requires a non-empty list.
	    	if(cityRepository.getServerList() != null  && "fst".equals(cityRepository.getServerList().get(0)) && cityRepository.isFirestoreEnabled())
	    	{
	    		queryFirestore(query);
	    	}
	    	else
	    	{
	    		// The id and api form fields are added to the host's request parameters; an
	    		// encoding failure is only printed and leaves them unset.
	    		Map<String, List<String>> parameters = cityRepository.getRequestParams();
	    		try {
	    			parameters.put("id", Arrays.asList(new String[] { URLEncoder.encode("WEATHER_DANEMARK" , "UTF-8")  }));					
					parameters.put("api", Arrays.asList(new String[]{ URLEncoder.encode(ForecastSettings.countryCitiesKey , "UTF-8") } ) );
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		LoadBuilder<Builders.Any.B> request = Ion.with(MeteoMaroc.getAppContext());
	    		request.load("POST", ((ForecastSettings)cityRepository).indexStoreUrl);
	    		Builders.Any.B builder = (Builders.Any.B) request;
	    		// 12000 ms timeout. On any error the callback returns early, so the list stays as
	    		// it was.
	    		builder.setTimeout(12000);
	    		builder.setBodyParameters(parameters);
	    		// The reply must be a JSON array; the query travels with the callback, which does
	    		// the filtering.
	    		builder.asJsonArray().setCallback(new SelectCitySearchCallback(this, query));
	    	}
	    }
	    
	    private void queryFirestore(String query)
	    {
	    	// Repeats the check made in searchCities; when Firestore is off nothing is requested
	    	// and the spinner stays.
	    	if(!cityRepository.isFirestoreEnabled())
	    		return;
	    	// Reads one document of the collection named by countryCitiesKey. Filtering by the
	    	// query happens in the callback, not in Firestore.
	    	com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(ForecastSettings.countryCitiesKey).document("WEATHER_DANEMARK").get().addOnCompleteListener(new FirestoreCitiesCallback(this, query));
	    }
	 
	    /**
	     * Asks the locations service for the city nearest to currentCity and the stored
	     * coordinates, and SelectCityNearbyIdCallback then sets cityId. currentCity, latitude and
	     * longitude must be set first.
	     */
	    public  void  loadWeatherByLocation()
	    {
	    	String  url = "";
	    	 try {
	    		 String cityValue = URLEncoder.encode(currentCity, "UTF-8");
	    		 // For "Paris" at 48.85, 2.35 this appends "Paris&lat=48.85&long=2.35" to
	    		 // locationsUrl; only the name is URL-encoded.
	    		 url = ForecastSettings.locationsUrl +   cityValue + "&lat=" + latitude + "&long=" + longitude;
	    	 } catch (Exception e) {
					e.printStackTrace();
				};
	    	LoadBuilder<Builders.Any.B> request = Ion.with(MeteoMaroc.getAppContext());
		   			
		   request.load(url);
		   ((Builders.Any.B) request).asJsonArray().setCallback(new SelectCityNearbyIdCallback(this));
	    }
	    

	    
	    /**
	     * Saves the tapped result as the default city. It adds the result to the favorites store,
	     * sets the host's city id and name, and writes the same two values to shared preferences
	     * before leaving the screen.
	     */
	    public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
	    	
		    // An empty list is ignored; position indexes cities because updateView builds the
		    // adapter from that list.
		    if (cityRepository != null && cities.size() > 0)
		    {
		    	CityEntry item =  cities.get(position);
		    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
		    	int oldCityId = sp.getInt("danemarkcityname", 954) ;
		    	((FavoriteStore) ServiceLocator.INSTANCE.getService(FavoriteStore.class.getName())).add(item.getNearby(), item.getCountryName());
				cityRepository.setCityId(item.getCityId());
				cityRepository.setDefaultCity(item.getNearby());
				SharedPreferences.Editor spe = sp.edit();
				spe.putString("danemarkdisplayedfavoriscity", item.getNearby());
				spe.putInt("danemarkweathercityid", item.getCityId());
				// commit writes synchronously, so the preferences are stored before the activity
				// finishes.
				spe.commit();
				// A separate hosting activity is finished; inside the main activity the main page
				// is shown instead.
				if(getActivity() != cityRepository.getMainActivity())
					getActivity().finish();
				else
					cityRepository.getMainActivity().showMainPage();
				cityRepository.getMainActivity().showMessage(getString(R.string.widget_management), getString(R.string.widget_city_name_update), MessageType.INFORMATION);
				
		    }
	    }

		/**
		 * Saves the selected result the same way as onItemClick but always returns through
		 * showMainPage. The cast throws unless the host activity is a MainActivity.
		 */
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			 if (cityRepository != null && cities.size() > 0)
			    {
				    	CityEntry item =  cities.get(position);
				    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
				    	int oldCityId = sp.getInt("danemarkcityname", 954) ;
				    	String oldDisplayedForCity = sp.getString("danemarkdisplayedfavoriscity", "Copenhaguen");
				    	((FavoriteStore) ServiceLocator.INSTANCE.getService(FavoriteStore.class.getName())).add(item.getNearby(), item.getCountryName());
						cityRepository.setCityId(item.getCityId());
						cityRepository.setDefaultCity(item.getNearby());
						SharedPreferences.Editor spe = sp.edit();
						spe.putString("danemarkdisplayedfavoriscity", item.getNearby());
						spe.putInt("danemarkweathercityid", item.getCityId());
						spe.commit();
						
						 (( MainActivity) getActivity()).showMainPage();

						
			    }
		}

		public void onNothingSelected(AdapterView<?> parent) {
			
			}
		
	    /**
	     * The search text is kept in the arguments bundle, which the platform restores when it
	     * re-creates the fragment.
	     */
	    public static  SelectCityFragment newInstance(String search) {
            Bundle args = new Bundle();
	        args.putString("search", search);
            SelectCityFragment fragment = new SelectCityFragment();
            fragment.setArguments(args);

        return fragment;
    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        rootView = inflater.inflate(R.layout.selectcitylayout, container, false);
	        ImageView citySearch;
            TextView currentLocation;
            // The host is looked up under ForecastSettings's class name and used as a ScreenHost;
            // searchCities also casts it to ForecastSettings.
            cityRepository =  (ScreenHost) ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName());
            citySearch = (ImageView) rootView.findViewById(R.id.searchbutton); 
	        citySearch.setOnClickListener(new SearchClickListener());
	        	        
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            ImageView locationIcon = (ImageView) rootView.findViewById(R.id.locationbutton);
 	        // The location icon is passed in so the listener can hide it while the spinner shows.
 	        locationIcon.setOnClickListener(new LocationClickListener(this, locationManager, locationIcon));

	        currentLocation = (TextView) rootView.findViewById(R.id.currentLocation);
	        // Tapping the located-city text saves it as the default; the listener ignores taps
	        // until both a name and an id are known.
	        currentLocation.setOnClickListener(new FavoriteClickListener(this));
	         
	        
	         this.cityListView    = (ListView) rootView.findViewById(R.id.mylist2);
			 this.cityListView.setOnItemClickListener(this);
			 // Starts with an empty adapter so the list is valid before any search answers.
			 String[] values = new String[]{};
			 ArrayAdapter<String> adapter = new ArrayAdapter<String>(rootView.getContext(),
			     android.R.layout.simple_list_item_1, values);
			 
             // Assign adapter to ListView
			 this.cityListView.setAdapter(adapter); 
			 
	       InputMethodManager imm = (InputMethodManager)rootView.getContext().getSystemService(
		   		      Context.INPUT_METHOD_SERVICE);
	         // getArguments is null for a fragment not made through newInstance, and this line
	         // would then throw.
	         String args = this.getArguments().getString("search");
	         if(args != null && args != "")
	         {
	        	 EditText finder = (EditText) rootView.findViewById(R.id.citynameedittext);
	        	 finder.setText(args);
	         	searchCities(args);
	         	
	         }
	    	
	         // Clicks the search button in code, so every creation runs a search with the box's
	         // current text. With a search argument this is a second search after the one just
	         // above.
	         citySearch.callOnClick();
	    	    	     

	        return rootView;
	    }

	    /**
	     * Set in onCreateView; updateView checks it before swapping adapters.
	     */
	    ListView cityListView;

		/**
		 * Called by every callback. The adapter is rebuilt from cities each time, and rows show
		 * CityEntry's toString.
		 */
		public void updateView() {
			
			if(rootView != null)
			{
				ImageView citySearch = (ImageView) rootView.findViewById(R.id.searchbutton);
		    	citySearch.setVisibility(View.VISIBLE);
		    	// Restores the search button and hides the search spinner after any callback.
		    	rootView.findViewById(R.id.search_progressbar).setVisibility(View.INVISIBLE);
				
					// Once the name and the nearby id are both known, shows the located name and
					// hides the location spinner and button.
					if(!currentCity.equals("") && cityId != -1)
					{
						    ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.location_progressbar);
	                         ImageView locationIcon = (ImageView) rootView.findViewById(R.id.locationbutton);
	                         TextView textCurrentLocation = (TextView) rootView.findViewById(R.id.currentLocation);
	                         textCurrentLocation.setText(currentCity);
	                         progressBar.setVisibility(View.GONE);
	                         locationIcon.setVisibility(View.GONE);
	                         textCurrentLocation.setVisibility(View.VISIBLE);
					} 
			
					
						 // A new adapter is built each time from an array copy of cities, so later
						 // changes to the list only show after another updateView call.
						 ArrayAdapter adapter = new ArrayAdapter(rootView.getContext(),
			                android.R.layout.simple_list_item_1, cities.toArray());
				
						 if (cityListView != null) 
						 {
							 cityListView.setAdapter(adapter);
						 }
			 }
			// cityId is assigned only by SelectCityNearbyIdCallback, whose request follows the location
			// button. By then that button has set the progressBar field.
			if(!currentCity.equals("") && cityId != -1)
				progressBar.setVisibility(View.GONE);
		}

		/**
		 * Gets a position, preferring the network provider's last known fix; without one it starts
		 * a LocationTracker, and LocationResultListener finishes the work. Without either location
		 * permission it asks for both and returns, and onRequestPermissionsResult calls back in.
		 */
		public void requestLocation() {
			
	            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

	             PermissionHelper helper =  new PermissionHelper();
	             // Either the fine or the coarse permission is enough to continue.
	             if (ContextCompat.checkSelfPermission(this.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
	                     ContextCompat.checkSelfPermission(this.getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
	                 Activity activity =  this.getActivity();
	                 // The answer arrives asynchronously in onRequestPermissionsResult, which
	                 // calls this method again on a grant.
	                 requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.ACCESS_COARSE_LOCATION}, 0) ;
	                 return;
	             }
	             // Null when the network provider has no cached fix, which leads to live tracking
	             // below.
	             Location lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

	             if (lastKnown != null) {
	                 latitude = lastKnown.getLatitude();
	                 longitude = lastKnown.getLongitude();

	                 Geocoder gcd = new Geocoder(getContext(), Locale.getDefault());
	          	   try {
	          		   // getFromLocation blocks until it answers, and only the first address is
	          		   // used.
	          		   List<Address> addresses = gcd.getFromLocation(lastKnown.getLatitude(), lastKnown.getLongitude(), 1);
	          		 
	          		   if (addresses.size() > 0) 
	          		   {
	          			   for (int counter = 0; counter < addresses.size(); counter++) {}
	          			   String gotVal = addresses.get(0).getLocality();
	          			   if(gotVal != null)
	          	  		   {
	          				   currentCity = gotVal;
	          	  		   }
	          			   else
	          	  		   {
	          	  			   // Same fallback as in LocationResultListener: the coordinates
	          	  			   // rounded to four decimals and joined by ';'.
	          	  			   DecimalFormat df = new DecimalFormat(); 
	          	  			   df.setMaximumFractionDigits(4);
	          	  			   currentCity = df.format(lastKnown.getLatitude()) + ";" +  df.format(lastKnown.getLongitude());
	          	  		   }
	          			   
	          		   }
	          		   
	          	   } catch (IOException ex) {
	          		   DecimalFormat df = new DecimalFormat(); 
	          		   df.setMaximumFractionDigits(4);
	          		   currentCity = df.format(lastKnown.getLatitude()) + ";" +  df.format(lastKnown.getLongitude());
	         		   

	          	   } 
	          	   // Runs even when no address was found, using whatever currentCity already held.
	          	   loadWeatherByLocation();
	                   updateView();
	             }
	             else
	             {
	            	
	         	    // The listener writes the coordinates and name back into this fragment when a
	         	    // fix arrives.
	         	    LocationTracker tracker = new LocationTracker();
	         	    LocationResultListener locationResult   = new LocationResultListener(this);
	         	    tracker.startTracking(getContext(), locationResult);
	            	 
	             }
		}

		/**
		 * The answer to requestLocation's permission prompt: with a permission granted the location
		 * is looked up, else the location button comes back.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			// One grant is enough, since fine or coarse alone passes requestLocation's check. An
			// empty result array, as from a cancelled prompt, restores the button.
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_GRANTED) {
					requestLocation();
					return;
				}
			}
			rootView.findViewById(R.id.location_progressbar).setVisibility(View.GONE);
			rootView.findViewById(R.id.locationbutton).setVisibility(View.VISIBLE);
		}
}
