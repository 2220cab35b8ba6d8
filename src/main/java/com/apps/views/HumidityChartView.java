/*
 * Draws a column chart of a series of values with a text label above each column, revealed from
 * left to right by an animation. setChartData stores the arrays and the scale (min and range).
 * computeChart runs once the view has a width, either from setChartData or from onSizeChanged, and
 * turns each value into a point, a label rectangle and line and area paths. onDraw clips the
 * canvas to the revealed fraction of the width, shifts the content by drawTranslateX, and draws
 * columns and labels only when showChart is set. redraw animates chartPercentage from 0 to 1
 * through setChartPercentage.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HumidityChartView extends View {

    /**
     * Built in computeChart as a copy of linePath, closed down to the view's bottom edge.
     */
    Path areaPath = new Path();

    String[] labels;
    /**
     * One point per value, in value order. onDraw reads it by the same index as values, so its
     * size must match values.length.
     */
    List<PointF> points = new ArrayList<>();
    /**
     * Fraction of the view width that is revealed, from 0 to 1. The animator sets it through
     * setChartPercentage.
     */
    float chartPercentage = 0;
    float[] values;
    Path linePath = new Path();
    Path secondPath = new Path();
    String[] subLabels;
    float[] secondaryValues;
    float barWidth;
    float strokeWidth;
    float padding;
    float cornerSize;
    float spacing;
    float density;
    int lowBarColor;
    int whiteColor;
    int lowLineColor;
    Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled by computeChart with one rectangle per value. onDraw returns early while it is empty,
     * so nothing is drawn before the first computeChart.
     */
    List<RectF> labelBounds = new ArrayList<>();
    List<RectF> secondLabelBounds = new ArrayList<>();
    Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint clearPaint = new Paint();
    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint highBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    TextPaint whiteTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    Paint highStrokePaint = new Paint();
    ObjectAnimator chartAnimator;
    Bitmap frameBitmap;
    /**
     * Reused on every frame so that onDraw allocates no new clip rectangle.
     */
    Rect clipBounds;
    /**
     * Scale given to setChartData. valueMin maps to the bottom of the plot area and valueMin +
     * valueRange to the top.
     */
    float valueRange;
    float valueMin;
    private RectF chartBounds;
    private float baseline;
    boolean showChart = false;

    /**
     * The shift is applied after the clip in onDraw, so the reveal edge stays fixed on screen
     * while the content moves horizontally.
     */
    public void setDrawTranslateX(float drawTranslateX) {
        this.drawTranslateX = drawTranslateX;
        invalidate();
    }

    float drawTranslateX;
    boolean isPercentage = false;

    /**
     * Every constructor sets density and clipBounds before init. computeChart reads density, and
     * onDraw needs clipBounds.
     */
    public HumidityChartView(Context context) {
        super(context);
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        clipBounds = new Rect();
        init(context, null);
    }

    public HumidityChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipBounds = new Rect();
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        init(context, attrs);
    }

    public HumidityChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipBounds = new Rect();
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        init(context, attrs);
    }

    public HumidityChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        clipBounds = new Rect();
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        init(context, attrs);
    }

    /**
     * Loads every size, colour and paint setting from resources once per view. computeChart and
     * onDraw only read these values.
     */
    void init(Context context, AttributeSet attrs) {
        barWidth = getResources().getDimension(com.seltevex.weather.danemark.R.dimen.mdp100);
        strokeWidth = getResources().getDimension(com.seltevex.weather.danemark.R.dimen.mdp3);
        spacing = getResources().getDimension(com.seltevex.weather.danemark.R.dimen.mdp3);
        // ObjectAnimator finds the setter from the property name, so "chartPercentage" must match
        // setChartPercentage.
        chartAnimator = ObjectAnimator.ofFloat(this, "chartPercentage", 0, 1f);
        // The cast throws if the resource does not resolve to a BitmapDrawable.
        frameBitmap = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), com.seltevex.weather.danemark.R.mipmap.hourly_temperature_frame)).getBitmap();
        // The inner margin is 7.5 stroke widths. It shrinks the centred plot rectangle on every side.
        padding = strokeWidth * 7.5f;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        // CLEAR mode erases the pixels it covers instead of painting over them.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cornerSize = getResources().getDimension(com.seltevex.weather.danemark.R.dimen.mdp28);
        lowBarColor = ContextCompat.getColor(getContext(), com.seltevex.weather.danemark.R.color.line_chart_low_line);
        lowLineColor = ContextCompat.getColor(getContext(), com.seltevex.weather.danemark.R.color.line_chart_low_line);
        whiteColor = ContextCompat.getColor(getContext(), com.seltevex.weather.danemark.R.color.white);
        barPaint.setColor(lowBarColor);
        linePaint.setColor(lowLineColor);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(getResources().getDimension(com.seltevex.weather.danemark.R.dimen.msp22));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        highBarPaint.setColor(ContextCompat.getColor(getContext(), com.seltevex.weather.danemark.R.color.line_chart_high_line));
        whiteTextPaint.setColor(whiteColor);
        whiteTextPaint.setTextSize(getResources().getDimension(com.seltevex.weather.danemark.R.dimen.msp22));
        whiteTextPaint.setTextAlign(Paint.Align.CENTER);
        // 150 out of 255 gives a partly transparent fill. onSizeChanged sets it again after it
        // replaces the shader.
        gradientPaint.setAlpha(150);
        gradientPaint.setStyle(Paint.Style.FILL);
        highStrokePaint.setStyle(Paint.Style.STROKE);
        highStrokePaint.setColor(ContextCompat.getColor(getContext(), com.seltevex.weather.danemark.R.color.line_chart_high_line));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        // Rounds the joints of linePath with a radius equal to cornerSize.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(getResources().getDimension(com.seltevex.weather.danemark.R.dimen.mdp28));
        linePaint.setPathEffect(cornerPathEffect);
        // Renders the view into a software layer that is composited with strokePaint.
        setLayerType(LAYER_TYPE_SOFTWARE, strokePaint);
    }

    /**
     * Needs non-null values, labels and secondaryValues, with labels at least as long as values.
     * It reads the view's current size, so it is only called once the width is known.
     */
    void computeChart() {
        if (values == null || labels == null)
            return;
        if (values.length != values.length)
            return;

        // The clone lets the sort leave the caller's array unchanged.
        float[] sortedValue = values.clone();
        Arrays.sort(sortedValue);
        float min = sortedValue[0];
        float max = sortedValue[sortedValue.length - 1];
        float labelHeight, labelCenterOffset, spaceBetween;

        // labelHeight is half the full font height and spaceBetween is 1.3 times that height. With
        // top -24 and bottom 6 the full height is 30, so labelHeight is 15 and spaceBetween is 39.
        Paint.FontMetrics requiredMetrics = labelPaint.getFontMetrics();
        labelHeight = requiredMetrics.bottom - requiredMetrics.top;
        spaceBetween = (requiredMetrics.bottom - requiredMetrics.top) * 1.3f;
        labelHeight = labelHeight / 2;
        Paint.FontMetrics labelFontMetrics = labelPaint.getFontMetrics();
        labelCenterOffset = labelFontMetrics.descent - labelFontMetrics.ascent;
        labelCenterOffset = labelCenterOffset / 2;
        labelCenterOffset = labelCenterOffset - labelPaint.getFontMetrics().descent;
        chartBounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // The width and height shrink by padding in total, which is padding/2 per side once the
        // rectangle is centred. For example, 400 px wide with padding 22.5 gives 377.5 px, inset
        // 11.25 px on each side.
        RectF newBoundsToCenter = new RectF(0, 0, chartBounds.width() - padding, chartBounds.height() - padding);
        newBoundsToCenter.offset(chartBounds.centerX() - newBoundsToCenter.centerX(), chartBounds.centerY() - newBoundsToCenter.centerY());
        // The top is lowered by spaceBetween + labelHeight to leave room for the label above the
        // highest point. The bottom is raised by another padding/2.
        RectF newCornersBounds = new RectF(newBoundsToCenter.left, newBoundsToCenter.top + spaceBetween + labelHeight, newBoundsToCenter.right, newBoundsToCenter.bottom - padding / 2);
        float middleHeight = cornerSize;
        // rewind empties the path but keeps its storage for reuse.
        linePath.rewind();
        int i = 0, chartSize = values.length;
        labelBounds.clear();
        points.clear();
        for (; i < chartSize; i++) {
            // x ignores the plot rectangle and uses fixed slots plus 1 dp per index. With barWidth
            // 100 and density 2, i = 3 gives 300 + 50 + 6 = 356. Points past the view width end up
            // outside the visible area.
            float nx = (barWidth * i) + barWidth / 2 + (i * density);
            // Values are scaled by the caller's valueMin and valueRange, not by this data's own
            // min and max. valueMin lands on the bottom edge and valueMin + valueRange on the top.
            // With min 20 and range 60, a value of 50 gives valueFraction = 0.5, halfway up. A range of 0
            // yields an infinite or NaN y.
            float valueFraction = values[i] - valueMin;
            valueFraction = valueFraction / (valueRange);
            // A fraction of 0 lands on the bottom edge and 1 on the top edge, because screen y
            // grows downward.
            float ny = newCornersBounds.bottom - (newCornersBounds.height() * valueFraction);
            points.add(new PointF(nx, ny));
            if (i == 0)
                linePath.moveTo(nx + 0, ny);
            else
                linePath.lineTo(nx + 0, ny);
            // Moves from the point up to the label's text line. labelCenterOffset is half the text
            // height less the descent, which centres the text vertically.
            ny += labelCenterOffset - spaceBetween;
            float halfLabelWidth = labelPaint.measureText(this.labels[i]) / 2;
            // The box reaches a quarter of labelHeight above the text line and a full labelHeight
            // below it.
            RectF labelRect = new RectF(nx - halfLabelWidth, ny - labelHeight / 4, nx + halfLabelWidth, ny + labelHeight);
            // The rectangle was centred on nx; this shifts it so its left edge sits at nx.
            labelRect.offset(halfLabelWidth, 0);
            labelBounds.add(labelRect);
        }

        // Reads secondaryValues, so that array must be non-null with at least one element at this
        // point. The block then repeats the bounds computation and resets secondPath and
        // secondLabelBounds.
        float[] sortedValue2 = secondaryValues.clone();
        Arrays.sort(sortedValue);
        float min2 = sortedValue2[0];
        float max2 = sortedValue2[sortedValue2.length - 1];

        chartBounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        RectF newBoundsToCenter2 = new RectF(0, 0, chartBounds.width() - padding, chartBounds.height() - padding);
        newBoundsToCenter2.offset(chartBounds.centerX() - newBoundsToCenter2.centerX(), chartBounds.centerY() - newBoundsToCenter2.centerY());
        RectF newCornersBounds2 = new RectF(newBoundsToCenter2.left, newBoundsToCenter2.top + spaceBetween + labelHeight, newBoundsToCenter2.right, newBoundsToCenter2.bottom - padding / 2);
        secondPath.rewind();
        i = 0;
        chartSize = secondaryValues.length;
        secondLabelBounds.clear();

        // Close the line path down to the bottom edge to form the filled area
        areaPath.rewind();
        // From the last point the path drops to the view bottom, runs back under the first point,
        // and closes. This needs at least one point.
        areaPath.addPath(linePath);
        baseline = getHeight() - strokeWidth;
        areaPath.lineTo(points.get(points.size() - 1).x, getHeight());
        areaPath.lineTo(points.get(0).x, getHeight());
        areaPath.close();

        // Requests a new onDraw so the recomputed geometry is shown.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() moves the animation to its final value, so chartPercentage becomes 1, and stops it
        // from invalidating a detached view.
        if (chartAnimator.isRunning())
            chartAnimator.end();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until data is set and computeChart has filled labelBounds.
        if (!hasValues(values) || !hasItems(labelBounds))
            return;
        // The clip width is chartPercentage times the view width. At 0.5 on an 800 px view, only
        // the left 400 px is visible. The clip is set before save(), so restore() does not remove
        // it.
        clipBounds.set(0, 0, (int) (chartPercentage * getWidth()), getHeight());
        canvas.clipRect(clipBounds);
        canvas.save();
        canvas.translate(drawTranslateX, 0);
        if (showChart) {
            for (int i = 0; i < values.length; i++) {
                PointF point = points.get(i);
                // Alpha is reset to opaque at the start of every column.
                barPaint.setAlpha(255);
                Rect textBounds = new Rect();
                // Only the first labels[i].length() characters are measured, so the appended
                // degree sign is left out of the bounds.
                labelPaint.getTextBounds(this.labels[i] + "\u00B0", 0, this.labels[i].length(), textBounds);
                int labelHeight = textBounds.height() / 2;
                int halfWidth = textBounds.width() / 2;
                if (isPercentage) {
                    // In percentage mode, a positive secondary value chooses a narrower column in
                    // the left half of the slot. Otherwise a wider centred column is drawn.
                    if (secondaryValues[i] > 0) {
                        // With barWidth 100 and x 150, the column spans 110 to 140 and runs from
                        // the point down to chartBounds.height().
                        canvas.drawRect(point.x - barWidth / 2 + barWidth / 10, point.y, point.x - barWidth / 10, chartBounds.height(), barPaint);
                        canvas.drawText(labels[i] + "%", point.x - barWidth / 4 - halfWidth / 2, point.y - labelHeight, labelPaint);
                    } else {
                        // With barWidth 100 and x 150, the column spans about 126.7 to 173.3,
                        // centred on x.
                        canvas.drawRect(point.x - barWidth / 3 + barWidth / 10, point.y, point.x + barWidth / 3 - barWidth / 10, chartBounds.height(), barPaint);
                        canvas.drawText(labels[i] + "%", point.x, point.y - labelHeight, labelPaint);
                    }
                } else {
                    // In the other mode a zero value draws no column or label. Non-zero values sit
                    // in the right half of the slot, from 110 to 140 when x is 50 and barWidth is
                    // 100.
                    if (values[i] != 0) {
                        canvas.drawRect(point.x + barWidth / 10, point.y, point.x + barWidth / 2 - barWidth / 10, chartBounds.height(), highBarPaint);
                        canvas.drawText(labels[i] + " " + getResources().getString(com.seltevex.weather.danemark.R.string.milimiter_string), point.x + barWidth / 4 - halfWidth, point.y - labelHeight, labelPaint);
                    }
                }
                // Lowers alpha for a value at the top of the scale in normal mode, or at the
                // bottom in percentage mode.
                if ((values[i] == valueMin + valueRange && !isPercentage) || (isPercentage && values[i] == valueMin))
                    barPaint.setAlpha(150);

                RectF rectF = labelBounds.get(i);
            }
        }
        // Undoes the translation only. The clip made before save() stays in place.
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the geometry for the new size before the gradient is replaced.
        computeChart();
        // The vertical gradient runs from the top padding to the view bottom at the horizontal
        // centre. Its colours come from resources.
        gradientPaint.setShader(new LinearGradient(w / 2f, getPaddingTop(), w / 2f, getHeight(),
                ContextCompat.getColor(getContext(), com.seltevex.weather.danemark.R.color.alert_color_3),
                ContextCompat.getColor(getContext(), com.seltevex.weather.danemark.R.color.blue_color), Shader.TileMode.CLAMP));
        gradientPaint.setAlpha(150);
    }

    public void setChartPercentage(float chartPercentage) {
        this.chartPercentage = chartPercentage;
        invalidate();
    }

    /**
     * Calls made while the animation is running are ignored, so the reveal is never restarted
     * midway. A full reveal takes 3000 ms with ease-in and ease-out.
     */
    public void redraw() {
        if (!chartAnimator.isRunning()) {
            chartAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            chartAnimator.setDuration(3000);
            chartAnimator.start();
        }
    }

    /**
     * The arrays are stored as given, not copied. If the width is still 0, computeChart waits for
     * onSizeChanged. Otherwise it runs at once.
     */
    public void setChartData(float[] values, float[] secondaryValues, String[] labels, String[] subLabels,
                        float range, float min, boolean showChart, boolean isPercentage) {
        this.labels = labels;
        this.values = values;
        this.subLabels = subLabels;
        this.secondaryValues = secondaryValues;
        this.valueRange = range;
        this.valueMin = min;
        this.showChart = showChart;
        this.isPercentage = isPercentage;
        if (getWidth() > 0)
            computeChart();
    }

    /**
     * True only for a non-null array with at least one element.
     */
    boolean hasValues(float[] values) {
        return values != null && values.length > 0;
    }

    /**
     * True only for a non-null list with at least one element.
     */
    boolean hasItems(List data) {
        return data != null && data.size() > 0;
    }
}
