/*
 * Shows one image with a title under an action bar coloured for the time of day. The image URL
 * comes from the ARTICLE_IMAGE extra and the title from ARTICLE_IMAGE_TEXT, as set by
 * ArticleLinkMovementMethod. The up button closes the screen, and the font action opens the main
 * activity's text size dialog.
 */
package com.apps.articles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import app.di.PeriodResolver;
import app.di.ServiceLocator;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

public class ImageActivity extends Activity {

	private int fontSizeStep = 1;
	private int minFontSizeStep = 0;
	private int maxFontSizeStep = 0;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Window features have to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.image_activity_layout);



		ScreenHost forecastRepository = (ScreenHost) ServiceLocator.resolve(ForecastSettings.class.getName());

		// Compares the current hour with the morning, noon and evening limits to pick a day part.
		// The colour resource of that day part becomes the action bar background.
		DayPart dayPart = PeriodResolver.resolve(forecastRepository.getHourOfDay(),forecastRepository.getMorningLimit(),
				forecastRepository.getNoonLimit(),
				forecastRepository.getEveningLimit());

		if ((getActionBar() != null) && (forecastRepository != null)
				&& (forecastRepository.getMainActivity() != null)) {
			getActionBar().setBackgroundDrawable(
					forecastRepository.getMainActivity().getDrawableCompat(
							PeriodResolver.toColorRes(dayPart)));
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);

		ImageView imageView = (ImageView) findViewById(R.id.articleimage);


		Intent intent = getIntent();

		// A null or empty URL hides the image view. Otherwise Ion loads the image into the view
		// asynchronously.
		if ((intent.getStringExtra("ARTICLE_IMAGE") != null)
				&& !"".equals(intent.getStringExtra("ARTICLE_IMAGE"))) {
			imageView.setVisibility(View.VISIBLE);

			LoadBuilder<Builders.Any.B> builder = Ion.with(MeteoMaroc.getAppContext());
			builder.load(intent.getStringExtra("ARTICLE_IMAGE"));
			((Builders.Any.B) builder).intoImageView(imageView);
		}else {
			imageView.setVisibility(View.GONE);
		}

		getActionBar().setTitle(intent.getStringExtra("ARTICLE_IMAGE_TEXT"));


	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int itemId = item.getItemId();

		switch (itemId) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.increase_font_action:

			ScreenHost forecastRepository = (ScreenHost) ServiceLocator.resolve(ForecastSettings.class.getName());


			forecastRepository.getMainActivity().showTextSizeDialog(this);
			break;
		default:
			break;
		}

		// Returns true for every item, so items not handled above are consumed too.
		return true;
	}



}
