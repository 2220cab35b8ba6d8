/*
 * Sends a like for one article to the server on a background thread, then tells the article to
 * refresh. doInBackground posts the article's city id as articleid and the current user id as
 * userid, form-encoded in UTF-8, to the like URL from the settings object, and keeps the HTTP
 * status line. onPostExecute then calls notifyChanged on the main thread whether or not the
 * request worked.
 */
package com.apps.articles;

import android.os.AsyncTask;

import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import app.di.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class ArticleActionTask extends AsyncTask<String, String, String> {

  
   private Article article; 
   private String statusResult; 
   
   public ArticleActionTask(Article article) {
	   super();
	   this.article = article; 
   }
	

    protected void onPreExecute() {
    }



    protected String doInBackground(String... strings) {
    	
    	 publishProgress(new String[] {""});
    	
    	try { 
        		
        		HttpClient httpclient = new DefaultHttpClient();		
        		
        		// The one registered object is used both as ScreenHost, for the user id, and as
        		// ForecastSettings, for the URL, so it must be both types.
        		ScreenHost forecastRepository = (ScreenHost)ServiceLocator.resolve(ForecastSettings.class.getName());
        		
        		HttpPost httppost = new HttpPost(((ForecastSettings)forecastRepository).addLikeUrl);        		
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("articleid", String.valueOf(article.getCityId())));
                nameValuePairs.add(new BasicNameValuePair("userid", forecastRepository.getUserId()));
                				
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response = httpclient.execute(httppost);

                statusResult = response.getStatusLine().toString();
                
        	}catch (Exception ex){
        		ex.printStackTrace();
            }
            
    		// Stays null when building or sending the request throws, so the result is null
    		// instead of a status line.
    		return statusResult; 
      }

    protected void onPostExecute(String result) {
    	article.notifyChanged(); 
    }


    protected void onProgressUpdate(String... values) {
     

    }
}
