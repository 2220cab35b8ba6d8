/*
 * Handles the result of reading one Firestore document whose "data" field holds a JSON array of
 * city records as a single string. Each record is parsed with Gson, given its English names where
 * present and kept if it matches the query. The kept records form a new fragment city list that
 * replaces the old one before the view refreshes. A failed task is only logged and leaves the list
 * unchanged.
 */
package app.citysearch;

import android.util.Log;

import app.weather.CityEntry;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

class FirestoreCitiesCallback implements OnCompleteListener<DocumentSnapshot> {
    final String query;
    final SelectCityFragment fragment;
    FirestoreCitiesCallback(SelectCityFragment fragment, String query)
    {
        this.fragment = fragment;
        this.query =  query;
    }

        @Override
        public void onComplete(Task<DocumentSnapshot> task) {
            if (task.isSuccessful()) {
                DocumentSnapshot document = task.getResult();
                // A missing document or one with no fields leaves fragment.cities and the view
                // untouched.
                if(document != null && document.getData() != null)
                {
                    // Replaced before parsing, so a reply with no matching records empties the
                    // shown list.
                    fragment.cities = new ArrayList<CityEntry>();
                    // The array is stored as one JSON string rather than as document fields, hence
                    // the second parse with Gson.
                    String data = (String)document.getData().get("data");
                    JsonArray cityArray =  new Gson().fromJson(data, JsonArray.class);
                    for(JsonElement item : cityArray)
                    {
                        JsonObject obj = item.getAsJsonObject();
                        String localName = obj.get("name").getAsString();
                        String namecity = obj.get("name").getAsString();
                        // An empty name_EN counts as absent, so namecity falls back to the local
                        // name.
                        if(obj.get("name_EN") != null && !"".equals(obj.get("name_EN").getAsString()))
                            namecity = obj.get("name_EN").getAsString();
                        // A record passes when either its English or its local name contains the
                        // query. The test is case-sensitive: "Ode" matches "Odense" but "ode" does
                        // not.
                        if( ( "" == this.query ) || ((namecity != null && namecity.contains(this.query)) || (localName != null && localName.contains(this.query))  ))
                        {
                            CityEntry currentCity = new CityEntry();
                            currentCity.setNearby(obj.get("nearby").getAsString());
                            currentCity.setId(obj.get("nearbycityid").getAsInt());
                            String cityName =  obj.get("name").getAsString();
                            if(obj.get("name_EN") != null && !"".equals(obj.get("name_EN").getAsString()))
                                cityName = obj.get("name_EN").getAsString();
                            currentCity.setName(cityName);
                            String countryName =  obj.get("countryname").getAsString();
                            if(obj.get("countryname_EN") != null && !"".equals(obj.get("countryname_EN").getAsString()))
                                countryName = obj.get("countryname_EN").getAsString();
                            currentCity.setCountryName(countryName);
                            currentCity.setPostalCode(obj.get("postal_code").getAsString());
                            // Re-checks the match against the displayed name and the local name;
                            // an empty query adds every record.
                            if(!"".equals(this.query) && (cityName.contains(this.query) || (obj.get("name").getAsString() != null && obj.get("name").getAsString().contains(this.query)) || (obj.get("name").getAsString() != null && obj.get("name").getAsString().contains(this.query)) ))
                                fragment.cities.add(currentCity);
                            else if("".equals(this.query))
                                fragment.cities.add(currentCity);
                        }
                        }
                    fragment.updateView();
                    Log.d("Firestore", task.getResult().getId() + " Firestore=> " + data );
                }
            } else {
                // Only logged; updateView is not called, so the search spinner stays visible.
                Log.w("", "Error getting documents.", task.getException());
            }
        }
    }
