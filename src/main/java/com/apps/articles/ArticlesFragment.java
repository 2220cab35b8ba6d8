/*
 * Shows weather articles for one category in a list, with ads placed among the rows. onCreateView
 * builds the list, its ad adapter and the request parameters, then calls fetchArticles.
 * fetchArticles fills the shared article list from stored JSON, or passes the first server names
 * to postRequest, which reads a Firestore document or posts to an HTTP server. Callback objects
 * bring the results back, and addArticles or parseDocument turn each JSON entry into an Article in
 * the list the adapter reads. Both methods also store the raw JSON for LOCAL and ARABWORLD.
 */
package com.apps.articles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import app.weather.AdConfig;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import app.di.ServiceLocator;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ArticlesFragment extends Fragment {
	
	/**
	 * Created over the articles list and set as the inner adapter of adView.
	 */
	ArticleListAdapter adapter;
	/**
	 * The adapter actually given to the ListView. It wraps adapter and holds the ad unit id, ad
	 * size and placement settings.
	 */
	InterleavedAdAdapter adView;
	/**
	 * Filled by the parse methods and read by the list adapter. fetchArticles clears it before
	 * each load.
	 */
	List<Article> articles = new ArrayList<>();
    View rootView; 
    /**
     * The comparisons below are exact and case-sensitive, so only LOCAL, ARABWORLD and WORLD
     * choose special keys or storage.
     */
    String category = "local"; 
    
    /**
     * The framework rebuilds the fragment with this constructor; the category comes back from the
     * arguments.
     */
    public ArticlesFragment() {
    }

    /**
     * 
     * We use the constructor  just to init a member
     */
    public ArticlesFragment(String category) {
    	super();
    	this.category = category;
    	// Putting the category in the arguments lets onCreateView restore it when the framework
    	// rebuilds the fragment with the no-argument constructor.
    	Bundle arguments = new Bundle();
    	arguments.putString("category", category);
    	setArguments(arguments);
    }
    
    /**
     * Appends the articles in a JSON array to articles without clearing it first. The raw array is
     * also saved for LOCAL or ARABWORLD, so a load from the store writes the same array back. Each
     * listed field must be present and have the expected type. Otherwise a Gson call throws,
     * entries already added stay, and later entries are skipped.
     */
    void addArticles(JsonArray response) {
    	
    	ScreenHost forecastRepository = (ScreenHost)ServiceLocator.resolve(ForecastSettings.class.getName());
    	
    	if("LOCAL".equals(category)) {
    		forecastRepository.saveLocalArticles(response);
    	}else if("ARABWORLD".equals(category)) {
    		forecastRepository.saveRegionArticles(response);
    	}
    	
    	
    	JsonObject fields; 
    	Article article; 
    	
    	for(int i=0; i<response.size();i++) {
    		fields = response.get(i).getAsJsonObject();
    		
    		 article= new Article(); 
    		 article.setTitle(fields.get("title").getAsString());
    		 // Any type other than exactly IMAGE is treated as video.
    		 if(fields.get("type").getAsString().equals("IMAGE")) {
    			 article.setMedia(MediaType.IMAGE);
    		 }else {
    			 article.setMedia(MediaType.VIDEO);
    		 }
    		 // Field values are checked in order, and any unknown value falls back to FORECAST.
    		 if(fields.get("field").getAsString().equals("ALERT")) {
     			 article.setArticleCategory(ArticleCategory.ALERT);
     		 }else if(fields.get("field").getAsString().equals("DISASTER")) {
     			article.setArticleCategory(ArticleCategory.DISASTER);
     		 }else if(fields.get("field").getAsString().equals("NEWS")) {
     			article.setArticleCategory(ArticleCategory.NEWS);
     		 }else {
     			article.setArticleCategory(ArticleCategory.FORECAST);	
     		 }
    		 
    		 article.setThumbnailUrl(fields.get("smallimage").getAsString());
    		 // Article setters are reused for other data: imagetext goes to cityName, image to
    		 // videoId, shorttext to unit, date to summary, source to language and id to cityId.
    		 article.setCityName(fields.get("imagetext").getAsString());
    		 article.setVideoId(fields.get("image").getAsString());
    		 article.setUnit(fields.get("shorttext").getAsString());
    		 article.setSummary(fields.get("date").getAsString());
    		 article.setLanguage(fields.get("source").getAsString());
    		 article.setCityId(fields.get("id").getAsInt());
    		 article.setCountryName(fields.get("country").getAsString());
    		 article.setCommentCount(fields.get("comments").getAsInt());
    		 article.setLikeCount(fields.get("likes").getAsInt());
    		 article.setSubCategory(fields.get("subcategory").getAsString());
    		 
    		 // Gallery images arrive as one string separated by semicolons, so "a.jpg;b.jpg"
    		 // becomes two entries.
    		 article.setGalleryImages(fields.get("secondaryimages").getAsString().split(";"));
    		 articles.add(article);
    	}

    }
    
    /**
     * Parses the same way as addArticles, but first reads the JSON array from the string field
     * data of a Firestore document, and returns that raw string. A document with no data makes
     * this method throw before any article is added.
     */
    String parseDocument(com.google.firebase.firestore.DocumentSnapshot snapshot) {
    	
    	 String content = (String) snapshot.getData().get("data");
    	 
    	 JsonArray document = new Gson().fromJson(content,JsonArray.class);
    	 
    	 ScreenHost forecastRepository = (ScreenHost)ServiceLocator.resolve(ForecastSettings.class.getName());
     	
     	if("LOCAL".equals(category)) {
     		forecastRepository.saveLocalArticles(document);
     	}else if("ARABWORLD".equals(category)) {
     		forecastRepository.saveRegionArticles(document);
     	}
     	
    	
    	JsonObject fields; 
    	Article article; 
    	
    	for(JsonElement entry: document) {
    		fields = entry.getAsJsonObject();
    		
    		 article= new Article(); 
    		 article.setTitle(fields.get("title").getAsString());
    		 if(fields.get("type").getAsString().equals("IMAGE")) {
    			 article.setMedia(MediaType.IMAGE);
    		 }else {
    			 article.setMedia(MediaType.VIDEO);
    		 }
    		 if(fields.get("field").getAsString().equals("ALERT")) {
     			 article.setArticleCategory(ArticleCategory.ALERT);
     		 }else if(fields.get("field").getAsString().equals("DISASTER")) {
     			article.setArticleCategory(ArticleCategory.DISASTER);
     		 }else if(fields.get("field").getAsString().equals("NEWS")) {
     			article.setArticleCategory(ArticleCategory.NEWS);
     		 }else {
     			article.setArticleCategory(ArticleCategory.FORECAST);	
     		 }
    		 
    		 article.setThumbnailUrl(fields.get("smallimage").getAsString());
    		 article.setCityName(fields.get("imagetext").getAsString());
    		 article.setVideoId(fields.get("image").getAsString());
    		 article.setUnit(fields.get("shorttext").getAsString());
    		 article.setSummary(fields.get("date").getAsString());
    		 article.setLanguage(fields.get("source").getAsString());
    		 article.setCityId(fields.get("id").getAsInt());
    		 article.setCountryName(fields.get("country").getAsString());
    		 article.setCommentCount(fields.get("comments").getAsInt());
    		 article.setLikeCount(fields.get("likes").getAsInt());
    		 article.setSubCategory(fields.get("subcategory").getAsString());
    		 
    		 article.setGalleryImages(fields.get("secondaryimages").getAsString().split(";"));
    		 articles.add(article);
    	}
    	
    	return content; 
    }
    
    
    /**
     * Starts one load from one source. The name fst means Firestore: the document WEATHER_DANEMARK
     * in the collection picked by category is read, but only when the settings enable Firestore.
     * Otherwise nothing happens. Any other name is treated as a host and gets an HTTP POST. The
     * api argument holds the second server name from fetchArticles and is passed on to the result
     * listener.
     */
    private void postRequest(Map<String,List<String>> requestParams,String server, String api, String countryCode) {
    	
    	
    	ScreenHost forecastRepository = (ScreenHost)ServiceLocator.resolve(ForecastSettings.class.getName());
    	
    	
    	// "fst" selects Firestore instead of an HTTP server
    	if("fst".equals(server)) {
    	    if(forecastRepository.isFirestoreEnabled()) {
    		
    			// Picks the key the same way as fetchArticles: LOCAL and any unknown category use
    			// the local key.
    			String keyName=ForecastSettings.countryLocalArticlesKey;
    			if("ARABWORLD".equals(category)) {
    				keyName=ForecastSettings.countryRegionArticlesKey;
    			}else if("WORLD".equals(category)){
    				keyName=ForecastSettings.countryWorldArticlesKey;
    			}
    			
    			com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(keyName).document("WEATHER_DANEMARK").
    			get().addOnCompleteListener(new RemoteSyncListener(this,api,requestParams));
    	    }
    	
    	}else {
    	
    	 LoadBuilder builder = Ion.with(MeteoMaroc.getAppContext());
    	 builder.load("POST", "http://"+server+"/api/indexstore.php");
    	 ((Builders.Any.B) builder).setTimeout(12000); 
    	((Builders.Any.B) builder).setBodyParameters(requestParams);
    	
    	 ((Builders.Any.B) builder).asJsonArray().setCallback(new ArticleRequestCallback(this,api, 
     			forecastRepository, requestParams));
    	}
     	
    }
    
    /**
     * Sets the request parameters, clears the list, then loads articles either from stored JSON or
     * from the servers. For LOCAL or ARABWORLD, a stored array is used whenever one exists, and no
     * network request is made. WORLD is never served from the store.
     */
    private  void fetchArticles(List<String> servers ) {
    	    	
    	MeteoMaroc.getAppContext();
    	
    	ScreenHost forecastRepository = (ScreenHost)ServiceLocator.resolve(ForecastSettings.class.getName());
    	
    	
    	   	
    	// The raw Map is filled with list values because postRequest and the Ion body take
    	// Map<String,List<String>>.
    	Map requestParams = forecastRepository.getRequestParams();
		
    	
    	String trackingKey = ForecastSettings.countryLocalArticlesKey;
		if("ARABWORLD".equals(category)) {
			trackingKey=ForecastSettings.countryRegionArticlesKey;
		}else if("WORLD".equals(category)){
			trackingKey=ForecastSettings.countryWorldArticlesKey;
		}
		
		requestParams.put("id", (Object) Arrays.asList(new String[] { "WEATHER_DANEMARK" }));
		requestParams.put("api", (Object) Arrays.asList(new String[] { trackingKey }));
		requestParams.put("category", (Object) Arrays.asList(new String[] { category }));
    	
    	
		// a rebuilt view fills the list again from the start
		articles.clear();
		// Stored articles are shown instead of asking the servers
    	if("LOCAL".equals(category)) {
    		if(null != forecastRepository.getLocalArticles()) {
    			addArticles(forecastRepository.getLocalArticles());
    			return;
    		}	
    	}else if("ARABWORLD".equals(category)) {
    		if(null != forecastRepository.getRegionArticles()) {
    			addArticles(forecastRepository.getRegionArticles());
    			return;
    		}
    	}
   	
    	// With servers [a, b] this calls postRequest(params, a, b, ""), so missing second and
    	// third names become empty strings. A null or empty list starts no request, and the
    	// cleared list stays empty.
    	if((null != servers) && (servers.size()>=1)) {
    		
    		String server1= servers.get(0); 
    		
    		String server2=""; 
    		
    		if(servers.size()>=2){
    		  server2= servers.get(1);
    		}
    		
    		String server3=""; 
    		
    		if(servers.size()>=3){
    		  server3= servers.get(2);
    		}
    		
    		postRequest(requestParams,server1,server2,server3);
    	}
    	
 }

	

    
    /**
     * Builds the list, the ad adapter and the parameters, then starts loading at once. Articles
     * arrive later through the callbacks and the parse methods.
     */
    @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    	
    	
      rootView = inflater.inflate(R.layout.fragment_listview, container, false);
      // The argument wins over the field value, which restores the category after the framework
      // rebuilds the fragment.
      if (getArguments() != null) category = getArguments().getString("category", category);

           
	  if(getActivity()!=null) {
		  getActivity().setProgressBarIndeterminateVisibility(true);
	  }
	          
	  
      ScreenHost forecastRepository = (ScreenHost)ServiceLocator.resolve(ForecastSettings.class.getName());
      
      
      ListView articlesList = (ListView)rootView.findViewById(R.id.articlesList);
      
      // Item taps go to ArticleItemClickListener, which is given this fragment.
      articlesList.setOnItemClickListener(new ArticleItemClickListener(this));
      
        
      
      String articlesUrl = ((ForecastSettings)forecastRepository).articlesListUrl+"&cat="+category+"&count=Danemark&phonelang="+Locale.getDefault().getDisplayLanguage()+
    		  "&lang=EN";

	         
	  
      adView = new InterleavedAdAdapter(this.getActivity());
      adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
     
      AdConfig adConfig = forecastRepository.getAdConfig();
      
      // The configured ad unit id is used only when it is non-null and not empty. Otherwise the id
      // from resources applies.
      if((null != adConfig) && (null!= adConfig.getAdUnitId()) && !"".equals(adConfig.getAdUnitId())) {
    	  adView.setAdUnitId(adConfig.getAdUnitId());
      }else {
	      adView.setAdUnitId(getString(R.string.ad_articles_list_rectangle_bloc_id_admob));
      }
      
      
      adapter = new ArticleListAdapter(this.getActivity(), this.articles);
      adView.setAdapter(adapter);
      // Placement settings for the ad adapter: interval 3, at most 5 ads, start position 1.
      // InterleavedAdAdapter decides how these map to rows.
      adView.setInterval(3);
      adView.setMaxAds(5);
      adView.setStartPosition(1);
      
      articlesList.setAdapter(adView);
     
      // fetchArticles sets the same three keys again, so a change to the keys has to be made in
      // both places.
      Map requestParams = forecastRepository.getRequestParams();
		
  	
  	String trackingKey = ForecastSettings.countryLocalArticlesKey;
		if("ARABWORLD".equals(category)) {
			trackingKey=ForecastSettings.countryRegionArticlesKey;
		}else if("WORLD".equals(category)){
			trackingKey=ForecastSettings.countryWorldArticlesKey;
		}
		
		requestParams.put("id", (Object) Arrays.asList(new String[] { "WEATHER_DANEMARK" }));
		requestParams.put("api", (Object) Arrays.asList(new String[] { trackingKey }));
		requestParams.put("category", (Object) Arrays.asList(new String[] { category }));
  	
      
      
      // The server list from settings decides where articles come from; see fetchArticles for each
      // case.
      fetchArticles(forecastRepository.getServerList());
      
      return rootView;
  }
}
