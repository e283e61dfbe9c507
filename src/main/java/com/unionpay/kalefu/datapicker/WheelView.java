package com.unionpay.kalefu.datapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Vertical wheel of text items from a WheelViewAdapter. The item under the centre band is the
 * current item; drags scroll it, flings run on a Scroller (WheelScrollHandler) and a released
 * wheel snaps to the nearest item. A cyclic wheel wraps round at both ends.
 */
public class WheelView extends View {

	/** Items shown at once, the current one in the middle. */
	private static final int VISIBLE_ITEMS = 5;
	/** Duration of the snap to the nearest item, ms. */
	private static final int SNAP_DURATION = 300;
	/** Message of a fling step; when the fling ends, startScrolling snaps. */
	static final int MESSAGE_SCROLL = 0;
	/** Message of a snap step; when the snap ends, finishScrolling runs. */
	static final int MESSAGE_SNAP = 1;

	public int textSize;

	WheelViewAdapter viewAdapter;
	int currentItem;
	int scrollingOffset;
	int lastScrollOffset;
	boolean isCyclic;
	boolean isScrollingPerformed;
	Scroller scroller;
	final WheelScrollHandler animationHandler;

	private String label;
	private OnPickListener pickListener;
	private final GestureDetector gestureDetector;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private final GradientDrawable topShadow = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xEE888888, 0x00888888 });
	private final GradientDrawable bottomShadow = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xEE888888, 0x00888888 });

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		this.scroller = new Scroller(context);
		this.animationHandler = new WheelScrollHandler(this);
		this.gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		this.gestureDetector.setIsLongpressEnabled(false);
		this.itemPaint.setColor(Color.BLACK);
		this.itemPaint.setTextAlign(Paint.Align.CENTER);
		this.bandPaint.setColor(0x3000AAFF);
		setBackgroundColor(Color.WHITE);
	}

	public final void setAdapter(WheelViewAdapter adapter) {
		this.viewAdapter = adapter;
		int count = itemCount();
		// A shorter list (31 days down to 28) keeps the current item inside it.
		if (this.currentItem >= count) {
			this.currentItem = Math.max(0, count - 1);
		}
		this.scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public final void setCyclic(boolean cyclic) {
		this.isCyclic = cyclic;
		invalidate();
	}

	public final void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public final void setInterpolator(Interpolator interpolator) {
		// The old scroller is stopped first, so its motion ends before the replacement takes over.
		this.scroller.forceFinished(true);
		this.scroller = new Scroller(getContext(), interpolator);
	}

	public final void setPickListener(OnPickListener listener) {
		this.pickListener = listener;
	}

	public final int getCurrentItem() {
		return this.currentItem;
	}

	/**
	 * Selects the item at index (wrapped on a cyclic wheel, otherwise ignored outside the list)
	 * and tells the pick listener when it changed.
	 */
	public final void setCurrentItem(int index) {
		int count = itemCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!this.isCyclic) {
				return;
			}
			// The double modulo keeps negative indexes in range: -1 with 12 items gives 11.
			index = ((index % count) + count) % count;
		}
		// Any partial scroll is dropped, so the chosen item sits exactly under the band.
		this.scrollingOffset = 0;
		// The listener hears only real changes; selecting the current item again stays silent.
		if (index != this.currentItem) {
			this.currentItem = index;
			if (this.pickListener != null) {
				this.pickListener.onPicked(index);
			}
		}
		invalidate();
	}

	final int getItemHeight() {
		// Each row is twice the text size, e.g. 36 px for 18 px text.
		return this.textSize * 2;
	}

	private int itemCount() {
		return (this.viewAdapter == null) ? 0 : this.viewAdapter.getItemsCount();
	}

	/** Posts the next step of a fling or snap. */
	private void nextMessage(int what) {
		// Both kinds are cleared first, so at most one fling or snap step is pending.
		cancelScrollMessages();
		this.animationHandler.sendEmptyMessage(what);
	}

	final void cancelScrollMessages() {
		this.animationHandler.removeMessages(MESSAGE_SCROLL);
		this.animationHandler.removeMessages(MESSAGE_SNAP);
	}

	/**
	 * Starts the snap that brings the nearest item under the centre band, or finishes at once when
	 * it is already there.
	 */
	final void startScrolling() {
		if (this.viewAdapter == null) {
			return;
		}
		this.lastScrollOffset = 0;
		int offset = this.scrollingOffset;
		int itemHeight = getItemHeight();
		// Whether there is a neighbour in the offset's direction; a non-cyclic wheel cannot pass
		// its ends.
		boolean canMove = (offset > 0) ? this.currentItem > 0 : this.currentItem < itemCount() - 1;
		// Past half a row the snap goes on to the neighbour: offset 25 with rows of 40 snaps by
		// -15.
		if ((this.isCyclic || canMove) && Math.abs(offset) > itemHeight / 2) {
			offset = (offset > 0) ? offset - itemHeight : offset + itemHeight;
		}
		if (offset != 0) {
			// Scroller positions start at 0, matching lastScrollOffset reset above.
			this.scroller.startScroll(0, 0, 0, offset, SNAP_DURATION);
			nextMessage(MESSAGE_SNAP);
		} else {
			finishScrolling();
		}
	}

	final void finishScrolling() {
		this.isScrollingPerformed = false;
		this.scrollingOffset = 0;
		invalidate();
	}

	static void beginScroll(WheelView wheel) {
		wheel.isScrollingPerformed = true;
	}

	static void startFling(WheelView wheel) {
		wheel.nextMessage(MESSAGE_SCROLL);
	}

	/**
	 * Moves the items by delta pixels, positive towards the first item, and makes every whole item
	 * passed the new current item.
	 */
	static void scrollBy(WheelView wheel, int delta) {
		int count = wheel.itemCount();
		int itemHeight = wheel.getItemHeight();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		wheel.scrollingOffset += delta;
		// Integer division truncates toward zero: offset 90 with rows of 40 passes 2 items, and
		// -90 passes -2.
		int passed = wheel.scrollingOffset / itemHeight;
		int index = wheel.currentItem - passed;
		if (wheel.isCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0) {
			// Non-cyclic: only as many items pass as the list has left, and the rest stays in the
			// offset.
			passed = wheel.currentItem;
			index = 0;
		} else if (index >= count) {
			passed = wheel.currentItem - count + 1;
			index = count - 1;
		}
		// The remainder within one row, e.g. 90 - 2 * 40 = 10.
		int offset = wheel.scrollingOffset - passed * itemHeight;
		if (!wheel.isCyclic) {
			// At an end the wheel gives at most half an item before the snap pulls it back.
			if (index == 0 && offset > itemHeight / 2) {
				offset = itemHeight / 2;
			} else if (index == count - 1 && offset < -itemHeight / 2) {
				offset = -itemHeight / 2;
			}
		}
		// setCurrentItem tells the pick listener but zeroes scrollingOffset, which the next line
		// restores.
		if (index != wheel.currentItem) {
			wheel.setCurrentItem(index);
		}
		wheel.scrollingOffset = offset;
		wheel.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			int chars = (this.viewAdapter == null) ? 2 : Math.max(2, this.viewAdapter.getMaximumLength());
			// Width in text sizes: 4 characters plus a 1-character label and a gap give (4 + 2) *
			// textSize.
			int wanted = (chars + (this.label == null ? 0 : this.label.length() + 1)) * this.textSize;
			width = (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) ? Math.min(width, wanted) : wanted;
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// Five rows, with the current one in the middle.
			int wanted = VISIBLE_ITEMS * getItemHeight();
			height = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) ? Math.min(height, wanted) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		int centre = height / 2;
		canvas.drawRect(0, centre - itemHeight / 2, width, centre + itemHeight / 2, this.bandPaint);
		int count = itemCount();
		this.itemPaint.setTextSize(this.textSize);
		// Half of -(ascent + descent) shifts the baseline so glyphs centre on the y given.
		float baseline = -(this.itemPaint.ascent() + this.itemPaint.descent()) / 2;
		// One row beyond the visible ones on each side, so rows sliding in during a scroll are
		// drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half && count > 0; i++) {
			int index = this.currentItem + i;
			if (this.isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = this.viewAdapter.getItem(index);
			if (text != null) {
				canvas.drawText(text, width / 2f, centre + i * itemHeight + this.scrollingOffset + baseline, this.itemPaint);
			}
		}
		if (this.label != null) {
			// The paint is shared with the items, so alignment goes back to CENTER after the
			// label.
			this.itemPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(this.label, width - 4, centre + baseline, this.itemPaint);
			this.itemPaint.setTextAlign(Paint.Align.CENTER);
		}
		// Each shade covers one fifth of the height, one row when the height fits five rows.
		this.topShadow.setBounds(0, 0, width, height / VISIBLE_ITEMS);
		this.topShadow.draw(canvas);
		this.bottomShadow.setBounds(0, height - height / VISIBLE_ITEMS, width, height);
		this.bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || this.viewAdapter == null) {
			// Touches are consumed even when the wheel is disabled or has no adapter, so they do
			// not reach views behind it.
			return true;
		}
		if (!this.gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP && this.scroller.isFinished()) {
			// A drag that ended without a fling snaps from where it was let go.
			startScrolling();
		}
		return true;
	}
}
