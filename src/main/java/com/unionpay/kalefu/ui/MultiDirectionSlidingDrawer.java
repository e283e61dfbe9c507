package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A drawer whose content slides out from one edge, dragged or toggled by its handle. The XML
 * attributes name the handle and content children, the direction (topToBottom, bottomToTop,
 * leftToRight, rightToLeft: where the drawer opens to), the offsets of the open and closed handle
 * and whether a tap on the handle toggles the drawer, animated or at once. DrawerHandler runs the
 * animation one step per message; the drawer listener hears each opening.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	/**
	 * Any other direction value, such as 0, reads as rightToLeft: horizontal, with the content
	 * after the handle.
	 */
	private static final int DIRECTION_BOTTOM_TO_TOP = 1;
	private static final int DIRECTION_LEFT_TO_RIGHT = 2;
	private static final int DIRECTION_TOP_TO_BOTTOM = 3;
	static final int MESSAGE_ANIMATE = 1000;
	/**
	 * About 60 animation steps per second.
	 */
	private static final int FRAME_MILLIS = 16;
	/** Speed of an animation and least speed of a fling, in pixels per second. */
	private static final float SPEED = 1500.0F;

	private final int handleId;
	private final int contentId;
	private final boolean vertical;
	/** True when the content lies before the handle (topToBottom, leftToRight). */
	private final boolean contentBefore;
	private final int topOffset;
	private final int bottomOffset;
	private final boolean allowSingleTap;
	private final boolean animateOnClick;
	private final int touchSlop;
	private final DrawerHandler handler = new DrawerHandler(this, (byte) 0);

	private View handle;
	private View content;
	boolean locked;
	boolean opened;
	/** Position of the handle's leading edge along the sliding axis. */
	private int position;
	private boolean tracking;
	private boolean animating;
	private float downCoordinate;
	private int touchDelta;
	private int animationTarget;
	private long animationTime;
	private VelocityTracker velocityTracker;
	private SimpleCallback drawerListener;
	private View.OnTouchListener touchListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MidarioInput);
		int direction = a.getInt(R.styleable.MidarioInput_direction, DIRECTION_BOTTOM_TO_TOP);
		this.vertical = direction == DIRECTION_BOTTOM_TO_TOP || direction == DIRECTION_TOP_TO_BOTTOM;
		this.contentBefore = direction == DIRECTION_LEFT_TO_RIGHT || direction == DIRECTION_TOP_TO_BOTTOM;
		this.handleId = a.getResourceId(R.styleable.MidarioInput_handle, 0);
		this.contentId = a.getResourceId(R.styleable.MidarioInput_content, 0);
		this.topOffset = (int) a.getDimension(R.styleable.MidarioInput_topOffset, 0.0F);
		this.bottomOffset = (int) a.getDimension(R.styleable.MidarioInput_bottomOffset, 0.0F);
		this.allowSingleTap = a.getBoolean(R.styleable.MidarioInput_allowSingleTap, true);
		this.animateOnClick = a.getBoolean(R.styleable.MidarioInput_animateOnClick, true);
		a.recycle();
		// getResourceId returns 0 when an attribute is missing, so 0 means the child was not
		// named.
		if (this.handleId == 0 || this.contentId == 0) {
			throw new IllegalArgumentException("The handle and content attributes must name child views.");
		}
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.handle = findViewById(this.handleId);
		this.content = findViewById(this.contentId);
		if (this.handle == null || this.content == null) {
			throw new IllegalArgumentException("The handle and content children must be in the drawer.");
		}
		if (this.allowSingleTap) {
			this.handle.setOnClickListener(new DrawerClickListener(this, (byte) 0));
		}
		// The drawer starts closed, with the content hidden until a move shows it.
		this.content.setVisibility(View.GONE);
	}

	public final void setDrawerListener(SimpleCallback listener) {
		this.drawerListener = listener;
	}

	/** Hears every touch that reaches the drawer, before the drawer handles it. */
	public final void setTouchListener(View.OnTouchListener listener) {
		this.touchListener = listener;
	}

	public final boolean isOpened() {
		return this.opened;
	}

	/** Opens the drawer at once. */
	public final void open() {
		moveTo(openPosition(), true);
	}

	/** Opens the drawer, sliding when animateOnClick is set. */
	public final void openDrawer() {
		if (this.animateOnClick) {
			animateTo(openPosition());
		} else {
			open();
		}
	}

	/** Closes the drawer, sliding when animateOnClick is set. */
	public final void closeDrawer() {
		if (this.animateOnClick) {
			animateTo(closedPosition());
		} else {
			moveTo(closedPosition(), true);
		}
	}

	private int axisLength() {
		return this.vertical ? getHeight() : getWidth();
	}

	private int handleLength() {
		return this.vertical ? this.handle.getMeasuredHeight() : this.handle.getMeasuredWidth();
	}

	private int openPosition() {
		// Example, topToBottom with axis 800, handle 60 and topOffset 20: open at 720 and closed
		// at -bottomOffset. BottomToTop with the same sizes opens at 20 and closes at 740 +
		// bottomOffset.
		return this.contentBefore ? axisLength() - handleLength() - this.topOffset : this.topOffset;
	}

	private int closedPosition() {
		return this.contentBefore ? -this.bottomOffset : axisLength() - handleLength() + this.bottomOffset;
	}

	/**
	 * Puts the handle at the given position; a final move also settles the opened state and tells
	 * the listener of an opening.
	 */
	private void moveTo(int target, boolean settle) {
		// Open may be below or above closed depending on direction, so the clamp takes the min and
		// max of the two.
		int low = Math.min(openPosition(), closedPosition());
		int high = Math.max(openPosition(), closedPosition());
		this.position = Math.max(low, Math.min(high, target));
		this.content.setVisibility(View.VISIBLE);
		if (settle) {
			this.animating = false;
			this.handler.removeMessages(MESSAGE_ANIMATE);
			boolean wasOpened = this.opened;
			// Only a handle exactly at the open position counts as opened; any other settled place
			// is closed and hides the content.
			this.opened = this.position == openPosition();
			if (!this.opened) {
				this.content.setVisibility(View.GONE);
			} else if (!wasOpened && this.drawerListener != null) {
				this.drawerListener.onAction();
			}
		}
		layoutChildren();
		invalidate();
	}

	private void animateTo(int target) {
		this.animationTarget = target;
		this.animationTime = SystemClock.uptimeMillis();
		this.animating = true;
		this.content.setVisibility(View.VISIBLE);
		// Dropping any queued step first keeps a single chain of steps running.
		this.handler.removeMessages(MESSAGE_ANIMATE);
		this.handler.sendEmptyMessage(MESSAGE_ANIMATE);
	}

	/** One step of the running slide, posted again until the target is reached. */
	final void animationStep() {
		if (!this.animating) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// Example: 16 ms at 1500 px/s gives 24 px. The floor of 1 keeps the slide moving when no
		// time has passed.
		int step = Math.max(1, (int) (SPEED * (now - this.animationTime) / 1000.0F));
		this.animationTime = now;
		int distance = this.animationTarget - this.position;
		// The last step lands exactly on the target and settles, so opened is set only once the
		// slide ends.
		if (Math.abs(distance) <= step) {
			moveTo(this.animationTarget, true);
			return;
		}
		moveTo(this.position + (distance > 0 ? step : -step), false);
		this.handler.sendEmptyMessageDelayed(MESSAGE_ANIMATE, FRAME_MILLIS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChild(this.handle, widthMeasureSpec, heightMeasureSpec);
		if (this.vertical) {
			// The content gets what is left of the axis after the handle and topOffset, never a
			// negative size. topOffset is used for both axes.
			int contentHeight = Math.max(0, height - this.handle.getMeasuredHeight() - this.topOffset);
			this.content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		} else {
			int contentWidth = Math.max(0, width - this.handle.getMeasuredWidth() - this.topOffset);
			this.content.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// During a drag or a slide the position is kept, or a relayout would snap the handle back
		// to its end.
		if (!this.tracking && !this.animating) {
			this.position = this.opened ? openPosition() : closedPosition();
		}
		layoutChildren();
	}

	/** Places the handle at position and the content beside it, across the whole other axis. */
	private void layoutChildren() {
		int hw = this.handle.getMeasuredWidth();
		int hh = this.handle.getMeasuredHeight();
		int cw = this.content.getMeasuredWidth();
		int ch = this.content.getMeasuredHeight();
		if (this.vertical) {
			// The handle is centred across the other axis.
			int left = (getWidth() - hw) / 2;
			this.handle.layout(left, this.position, left + hw, this.position + hh);
			// The content always touches the handle: it ends at the handle's edge or starts right
			// after it.
			int top = this.contentBefore ? this.position - ch : this.position + hh;
			this.content.layout(0, top, cw, top + ch);
		} else {
			int top = (getHeight() - hh) / 2;
			this.handle.layout(this.position, top, this.position + hw, top + hh);
			int left = this.contentBefore ? this.position - cw : this.position + hw;
			this.content.layout(left, 0, left + cw, ch);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (this.touchListener != null) {
			// The listener's return value is ignored; the event always goes on to normal dispatch.
			this.touchListener.onTouch(this, event);
		}
		return super.dispatchTouchEvent(event);
	}

	private float coordinate(MotionEvent event) {
		return this.vertical ? event.getY() : event.getX();
	}

	private boolean onHandle(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// The right and bottom edges are exclusive, as in view bounds.
		return x >= this.handle.getLeft() && x < this.handle.getRight()
				&& y >= this.handle.getTop() && y < this.handle.getBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.locked || !isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.tracking = false;
			this.velocityTracker = null;
			if (onHandle(event)) {
				// A tap stays with the handle (DrawerClickListener); a drag is taken over.
				this.downCoordinate = coordinate(event);
				this.touchDelta = (int) this.downCoordinate - this.position;
				this.velocityTracker = VelocityTracker.obtain();
				this.velocityTracker.addMovement(event);
			}
			// A down is never intercepted, so the handle's click listener still gets taps.
			return false;
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && startTracking(event);
	}

	/** Takes over a touch on the handle once it has moved further than a tap. */
	private boolean startTracking(MotionEvent event) {
		if (!this.tracking && this.velocityTracker != null
				&& Math.abs(coordinate(event) - this.downCoordinate) > this.touchSlop) {
			this.tracking = true;
			// A drag stops any running slide; its next queued step returns at once.
			this.animating = false;
			this.content.setVisibility(View.VISIBLE);
		}
		return this.tracking;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.velocityTracker == null || this.locked) {
			return false;
		}
		if (!this.tracking && !(event.getAction() == MotionEvent.ACTION_MOVE && startTracking(event))) {
			// A handle that does not take taps leaves its touches here until they become a drag.
			return event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
		}
		this.velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// touchDelta keeps the point first grabbed under the finger.
			moveTo((int) coordinate(event) - this.touchDelta, false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.tracking = false;
			// Velocity in pixels per second, the same unit as SPEED.
			this.velocityTracker.computeCurrentVelocity(1000);
			float velocity = this.vertical ? this.velocityTracker.getYVelocity() : this.velocityTracker.getXVelocity();
			this.velocityTracker.recycle();
			this.velocityTracker = null;
			int open = openPosition();
			int closed = closedPosition();
			boolean towardsOpen;
			if (Math.abs(velocity) >= SPEED) {
				// On a fast fling the direction decides. Positive velocity moves the position up,
				// which is towards open when open lies above closed.
				towardsOpen = (velocity > 0) == (open > closed);
			} else {
				// On a slow release the nearer end wins; an exact tie goes to closed.
				towardsOpen = Math.abs(this.position - open) < Math.abs(this.position - closed);
			}
			// A release always slides, whatever animateOnClick says.
			animateTo(towardsOpen ? open : closed);
			break;
		default:
			break;
		}
		return true;
	}
}
