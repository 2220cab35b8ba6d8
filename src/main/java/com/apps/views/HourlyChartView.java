/*
 * Draws an animated line chart of hourly values with a circle and text label on each point.
 * setData stores the arrays and scale, and computePoints turns them into point lists, paths and
 * label rectangles. computePoints runs from setData once the view has a width, and again from
 * onSizeChanged, because the layout depends on the view size. onDraw clips to the chartPercentage
 * fraction of the width and shifts the chart by drawTranslateX. An ObjectAnimator drives
 * chartPercentage from 0 to 1, so startAnimation reveals the chart from left to right.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class HourlyChartView extends View {

   /**
    * Copy of the high line; when fillArea is set it is closed back along the low points to form a
    * shaded band.
    */
   Path fillPath = new Path();

   List<PointF> highPoints = new ArrayList<PointF>();

   List<PointF> lowPoints = new ArrayList<PointF>();

   /**
    * Visible fraction of the width, 0 to 1. The animator writes it through setChartPercentage, so
    * the setter name must match the property string.
    */
   float chartPercentage = 0f;

   Paint linePaint;

   /**
    * Horizontal shift applied to all chart drawing, e.g. to scroll the chart within the view.
    */
   float drawTranslateX;

   float strokeWidth;

   String[] temperatureLabels;

   Path highPath = new Path();

   Path lowPath = new Path();

   Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

   float[] highValues;

   boolean showMin;

   List<RectF> highLabelBounds = new ArrayList<RectF>();

   List<RectF> lowLabelBounds = new ArrayList<RectF>();

   Paint axisPaint;

   Paint pointPaint;

   TextPaint highTextPaint;

   TextPaint lowTextPaint;

   Paint highLinePaint;

   float labelSpacing;

   private RectF plotRect;

   private float bottomY;

   float cornerRadius;

   int lineColor;

   float density;

   int lowLineColor;

   String[] secondaryLabels;

   float pointRadius;

   ObjectAnimator animator;

   float stepWidth;

   int whiteColor;

   /**
    * Scale of the chart: baseValue maps to the bottom of the plot area and baseValue + valueRange
    * to its top. Values exactly equal to either end get the max or min marker.
    */
   float valueRange;

   float baseValue;

   float[] lowValues;

   boolean fillArea;

   Bitmap frameBitmap;

   public HourlyChartView(Context context) {

      super(context);
	      // Pixel size of one dp, used as an extra gap between points.
	      density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
              getResources().getDisplayMetrics());
      init(context, null);
   }

   public HourlyChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

      super(context, attrs, defStyleAttr, defStyleRes);
	      density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
              getResources().getDisplayMetrics());
      init(context, attrs);
   }

   public HourlyChartView(Context context, AttributeSet attrs, int defStyleAttr) {

      super(context, attrs, defStyleAttr);
	      density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
              getResources().getDisplayMetrics());
      init(context, attrs);
   }

   public HourlyChartView(Context context, AttributeSet attrs) {

      super(context, attrs);
	      density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
              getResources().getDisplayMetrics());
      init(context, attrs);
   }

   void init(Context context, AttributeSet attrs) {

      stepWidth = getResources().getDimension(R.dimen.mdp100);
      strokeWidth = (float) getResources().getDimension(R.dimen.mdp3);
      labelSpacing = (float) getResources().getDimension(R.dimen.mdp3);
      // ObjectAnimator finds setChartPercentage by reflection, so each animation frame invalidates
      // the view.
      animator = ObjectAnimator.ofFloat(this, "chartPercentage", 0f, 1f);
      linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      highTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      lowTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

      final Drawable drawable = ContextCompat.getDrawable(getContext(),
                                                          R.mipmap.hourly_temperature_frame);
      // The cast throws ClassCastException unless the frame resource loads as a BitmapDrawable.
      frameBitmap = ((BitmapDrawable) drawable).getBitmap();
      // Circle radius grows with the stroke, e.g. a 4 px stroke gives a 30 px radius.
      pointRadius = strokeWidth * 7.5f;
      linePaint.setStyle(Paint.Style.STROKE);
      linePaint.setStrokeWidth(strokeWidth);
      cornerRadius = getResources().getDimension(R.dimen.mdp28);
      lowLineColor = ContextCompat.getColor(getContext(), R.color.line_chart_low_line);
      lineColor = ContextCompat.getColor(getContext(), R.color.line_chart_low_line);
      whiteColor = ContextCompat.getColor(getContext(), R.color.white);
      pointPaint.setColor(lowLineColor);
      linePaint.setColor(lineColor);
      highTextPaint.setColor(Color.WHITE);

      highTextPaint.setTextSize(getResources().getDimension(R.dimen.msp22));
      highTextPaint.setTextAlign(Paint.Align.CENTER);
      highTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
      lowTextPaint.setColor(whiteColor);
      lowTextPaint.setTextSize(getResources().getDimension(R.dimen.msp22));
      lowTextPaint.setTextAlign(Paint.Align.CENTER);

      axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      fillPaint.setAlpha(150);
      fillPaint.setStyle(Paint.Style.FILL);

      highLinePaint = new Paint();
      highLinePaint.setStyle(Paint.Style.STROKE);
      highLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.line_chart_high_line));

      axisPaint.setStyle(Paint.Style.STROKE);
      axisPaint.setColor(Color.WHITE);

      // Rounds the joints of the line path with the mdp28 radius, so the line bends smoothly at
      // each point.
      CornerPathEffect e = new CornerPathEffect(getResources().getDimension(R.dimen.mdp28));
      linePaint.setPathEffect(e);

      setLayerType(View.LAYER_TYPE_SOFTWARE, axisPaint);
   }

   void computePoints() {

      // Without values or labels nothing is recomputed, and the previous paths and points are
      // kept.
      if (highValues == null || temperatureLabels == null ||
          highValues.length != highValues.length)
         return;
      // The values are sorted on a copy, so the order of highValues that drives the x positions
      // stays intact.
      float[] sortedValues = highValues.clone();
      Arrays.sort(sortedValues);
      float min = sortedValues[0];
      float max = sortedValues[sortedValues.length - 1];
      final Paint.FontMetrics fontMetrics = highTextPaint.getFontMetrics();
      float textHeight = (fontMetrics.bottom - fontMetrics.top);
      float actualTextHeight = textHeight / 2;
      // Room kept above each point for its label: 1.3 times the full text height. textOffset is
      // half the ascent-descent span minus the descent, which moves text down so it is centered on
      // a y coordinate.
      float textVerticalSpace = textHeight * 1.3f;
      float textOffset = ((highTextPaint.getFontMetrics().descent - highTextPaint.getFontMetrics().ascent) / 2) -
                         highTextPaint.getFontMetrics().descent;

      plotRect =
         new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                   getHeight() - getPaddingBottom());
      // Shrinks the padded area by pointRadius and re-centers it, so circles on the edges stay
      // inside the padding.
      RectF drawRect = new RectF(0, 0, plotRect.width() - pointRadius,
                                 plotRect.height() - pointRadius);
      drawRect.offset(plotRect.centerX() - drawRect.centerX(),
                      plotRect.centerY() - drawRect.centerY());
      // The top of the area is reserved for label text and the bottom loses half a radius, so the
      // highest and lowest points leave room for labels and circles.
      RectF highDrawRect =
         new RectF(drawRect.left, drawRect.top + textVerticalSpace + actualTextHeight,
                   drawRect.right, drawRect.bottom - pointRadius / 2);
      final float radius = cornerRadius;
      highPath.rewind();
      int len = highValues.length;
      highLabelBounds.clear();
      highPoints.clear();
      for (int i = 0; i < len; i++) {
         // x depends only on index, not view width: with stepWidth 100 and density 2, points sit
         // at 50, 152 and 254, so long series run past the view's right edge.
         float x = stepWidth * i + stepWidth / 2 + i * density;
         // Linear scale from value to y, e.g. bottom 400, height 300, base 10, range 20 and value
         // 15 give 400 - 0.25 * 300 = 325.
         float y = highDrawRect.bottom - (highValues[i] - baseValue) / valueRange *
                                         highDrawRect.height();
         highPoints.add(new PointF(x, y));
         if (i == 0) {
            highPath.moveTo(x, y + 0);
         }
         else {
            highPath.lineTo(x, y + 0);
         }
         // The label box sits textVerticalSpace above the point and is shifted right by half its
         // width, so its left edge is at the point's x.
         y = y + textOffset - textVerticalSpace;
         float textWidth = highTextPaint.measureText(temperatureLabels[i]) / 2;
         RectF rectF =
            new RectF(x - textWidth, y - actualTextHeight / 4, x + textWidth, y + actualTextHeight);
         rectF.offset(textWidth, 0);
         highLabelBounds.add(rectF);
      }
      // lowValues must be non-null here and secondaryLabels at least as long as it, because the
      // early return only checks the high series.
      float[] sortedValues2 = lowValues.clone();
      Arrays.sort(sortedValues);
      float min2 = sortedValues2[0];
      float max2 = sortedValues2[sortedValues2.length - 1];

      plotRect =
         new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                   getHeight() - getPaddingBottom());
      RectF drawRect2 = new RectF(0, 0, plotRect.width() - pointRadius,
                                  plotRect.height() - pointRadius);
      drawRect2.offset(plotRect.centerX() - drawRect2.centerX(),
                       plotRect.centerY() - drawRect2.centerY());
      RectF lowDrawRect =
         new RectF(drawRect2.left, drawRect2.top + textVerticalSpace + actualTextHeight,
                   drawRect2.right, drawRect2.bottom - pointRadius / 2);
      lowPath.rewind();
      len = lowValues.length;
      lowLabelBounds.clear();
      lowPoints.clear();
      for (int i = 0; i < len; i++) {
         float x = stepWidth * i + stepWidth / 2 + i * density;
         float y = lowDrawRect.bottom - (lowValues[i] - baseValue) / valueRange *
                                        lowDrawRect.height();
         lowPoints.add(new PointF(x, y));
         if (i == 0) {
            lowPath.moveTo(x, y + 0);
         }
         else {
            lowPath.lineTo(x, y + 0);
         }
         y = y + textOffset - textVerticalSpace;
         float textWidth = lowTextPaint.measureText(secondaryLabels[i]) / 2;
         RectF rectF =
            new RectF(x - textWidth, y - actualTextHeight / 4, x + textWidth, y + actualTextHeight);
         rectF.offset(textWidth, 0);
         lowLabelBounds.add(rectF);
      }

      // The fill starts as the high line; with fillArea it runs back along the low points from
      // last to first.
      fillPath.rewind();
      fillPath.addPath(highPath);
      bottomY = getHeight() - strokeWidth;
      if (fillArea) {
         // close the area back along the low line, from last point to first
         for (int i = lowPoints.size() - 1; i >= 0; i--) {
            fillPath.lineTo(lowPoints.get(i).x, lowPoints.get(i).y);
         }
      }

      // close() joins the last low point back to the first high point, so the fill is one closed
      // region.
      fillPath.close();
      this.invalidate();
   }

   @Override
   protected void onDetachedFromWindow() {

      // end() jumps the animation to its final value 1, so the chart is fully revealed if the view
      // is attached again.
      if (animator.isRunning()) {
         animator.end();
      }

      super.onDetachedFromWindow();
   }

   boolean hasValues(float[] values) {

      return values != null && values.length > 0;
   }

   @Override
   protected void onDraw(Canvas canvas) {

      super.onDraw(canvas);
      if (hasValues(highValues) && hasItems(highLabelBounds)) {
         // Shows only the left part of the view, e.g. chartPercentage 0.5 on an 800 px view keeps
         // 0 to 400. The clip is set before save(), so restore() undoes only the translate.
         clipRect.set(0, 0, (int) (getWidth() * chartPercentage), getHeight());
         canvas.clipRect(clipRect);
         canvas.save();
         canvas.translate(drawTranslateX, 0);
         for (int i = 1; i < highPoints.size() - 1; i++) {
            PointF p = highPoints.get(i);
         }
         if (fillArea) {
            canvas.drawPath(fillPath, fillPaint);
         }
         canvas.drawPath(highPath, linePaint);
         // Indexes highPoints and highLabelBounds by highValues position; computePoints fills all
         // three to the same length.
         for (int i = 0; i < highValues.length; i++) {
            PointF p = highPoints.get(i);
            pointPaint.setAlpha(255);
            canvas.drawCircle(p.x, p.y, pointRadius, pointPaint);
            // A fainter ring at 1.3 times the radius marks the maximum, or the minimum when
            // showMin is set.
            if ((highValues[i] == (baseValue + valueRange) && !showMin) ||
                showMin && highValues[i] == baseValue) {
               pointPaint.setAlpha(150);
               canvas.drawCircle(p.x, p.y, (float) (pointRadius * 1.3), pointPaint);
            }
            RectF rectF = highLabelBounds.get(i);
            Rect labelTextBounds = new Rect();
            highTextPaint.getTextBounds(temperatureLabels[i] + "°", 0,
                                        temperatureLabels[i].length(), labelTextBounds);
            // Half the text height, added to the point's y so the degree label is vertically
            // centered inside the circle.
            final int textVerticalSpace = labelTextBounds.height() / 2;

            canvas.drawText(temperatureLabels[i] + "°", p.x, p.y + textVerticalSpace, highTextPaint);
            // The max word is drawn at the center of the label box above the point.
            if (highValues[i] == baseValue + valueRange) {
               canvas.drawText(getResources().getString(R.string.max_temperature_string), p.x,
                               rectF.centerY(), highTextPaint);
            }
            if (highValues[i] == baseValue && showMin) {
               canvas.drawText(getResources().getString(R.string.min_temperature_string), p.x,
                               rectF.centerY(), highTextPaint);
            }
         }

         canvas.restore();
      }

   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {

      super.onSizeChanged(w, h, oldw, oldh);
      // Recomputed here because the plot rectangle depends on width and height; the gradient then
      // runs from the top padding to the bottom edge.
      computePoints();
      float cx = w / 2f;
      fillPaint.setShader(new LinearGradient(cx, getPaddingTop(), cx, getHeight(),
                                             ContextCompat.getColor(getContext(),
                                                                    R.color.alert_color_3),
                                             ContextCompat.getColor(getContext(),
                                                                    R.color.blue_color),
                                             Shader.TileMode.CLAMP));
      fillPaint.setAlpha(150);
   }

   public void setChartPercentage(float chartPercentage) {

      this.chartPercentage = chartPercentage;
      invalidate();
   }

   public void setDrawTranslateX(float drawTranslateX) {

      this.drawTranslateX = drawTranslateX;
      invalidate();
   }

   /**
    * Plays a 3-second ease-in-out reveal; a call while the animation is running is ignored.
    */
   public void startAnimation() {

      if (!animator.isRunning()) {
         animator.setInterpolator(new AccelerateDecelerateInterpolator());
         animator.setDuration(3000);
         animator.start();
      }
   }

   /**
    * Only the paints change; callers need a redraw for the new colors to show.
    */
   public void setColors(int lineColor, int lowerLineColor, int labelsColor) {

      this.lineColor = lineColor;
      this.lowLineColor = lowerLineColor;
      this.whiteColor = labelsColor;
      pointPaint.setColor(lowerLineColor);
      linePaint.setColor(this.lineColor);
      highTextPaint.setColor(labelsColor);
   }

   /**
    * One Rect reused on every onDraw, so clipping allocates nothing per frame.
    */
   Rect clipRect = new Rect();

   /**
    * Arrays are stored as given, not copied. Points are computed right away only once the view has
    * a width; before layout, onSizeChanged computes them.
    */
   public void setData(float[] highValues, float[] lowValues, String[] temperatureLabels,
         String[] secondaryLabels, float valueRange, float baseValue, boolean fillArea,
         boolean showMin) {

      this.temperatureLabels = temperatureLabels;
      this.highValues = highValues;
      this.lowValues = lowValues;
      this.secondaryLabels = secondaryLabels;
      this.valueRange = valueRange;
      this.baseValue = baseValue;
      this.fillArea = fillArea;
      this.showMin = showMin;
      if (getWidth() > 0) {
         computePoints();
      }
   }

   boolean hasItems(List list) {

      return list != null && list.size() > 0;
   }
}
