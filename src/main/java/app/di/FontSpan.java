package app.di;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text with the given Typeface (for fonts loaded from assets, which a
 * family name alone cannot name).
 */
public class FontSpan extends TypefaceSpan {

    private final Typeface typeface;

    /**
     * The family is passed on only because TypefaceSpan needs one; the typeface given here is what
     * gets applied.
     */
    public FontSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    /**
     * Drawing and measuring set the same typeface, so measured widths match the drawn text.
     */
    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
