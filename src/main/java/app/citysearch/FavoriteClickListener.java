/*
 * Handles a tap on the located-city text: once a city name and its nearby id are both known, it
 * stores them as the default city in the host and in shared preferences, leaves the screen and
 * shows a confirmation message.
 */
package app.citysearch;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import app.weather.MessageType;

class FavoriteClickListener implements View.OnClickListener {

	final SelectCityFragment fragment;
    FavoriteClickListener(SelectCityFragment fragment) {
        this.fragment = fragment;
    }
    public void onClick(View v) {
    	// Both values come from the location lookup, so the tap does nothing until the nearby-id
    	// reply has set cityId.
    	if(!fragment.currentCity.equals("") && fragment.cityId != -1)
		{
			fragment.cityRepository.setDefaultCity(fragment.currentCity);
			fragment.cityRepository.setCityId(fragment.cityId);
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
			SharedPreferences.Editor spe = sp.edit();
			spe.putString("danemarkdisplayedfavoriscity", fragment.currentCity);
			spe.putInt("danemarkweathercityid", fragment.cityId);
			spe.commit();
			
			// A separate hosting activity is closed; inside the main activity the main page is
			// shown instead.
			if(fragment.getActivity() != fragment.cityRepository.getMainActivity())
				fragment.getActivity().finish();
			else
				fragment.cityRepository.getMainActivity().showMainPage();
			fragment.cityRepository.getMainActivity().showMessage(fragment.getString(R.string.widget_management), fragment.getString(R.string.widget_city_name_update), MessageType.INFORMATION);
		}
    }
}
