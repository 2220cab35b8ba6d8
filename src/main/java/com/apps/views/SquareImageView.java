/*
 * An ImageView that forces equal width and height by passing one measure spec for both dimensions
 * to the standard measuring.
 */
package com.apps.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context,attrs,defaultStyle);
    }

    @SuppressLint("NewApi")
    public SquareImageView(Context context, AttributeSet attrs, int defaultStyle, int defaultStyleRes) {
        super(context, attrs, defaultStyle, defaultStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares the packed specs as signed ints, mode bits included: EXACTLY specs compare
        // largest and AT_MOST specs are negative, so the mode can outweigh the size.
        if (widthMeasureSpec > heightMeasureSpec)
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        else
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
