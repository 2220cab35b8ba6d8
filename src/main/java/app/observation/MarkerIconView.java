/*
 * Builds the view that is rendered into an observation's marker bitmap. The view is a horizontal
 * row padded by 1 dp, drawn over the marker background drawable. It holds one 20 dp icon for each
 * type id that ObservationType recognises. The background level is chosen from the owned flag and
 * the number of types.
 */
package app.observation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seltevex.weather.danemark.R;

class MarkerIconView extends LinearLayout {

    private Observation observation;

    MarkerIconView(Context context, Observation observation) {
        super(context);

        this.observation = observation;

        init();
    }

    private void init() {

        setupLayout();
        applyBackground();
        addTypeIcons();
    }

    @SuppressWarnings("deprecation")
    private void applyBackground() {
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.marker_background);

        // setBackground exists only from API 16, so older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(background);
        } else {
            setBackgroundDrawable(background);
        }

        // Level picks the marker style: owned, or several types.
        if (observation.isOwned()) {
            // The owned check wins over the type count; a single type that is not owned leaves the
            // level unchanged.
            background.setLevel(1);
        } else if (observation.typeIds.size() >= 2) {
            background.setLevel(2);
        }
    }

    private void setupLayout() {
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int padding = ViewUtils.dpToPx(getContext(), 1f);
        setPadding(padding, padding, padding, padding);
    }

    private void addTypeIcons() {
        for (Integer typeId : observation.typeIds) {
            // Unknown ids add nothing, so an observation whose ids are all unknown shows only the
            // background.
            if (ObservationType.fromId(typeId) != null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.clearsun);
                ImageView imageView = new ImageView(getContext());
                int sizePx = ViewUtils.dpToPx(getContext(), 20f);
                imageView.setLayoutParams(new LayoutParams(sizePx, sizePx));
                imageView.setImageDrawable(drawable);
                addView(imageView);
            }
        }
    }
}
