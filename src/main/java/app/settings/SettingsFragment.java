/*
 * Builds the settings screen from the preferences XML and shows the current temperature unit, wind
 * unit and ad choice as summaries. It keeps those summaries in step as the shared preferences
 * change. Changing the ad choice also writes the matching consent status. The ads section is
 * removed unless the host reports the user as in the EEA or of unknown location.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.seltevex.weather.danemark.R;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener
{
	Preference temperaturePref;
	Preference windPref;
	Preference cityPref;
	Preference adsPref;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.preferences);
		temperaturePref = getPreferenceScreen().findPreference("temperature");
		// The summary reads "<label> : <value>" and falls back to C when no temperature has been
		// saved.
		temperaturePref.setSummary(getResources().getString(R.string.temperature_string) + " : "+ getPreferenceScreen().getSharedPreferences().getString("temperature","C"));
		windPref = getPreferenceScreen().findPreference("wind");
		windPref.setSummary(getResources().getString(R.string.wind_string) + " : "+ getPreferenceScreen().getSharedPreferences().getString("wind","Kmph"));
		cityPref = getPreferenceScreen().findPreference("danemarkcityname");
		adsPref = getPreferenceScreen().findPreference("adsproperty");
		// The ads summary follows the stored consent status, not the adsproperty preference value.
		if(ConsentInformation.getInstance(getActivity()).getConsentStatus().equals(ConsentStatus.PERSONALIZED))
			adsPref.setSummary(getResources().getString(R.string.pads_string));
		else
			adsPref.setSummary(getResources().getString(R.string.npads_string));
		// Registered so that onSharedPreferenceChanged runs for later edits made on this screen.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// The removed entry uses the key adsproperties, which is separate from the adsproperty
		// item found above.
		if(!((ScreenHost) ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName())).isInEeaOrUnknown())
			getPreferenceScreen().removePreference(getPreferenceScreen().findPreference("adsproperties"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// A detached fragment skips all updates; the getActivity checks below guard the resource
		// lookups.
		if(this.isDetached())return;

		if (key.equals("temperature"))
		{
			// The default "c" differs from the "C" used when the screen is built, and it only
			// shows if the key has been removed.
			String preference = sharedPreferences.getString("temperature", "c");
			if(getActivity() != null)
				temperaturePref.setSummary(getResources().getString(R.string.temperature_string) + " : "+ preference);
		}
		else if(key.equals("danemarkweathercityid"))
		{
			int city_id = sharedPreferences.getInt("danemarkweathercityid",954);
		}
		else if (key.equals("wind"))
		{
			String preference  = sharedPreferences.getString("wind", "c");
			if(getActivity() != null)
				windPref.setSummary(getResources().getString(R.string.wind_string) + " : "+ preference);
		}
		else if (key.equals("adsproperty"))
		{
			String preference  = sharedPreferences.getString("adsproperty", "pads");
			if(getActivity() != null)
			{
				ConsentInformation consent = ConsentInformation.getInstance(getActivity());
				// Any value other than "pads" selects non-personalized ads.
				if("pads".equals(preference)) {
					consent.setConsentStatus(ConsentStatus.PERSONALIZED);
					adsPref.setSummary(getResources().getString(R.string.pads_string));
				} else {
					consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
					adsPref.setSummary(getResources().getString(R.string.npads_string));
				}
			}
		}

			
	}
		
}
