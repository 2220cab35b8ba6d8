package com.apps.drawer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seltevex.weather.danemark.R;

/**
 * An image view whose color filter follows a color state list
 */
public class DrawerIconView extends ImageView {

    /**
     * Null when no tintColor attribute is set; in that case state changes leave the color filter
     * as it is.
     */
    private ColorStateList tintList;

    /**
     * Constructor
     *
     * @param context the context to use
     */
    public DrawerIconView(Context context) {
        // This constructor reads no attributes, so tintList stays null until
        // setColorFilter(ColorStateList) is called.
        super(context);
    }

    /**
     * Constructor
     *
     * @param context the context to use
     * @param attrs   attributes passed in
     */
    public DrawerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * Constructor.
     * Reads the tint from the attributes set for this tag
     *
     * @param context  the application environment
     * @param attrs    the attributes set for this view
     * @param defStyle the default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme).
     *                 This may either be an attribute resource, whose value will be
     *                 retrieved from the current theme, or an explicit style
     *                 resource.
     */
    public DrawerIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Gets the attributes from the view
     *
     * @param context  the application environment
     * @param attrs    the attributes set for this view
     * @param defStyle the default style of this view (not used here)
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed on here. The TypedArray must be recycled after reading, as done
        // below.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.DrawerIconView);
        tintList = styledAttributes.getColorStateList(R.styleable.DrawerIconView_tintColor);
        styledAttributes.recycle();
    }

    /**
     * Drawable state changed. Make sure to update the tint
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // check the states
        if (tintList != null && tintList.isStateful()) {

            // update the tint
            updateTint();
        }
    }

    /**
     * Set the view to draw with a baseColor filter
     *
     * @param baseColor the color state list to filter with
     */
    public void setColorFilter(ColorStateList baseColor) {

        // The list is stored so that later state changes keep updating the filter. A null argument
        // throws on the next line.
        this.tintList = baseColor;
        // If the list has no color for the current state, the color falls back to 0.
        super.setColorFilter(tintList.getColorForState(getDrawableState(), 0));
    }

    private void updateTint() {
        // This calls the int overload, so the stored list is not replaced.
        setColorFilter(tintList.getColorForState(getDrawableState(), 0));
    }
}
