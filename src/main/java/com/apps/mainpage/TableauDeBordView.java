/*
 * Lays out tile children in a flowing grid. On the first layout it works out the column count and
 * width from the screen width in dp, then places each tile relative to the one before it, in rows
 * of at most two tiles. dispatchTouchEvent stores the last touch point, and when this view's own
 * click fires the point is turned into a child index and passed to the item click listener. A
 * linked ScrollView refreshes each tile's on-screen flag on touch and after every layout.
 * childOrder gets one entry per added tile and is kept in step on removal and clearing. Every
 * child must be a TileWidgetView, or the casts throw.
 */
package com.apps.mainpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Composant de mise en page des widgets
 */
public class TableauDeBordView extends FrameLayout implements
		View.OnClickListener {

	protected int	columnWidth;

	protected int	horizontalGap;

	private ScrollView								scrollView;
	private AdapterView.OnItemClickListener			itemClickListener;
	protected Handler								handler					= new Handler();
	protected int									touchX					= -1, touchY = -1;
	protected boolean								itemClickEnabled		= true;

	/**
	 * Shrinks each column to 96% of its even share, leaving the rest for gaps.
	 */
	public static float	widthRatio	= .96f;
	
	protected int	columnCount;
	private int	accumulatedWidth	= 0;

	/**
	 * One -1 entry per tile, removed by index in step with removeViewAt.
	 */
	protected ArrayList<Integer>	childOrder	= new ArrayList<Integer>();

	protected int									densityDpi;

	/**
	 * Base column count, before the width-based loop in layoutChildren adds more.
	 */
	private int										numOfCol				= 1;

	public TableauDeBordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		installClickListener();
		// getChildDrawingOrder returns i, so drawing follows child order.
		setChildrenDrawingOrderEnabled(true);
		DisplayMetrics dm = new DisplayMetrics();
		// The context must be an Activity, or this cast throws.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		display.getMetrics(dm);
		densityDpi = dm.densityDpi;
	}

	private void updateChildVisibility() {
		if (scrollView != null) {
			Rect scrollBounds = new Rect();
			scrollView.getHitRect(scrollBounds);
			for (int i = 0; i < getChildCount(); ++i) {
				TileWidgetView child = (TileWidgetView) getChildAt(i);
				// getLocalVisibleRect returns whether any part of the child shows on screen.
				child.setVisibleOnScreen(child.getLocalVisibleRect(scrollBounds));
			}
		}
	}

	protected void installClickListener() {
		super.setOnClickListener(this);
	}

	public int getLastIndex() {
		// -1 when no child lies under the last touch point.
		return indexAt(touchX, touchY);
	}

	/***
	 * define the distance between the scrollView top and the bottom of the last element
	 * 	to do not let some space
	 */
	protected int getMaxScroll() {
		// getChildAt returns null for index -1, so an empty view gives 0.
		TileWidgetView lastChild = (TileWidgetView) getChildAt(getChildCount() - 1);
		if (lastChild != null) {
			// For example, a last tile with top 900 and height 300 in a view 1000 high gives 200.
			return lastChild.getTop() + lastChild.getRealHeight() - getHeight();
		} else {
			return 0;
		}
	}

	public int getNumOfCol() {
		return numOfCol;
	}

	public ScrollView getScrollView() {
		return scrollView;
	}

	@Override
	public void onClick(View v) {
		if (itemClickEnabled && itemClickListener != null
				&& getLastIndex() != -1) {
			// The id argument is the row, index / columnCount: with 3 columns, index 5 gives 2. No
			// AdapterView parent exists, so null is passed.
			itemClickListener.onItemClick(null,
					(TileWidgetView) getChildAt(getLastIndex()),
					getLastIndex(), getLastIndex() / columnCount);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// records where the tile was touched, which onClick reads through getLastIndex
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		return super.dispatchTouchEvent(event);
	}

	protected @Override
	void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren(changed, l, t, r, b);
	}

	/**
	 * be able to clic wherever you want in the screen, do not only define click by element !
	 */
	protected @Override
	void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		// Fill at least the scroll view's height, or 200 px when none is set, so the whole area
		// can be clicked.
		int minHeight = getScrollView() != null ? getScrollView().getHeight()
				: 200;
		int maxBottom = 0;
		TileWidgetView lastChild = (TileWidgetView) getChildAt(getChildCount() - 1);
		if (lastChild != null) {
			// Leaves 20 px below the last tile.
			maxBottom = lastChild.getTop() + lastChild.getRealHeight() + 20;
		}
		setMeasuredDimension(getMeasuredWidth(),
				Math.max(minHeight, maxBottom));
	}

	@Override
	public void removeViewAt(int idx) {
		super.removeViewAt(idx);
		childOrder.remove(idx);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Stores the listener instead of installing it, so this view's own listener stays in place
		// to report item clicks.
		this.outerClickListener = l;

	}

	protected OnClickListener	outerClickListener;

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		this.itemClickListener = l;
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
		this.scrollView.setDrawingCacheEnabled(true);
		// Visibility is refreshed on every touch of the scroll view.
		this.scrollView.setOnTouchListener(new ScrollVisibilityListener());
	}

	/**
	 * Adding a tile widget view to the dashboard view
	 */
	public void addTile(TileWidgetView tile) {
			accumulatedWidth += tile.getWidgetHeight();
			// Cells are square, since cellHeight also takes the column width. Both values stay 0
			// until the first layout, which sets them again.
			tile.cellWidth = columnWidth;
			tile.cellHeight = itemWidth;
			super.addView(tile);
			childOrder.add(-1);
			tile.invalidate();
			tile.requestLayout();
	}

	public void clearChildren() {
		removeAllViews();
		childOrder.clear();
	}

	protected int	itemWidth;

	protected void layoutChildren(boolean changed, int l, int t, int r, int b) {
		// Column metrics are computed only once, so a later change of width does not change them.
		if (!layoutInitialized) {
			int w = r - l;
			// Turns pixels into dp: 1080 px at 480 dpi gives 360 dp.
			float dp = ((float) w) / ((float) densityDpi / 160);
			columnCount = getNumOfCol();
			// The first 280 dp pay for one column, and each extra column costs 240, 280, 320 dp
			// and so on. 360 dp leaves 80, which adds one column, so there are 2.
			dp -= 280;
			int width = 240;
			while (dp > 0) {
				columnCount++;
				dp -= width;
				width += 40;
			}

			columnWidth = w / columnCount;
			// Continuing the example, 1080 / 2 = 540, which times 0.96 rounds to 518. The gap is
			// then (1080 - 1036) / 3 = 14 in integer math.
			columnWidth = Math.round(columnWidth * widthRatio);

			itemWidth = columnWidth;
			horizontalGap = (w - (columnCount * itemWidth))
					/ (columnCount + 1);
			layoutInitialized = true;
		}
		for (int i = 0; i < getChildCount(); i++) {

			TileWidgetView child = (TileWidgetView) getChildAt(i);
			// Null for the first child, since getChildAt(-1) returns null.
			TileWidgetView previousView = (TileWidgetView) getChildAt(i - 1);
			Point point = computePosition(i);

			child.cellWidth = columnWidth;
			child.cellHeight = itemWidth;
			child.gap = horizontalGap;

			// a tile with a fragment pulls the previous tile right against its left side
			if (previousView != null && child.hasFragment()) {
				if (point.x > horizontalGap) {
					// Moves the previous tile so that its right edge ends one gap left of this
					// child, on this child's row.
					previousView.layout(
							point.x - horizontalGap - previousView.getRealWidth(), point.y,
							point.x - horizontalGap - previousView.getRealWidth() + previousView.getRealWidth(),
							previousView.getTop() + previousView.getRealHeight());
				}
			}
			// A tile spanning several columns also covers the gaps between them: a two-column tile
			// adds one gap.
			child.layout(point.x, point.y,
					point.x + child.getRealWidth()
							+ (child.getWidgetwidth() - 1) * horizontalGap,
					point.y + child.getRealHeight());
		}
		// monitor child visibility as it changes
		updateChildVisibility();
	}

	

	public int indexAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			TileWidgetView view = (TileWidgetView) getChildAt(i);
			// Strict bounds, so a touch exactly on an edge matches no tile; the first match wins.
			if (x > view.getLeft() && x < view.getRight()
					&& y > view.getTop() && y < view.getBottom())
				return i;
		}
		return -1;
	}

	private boolean	layoutInitialized;

	/**
	 * The first child goes to (gap, gap). Each later child is placed from the previous tile's left
	 * edge, width and collapsed width.
	 */
	protected Point computePosition(int idx) {

		// here we search the location of the new widget depending on his size and the size of the last one
		int x = horizontalGap, y = horizontalGap;
		
		TileWidgetView view = (TileWidgetView) getChildAt(idx);
		TileWidgetView lastView = (TileWidgetView) getChildAt(idx - 1);
		int width = view.getRealWidth();
		int originalViewWidth = view.getCollapsedWidth();
		boolean viewHasFragment = view.hasFragment();
		if (lastView != null) {
			int lx = lastView.getLeft(), lw = lastView.getRealWidth(), lmw = lastView.getCollapsedWidth();
			   
			// if x + actualwidth is smaller than the right part of the screen
			if (lx + lmw + originalViewWidth <= getRight()) {
				// if this is a first widget on a line
				if (lx == horizontalGap) {
					// The previous tile starts its row, so this one joins that row. A row
					// therefore holds at most two tiles.
					y = lastView.getTop();
					if (viewHasFragment) {
						// Right-aligns a tile with a fragment: its right edge falls where its
						// collapsed width would end. With lx 14, lmw 518, gap 14, collapsed 518
						// and width 700, x is 364.
						x = lx + lmw + horizontalGap + originalViewWidth - width;
					} else {
						x = lx + lw + horizontalGap;
					}
				} else {
					// otherwise start a new line
					x = horizontalGap;
					// The previous tile was already second in its row.
					y = lastView.getTop() + lastView.getRealHeight() + horizontalGap;
				}
			} else {
				// Not enough room left on the row, so start a new one.
				x = horizontalGap;
				y = lastView.getTop() + lastView.getRealHeight() + horizontalGap;
			} 
		}

		return new Point(x, y);
	}
	
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		return i;
	}

	class ScrollVisibilityListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			updateChildVisibility();
			// Returning false lets the ScrollView still handle the touch.
			return false;
		}
	}
}
