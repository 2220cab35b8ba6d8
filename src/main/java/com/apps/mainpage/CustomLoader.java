/*
 * A loading indicator: each constructor builds a centred image whose background is the loader
 * animation drawable, puts an empty text view below it and starts the animation at once.
 * setVisibility then stops the animation for GONE and restarts it for any other value, INVISIBLE
 * included.
 */
package com.apps.mainpage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevex.weather.danemark.R;

public class CustomLoader extends RelativeLayout {

	private AnimationDrawable animation;
	private Context context;

	public CustomLoader(Context context) {
		super(context);
		initView(context);
	}

	public CustomLoader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomLoader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		ImageView image = new ImageView(this.context);
		// A fixed id is needed so the text view's BELOW rule can point at this image.
		image.setId(99);
		LayoutParams imageParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns the rule on.
		imageParam.addRule(CENTER_IN_PARENT, -1);

		image.setLayoutParams(imageParam);

		animation = (AnimationDrawable) this.context.getResources()
				.getDrawable(R.drawable.loader_animation);
		// setBackground exists only from API 16; older devices use the deprecated setter instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			image.setBackground(animation);
		} else {
			image.setBackgroundDrawable(animation);
		}

		TextView textView = new TextView(this.context);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParam.addRule(RelativeLayout.BELOW, image.getId());
		textParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		textView.setLayoutParams(textParam);

		addView(image);
		addView(textView);
		// Fixed size in pixels, 600 by 342, whatever the screen density.
		this.setLayoutParams(new LayoutParams(600, 342));
		animation.start();

	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Guards calls made before initView has loaded the drawable.
		if (animation == null) {
			return;
		}
		if (visibility == View.GONE) {
			animation.stop();
		} else {
			animation.start();
		}
	}
}
