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
import core.lib.json.ArticleEntry;
import core.lib.json.ArticleResponse;
import core.lib.json.JsonNode;
import core.lib.json.JsonParser;
import core.net.http.Requests;
import core.net.http.builder.BaseRequest;
import core.net.http.builder.ParamRequest;
import core.net.http.builder.RequestBuilder;
import core.net.http.builder.RequestExecutor;
import core.net.http.builder.TimedRequest;
import support.fragment.app.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ArticlesFragment extends BaseFragment {
	
	ArticleListAdapter adapter;
	InterleavedAdAdapter adView;
	List<WeatherSettings> articles = new ArrayList<>();
    View rootView; 
    String category = "local"; 
    
    /**
     * 
     * We use the constructor  just to init a member
     */
    public ArticlesFragment(String category) {
    	super();
    	this.category = category;
    }
    
    private void addArticles(ArticleResponse response) {
    	
    	ScreenHost forecastRepository = (ScreenHost)ServiceLocator.resolve(ForecastSettings.class.getName());
    	
    	if("LOCAL".equals(category)) {
    		forecastRepository.saveLocalArticles(response);
    	}else {
    		forecastRepository.saveRegionArticles(response);
    	}
    	
    	
    	JsonNode fields; 
    	WeatherSettings article; 
    	
    	for(int i=0; i<response.getEntries().size();i++) {
    		fields = response.getEntries().get(i).getFields();
    		
    		 article= new WeatherSettings(); 
    		 article.setCountryName(fields.get("title").asText());
    		 if(fields.get("type").asText().equals("IMAGE")) {
    			 article.setForecast(MediaType.IMAGE);
    		 }else {
    			 article.setForecast(MediaType.VIDEO);
    		 }
    		 if(fields.get("field").asText().equals("ALERT")) {
     			 article.setDataSource(ArticleCategory.ALERT);
     		 }else if(fields.get("field").asText().equals("DISASTER")) {
     			article.setDataSource(ArticleCategory.DISASTER);
     		 }else if(fields.get("field").asText().equals("NEWS")) {
     			article.setDataSource(ArticleCategory.NEWS);
     		 }else {
     			article.setDataSource(ArticleCategory.FORECAST);	
     		 }
    		 
    		 article.setRegionName(fields.get("smallimage").asText());
    		 article.setCityName(fields.get("imagetext").asText());
    		 article.setSuffix(fields.get("image").asText());
    		 article.setUnit(fields.get("shorttext").asText());
    		 article.setSummary(fields.get("date").asText());
    		 article.setLanguage(fields.get("source").asText());
    		 article.setCityId(fields.get("id").asInt());
    		 article.setTitle(fields.get("country").asText());
    		 article.setMaxDays(fields.get("comments").asInt());
    		 article.setMaxHours(fields.get("likes").asInt());
    		 article.setPrefix(fields.get("subcategory").asText());
    		 
    		 article.setDayNames(fields.get("secondaryimages").asText().split(";"));
    		 articles.add(article);
    	}

    }
    
    private String parseDocument(com.google.firebase.firestore.h snapshot) {
    	
    	 String content = (String) snapshot.b().get("data");
    	 
    	 ArticleResponse document = new JsonParser().parse(content,ArticleResponse.class);
    	 
    	 ScreenHost forecastRepository = (ScreenHost)ServiceLocator.resolve(ForecastSettings.class.getName());
     	
     	if("LOCAL".equals(category)) {
     		forecastRepository.saveLocalArticles(document);
     	}else {
     		forecastRepository.saveRegionArticles(document);
     	}
     	
    	
    	JsonNode fields; 
    	WeatherSettings article; 
    	
    	for(ArticleEntry entry: document) {
    		fields = entry.getFields();
    		
    		 article= new WeatherSettings(); 
    		 article.setCountryName(fields.get("title").asText());
    		 if(fields.get("type").asText().equals("IMAGE")) {
    			 article.setForecast(MediaType.IMAGE);
    		 }else {
    			 article.setForecast(MediaType.VIDEO);
    		 }
    		 if(fields.get("field").asText().equals("ALERT")) {
     			 article.setDataSource(ArticleCategory.ALERT);
     		 }else if(fields.get("field").asText().equals("DISASTER")) {
     			article.setDataSource(ArticleCategory.DISASTER);
     		 }else if(fields.get("field").asText().equals("NEWS")) {
     			article.setDataSource(ArticleCategory.NEWS);
     		 }else {
     			article.setDataSource(ArticleCategory.FORECAST);	
     		 }
    		 
    		 article.setRegionName(fields.get("smallimage").asText());
    		 article.setCityName(fields.get("imagetext").asText());
    		 article.setSuffix(fields.get("image").asText());
    		 article.setUnit(fields.get("shorttext").asText());
    		 article.setSummary(fields.get("date").asText());
    		 article.setLanguage(fields.get("source").asText());
    		 article.setCityId(fields.get("id").asInt());
    		 article.setTitle(fields.get("country").asText());
    		 article.setMaxDays(fields.get("comments").asInt());
    		 article.setMaxHours(fields.get("likes").asInt());
    		 article.setPrefix(fields.get("subcategory").asText());
    		 
    		 article.setDayNames(fields.get("secondaryimages").asText().split(";"));
    		 articles.add(article);
    	}
    	
    	return content; 
    }
    
    
    private void postRequest(Map<String,List<String>> requestParams,String server, String api, String countryCode) {
    	
    	
    	ScreenHost forecastRepository = (ScreenHost)ServiceLocator.resolve(ForecastSettings.class.getName());
    	
    	
    	// "fst" selects Firestore instead of an HTTP server
    	if("fst".equals(server)) {
    	    if(forecastRepository.isFirestoreEnabled()) {
    		
    			String keyName=ForecastSettings.countryLocalArticlesKey;
    			if("ARABWORLD".equals(category)) {
    				keyName=ForecastSettings.countryRegionArticlesKey;
    			}else if("WORLD".equals(category)){
    				keyName=ForecastSettings.countryWorldArticlesKey;
    			}
    			
    			com.google.firebase.firestore.j.d().a(keyName).a("WEATHER_DANEMARK").
    			a().addCompleteListener(new RemoteSyncListener(this,api,requestParams));
    	    }
    	
    	}else {
    	
    	 RequestBuilder builder = Requests.create(MeteoMaroc.getAppContext());
    	 builder.open("POST", "http://"+server+"/api/indexstore.php");
    	 ((TimedRequest)((BaseRequest) builder)).setTimeout(12000); 
    	((ParamRequest)((BaseRequest) builder)).setParams(requestParams);
    	
    	 ((RequestExecutor) (BaseRequest) builder).execute().setCallback(new ArticleRequestCallback(this,api, 
     			forecastRepository, requestParams));
    	}
     	
    }
    
    private  void fetchArticles(List<String> servers ) {
    	    	
    	MeteoMaroc.getAppContext();
    	
    	ScreenHost forecastRepository = (ScreenHost)ServiceLocator.resolve(ForecastSettings.class.getName());
    	
    	
    	   	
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
    	
    	
		// Stored articles are shown instead of asking the servers
    	if("LOCAL".equals(category)) {
    		if(null != forecastRepository.getLocalArticles()) {
    			addArticles(forecastRepository.getLocalArticles());
    			return;
    		}	
    	}else {
    		if(null != forecastRepository.getRegionArticles()) {
    			addArticles(forecastRepository.getRegionArticles());
    			return;
    		}
    	}
   	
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

	

    
    @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    	
    	
      rootView = inflater.inflate(R.layout.fragment_listview, container, false);

           
	  if(getActivity()!=null) {
		  getActivity().setProgressBarIndeterminateVisibility(true);
	  }
	          
	  
      ScreenHost forecastRepository = (ScreenHost)ServiceLocator.resolve(ForecastSettings.class.getName());
      
      
      ListView articlesList = (ListView)rootView.findViewById(R.id.articlesList);
      
      articlesList.setOnItemClickListener(new ArticleItemClickListener(this));
      
        
      List<WeatherSettings> articles = new ArrayList<WeatherSettings>(); 
     
      
      String articlesUrl = ((ForecastSettings)forecastRepository).articlesListUrl+"&cat="+category+"&count=Danemark&phonelang="+Locale.getDefault().getDisplayLanguage()+
    		  "&lang=EN";

	         
	  
      adView = new InterleavedAdAdapter(this.getActivity());
      adView.setAdSize(com.google.android.gms.ads.e_2.e);
     
      AdConfig adConfig = forecastRepository.getAdConfig();
      
      if((null != adConfig) && (null!= adConfig.getAdUnitId()) && !"".equals(adConfig.getAdUnitId())) {
    	  adView.setAdUnitId(adConfig.getAdUnitId());
      }else {
	      adView.setAdUnitId(getString(R.string.ad_articles_list_rectangle_bloc_id_admob));
      }
      
      
      adapter = new ArticleListAdapter(this.getActivity(), this.articles);
      adView.setAdapter(adapter);
      adView.setInterval(3);
      adView.setMaxAds(5);
      adView.setStartPosition(1);
      
      articlesList.setAdapter(adView);
     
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
  	
      
      
      fetchArticles(forecastRepository.getServerList());
      
      return rootView;
  }
}
