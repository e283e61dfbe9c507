/*
 * Stand-in for the PagedDragDropGrid view of the paged drag-and-drop grid library
 * (ca.laplanete.mobile.pageddragdropgrid, customised by this app), written from the app's callers:
 * a working grid with pages, drag to reorder and a drop zone that deletes.
 */
package ca.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages of tiles side by side, one page wide, swiped horizontally. A tile whose long click calls
 * onLongClick follows the finger: over another tile of its page it swaps places with it, at the
 * left or right edge it moves to the neighbouring page, and over the drop zone it is deleted.
 */
public class PagedDragDropGrid extends ViewGroup implements View.OnLongClickListener {

	/** The vertical scroll view around the grid, kept from scrolling while a tile is dragged. */
	public static ScrollView scrollView;

	private static final int SNAP_MILLIS = 300;

	private PagedDragDropGridAdapter adapter;
	/**
	 * All pages are children of this one view group, laid out side by side and paged with its own
	 * scrollX, whereas the library's PagedDragDropGrid is a HorizontalScrollView around a separate
	 * DragDropGrid.
	 */
	private final List<List<View>> pages = new ArrayList<List<View>>();
	private final ImageView dropZone;
	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int dropZoneHeight;
	private int dropZoneTop;
	private int currentPage = 0;
	private int columns = 1;
	private int cellWidth;
	private int cellHeight;

	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean paging;
	private VelocityTracker velocityTracker;

	private View dragged;
	private int dragPage;
	private int dragPosition;

	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		this.touchSlop = configuration.getScaledTouchSlop();
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		this.dropZoneHeight = (int) (56 * getResources().getDisplayMetrics().density);
		this.dropZone = new ImageView(context);
		this.dropZone.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.dropZone.setBackgroundColor(Color.argb(0xCC, 0x40, 0x40, 0x40));
		this.dropZone.setVisibility(View.GONE);
	}

	public void setAdapter(PagedDragDropGridAdapter adapter) {
		this.adapter = adapter;
		notifyDataSetChanged();
	}

	/** Rebuilds every tile view from the adapter. */
	public void notifyDataSetChanged() {
		endDrag();
		removeAllViews();
		this.pages.clear();
		if (this.adapter != null) {
			for (int page = 0; page < this.adapter.pageCount(); page++) {
				List<View> views = new ArrayList<View>();
				for (int position = 0; position < this.adapter.itemCountInPage(page); position++) {
					View view = this.adapter.view(page, position);
					views.add(view);
					addView(view);
				}
				this.pages.add(views);
			}
		}
		addView(this.dropZone);
		this.currentPage = Math.max(0, Math.min(this.currentPage, this.pages.size() - 1));
		requestLayout();
		invalidate();
	}

	public int currentPage() {
		return this.currentPage;
	}

	/** Keeps this grid and its parents from taking the current gesture as a page swipe. */
	public void disableScroll() {
		requestDisallowInterceptTouchEvent(true);
	}

	/** Starts dragging the tile that holds view; the grid takes the touches that follow. */
	@Override
	public boolean onLongClick(View view) {
		View tile = tileOf(view);
		if (tile == null || this.dragged != null) {
			return false;
		}
		int[] place = placeOf(tile);
		if (!this.adapter.isLastCanMove() && place[1] == this.pages.get(place[0]).size() - 1) {
			return false;
		}
		this.dragged = tile;
		this.dragPage = place[0];
		this.dragPosition = place[1];
		tile.setScaleX(1.15F);
		tile.setScaleY(1.15F);
		tile.setAlpha(0.8F);
		Bitmap image = this.adapter.showRemoveDropZone();
		if (image != null) {
			this.dropZone.setImageBitmap(image);
		}
		// The zone sits at the top or bottom of the part of the grid that shows on screen.
		Rect visible = new Rect(0, 0, getWidth(), getHeight());
		getLocalVisibleRect(visible);
		boolean top = this.adapter.deleteDropZoneLocation() == 1;
		this.dropZoneTop = top ? Math.max(0, visible.top) : Math.min(getHeight(), visible.bottom) - this.dropZoneHeight;
		this.dropZone.setVisibility(View.VISIBLE);
		this.dropZone.bringToFront();
		this.dragged.bringToFront();
		holdParents();
		performHapticFeedback(0);
		return true;
	}

	/** Drops the tile that holds view straight on the drop zone. */
	public void toAbsoultPosition(View view) {
		View tile = tileOf(view);
		if (tile != null) {
			int[] place = placeOf(tile);
			dropOnZone(place[0], place[1]);
		}
	}

	private void holdParents() {
		if (scrollView != null) {
			scrollView.requestDisallowInterceptTouchEvent(true);
		}
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	/** The direct child of this grid that is or holds view. */
	private View tileOf(View view) {
		View child = view;
		while (child != null && child.getParent() != this) {
			child = (child.getParent() instanceof View) ? (View) child.getParent() : null;
		}
		return (child == this.dropZone) ? null : child;
	}

	private int[] placeOf(View tile) {
		for (int page = 0; page < this.pages.size(); page++) {
			int position = this.pages.get(page).indexOf(tile);
			if (position >= 0) {
				return new int[] { page, position };
			}
		}
		return new int[] { 0, 0 };
	}

	/**
	 * Tells the adapter of the delete in its two steps, swapping the tile to the end of its page
	 * between them, then rebuilds the grid.
	 */
	private void dropOnZone(int page, int position) {
		int last = this.adapter.itemCountInPage(page) - 1;
		this.adapter.deleteItem(page, position);
		for (int i = position; i < last; i++) {
			this.adapter.swapItems(page, i, i + 1);
		}
		this.adapter.deleteItem(page, last);
		notifyDataSetChanged();
	}

	private void endDrag() {
		if (this.dragged != null) {
			this.dragged.setScaleX(1.0F);
			this.dragged.setScaleY(1.0F);
			this.dragged.setAlpha(1.0F);
			this.dragged = null;
		}
		this.dropZone.clearColorFilter();
		this.dropZone.setVisibility(View.GONE);
	}

	private boolean overDropZone(float y) {
		return y >= this.dropZoneTop && y < this.dropZoneTop + this.dropZoneHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int widest = 1;
		int tallest = 0;
		int mostTiles = 0;
		for (List<View> page : this.pages) {
			mostTiles = Math.max(mostTiles, page.size());
			for (View view : page) {
				measureChild(view, childWidthSpec, childHeightSpec);
				widest = Math.max(widest, view.getMeasuredWidth());
				tallest = Math.max(tallest, view.getMeasuredHeight());
			}
		}
		int wantedColumns = (this.adapter == null) ? -1 : this.adapter.columnCount();
		this.columns = (wantedColumns > 0) ? wantedColumns : Math.max(1, width / widest);
		int wantedRows = (this.adapter == null) ? -1 : this.adapter.rowCount();
		int rows = (wantedRows > 0) ? wantedRows : (mostTiles + this.columns - 1) / this.columns;
		this.cellWidth = width / this.columns;
		this.cellHeight = tallest;
		this.dropZone.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.dropZoneHeight, MeasureSpec.EXACTLY));
		int height = Math.max(rows * tallest, this.dropZoneHeight);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int page = 0; page < this.pages.size(); page++) {
			List<View> views = this.pages.get(page);
			for (int position = 0; position < views.size(); position++) {
				View view = views.get(position);
				if (view == this.dragged) {
					continue;
				}
				int left = page * width + (position % this.columns) * this.cellWidth
						+ (this.cellWidth - view.getMeasuredWidth()) / 2;
				int top = (position / this.columns) * this.cellHeight;
				view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
			}
		}
		if (this.dragged != null) {
			placeDragged();
		}
		this.dropZone.layout(getScrollX(), this.dropZoneTop, getScrollX() + width, this.dropZoneTop + this.dropZoneHeight);
		if (!this.paging && this.scroller.isFinished()) {
			scrollTo(this.currentPage * width, 0);
		}
	}

	/** Centres the dragged tile under the finger. */
	private void placeDragged() {
		int w = this.dragged.getMeasuredWidth();
		int h = this.dragged.getMeasuredHeight();
		int left = (int) this.lastX + getScrollX() - w / 2;
		int top = (int) this.lastY - h / 2;
		this.dragged.layout(left, top, left + w, top + h);
	}

	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), 0);
			this.dropZone.offsetLeftAndRight(getScrollX() - this.dropZone.getLeft());
			postInvalidate();
		}
	}

	private void snapToPage(int page) {
		this.currentPage = Math.max(0, Math.min(page, this.pages.size() - 1));
		int target = this.currentPage * getWidth();
		this.scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, SNAP_MILLIS);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = x;
			this.downY = y;
			this.paging = false;
			obtainVelocityTracker(event);
			break;
		case MotionEvent.ACTION_MOVE:
			obtainVelocityTracker(event);
			if (this.dragged != null) {
				this.lastX = x;
				this.lastY = y;
				return true;
			}
			if (this.pages.size() > 1 && Math.abs(x - this.downX) > this.touchSlop
					&& Math.abs(x - this.downX) > Math.abs(y - this.downY)) {
				this.paging = true;
				this.scroller.forceFinished(true);
				getParent().requestDisallowInterceptTouchEvent(true);
				this.lastX = x;
				return true;
			}
			break;
		default:
			break;
		}
		this.lastX = x;
		this.lastY = y;
		return this.dragged != null;
	}

	private void obtainVelocityTracker(MotionEvent event) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		obtainVelocityTracker(event);
		if (this.dragged != null) {
			onDragTouch(event.getAction(), x, y);
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = x;
			this.lastX = x;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!this.paging && this.pages.size() > 1 && Math.abs(x - this.downX) > this.touchSlop) {
				this.paging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (this.paging) {
				int max = (this.pages.size() - 1) * getWidth();
				int scrollX = Math.max(0, Math.min(max, getScrollX() + (int) (this.lastX - x)));
				scrollTo(scrollX, 0);
				this.dropZone.offsetLeftAndRight(getScrollX() - this.dropZone.getLeft());
			}
			this.lastX = x;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (this.paging) {
				this.velocityTracker.computeCurrentVelocity(1000);
				float velocity = this.velocityTracker.getXVelocity();
				int page = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
				if (velocity > this.minFlingVelocity && page == this.currentPage) {
					page--;
				} else if (velocity < -this.minFlingVelocity && page == this.currentPage) {
					page++;
				}
				this.paging = false;
				snapToPage(page);
			}
			recycleVelocityTracker();
			return true;
		default:
			return true;
		}
	}

	private void recycleVelocityTracker() {
		if (this.velocityTracker != null) {
			this.velocityTracker.recycle();
			this.velocityTracker = null;
		}
	}

	/** Moves the dragged tile, swaps it over other tiles and drops it on release. */
	private void onDragTouch(int action, float x, float y) {
		this.lastX = x;
		this.lastY = y;
		if (action == MotionEvent.ACTION_MOVE) {
			placeDragged();
			if (overDropZone(y)) {
				this.dropZone.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
				return;
			}
			this.dropZone.clearColorFilter();
			int edge = this.cellWidth / 4;
			if (x < edge && this.dragPage > 0) {
				this.adapter.moveItemToPreviousPage(this.dragPage, this.dragPosition);
				this.currentPage = this.dragPage - 1;
				notifyDataSetChanged();
				return;
			}
			if (x > getWidth() - edge && this.dragPage < this.pages.size() - 1) {
				this.adapter.moveItemToNextPage(this.dragPage, this.dragPosition);
				this.currentPage = this.dragPage + 1;
				notifyDataSetChanged();
				return;
			}
			List<View> views = this.pages.get(this.dragPage);
			int column = Math.max(0, Math.min(this.columns - 1, (int) x / Math.max(1, this.cellWidth)));
			int row = Math.max(0, (int) y / Math.max(1, this.cellHeight));
			int target = Math.min(views.size() - 1, row * this.columns + column);
			if (!this.adapter.isLastCanMove() && target == views.size() - 1) {
				target--;
			}
			if (target >= 0 && target != this.dragPosition) {
				this.adapter.swapItems(this.dragPage, this.dragPosition, target);
				Collections.swap(views, this.dragPosition, target);
				this.dragPosition = target;
				// The swapped tiles jump to their new cells on the next layout, with no animation,
				// where the library animates tiles into place.
				requestLayout();
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			recycleVelocityTracker();
			if (action == MotionEvent.ACTION_UP && overDropZone(y)) {
				dropOnZone(this.dragPage, this.dragPosition);
			} else {
				endDrag();
				requestLayout();
			}
		}
	}
}
