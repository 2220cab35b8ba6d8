package app.observation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;

/**
 * Pixel sizes and drawing of the marker views (MarkerIconView, Observation.getMarker).
 */
class ViewUtils {

    static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 24 dp at density 1.5 gives 36 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Measures and lays out a view that is not on screen at its own size, then draws it.
     */
    static Bitmap viewToBitmap(View view) {
        // UNSPECIFIED with size 0 lets the view take whatever size it asks for.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap rejects a zero width or height, so an empty view still gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
