/*
 * Draws a horizontally pannable line chart of hourly values: each value becomes a dot in its own
 * fixed-width column with its label and a degree sign, the dots are joined by a rounded line, and
 * an optional gradient-filled area lies beneath. setData stores the arrays and scale, and
 * updateChartLayout turns them into points, the line and area paths and label rows once the view
 * has a width. onDraw replays those shared fields. Drawing is clipped to a share of the width that
 * playEntranceAnimation drives from 0 to 1 through setChartPercentage, setDrawTranslateX shifts
 * the content, and two chosen columns are erased so the series appears split around them.
 */
package com.apps.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.seltevex.weather.danemark.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdvancedHourlyChartView extends View {

    /**
     * Bottom of the value scale: a value equal to minValue sits at the bottom of the value band
     * and minValue + valueRange at its top. Both come from setData, and exact equality with them
     * selects the min and max markers in onDraw.
     */
    float minValue;
    float valueRange;
    /**
     * Content bounds of this view inside its padding.
     */
    private RectF plotBounds;
    /**
     * Animates the chartPercentage property from 0 to 1; ObjectAnimator finds setChartPercentage
     * by that name, so renaming the setter stops the reveal.
     */
    ObjectAnimator chartAnimator;
    Path areaPath = new Path();
    List<PointF> points = new ArrayList<PointF>();
    /**
     * Share of the view width, from 0 to 1, left visible by the clip in onDraw. It starts at 0, so
     * nothing shows until the animator runs or setChartPercentage is called.
     */
    float chartPercentage = 0;
    Path linePath = new Path();
    Path secondaryLinePath = new Path();
    Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width of one data column; with unitSpacing, column i starts at i * (columnWidth +
     * unitSpacing).
     */
    float columnWidth;
    /**
     * Horizontal pan offset, applied after the reveal clip, so panning moves the content but not
     * the visible window.
     */
    float translateX;
    /**
     * Initialized under {@link #updateChartLayout()}
     */
    List<RectF> labelBounds = new ArrayList<RectF>();
    List<RectF> secondaryLabelBounds = new ArrayList<RectF>();
    Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    TextPaint whiteLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    int lineColor;
    float strokeWidth;
    int dotColor;
    int whiteColor;
    float dotRadius;
    float labelOffset;
    Paint highLinePaint = new Paint();

    private float baseline;

    float gapSize;

    /**
     * Frame bitmap loaded from the resources.
     */
    Bitmap frameBitmap;

    String[] temperatureLabels;
    String[] subLabels;
    float[] values;
    float[] secondaryValues;
    boolean showArea = false;
    boolean showMin = false;
    /**
     * Set to the CLEAR transfer mode in init, so shapes drawn with it erase pixels to transparency
     * instead of painting.
     */
    Paint clearPaint;
    /**
     * Indices of the two columns erased in onDraw; only their smaller and larger value are used,
     * so the order in which they are passed does not matter.
     */
    int endIndex = 5;
    int startIndex = 15;
    /**
     * One dp in pixels, added as a gap after each column.
     */
    float unitSpacing = 0;

    public AdvancedHourlyChartView(Context context) {
        super(context);
        clearPaint = new Paint();
        unitSpacing = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics());
        init(context, null);
    }

    public AdvancedHourlyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint = new Paint();
        unitSpacing = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics());
        init(context, attrs);
    }

    public AdvancedHourlyChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearPaint = new Paint();
        unitSpacing = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics());
        init(context, attrs);
    }

    /**
     * This constructor does not set unitSpacing, so it stays 0 and columns sit edge to edge;
     * clearPaint is still created by init.
     */
    public AdvancedHourlyChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * This function is called when the object is created or inflated.
     */
    void init(Context context, AttributeSet attrs) {
        columnWidth = getResources().getDimension(R.dimen.mdp100);
        strokeWidth = getResources().getDimension(R.dimen.mdp3);
        gapSize = getResources().getDimension(R.dimen.mdp3);
        // The property name must match the setChartPercentage setter.
        chartAnimator = ObjectAnimator.ofFloat(this, "chartPercentage", 0, 1);
        frameBitmap = ((BitmapDrawable) ContextCompat
                .getDrawable(getContext(), R.mipmap.hourly_temperature_frame)).getBitmap();

        // The dot radius scales with the stroke: a 3 px stroke gives a 22.5 px radius.
        dotRadius = strokeWidth * 7.50F;

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        labelOffset = getResources().getDimension(R.dimen.mdp28);

        dotColor = ContextCompat.getColor(getContext(), R.color.line_chart_low_line);
        lineColor = ContextCompat.getColor(getContext(), R.color.line_chart_low_line);
        whiteColor = ContextCompat.getColor(getContext(), R.color.white);

        dotPaint.setColor(dotColor);

        linePaint.setColor(lineColor);

        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(getResources().getDimension(R.dimen.msp22));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        whiteLabelPaint.setColor(whiteColor);
        whiteLabelPaint.setTextSize(getResources().getDimension(R.dimen.msp22));
        whiteLabelPaint.setTextAlign(Paint.Align.CENTER);

        areaPaint.setAlpha(150);
        areaPaint.setStyle(Paint.Style.FILL);

        highLinePaint.setStyle(Paint.Style.STROKE);

        highLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.line_chart_high_line));

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        // Rounds the polyline's corners, so the drawn line passes near each dot but cuts across
        // its exact position.
        CornerPathEffect pathEffect = new CornerPathEffect(getResources().getDimension(R.dimen.mdp28));
        linePaint.setPathEffect(pathEffect);
        // A software layer gives the view its own buffer, so the CLEAR rectangles erase only this
        // view's pixels and what lies behind the view shows through.
        setLayerType(View.LAYER_TYPE_SOFTWARE, outlinePaint);
    }

    /**
     * Recalculates the points, the paths and the label bounds from the current data and size.
     */
    void updateChartLayout() {
        // Runs only once values and temperatureLabels are set. values and secondaryValues must
        // then be non-empty and temperatureLabels at least as long as values, or the cloning and
        // indexing below throw.
        if (values != null && temperatureLabels != null && values.length == values.length) {

            float[] rawValues;
            {
                rawValues = values.clone();
                Arrays.sort(rawValues);
            }

            float lowestValue = rawValues[0];
            float highestValue = rawValues[rawValues.length - 1];
            Paint.FontMetrics metrics = labelPaint.getFontMetrics();
            float fontHeight = metrics.bottom - metrics.top;
            float halfFontHeight = fontHeight / 2F;
            float labelRowHeight = fontHeight * 1.3F;
            // Distance from the text's vertical centre to its baseline: with ascent -20 and
            // descent 6 it is 26 / 2 - 6 = 7, so text drawn with its baseline at y + 7 is centred
            // on y.
            float labelFontDrawOffset = (labelPaint.getFontMetrics().descent - labelPaint.getFontMetrics().ascent) / 2F
                    - labelPaint.getFontMetrics().descent;

            plotBounds = new RectF(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            // Shrinks the content area by one dot radius in each dimension and centres it, leaving
            // half a radius of margin on each side for edge dots.
            RectF pointBounds = new RectF(0, 0, plotBounds.width() - dotRadius,
                    plotBounds.height() - dotRadius);
            pointBounds.offset(plotBounds.centerX() - pointBounds.centerX(), plotBounds.centerY() - pointBounds.centerY());
            // Vertical band that values map into: a label row plus half a font height stays free
            // above the highest dot, and half a dot radius below the lowest. This local shadows
            // the labelBounds field.
            RectF labelBounds = new RectF(pointBounds.left,
                    pointBounds.top + labelRowHeight + halfFontHeight, pointBounds.right,
                    pointBounds.bottom - dotRadius/2f);

            float offset = labelOffset;

            this.linePath.rewind();

            int len = values.length;
            this.labelBounds.clear();
            points.clear();
            for (int i = 0; i < len; i++) {

                // Centre of column i: with columnWidth 100 and unitSpacing 2, i = 3 gives 300 + 50
                // + 6 = 356.
                float x = columnWidth * i + columnWidth / 2F + i * unitSpacing;
                // Linear mapping from value to height: with bottom 500, height 300, minValue 10
                // and valueRange 20, a value of 15 lands at 500 - 0.25 * 300 = 425. With a
                // valueRange of 0 the division makes y infinite or NaN.
                float y = (labelBounds.bottom
                        - ((values[i] - minValue) / valueRange) * labelBounds.height());

                // Points from the smaller index on are shifted by one column, from the larger index on by two
                if (i >= Math.max(endIndex, startIndex) - 1)
                    points.add(new PointF(x + (columnWidth * 2F), y));
                else if (i >= Math.min(endIndex, startIndex) && i < Math.max(endIndex, startIndex))
                    points.add(new PointF(x + columnWidth, y));
                else points.add(new PointF(x, y));

                // The path follows the same column shifts as the points. With startIndex 15 and
                // endIndex 5, indices 0 to 4 stay, 5 to 13 move one column right and 14 onward
                // move two, so the slots of columns 5 and 15 stay empty for the cleared
                // rectangles.
                if (i == 0) {
                    this.linePath.moveTo(x, y + 0F);
                } else {
                    if (i >= Math.max(endIndex, startIndex) - 1)
                        this.linePath.lineTo(x + (columnWidth * 2F), y + 0F);
                    else if (i >= Math.min(startIndex, endIndex))
                        this.linePath.lineTo(x + columnWidth, y + 0F);
                    else this.linePath.lineTo(x, y + 0F);
                }

                // Moves the label anchor one label row above the dot, corrected by the centring
                // offset.
                y = y + labelFontDrawOffset - labelRowHeight;
                float labelWidth = labelPaint.measureText(temperatureLabels[i]) / 2F;
                RectF labelBound = new RectF(x - labelWidth, y - halfFontHeight / 4f,
                        x + labelWidth, y + halfFontHeight);
                // The box is shifted right by half its width, so it starts at the unshifted column
                // centre; onDraw reads only its centerY, so this horizontal placement has no
                // effect on drawing.
                labelBound.offset(labelWidth, 0);
                this.labelBounds.add(labelBound);
            }

            {
                rawValues = secondaryValues.clone();
                Arrays.sort(rawValues);
            }

            lowestValue = rawValues[0];
            highestValue = rawValues[rawValues.length - 1];

            plotBounds = new RectF(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            pointBounds = new RectF(0, 0, plotBounds.width() - dotRadius,
                    plotBounds.height() - dotRadius);
            pointBounds.offset(plotBounds.centerX() - pointBounds.centerX(), plotBounds.centerY() - pointBounds.centerY());
            labelBounds = new RectF(pointBounds.left,
                    pointBounds.top + (labelRowHeight) + halfFontHeight, pointBounds.right    ,
                    pointBounds.bottom - dotRadius/2f);

            this.secondaryLinePath.rewind();

            len = secondaryValues.length;
            this.secondaryLabelBounds.clear();
            this.areaPath.rewind();
            // The area starts as a copy of the line, drops to the view bottom at the last point,
            // runs back to the first point and closes, so the fill covers everything below the
            // curve.
            this.areaPath.addPath(linePath);

            baseline = getHeight() - strokeWidth;
            this.areaPath.lineTo(points.get(points.size() - 1).x, getHeight());
            this.areaPath.lineTo(points.get(0).x, getHeight());
            this.areaPath.close();

            invalidate();
        }
    }

    /**
     * Starts the reveal animation unless it is already running.
     */
    public void playEntranceAnimation() {
        // Calls made while the animation runs are ignored, so they do not restart the reveal; once
        // finished, a new call starts it again from 0.
        if (!chartAnimator.isRunning()) {
            chartAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            chartAnimator.setDuration(3000);
            chartAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() jumps chartPercentage to 1 and stops the animator, so it no longer drives a
        // detached view.
        if (chartAnimator.isRunning()) {
            chartAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the canvas is only allowed if data has been binded to the view.
        super.onDraw(canvas);
        // labelBounds is filled only by updateChartLayout, so nothing is drawn until a layout has
        // run with data and a non-zero width.
        if (hasValues(values) && hasItems(labelBounds)) {
            // The clip is set before save and translate, so it is in view coordinates and restore
            // does not lift it: with width 1000 and chartPercentage 0.4 only x 0 to 400 shows,
            // whatever the pan.
            clipBounds.set(0, 0, (int) (getWidth() * chartPercentage), getHeight());
            canvas.clipRect(clipBounds);
            canvas.save();
            canvas.translate(translateX, 0); //apply panning

            if (showArea)
                canvas.drawPath(areaPath, areaPaint);
            canvas.drawPath(linePath, linePaint);
            {
                int len = values.length;
                for (int i = 0; i < len; i++) {

                    PointF pointF = points.get(i);
                    // Reset on each pass because the halo below leaves the paint at alpha 150.
                    dotPaint.setAlpha(255);

                    Rect labelTextBounds = new Rect();
                    // Measures only the label's own characters, not the appended degree sign; half
                    // that height lowers the baseline so the text sits roughly centred on the dot.
                    labelPaint.getTextBounds(temperatureLabels[i] + "\u00b0", 0, temperatureLabels[i].length(), labelTextBounds);
                    int textHeight = labelTextBounds.height() / 2;

                    canvas.drawCircle(pointF.x, pointF.y, dotRadius, dotPaint);
                    canvas.drawText(temperatureLabels[i] + "\u00b0", pointF.x, pointF.y + textHeight, labelPaint);

                    // A larger translucent halo marks the maximum, or the minimum when showMin is
                    // set. The test is exact equality: with minValue 10 and valueRange 20, only a
                    // value of exactly 30 counts as the maximum.
                    if (values[i] == minValue + valueRange && !showMin ||
                            showMin && values[i] == minValue) {
                        dotPaint.setAlpha(150);
                        canvas.drawCircle(pointF.x, pointF.y, (float) (dotRadius * 1.3), dotPaint);
                    }

                    RectF rectF = labelBounds.get(i);

                    // The maximum caption ignores showMin, so with showMin set both captions can
                    // appear; each sits at the vertical centre of that value's label row.
                    if (values[i] == minValue + valueRange) {
                        canvas.drawText(getResources().getString(R.string.max_temperature_string), pointF.x, rectF.centerY(), labelPaint);
                    }

                    if (values[i] == minValue && showMin) {
                        canvas.drawText(getResources().getString(R.string.min_temperature_string), pointF.x, rectF.centerY(), labelPaint);
                    }
                }
            }

            // Clear the columns at the start and end indices
            canvas.drawRect(Math.min(startIndex, endIndex) * columnWidth + Math.min(startIndex, endIndex) * unitSpacing, 0, Math.min(startIndex, endIndex) * columnWidth + columnWidth + Math.min(startIndex, endIndex) * unitSpacing, this.getHeight(), clearPaint);
            // Each rectangle spans one column slot at full height and erases dots, labels and line
            // there; with columnWidth 100, unitSpacing 2 and index 5 it covers x 510 to 610. It is
            // drawn under the pan translation, so it moves with the content.
            canvas.drawRect(Math.max(startIndex, endIndex) * columnWidth + Math.max(startIndex, endIndex) * unitSpacing, 0, Math.max(startIndex, endIndex) * columnWidth + columnWidth + Math.max(startIndex, endIndex) * unitSpacing, this.getHeight(), clearPaint);

            canvas.restore();
        }
    }

    Rect clipBounds = new Rect();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout is rebuilt for the new size before the gradient is made; setData skips layout
        // while the width is 0, so this is where data set earlier first takes shape.
        updateChartLayout();
        // Vertical gradient from the top padding to the view bottom, spanning the area's full
        // height.
        Shader shader = new LinearGradient(w / 2f, getPaddingTop(), w / 2f, getHeight(), ContextCompat.getColor(getContext(), R.color.alert_color_3), ContextCompat.getColor(getContext(), R.color.blue_color), Shader.TileMode.CLAMP);
        areaPaint.setShader(shader);
        // Alpha is set again after the shader so the fill keeps alpha 150.
        areaPaint.setAlpha(150);
    }

    /**
     * Called by chartAnimator on each frame; invalidating makes the wider clip show.
     */
    public void setChartPercentage(float chartPercentage) {
        this.chartPercentage = chartPercentage;
        invalidate();
    }

    public void setDrawTranslateX(float translateX) {
        this.translateX = translateX;
        invalidate();
    }

    /**
     * The arrays are kept by reference, so changing them afterwards changes the chart at its next
     * layout. iconCodes is stored as subLabels. With no width yet, layout waits for onSizeChanged.
     */
    public void setData(float[] values, float[] secondaryValues, String[] temperatureLabels, String[] iconCodes, float valueRange, float minValue, boolean showArea, boolean showMin, int startIndex, int endIndex) {
        this.temperatureLabels = temperatureLabels;
        this.values = values;
        this.subLabels = iconCodes;
        this.secondaryValues = secondaryValues;
        this.valueRange = valueRange;
        this.minValue = minValue;
        this.showArea = showArea;
        this.showMin = showMin;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        if (getWidth() > 0)
            updateChartLayout();
    }

    boolean hasValues(float[] values) {
        return values != null && values.length > 0;
    }

    boolean hasItems(List list) {
        return list != null && list.size() > 0;
    }

}
