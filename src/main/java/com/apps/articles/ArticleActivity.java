/*
 * Shows one article. onCreate fills the header image, up to four gallery pages in a SwipeView with
 * a dot PageControl, the country, the subcategory and the body text from intent extras, then
 * loadArticle requests the details through Ion. Ads load only when settings enable them, and each
 * slot picks AdMob or Facebook by comparing ad-type values. The comments button exists only after
 * onCreateOptionsMenu, so updateCommentsCount must not run before the menu is built. Tapping the
 * button sends a like through ArticleActionTask, and font-size preference changes resize both body
 * text views.
 */
package com.apps.articles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import java.util.Locale;

import app.di.ServiceLocator;
import app.weather.AdNetwork;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class ArticleActivity extends AppCompatActivity implements OnSharedPreferenceChangeListener, Refreshable, View.OnClickListener {

	TextView contentTextView;
	TextView contentTextView2;

	TextView categoryTextView;

	/**
	 * Starts from the COMMENTS_NUMBER and LIKES_NUMBER extras; updateCommentsCount replaces it
	 * with the article's count once article is set.
	 */
	int commentsCount = 0;

	int likesCount = 0;

	com.google.android.gms.ads.AdView admobBannerAd;
	com.google.android.gms.ads.AdView admobRectangleAd;

	View adViewLayout;

	Article article;


	String articleImageUrl,articleImageUrl0 , articleImageUrl1,articleImageUrl2,articleImageUrl3,articleImageText ;

	private View commentsButton;

	private String articleId;

	/**
	 * Dot diameter in pixels for both ShapeDrawables; the PageControl gets it scaled by screen
	 * density, so 9 at density 2.0 becomes 18.
	 */
	private int indicatorSize = 9;



	AdView bannerAdView;
	AdView rectangleAdView;
	LinearLayout bannerContainer, rectangleBannerContainer;
	boolean bannerLoaded=false;
	boolean rectangleLoaded=false;

	private boolean rectangleHidden=false;
	private boolean flagR=false;

	boolean bannerHidden=false;
	private boolean flagT=false;

	/**
	 * Both flags start false, so nothing is hidden unless they are set; rectangleHidden hides the
	 * rectangle container and bannerHidden hides the AdMob rectangle view.
	 */
	final void hideAdViews()
	{


		if(rectangleHidden)
		{
			rectangleBannerContainer.setVisibility(View.GONE);
		}

		if(bannerHidden)
		{
			admobRectangleAd.setVisibility(View.GONE);
		}

	}

	/**
	 * Each slot uses AdMob when its ADMOB ad-type value is lower than the FACEBOOK one, otherwise
	 * Facebook; for example 1 against 2 loads both AdMob views from the one shared AdRequest. The
	 * Facebook views are added to their containers whichever network loads.
	 */
	private void loadAds()
	{

		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		ScreenHost settings = (ScreenHost) serviceLocator.get(ForecastSettings.class.getName());
		com.google.android.gms.ads.AdRequest adRequestAdmob=settings.buildAdRequest();
		bannerAdView = new AdView(this, "", AdSize.BANNER_HEIGHT_50);
		rectangleAdView = new AdView(this, "", AdSize.RECTANGLE_HEIGHT_250);


		if(settings.getAdTypeValue(AdNetwork.ADMOB) < settings.getAdTypeValue(AdNetwork.FACEBOOK))
		{

			admobBannerAd.setAdListener(new AdMobBannerListener(this));
			admobBannerAd.loadAd(adRequestAdmob);

		}
		else
		{
			bannerAdView.setAdListener(new FacebookBannerAdListener(this));
			bannerAdView.loadAd();
		}

		bannerContainer.addView(bannerAdView);


		if(settings.getAdTypeValue(AdNetwork.ADMOB) < settings.getAdTypeValue(AdNetwork.FACEBOOK))
		{
			admobRectangleAd.setAdListener(new AdMobFallbackListener(this));
			admobRectangleAd.loadAd(adRequestAdmob);
		}
		else
		{
			rectangleAdView.setAdListener(new ArticleAdListener(this));
			rectangleAdView.loadAd();
		}

		rectangleBannerContainer.addView(rectangleAdView);


	}



	/**
	 * Needs commentsButton, which onCreateOptionsMenu sets, so it can only run once the menu
	 * exists. The badge shows likesCount, taken from article when present and otherwise from the
	 * intent extras.
	 */
	final void updateCommentsCount() {


		TextView commentsTv=(TextView) commentsButton.findViewById(R.id.comments_count);



		if(article!=null){

			commentsCount = article.getCommentCount();
			likesCount = article.getLikeCount();

		}

		commentsTv.setText(String.valueOf(likesCount));
		commentsTv.setVisibility(View.VISIBLE);


	}
	@Override
	public void onClick(View clickedView) {
		// Only the action-bar button is handled; with no article loaded the tap does nothing, and
		// a disabled article only gets a toast.
		if (clickedView == commentsButton) {
			if(null!=article)
			{
				if(article.isEnabled()){
					new ArticleActionTask(article).execute();
				}
				else
					Toast.makeText(getBaseContext(), getResources().getString(R.string.not_allowed_like),
							Toast.LENGTH_SHORT).show();
			}
		}
	}
	private int indicatorCount=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.article_layout);
		setProgressBarIndeterminateVisibility(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setTitle("");

		admobRectangleAd=(com.google.android.gms.ads.AdView)findViewById(R.id.adbig);
		admobBannerAd=(com.google.android.gms.ads.AdView)findViewById(R.id.ad);
		adViewLayout=(LinearLayout)findViewById(R.id.adviewLayout);
		adViewLayout.setBackground(null);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Registering here lets onSharedPreferenceChanged resize the text while this screen is
		// open.
		preferences.registerOnSharedPreferenceChangeListener(this);

		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		ScreenHost settings = (ScreenHost) serviceLocator.get(ForecastSettings.class.getName());

		bannerContainer=findViewById(R.id.banner_container);
		rectangleBannerContainer=findViewById(R.id.rectangle_banner_container);

		// With ads disabled the whole ad layout is hidden and loadAds never runs, so bannerAdView
		// stays null, which onDestroy checks.
		if(!settings.isAdsEnabled()) adViewLayout.setVisibility(View.GONE);
		else loadAds();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");



		ImageView articleImageView=(ImageView) findViewById(R.id.articleimage);

		Intent ourIntent = getIntent();

		articleImageUrl = ourIntent.getStringExtra("ARTICLE_IMAGE");
		articleImageText = ourIntent.getStringExtra("ARTICLE_IMAGE_TEXT");



		// A null or empty ARTICLE_IMAGE hides the header image instead of requesting it.
		if(articleImageUrl==null || "".equals(articleImageUrl)){

			articleImageView.setVisibility(View.GONE);
		}
		else
		{
			articleImageView.setVisibility(View.VISIBLE);

			LoadBuilder<Builders.Any.B> req= Ion.with(MeteoMaroc.getAppContext());
			req.load(articleImageUrl);

			((Builders.Any.B) req).intoImageView(articleImageView);

		}
		final PageControl pageControl=(PageControl)findViewById(R.id.page_control);

		final SwipeView viewSwitcher= (SwipeView) findViewById(R.id.real_view_switcher);
		Shape s= new OvalShape();
		s.resize(indicatorSize, indicatorSize);

		Shape shape2 = new OvalShape();
		shape2.resize(indicatorSize, indicatorSize);

		final ShapeDrawable dr = new ShapeDrawable(s);

		final ShapeDrawable dr2 = new ShapeDrawable(shape2);

		dr.setBounds(0, 0, indicatorSize, indicatorSize);
		dr2.setBounds(0, 0, indicatorSize, indicatorSize);

		dr.setShape(s);
		dr2.setShape(shape2);

		dr.getPaint().setColor(Color.rgb(255,141,0));
		dr2.getPaint().setColor(Color.rgb(11, 36, 97));

		pageControl.setIndicatorSize((int) (indicatorSize * getResources().getDisplayMetrics().density));



		 // Gallery extras ARTICLE_IMAGE0 to ARTICLE_IMAGE3 fill children 1 to 4 of the switcher. A
		 // missing first URL removes all four, leaving only child 0, and hides the dots.
		 articleImageUrl0 = ourIntent.getStringExtra("ARTICLE_IMAGE0");
		if(articleImageUrl0==null || "".equals(articleImageUrl0)){
			((ImageView)findViewById(R.id.articleimage1)).setVisibility(View.GONE);
			viewSwitcher.removeViews(1,4);
			pageControl.setVisibility(View.GONE);
		}
		else
		{
			((ImageView)findViewById(R.id.articleimage1)).setVisibility(View.VISIBLE);


			LoadBuilder<Builders.Any.B> req= Ion.with(MeteoMaroc.getAppContext());
			req.load(articleImageUrl0);

			((Builders.Any.B) req).intoImageView((ImageView)findViewById(R.id.articleimage1));
			((ImageView)findViewById(R.id.articleimage1)).setOnClickListener(new FirstImageClickListener(this));
		}
		 // A missing second URL trims from index 2 to the end, so five children become two; a
		 // present URL loads only while its child still exists.
		 articleImageUrl1 = ourIntent.getStringExtra("ARTICLE_IMAGE1");
		if(articleImageUrl1==null || "".equals(articleImageUrl1)){
			// These later removals run only while the earlier slots are still present; an earlier
			// removal has already dropped their pages.
			if(viewSwitcher.getChildCount()>2)
			viewSwitcher.removeViews(2,3);
		}
		else if(viewSwitcher.getChildCount()>2)
		{
			((ImageView)findViewById(R.id.articleimage2)).setVisibility(View.VISIBLE);

			LoadBuilder<Builders.Any.B> req= Ion.with(MeteoMaroc.getAppContext());
			req.load(articleImageUrl1);

			((Builders.Any.B) req).intoImageView((ImageView)findViewById(R.id.articleimage2));
			((ImageView)findViewById(R.id.articleimage2)).setOnClickListener(new SecondImageClickListener(this));
		}
		 articleImageUrl2 = ourIntent.getStringExtra("ARTICLE_IMAGE2");
		if(articleImageUrl2==null || "".equals(articleImageUrl2)){

			if(viewSwitcher.getChildCount()>3)
			viewSwitcher.removeViews(3,2);
		}
		else if(viewSwitcher.getChildCount()>3)
		{

			((ImageView)findViewById(R.id.articleimage3)).setVisibility(View.VISIBLE);
			LoadBuilder<Builders.Any.B> req= Ion.with(MeteoMaroc.getAppContext());
			req.load(articleImageUrl2);

			((Builders.Any.B) req).intoImageView((ImageView)findViewById(R.id.articleimage3));
			((ImageView)findViewById(R.id.articleimage3)).setOnClickListener(new ThirdImageClickListener(this));
		}
		 // Index 4 is the last child, so removeViews(4,1) drops just that page.
		 articleImageUrl3 = ourIntent.getStringExtra("ARTICLE_IMAGE3");
		if(articleImageUrl3==null || "".equals(articleImageUrl3)){

			if(viewSwitcher.getChildCount()>4)
			viewSwitcher.removeViews(4,1);
		}
		else if(viewSwitcher.getChildCount()>4)
		{

			((ImageView)findViewById(R.id.articleimage4)).setVisibility(View.VISIBLE);
			LoadBuilder<Builders.Any.B> req= Ion.with(MeteoMaroc.getAppContext());
			req.load(articleImageUrl3);

			((Builders.Any.B) req).intoImageView((ImageView)findViewById(R.id.articleimage4));
			((ImageView)findViewById(R.id.articleimage4)).setOnClickListener(new FourthImageClickListener(this));
		}
		viewSwitcher.setPageControl(pageControl);
		// The orange drawable marks the current page and the dark blue one every other page.
		pageControl.setActiveDrawable(dr);
		pageControl.setInactiveDrawable(dr2);


		articleImageView.setOnClickListener(new HeaderImageClickListener(this));

		// createFromAsset throws if the font file is absent from the app's assets.
		Typeface tf = Typeface.createFromAsset(getAssets(), "RobotoB.ttf");

		TextView countryTextView=(TextView)findViewById(R.id.artcile_country);
		countryTextView.setTypeface(tf);
		countryTextView.setText(ourIntent.getStringExtra("ARTICLE_COUNTRY"));
		categoryTextView=(TextView)findViewById(R.id.artcile_category);
		categoryTextView.setText(ourIntent.getStringExtra("ARTICLE_SUBCATEGORY"));

		categoryTextView.setTypeface(tf);

		commentsCount = ourIntent.getIntExtra("COMMENTS_NUMBER", 0);
		likesCount = ourIntent.getIntExtra("LIKES_NUMBER", 0);

		contentTextView=(TextView)findViewById(R.id.text);

		Typeface tf2 = Typeface.createFromAsset(getAssets(), "RobotoR.ttf");


		contentTextView.setTypeface(tf2);
		// Size is in sp from the font-size preference, default 16; onSharedPreferenceChanged
		// applies later changes with the same default.
		contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,preferences.getInt("moobilesoftarticlefontsize",16));

		Typeface tf3 = Typeface.createFromAsset(getAssets(), "RobotoR.ttf");

		contentTextView2=(TextView)findViewById(R.id.text2);

		contentTextView2.setTypeface(tf3);
		contentTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,preferences.getInt("moobilesoftarticlefontsize",16));

		int artId=ourIntent.getIntExtra("ARTICLE_ID", 0);

		// The int extra becomes the string used in the details URL; a missing extra gives "0".
		articleId=String.valueOf(getIntent().getIntExtra("ARTICLE_ID", 0));


		loadArticle();
	}

	/**
	 * Asks the server for the article's details; ArticleDetailsCallback shows them, with the like
	 * count, and stops the spinner.
	 */
	void loadArticle() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		ScreenHost settings = (ScreenHost) ServiceLocator.INSTANCE.get(ForecastSettings.class.getName());
		String userId=preferences.getString("danemarkusrid", "danemarkusrid");
		// The query adds the article ID, the stored user id (whose default is the key text
		// itself), the display name of the device language and a fixed lang=EN.
		String url=((ForecastSettings) settings).articleDetailsUrl+"&articleid="+articleId+"&usrid="+userId+"&phonelang="+ Locale.getDefault().getDisplayLanguage()+"&lang=EN";

		LoadBuilder<Builders.Any.B> reqBuilder= Ion.with(MeteoMaroc.getAppContext());

		reqBuilder.load(url);
		RequestBuilder timedRequest = (Builders.Any.B) reqBuilder;
		// The details request gives up after 12000 ms.
		timedRequest.setTimeout(12000);
		((Builders.Any.B) timedRequest).asJsonArray().setCallback(new ArticleDetailsCallback(this));


	}
	/**
	 * Inflates the action menu, keeps it in optionsMenu and takes the comments button from the
	 * com_actions action view; updateCommentsCount runs last because it needs that button.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


			getMenuInflater().inflate(R.menu.article_activity_actions, menu);
			optionsMenu = menu;
			commentsButton = MenuItemCompat
					.getActionView(menu.findItem(R.id.com_actions)).findViewById(R.id.comments_button);
			commentsButton.setVisibility(View.VISIBLE);
			commentsButton.setOnClickListener(ArticleActivity.this);

		updateCommentsCount();

		return true;
	}



	Menu optionsMenu;

	@Override
	protected void onDestroy() {

		// Only the two banner views are destroyed, and bannerAdView is null when ads were
		// disabled.
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
		if (admobBannerAd != null) {
			admobBannerAd.destroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home acts as back; change_text_size opens the text-size dialog of the main activity
		// reached through the settings.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.change_text_size:

			ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
			((ScreenHost) serviceLocator.get(ForecastSettings.class.getName())).getMainActivity().showTextSizeDialog(this);

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the article font-size key matters; both body views take the new size in sp.
		if(key.equals("moobilesoftarticlefontsize")){	
			
			int size=sharedPreferences.getInt("moobilesoftarticlefontsize", 16);
			
			contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
			contentTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);

		}
		
		
	}

	@Override
	public void refresh() {
		setProgressBarIndeterminateVisibility(true);
		// a like was sent: fetch the article again for its new like count
		loadArticle();

	}

}
