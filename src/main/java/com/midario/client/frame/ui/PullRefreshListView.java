/*
 * A ListView with a pull-down refresh header and a load-more footer. Moves near the top are halved
 * into a header height by updateHeaderHeight, which flips the arrow and text when the drag crosses
 * refreshThreshold. Releasing past that point calls startRefresh, which calls the Clearable
 * listener or refreshData. When scrolling settles or the header changes, a delayed MSG_CHECK_LOAD
 * is posted, and checkLoadMore starts a load through the Refreshable listener once enough of the
 * footer shows. Completion calls (finishRefresh, setHasMore, finishLoadMore) post messages to a
 * ProgressHandler built on this view, and header views are built only if headerEnabled is true
 * when initViews runs.
 */
package com.midario.client.frame.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class PullRefreshListView extends ListView implements AbsListView.OnScrollListener, AttributeHost {
	/**
	 * Compared against the size of each list passed to onDataLoaded.
	 */
	protected int pageSize = 20;
	private float density;
	/**
	 * startY is where the current pull is measured from; lastY is the previous move's Y, used to
	 * get the per-event delta.
	 */
	private float startY, lastY;
	/**
	 * firstChildTop is recorded on each move in onTouchEvent, and a negative value makes the next
	 * pull restart from the current Y. baseHeaderHeight is the header height at ACTION_DOWN, so a
	 * new drag continues from the height already shown.
	 */
	private int firstChildTop, baseHeaderHeight;

	private boolean headerEnabled = true;
	public boolean refreshing;
	/**
	 * Set only while not refreshing, when the header crosses the threshold; ACTION_UP reads it to
	 * decide whether to refresh.
	 */
	private boolean readyToRefresh;
	/**
	 * 62 dp in pixels (186 at density 3.0); also offsets the header root's top margin.
	 */
	int refreshThreshold;

	boolean allowLoad = true;
	/**
	 * Makes the ACTION_DOWN rewrite in dispatchTouchEvent happen once per gesture; cleared on
	 * ACTION_UP and on fast downward moves.
	 */
	private boolean touchHandled;

	public PullRefreshListView(Context context) {
		this(context, null);
	}

	public PullRefreshListView(Context context, AttributeSet attributeset) {
		super(context, attributeset);

		initViews();
	}

	/**
	 * headerEnabled must be set before initViews, which reads it; with false no header views are
	 * built and header methods return early.
	 */
	public PullRefreshListView(Context context, boolean headerEnabled) {
		super(context);

		this.headerEnabled = headerEnabled;
		initViews();
	}

	public final void disableHeader() {
		headerEnabled = false;
	}

	public final void setLoadMoreListener(Refreshable loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public final void setRefreshListener(Clearable refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Passes list.size() < pageSize: with pageSize 20, a 7-item list gives true and a 20-item list
	 * gives false.
	 */
	protected final void onDataLoaded(List list) {
		setHasMore(list.size() < pageSize);
		finishLoadMore();
	}

	/**
	 * Heights of 0 or 1 hide the header root. The outer layout takes the height, and the root's
	 * top margin becomes height minus threshold. Each threshold crossing animates once because
	 * readyToRefresh must differ before the arrow flips.
	 */
	void updateHeaderHeight(int height) {
		if (!headerEnabled) return;

		if (height <= 1) {
			headerRoot.setVisibility(View.GONE);
		} else {
			headerRoot.setVisibility(View.VISIBLE);
		}
		// Layout params can be null before the header has been laid out, so defaults are created.
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerLayout.getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
		}
		lp.height = height;
		headerLayout.setLayoutParams(lp);

		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) headerRoot.getLayoutParams();
		if (lp2 == null) {
			lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// With threshold 186 and height 93 the margin is -93, shifting the root up by 93 px; at
		// height 186 it is 0.
		lp2.topMargin = -(refreshThreshold) + height;
		headerRoot.setLayoutParams(lp2);

		RotateAnimation r = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		r.setDuration(200);
		// During a refresh the header keeps its loading text and arrow state.
		if (!refreshing) {
			if (height > refreshThreshold && !readyToRefresh) {
				arrowView.startAnimation(r);
				headerText.setText("松开即可更新…");
				// The animation alone reverts when it ends, so the bitmap is also redrawn rotated
				// to keep the new direction.
				rotateArrow();
				readyToRefresh = true;
			} else if (height < refreshThreshold && readyToRefresh) {
				arrowView.startAnimation(r);
				headerText.setText("下拉更新");
				rotateArrow();
				readyToRefresh = false;
			}
		}
		// Removing the pending check first turns repeated calls during a drag into a single check
		// 100 ms after the last one.
		handler.removeMessages(MSG_CHECK_LOAD);
		handler.sendMessageDelayed(handler.obtainMessage(MSG_CHECK_LOAD), 100);
	}

	/**
	 * Redraws the rows after the header height changed.
	 */
	final void updateHeaderState() {
		invalidateViews();
	}

	/**
	 * Shows the arrow again instead of the progress bar and, on success, the update time. It then
	 * posts the threshold height for the header and selects position 1, the first row after the
	 * header.
	 */
	protected final void finishRefresh(boolean success) {
		headerProgress.setVisibility(View.INVISIBLE);
		arrowView.setVisibility(View.VISIBLE);
		refreshing = false;
		if (success) {
			if (dateFormat == null) {
				// Static and created once, so every instance shares it; Locale.US fixes the digits
				// used.
				dateFormat = new SimpleDateFormat("最后更新:yyyy年MM月d日 HH:mm", Locale.US);
			}
			String dateText = dateFormat.format(new Date());
			if (dateText != null) {
				updateTimeText.setVisibility(View.VISIBLE);
				updateTimeText.setText(dateText);
			} else {
				updateTimeText.setVisibility(View.GONE);
			}
		}
		handler.sendMessage(handler.obtainMessage(MSG_DRAW_HEADER, refreshThreshold, 0));
		setSelection(1);
		invalidateViews();
	}

	/**
	 * Does nothing when the header is disabled or a refresh is running, so clicking the header
	 * during a refresh is ignored.
	 */
	private void startRefresh() {
		if (!headerEnabled) return;

		if (!refreshing) {
			// A refresh started by a click can find the header collapsed, so it is opened to the
			// threshold first to show the progress.
			if (headerRoot.getVisibility() != View.VISIBLE) {
				updateHeaderHeight(refreshThreshold);
				invalidateViews();
			}
			arrowView.setVisibility(View.INVISIBLE);
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText("加载中…");
			refreshing = true;
			if (refreshListener != null) {
				refreshListener.onRefresh();
			} else {
				refreshData();
			}
		}
	}

	/**
	 * loadingMore stops repeated scroll checks from starting a second load. The footer starts
	 * hidden, so no load runs until setFooterHidden(false).
	 */
	private void startLoadMore() {
		if (loadingMore || footerRoot.getVisibility() != View.VISIBLE)
			return;
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("加载中…");
		loadingMore = true;
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		} else {
			// With no listener the load is finished at once so the footer does not stay busy.
			finishLoadMore();
		}
	}

	public final void refreshData() {
		handler.sendMessageDelayed(handler.obtainMessage(MSG_REFRESH, 1, 0), 100);
	}

	public final void setHasMore(boolean b) {
		// Encodes true as arg1 0 and false as 1.
		handler.sendMessage(handler.obtainMessage(MSG_SET_HAS_MORE, b ? 0 : 1, 0));
	}

	public final void finishLoadMore() {
		handler.sendMessage(handler.obtainMessage(MSG_LOAD_FINISHED));
	}

	protected final void setFooterHidden(boolean hidden) {
		if (hidden)
			footerRoot.setVisibility(View.GONE);
		else
			footerRoot.setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing loadingMore lets the next checkLoadMore start another load.
	 */
	protected final void resetFooter() {
		footerProgress.setVisibility(View.INVISIBLE);
		footerText.setText("加载更多…");
		loadingMore = false;
		invalidateViews();
	}

	/**
	 * Acts only while the header row is the first visible position. dis is half the drag since
	 * startY plus the base height, clamped at 0: startY 300, Y 500 and base 0 give 100. A delta of
	 * exactly 10 px changes nothing.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && getFirstVisiblePosition() == 0) {
			float dy = ev.getY() - lastY;
			int dis = (int) (ev.getY() - startY) / 2 + baseHeaderHeight;
			if (dis < 0) dis = 0;// 下拉距离

			if (dy > 10) {
				// A first child top of 0 means the header row sits at the top edge.
				if (getChildAt(0) != null && getChildAt(0).getTop() == 0) {
					if (firstChildTop < 0) {
						// restart the pull from here on the header's first move
						startY = ev.getY();
						firstChildTop = 0;
					}
					updateHeaderHeight((int) ((ev.getY() - startY) / 2));
					// Turning the move into a cancel stops the list from scrolling while the
					// header grows.
					ev.setAction(MotionEvent.ACTION_CANCEL);
					touchHandled = false;
				}
			} else if (dy < 10) {
				/**
				 * top row is the header, when reached top, it will set to 0
				 */
				if (getChildAt(0) != null && getChildAt(0).getTop() == 0) {

					// 当view在拖动的时候, 直接绘制拖起来header
					updateHeaderHeight(dis);
					// Once the row after the header reaches the top, the header is collapsed. The
					// move is then replayed as a DOWN once, so the list starts a fresh scroll from
					// here.
					if (getChildAt(1) != null && getChildAt(1).getTop() <= 0 + 1 && !touchHandled) {
						ev.setAction(MotionEvent.ACTION_DOWN);
						touchHandled = true;
					}
				}
			}

			lastY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Starts a load when the last child is the footer and its top plus a quarter of its height is
	 * at or above the list bottom. A 105 px footer adds 26, so a top of 1774 against a bottom of
	 * 1800 loads.
	 */
	protected final void checkLoadMore() {
		if (getAdapter() == null)
			return;

		View lastView = getChildAt(getChildCount() - 1);
		if (lastView != null && lastView.equals(footerLayout)) {
			int top = lastView.getTop();
			int bottom = getBottom();

			if (top + lastView.getHeight() / 4 <= bottom)
				startLoadMore();
		}
	}

	public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount
			, int totalItemCount) {}
	/**
	 * Checks only on idle or fling, not during a finger scroll, and any earlier pending check is
	 * replaced.
	 */
	public void onScrollStateChanged(AbsListView listview, int scrollState) {
		if (SCROLL_STATE_TOUCH_SCROLL != scrollState) {
			handler.removeMessages(MSG_CHECK_LOAD);
			handler.sendMessageDelayed(handler.obtainMessage(MSG_CHECK_LOAD), 100);
		}
	}

	/**
	 * DOWN drops pending spring and draw messages so they do not fight the new drag. UP either
	 * refreshes and springs, redraws the header, or springs during a refresh, each with half the
	 * drag plus the base height.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consumed = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				handler.removeMessages(MSG_SPRING);
				handler.removeMessages(MSG_DRAW_HEADER);
				startY = lastY = ev.getY();
				if (headerEnabled && headerLayout.getLayoutParams() != null)
					baseHeaderHeight = headerLayout.getLayoutParams().height;
				break;
			case MotionEvent.ACTION_UP:
				if (!refreshing) {
					if (readyToRefresh) {
						startRefresh();
						handler.sendMessage(handler.obtainMessage(MSG_SPRING,
								((int) ((ev.getY() - startY) / 2) + baseHeaderHeight), 0));
					} else if (getChildAt(0) != null && getChildAt(0).getTop() == 0) {
						handler.sendMessage(handler.obtainMessage(MSG_DRAW_HEADER,
								((int) ((ev.getY() - startY) / 2) + baseHeaderHeight), 0));
					}
				} else {
					handler.sendMessage(handler.obtainMessage(MSG_SPRING,
							((int) ((ev.getY() - startY) / 2) + baseHeaderHeight), 0));
				}
				touchHandled = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (getChildAt(0) != null)
					firstChildTop = getChildAt(0).getTop();
				break;
		}

		try {
			consumed = super.onTouchEvent(ev);
		} catch (Exception e) {}
		return consumed;
	}

	/**
	 * Position 0 is the header and starts a refresh; the footer view starts a load. Both return
	 * true without calling the list's own click handling.
	 */
	public boolean performItemClick(View view, int position, long id) {
		boolean b = true;
		if (position == 0)
			startRefresh();
		else if (view.equals(footerLayout))
			startLoadMore();
		else
			b = super.performItemClick(view, position, id);
		return b;
	}

	/**
	 * Message codes posted to the handler; each value is distinct.
	 */
	static final int MSG_SPRING = 0;
	static final int MSG_DRAW_HEADER = 1;
	static final int MSG_REFRESH = 2;
	static final int MSG_LOAD_FINISHED = 3;
	static final int MSG_SET_HAS_MORE = 4;
	static final int MSG_CHECK_LOAD = 5;

	private boolean loadingMore;
	private LinearLayout footerLayout;
	private RelativeLayout footerRoot;
	private ProgressBar footerProgress;
	private TextView footerText;

	public LinearLayout headerLayout;
	private RelativeLayout headerRoot;
	private ImageView arrowView;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView updateTimeText;

	private ProgressHandler handler = new ProgressHandler(this);

	private Refreshable loadMoreListener;
	private Clearable refreshListener;

	static SimpleDateFormat dateFormat;

	/**
	 * Sizes are scaled by density: a 20 dp progress bar and 25 dp padding in both parts, a 35 dp
	 * footer, and a 62 dp threshold. The footer is added hidden, and the view registers itself as
	 * scroll listener. Another setOnScrollListener call would replace it and stop scroll-driven
	 * load checks.
	 */
	private void initViews() {
		density = getContext().getResources().getDisplayMetrics().density;
		if (headerEnabled) {
			// init drawHeader view
			headerLayout = new LinearLayout(getContext());
			headerRoot = new RelativeLayout(getContext());
			arrowView = new ImageView(getContext());

			arrowView.setImageBitmap(BitmapFactory.decodeByteArray(
					charsToBytes(encodedArrow), 0, encodedArrow.length));
			arrowView.setPadding((int) (25 * density), 0, 0, 0);

			headerProgress = new ProgressBar(getContext());
			headerProgress.setPadding((int) (25 * density), 0, 0, 0);
			headerText = new TextView(getContext());
			headerText.setText("下拉更新…");
			updateTimeText = new TextView(getContext());
			// update it with current time
			headerRoot.addView(arrowView);
			headerRoot.addView(headerProgress, new AbsListView.LayoutParams((int) (20 * density),
					(int) (20 * density)));
			LinearLayout v = new LinearLayout(getContext());
			v.setGravity(Gravity.CENTER);
			v.setOrientation(LinearLayout.VERTICAL);
			v.addView(headerText);
			v.addView(updateTimeText);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
			headerRoot.addView(v, lp);
			headerLayout.addView(headerRoot, new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			addHeaderView(headerLayout);
			// Set before updateHeaderHeight(0), which needs it for the margin; that call then
			// starts the header collapsed and hidden.
			refreshThreshold = (int) (62 * density);

			updateHeaderHeight(0);
		}

		// init footer view
		footerLayout = new LinearLayout(getContext());
		footerRoot = new RelativeLayout(getContext());
		footerProgress = new ProgressBar(getContext());
		footerText = new TextView(getContext());
		footerText.setText("加载更多…");

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (20 * density), (int) (20 * density));
		lp.leftMargin = (int) (25 * density);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		footerRoot.addView(footerProgress, lp);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		footerRoot.addView(footerText, lp2);
		footerLayout.addView(footerRoot, new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (35 * density)));
		addFooterView(footerLayout);
		setFooterHidden(true);

		setOnScrollListener(this);

		setFadingEdgeLength(0);
		setCacheColorHint(0);
	}

	/**
	 * Draws the current image into a new bitmap turned 180 degrees about its center, so each call
	 * flips the arrow and two calls restore it.
	 */
	private void rotateArrow() {
		Drawable d = arrowView.getDrawable();

		Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.save();
		canvas.rotate(180, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		d.draw(canvas);
		canvas.restore();

		arrowView.setImageBitmap(bitmap);
	}

	/**
	 * Keeps the low 8 bits of each char, so 200 becomes -56, matching the raw bytes
	 * decodeByteArray reads.
	 */
	private static byte[] charsToBytes(char[] chars) {
		byte[] b = new byte[chars.length];
		for (int c = 0; c < chars.length; c++)
			b[c] = (byte) chars[c];
		return b;
	}

	// PNG bytes of the pull arrow image
	public static char[] encodedArrow = new char[] { 137, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82,
			0, 0, 0, 26, 0, 0, 0, 63, 8, 6, 0, 0, 0, 254, 43, 216,
			75, 0, 0, 0, 25, 116, 69, 88, 116, 83, 111, 102, 116, 119, 97, 114,
			101, 0, 65, 100, 111, 98, 101, 32, 73, 109, 97, 103, 101, 82, 101, 97,
			100, 121, 113, 201, 101, 60, 0, 0, 1, 113, 73, 68, 65, 84, 120, 218,
			236, 152, 63, 14, 130, 48, 20, 198, 145, 248, 119, 208, 99, 56, 171, 48,
			154, 168, 71, 112, 119, 97, 115, 101, 113, 150, 19, 232, 232, 232, 224, 1,
			240, 6, 28, 128, 40, 174, 78, 120, 3, 18, 15, 128, 109, 2, 9, 65,
			43, 125, 229, 209, 96, 99, 147, 46, 148, 246, 71, 223, 251, 248, 94, 161,
			17, 199, 177, 38, 163, 233, 154, 164, 38, 13, 212, 48, 12, 227, 219, 120,
			31, 178, 152, 239, 251, 79, 214, 88, 179, 96, 110, 19, 107, 71, 181, 1,
			181, 148, 3, 61, 56, 4, 240, 91, 242, 158, 0, 229, 125, 17, 13, 93,
			71, 86, 142, 164, 129, 186, 202, 237, 232, 172, 156, 188, 215, 64, 121, 31,
			106, 47, 134, 158, 114, 32, 105, 161, 219, 40, 39, 239, 19, 80, 222, 171,
			218, 231, 232, 15, 18, 6, 77, 149, 147, 247, 29, 40, 239, 97, 237, 43,
			108, 91, 57, 144, 180, 179, 247, 0, 75, 222, 69, 170, 155, 1, 31, 252,
			70, 192, 145, 200, 142, 60, 32, 104, 193, 154, 163, 222, 87, 249, 31, 84,
			234, 61, 154, 35, 174, 55, 50, 77, 147, 9, 218, 209, 27, 144, 64, 59,
			198, 245, 128, 134, 206, 34, 61, 170, 48, 106, 116, 109, 139, 130, 2, 210,
			157, 10, 65, 14, 113, 139, 32, 21, 195, 158, 116, 183, 2, 136, 75, 32,
			251, 188, 234, 104, 8, 67, 68, 72, 152, 172, 249, 38, 239, 40, 59, 128,
			208, 172, 172, 193, 234, 31, 76, 212, 65, 202, 139, 199, 83, 38, 174, 37,
			36, 31, 16, 200, 152, 215, 25, 150, 130, 146, 143, 146, 185, 220, 22, 68,
			19, 105, 11, 230, 37, 132, 122, 221, 49, 233, 188, 237, 72, 32, 174, 168,
			169, 218, 156, 146, 47, 140, 128, 46, 26, 243, 124, 78, 89, 103, 5, 72,
			153, 40, 178, 40, 155, 90, 12, 86, 61, 218, 50, 14, 29, 94, 106, 49,
			152, 133, 47, 47, 121, 222, 176, 130, 65, 121, 139, 2, 149, 23, 232, 15,
			116, 55, 113, 122, 13, 234, 246, 47, 1, 6, 0, 43, 114, 115, 63, 200,
			86, 215, 145, 0, 0, 0, 0, 73, 69, 78, 68, 174, 66, 96, 130 };

}
