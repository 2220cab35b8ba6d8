/*
 * Text span that both measures and draws text in a typeface loaded from an asset path. Typefaces
 * live in a static LRU cache of 12 entries keyed by path, so spans for the same asset share one
 * Typeface instead of loading the file again.
 */
package com.seltevex;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    private static androidx.collection.LruCache<String, Typeface> typefaceCache = new androidx.collection.LruCache<>(12);
    private Typeface typeface;

    public CustomTypefaceSpan(Context context, String assetPath) {
        this.typeface = typefaceCache.get(assetPath);
        if (this.typeface == null) {
            this.typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
            typefaceCache.put(assetPath, this.typeface);
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setTypeface(this.typeface);
        // Draw and measure apply the same typeface and subpixel flag, so measured widths match the
        // drawn text.
        textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTypeface(this.typeface);
        textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
