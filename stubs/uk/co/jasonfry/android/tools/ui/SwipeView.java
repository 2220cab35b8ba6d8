/*
 * Lays the children side by side at multiples of the view width and shows a page by scrolling to
 * page times width. A drag scrolls from the position saved at the down event and is clamped to the
 * last page. On release, scrollX over width is rounded, so a drag ending at 1.6 widths snaps to
 * page 2. With no pages, scrollToPage clamps to page 0.
 */
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in of jasonfry's SwipeView: a horizontal pager whose children (from XML or addView) are
 * pages as wide as the view. A horizontal drag moves the pages and snaps to the nearest one on
 * release; scrollToPage jumps to a page. A page change is reported to the OnPageChangedListener
 * and to the PageControl given with setPageControl; removeViews removes pages.
 */
public class SwipeView extends ViewGroup {
    private final int touchSlop;
    private int currentPage;
    private PageControl pageControl;
    private OnPageChangedListener onPageChangedListener;
    private float downX;
    private int downScrollX;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnPageChangedListener {
        void onPageChanged(int oldPage, int newPage);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
        pageControl.setPageCount(getPageCount());
        pageControl.setCurrentPage(currentPage);
    }

    public int getPageCount() {
        return getChildCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void scrollToPage(int page) {
        int newPage = Math.max(0, Math.min(page, getPageCount() - 1));
        int oldPage = currentPage;
        currentPage = newPage;
        scrollTo(newPage * getWidth(), 0);
        if (pageControl != null) {
            pageControl.setCurrentPage(newPage);
        }
        if (oldPage != newPage && onPageChangedListener != null) {
            onPageChangedListener.onPageChanged(oldPage, newPage);
        }
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
        if (pageControl != null) {
            pageControl.setPageCount(getPageCount());
        }
        if (currentPage >= getPageCount()) {
            scrollToPage(getPageCount() - 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, page.getLayoutParams().height));
            height = Math.max(height, page.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.layout(i * width, 0, (i + 1) * width, page.getMeasuredHeight());
        }
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downScrollX = getScrollX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScrollX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                int last = Math.max(0, (getPageCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(last, downScrollX + (int) (downX - event.getX()))), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollToPage(getWidth() > 0 ? Math.round((float) getScrollX() / getWidth()) : currentPage);
                break;
            default:
                break;
        }
        return true;
    }
}
