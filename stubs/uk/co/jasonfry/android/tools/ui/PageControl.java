/*
 * Measures the row as 2n−1 indicator widths plus padding, so 3 pages at size 12 need 60 pixels,
 * and onDraw centres that row, putting dot i at left plus 2i sizes (0, 24 and 48).
 */
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in of jasonfry's PageControl: a row of dots, one per page of its SwipeView, the current
 * page's dot drawn with the active drawable and the others with the inactive one (grey dots unless
 * set), each dot indicatorSize pixels wide with one dot's width between dots.
 */
public class PageControl extends View {
    private int pageCount;
    private int currentPage;
    private int indicatorSize = 12;
    private Drawable activeDrawable = dot(Color.DKGRAY);
    private Drawable inactiveDrawable = dot(Color.LTGRAY);

    public PageControl(Context context) {
        super(context);
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Drawable dot(int color) {
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(color);
        return dot;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    public void setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
        requestLayout();
        invalidate();
    }

    public void setActiveDrawable(Drawable activeDrawable) {
        this.activeDrawable = activeDrawable;
        invalidate();
    }

    public void setInactiveDrawable(Drawable inactiveDrawable) {
        this.inactiveDrawable = inactiveDrawable;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(0, pageCount * 2 - 1) * indicatorSize + getPaddingLeft() + getPaddingRight();
        int height = indicatorSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = (getWidth() - Math.max(0, pageCount * 2 - 1) * indicatorSize) / 2;
        int top = (getHeight() - indicatorSize) / 2;
        for (int i = 0; i < pageCount; i++) {
            Drawable dot = i == currentPage ? activeDrawable : inactiveDrawable;
            dot.setBounds(left + i * 2 * indicatorSize, top, left + i * 2 * indicatorSize + indicatorSize, top + indicatorSize);
            dot.draw(canvas);
        }
    }
}
