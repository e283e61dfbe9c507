/*
 * Slides a content view sideways to uncover a left or right panel beneath it, driven by edge taps,
 * drags and flings. Children are fixed by index (0 left panel, 1 right panel, 2 content), and
 * layoutPanels, initContentView and setSlidingDrawer must be called before touches arrive.
 * dispatchTouchEvent records the down point and sets pendingSwipe and isSwipeIntercepted.
 * onInterceptTouchEvent then takes the gesture when isSwipeIntercepted is 1, and onTouchEvent
 * drags the content and picks a target on release. The Scroller animates that target and
 * computeScroll copies each step into contentView's scroll. scrollState is 1 once a panel is open
 * or opening and 0 otherwise.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.WelcomeActivity;

public class FlipperLayout extends ViewGroup {
	  /**
	   * Read only by the constructor, layoutPanels and the touch code, and shared by every
	   * instance, so it has to be set before an instance is built for the edge strips to follow
	   * it.
	   */
	  public static boolean isWideLayout = false;
	  /**
	   * Refreshed from the sliding drawer on every dispatched touch.
	   */
	  public static boolean drawerLocked = true;
	  public static int edgeWidthDp = 45;
	  /**
	   * Cleared on each release; while it is set in narrow layout with scrollState 0, moves skip
	   * the swipe checks.
	   */
	  public static boolean isDragging = false;
	  public static boolean flipperEnabled = false;
	  public static boolean editMode = false;
	  public int currentPage = 0;
	  @SuppressWarnings("unused")
	private EventMarker onPageChangeListener;
	  @SuppressWarnings("unused")
	private EventMarkerExt onPageSettledListener;
	  private VelocityTracker velocityTracker;
	  private MultiDirectionSlidingDrawer slidingDrawer;
	  /**
	   * Width of the header bitmap; a move in the closed state clears interception only for a down
	   * point more than this far from both screen edges.
	   */
	  private int shadowWidth = -1;
	  private Scroller scroller;
	  /**
	   * Pixel width of each edge strip where a down may start a panel gesture; it is also how much
	   * content stays visible beside an open panel, since the open scroll distance is width minus
	   * this value.
	   */
	  private int edgeThreshold;
	  private int shadowEdgeWidth = 20;
	  /**
	   * 0 while the content rests or is being dragged closed, 1 once a panel is open or its
	   * opening animation has started.
	   */
	  private int scrollState = 0;
	  private int isFlinging = 0;
	  /**
	   * 1 makes onInterceptTouchEvent take the gesture from the children; onTouchEvent resets it
	   * to 0 after every release it handles.
	   */
	  private int isSwipeIntercepted = 0;
	  /**
	   * Horizontal velocity in pixels per second, taken from the last move seen by onTouchEvent
	   * and compared with ±2000 on release.
	   */
	  private int xVelocity = 0;
	  private Drawable leftShadow = null;
	  private Drawable rightShadow = null;
	  View contentView = null;
	  View leftPanel = null;
	  View rightPanel = null;
	  
		RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	  
	  /**
	   * Set on a down in the bottom band of an edge strip; if still set at release, the release
	   * toggles a panel without any drag.
	   */
	  private boolean pendingSwipe = false;
	  
	  /**
	   * Header bitmap height plus 20dp; a down counts for pendingSwipe only when y > screenHeight
	   * - 2 * headerHeight.
	   */
	  private int headerHeight = -1;
	  
	  public FlipperLayout(Context context)
	  {
	    this(context, null);
	  }
	  
	  /**
	   * Works out all pixel sizes once, so later density or isWideLayout changes do not affect an
	   * existing instance.
	   */
	  public FlipperLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.scroller = new Scroller(context);
	    
	    this.leftShadow = getContext().getResources().getDrawable(R.drawable.shadow_left);
	    this.rightShadow = getContext().getResources().getDrawable(R.drawable.shadow_right);

	    // In wide layout the edge strip is half the screen; otherwise it is 45dp,
	    // so 90px at density 2.0.
	    if (isWideLayout)
	      this.edgeThreshold = (WelcomeActivity.screenWidth / 2);
	    else {
	      this.edgeThreshold = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeWidthDp, getResources().getDisplayMetrics()));
	    }
	    // Overwrites the field default with 12dp, for example 24px at density 2.0.
	    this.shadowEdgeWidth = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F, getResources().getDisplayMetrics()));
	    
	    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hp_content_header_bg);
	    this.headerHeight = (bitmap.getHeight() + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, getResources().getDisplayMetrics()));
	    this.shadowWidth = bitmap.getWidth();
	    // Only the bitmap's size is needed, so it is recycled right away.
	    bitmap.recycle();
	    
	    // A long-clickable view returns true from View.onTouchEvent for a down, so moves and the
	    // release keep reaching onTouchEvent.
	    setLongClickable(true);
	  }
	  
	  /**
	   * Builds only the superclass; the scroller, shadows and sizes stay unset, and the touch and
	   * scroll methods depend on them.
	   */
	  public FlipperLayout(Context context, AttributeSet attrs, int defStyle)
	  {
	    super(context, attrs, defStyle);
	  }

	  /**
	   * Creates the tracker lazily; releases recycle it, so each gesture starts with fresh
	   * samples.
	   */
	  private void trackVelocity(MotionEvent event)
	  {
	    if (this.velocityTracker == null)
	      this.velocityTracker = VelocityTracker.obtain();
	    this.velocityTracker.addMovement(event);
	  }

	  // Shows the right panel while the content is scrolled to the left, otherwise hides it.
	  static void updatePanelVisibility(FlipperLayout layout) {
	    if (layout.contentView.getScrollX() > 0) {
	      layout.rightPanel.setVisibility(View.VISIBLE);
	      layout.leftPanel.setVisibility(View.GONE);
	    } else {
	      layout.rightPanel.setVisibility(View.GONE);
	    }
	  }
	  
	  private void recycleVelocityTracker() {
	    if (this.velocityTracker != null) {
	      this.velocityTracker.recycle();
	      this.velocityTracker = null;
	    }
	  }
	  
	  /**
	   * Looks the view up in the content on every call; if it is missing, the callers throw, and
	   * dispatchTouchEvent's catch logs the failure.
	   */
	  private HPZaker getHpZaker() {
	    return (HPZaker)this.contentView.findViewById(R.id.hpZaker);
	  }
	  
	  /**
	   * The content must be the third child, and must be set before any scroll starts, because
	   * computeScroll scrolls it without a null check.
	   */
	  public final void initContentView() {
	    this.contentView = getChildAt(2);
	  }
	  
	  public final void setSlidingDrawer(MultiDirectionSlidingDrawer drawer) {
	    this.slidingDrawer = drawer;
	  }
	  
	  /**
	   * The panels are sized to screen width minus 45dp, so an open panel and the content strip
	   * left beside it fill the screen; for example 720 - 90 = 630px at density 2.0. In wide
	   * layout only the right panel is resized.
	   */
	  public final void layoutPanels() {
	    int leftPanelWidth = WelcomeActivity.screenWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeWidthDp, getResources().getDisplayMetrics());
	    this.leftPanel = getChildAt(0);
	    this.rightPanel = getChildAt(1);

	    this.rightPanel.findViewById(R.id.leftlayout_totalcontent).getLayoutParams().width = leftPanelWidth;
	    
	    if (!isWideLayout)
	    {
	    	this.leftPanel.findViewById(R.id.leftlayout_totalcontent).getLayoutParams().width = leftPanelWidth;
	    }
	    
	  }
	 
	  public void computeScroll()
	  {
	    super.computeScroll();
	    
	    // While an animation runs, each frame copies the scroller position into the content's
	    // scroll and asks for another frame; the layout itself never scrolls.
	    if (this.scroller.computeScrollOffset()) {
	      this.contentView.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
	      postInvalidate();
	    }
	    else if (this.scrollState == 1) {
	      if (this.onPageChangeListener != null) {
	    	  EventMarker localEventMarker = this.onPageChangeListener;
	      }
	    }
	    else if ((this.scrollState == 0) && (this.onPageSettledListener != null)) {
	    	EventMarkerExt localEventMarkerExt = this.onPageSettledListener;
	    }
	  }
	  
	  protected void dispatchDraw(Canvas canvas)
	  {
	    super.dispatchDraw(canvas);
	    
	    // Draws after the children, so the shadow lies over both the content and the panels.
	    if (this.contentView != null && this.leftShadow != null && this.rightShadow != null && canvas != null)
	    {
	      // A negative scroll means the content has moved right; the shadow sits just left of its
	      // left edge. With scrollX -300 and shadowEdgeWidth 24, i is 276 and the bounds run
	      // 286..300.
	      if (this.contentView.getScrollX() < 0)
	      {
	        if (this.leftShadow != null) {
	          int i = -this.contentView.getScrollX() - this.shadowEdgeWidth;
	          this.leftShadow.setBounds(10 + i, 0, this.shadowEdgeWidth + i, getHeight());
	          this.leftShadow.draw(canvas);
	        }
	        
	      }
	      else if (this.rightShadow != null) {
	        // Otherwise the shadow starts at the content's right edge; with scrollX 300 on a 720px
	        // screen it spans 420..444.
	        int j = -this.contentView.getScrollX() + WelcomeActivity.screenWidth;
	        this.rightShadow.setBounds(j, 0, this.shadowEdgeWidth + j, getHeight());
	        this.rightShadow.draw(canvas);
	      }
	    }
	  }
	 
	  /**
	   * Runs before interception and the children for every event, updating gesture state; apart
	   * from the explicit returns it always passes the event to super.
	   */
	  public boolean dispatchTouchEvent(MotionEvent event)
	  {
	    boolean scrolling = true;
	    
		  try {
			  drawerLocked = this.slidingDrawer.isOpened();
			  
			  // While the drawer is open, the content's scrolling is turned off and all swipe
			  // handling is skipped.
			  if (this.slidingDrawer.isOpened()) {
				  getHpZaker().disableScroll();
			  
				  return super.dispatchTouchEvent(event);
			  }

			  trackVelocity(event);
			  float x = event.getX();
			  float y = event.getY();
    
			  switch (event.getAction()) {
			  case MotionEvent.ACTION_DOWN:
				  this.hasMoved = false;
				  this.isSwipeIntercepted = 0;
				  this.downX = ((int)x);
				  this.downY = y;
				  // A down that lands while an animation is still running marks isFlinging 1.
				  this.isFlinging = (!this.scroller.isFinished()?1:0);
        
				  if ((this.downX <= this.edgeThreshold) || (this.downX >= WelcomeActivity.screenWidth - this.edgeThreshold)) {
					  // With a panel open, a bottom-band tap counts only on the side where the
					  // content strip still shows: the right strip when the left panel is open,
					  // the left strip when the right panel is open.
					  if ((this.scrollState == 1) && (y > WelcomeActivity.screenHeight - this.headerHeight * 2)) {
						  if ((this.leftPanel.getVisibility() == View.VISIBLE) && (this.downX >= WelcomeActivity.screenWidth - this.edgeThreshold)&& (!isWideLayout)) {
							  this.pendingSwipe = true;
						  }
						  else if ((this.rightPanel.getVisibility() == View.VISIBLE) && (this.downX <= this.edgeThreshold)) {
							  this.pendingSwipe = true;
						  }
					  }
					  else if ((this.scrollState == 0) && (y > WelcomeActivity.screenHeight - this.headerHeight * 2)) {
						  // Outside wide layout, a down in either edge strip: the release opens the
						  // panel of that side.
						  if (!isWideLayout) {
							  this.pendingSwipe = true;
						  }
					  }

					  // A height of -1 is replaced by 1, so in that case any down with y >= 1
					  // leaves the switch at the next check in the closed state.
					  int adaviceHeight = Adavice.height == -1 ? 1 : Adavice.height;
					  
					  if ((this.scrollState == 0) && ((this.downX < this.edgeThreshold) || (y >= adaviceHeight))) {
						  break;
					  }
	  
					  // With a panel open, a down on the visible content strip marks the gesture
					  // for interception, so the layout takes the drag or fling that closes the
					  // panel.
					  if ((this.scrollState == 1) && (this.leftPanel.getVisibility() == View.VISIBLE) && (this.downX >= WelcomeActivity.screenWidth - this.edgeThreshold)) {
						  this.isSwipeIntercepted = 1;
					  }
					  else if ((this.scrollState == 1) && (this.rightPanel.getVisibility() == View.VISIBLE) && (this.downX <= this.edgeThreshold)) {
						  this.isSwipeIntercepted = 1;
					  }
					  
					  break;
				  } else {
					  // A down away from both strips clears both flags, so neither a tap toggle
					  // nor interception can follow from it.
					  this.pendingSwipe = false;
					  this.isSwipeIntercepted = 0;
					  break;
				  }
			  case MotionEvent.ACTION_UP:
				  recycleVelocityTracker();
				  isDragging = false;
				  
				  if (this.pendingSwipe) {
					  this.pendingSwipe = false;
					  // Closing: with the left panel open, the content scrolls back to 0.
					  // Otherwise it scrolls back by width minus edge; for example from 630 to 0
					  // with 720 and 90.
					  if (this.scrollState == 1) {
						  this.scrollState = 0;
						  
						  if (this.leftPanel.getVisibility() == View.VISIBLE) {
							  this.scroller.startScroll(this.contentView.getScrollX(), 0, -this.contentView.getScrollX(), 0, 800);
						  }
						  else {
							  this.scroller.startScroll(this.contentView.getScrollX(), 0, -(WelcomeActivity.screenWidth - this.edgeThreshold), 0, 800);
						  }
						  
						  invalidate();
					  }
					  else {
						  // Opening happens only when no animation is running: a release on the
						  // right half scrolls by width - |scrollX| - edge (0 to 630 for 720 and
						  // 90); on the left half it scrolls by the negative of that.
						  boolean onRightHalf = x > WelcomeActivity.screenWidth / 2;
						  if (this.scroller.isFinished()) {
							  scrolling = false;
						  }
						  this.isFlinging = (scrolling?1:0);
						  if (this.isFlinging == 0) {
							  this.scrollState = 1;
							  if (onRightHalf) {
								  this.leftPanel.setVisibility(View.GONE);
								  this.rightPanel.setVisibility(View.VISIBLE);
								  this.scroller.startScroll(this.contentView.getScrollX(), 0, getWidth() - Math.abs(this.contentView.getScrollX()) - this.edgeThreshold, 0, 800);
							  }
							  else {
								  this.leftPanel.setVisibility(View.VISIBLE);
								  this.rightPanel.setVisibility(View.GONE);
								  this.scroller.startScroll(this.contentView.getScrollX(), 0, -(getWidth() - Math.abs(this.contentView.getScrollX()) - this.edgeThreshold), 0, 800);
							  }
							  invalidate();
						  }
					  }
					  
					  // After a toggle the release goes straight to HPZaker instead of super, so
					  // no other child receives it.
					  return getHpZaker().dispatchTouchEvent(event);
				  }
        
				  break;
			  case MotionEvent.ACTION_MOVE:
				  Logger.logError("jsmith", "dispatch move");
				  this.velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
    
				  // While isDragging is set in narrow layout and closed, both flags are cleared so
				  // this gesture neither toggles nor gets intercepted.
				  if ((!isWideLayout) && (isDragging) && (this.scrollState == 0)) {
					  this.pendingSwipe = false;
					  this.isSwipeIntercepted = 0;
					  return super.dispatchTouchEvent(event);
				  }
				  // In wide layout and closed, every move is sent straight to HPZaker except a
				  // rightward drag while HPZaker is on page 0, which falls through to the checks
				  // below.
				  if ((isWideLayout) && (this.scrollState == 0)) {
					  if (this.hasMoved) {
						  return true;
					  }
					  if (getHpZaker().currentPage() != 0) {
						  return this.getHpZaker().dispatchTouchEvent(event);
					  }
					  if (this.downX - event.getX() >= 0.0F) {
						  return this.getHpZaker().dispatchTouchEvent(event);
					  }
					  if (!(this.downX - event.getX() < 0.0F)) {
						  return getHpZaker().dispatchTouchEvent(event);
					  }
				  }
    
				  if (this.scrollState == 0) {
					  // Closed state, 20px rule: a vertical move over 20px or a mostly vertical
					  // move drops interception. A mostly horizontal move over 20px claims it and
					  // cancels the tap toggle. For example dx 30, dy 10 claims the gesture; dx
					  // 15, dy 25 drops it.
					  if ((Math.abs(event.getY() - this.downY) > 20.0F) || (Math.abs(event.getX() - this.downX) < Math.abs(event.getY() - this.downY)))
					  {
						  this.isSwipeIntercepted = 0;
					  }
					  else if ((Math.abs(event.getX() - this.downX) > Math.abs(event.getY() - this.downY)) && (Math.abs(event.getX() - this.downX) > 20.0F))
					  {
						  this.isSwipeIntercepted = 1;
						  this.pendingSwipe = false;
					  }
					  else if ((this.downX > this.shadowWidth) && (this.downX < WelcomeActivity.screenWidth - this.shadowWidth))
					  {
						  this.isSwipeIntercepted = 0;
					  }
				  }
				  // A horizontal move past 20dp (40px at density 2.0) cancels pendingSwipe, so a
				  // drag is never also handled as a tap toggle.
				  int i = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, getResources().getDisplayMetrics());
				  if (Math.abs(event.getX() - this.downX) > i) {
					  this.pendingSwipe = false;
				  }
				  
				  break;
			  }
		} catch (Exception ex) {
			// Failures such as missing children or an unset drawer are logged, and the event still
			// goes to super below.
			Logger.logError("TAG", ex.toString());
		}
		
		return super.dispatchTouchEvent(event);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		this.trackVelocity(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.isFlinging = (this.scroller.isFinished() ? 0 : 1);
			if (this.isFlinging == 1) {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			this.recycleVelocityTracker();
			if (this.isSwipeIntercepted == 1 && this.scrollState == 1) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			this.velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(this.getContext()).getScaledMaximumFlingVelocity());
			if (this.isSwipeIntercepted == 1) {
				return true;
			}
			break;
		}

		return super.onInterceptTouchEvent(event);
	}

	  /**
	   * Every child is laid out at the origin at its measured size, so all three overlap. The
	   * content, drawn last as child 2, covers the panels, and only its scroll offset moves it.
	   */
	  protected void onLayout(boolean changed, int l, int t, int r, int b) {
		  int height;
		  for(int i = 0; i < this.getChildCount(); ++i) {
			  View child = this.getChildAt(i);
			  height = child.getMeasuredHeight();
			  child.layout(0, 0, child.getMeasuredWidth(), height);
		  }
	  }

	  /**
	   * Takes the spec sizes whatever their mode and measures every child with the same specs, so
	   * each child can fill the layout.
	   */
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
	    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
	    setMeasuredDimension(widthSpecSize, heightSpecSize);
	    for(int i = 0; i < this.getChildCount(); ++i) {
	      View child = this.getChildAt(i);
	      child.measure(widthMeasureSpec, heightMeasureSpec);
	    }
	  }

	  /**
	   * Down point recorded in dispatchTouchEvent (downX truncated to whole pixels) and read by
	   * the move handling in onTouchEvent.
	   */
	  float downY = 0.0F;
	  float downX = 0.0F;
	  boolean hasMoved = false;

	  public boolean onTouchEvent(MotionEvent event) {
		  boolean result=false;
		  this.trackVelocity(event);

		  switch (event.getAction()) {
		  case MotionEvent.ACTION_DOWN:
			  this.isFlinging = (this.scroller.isFinished() ? 0 : 1);
			  if (this.isFlinging == 1) {
				  return result;
			  }
			  break;
		  case MotionEvent.ACTION_UP:
			  // Fast rightward fling while closed with the content already moved right: the left
			  // panel opens. With 720, 90 and scrollX -200 the delta is -(720 - 200 - 90) = -430,
			  // ending at -630 in 350ms; the delayed task runs after 200ms.
			  if (this.xVelocity > 2000 && this.isSwipeIntercepted == 1 && this.contentView.getScrollX() < 0 && this.scrollState == 0) {
				  this.scrollState = 1;
				  this.scroller.startScroll(this.contentView.getScrollX(), 0, -(this.getWidth() - Math.abs(this.contentView.getScrollX()) - this.edgeThreshold), 0, 350);
				  this.invalidate();
				  (new Handler()).postDelayed(new FlipperFlipTaskOne(this), 200L);
			  }
			  else if ((this.xVelocity > 2000 || this.xVelocity < -2000) && this.isSwipeIntercepted == 1 && this.scrollState == 1) {
				  this.scrollState = 0;
				  this.scroller.startScroll(this.contentView.getScrollX(), 0, -this.contentView.getScrollX(), 0, 350);
				  this.invalidate();
				  (new Handler()).postDelayed(new FlipperUpdateTask(this), 200L);
			  }
			  else if (this.xVelocity < -2000 && this.isSwipeIntercepted == 1 && this.scrollState == 0) {
				  this.scrollState = 1;
				  int j = this.getWidth() - Math.abs(this.contentView.getScrollX()) - this.edgeThreshold;
				  if (this.contentView.getScrollX() < 0) {
					  j *= -1;
				  }

				  this.scroller.startScroll(this.contentView.getScrollX(), 0, j, 0, 350);
				  this.invalidate();
				  (new Handler()).postDelayed(new FlipperFlipTaskThree(this), 200L);
				  this.rightPanel.setVisibility(View.VISIBLE);
				  this.leftPanel.setVisibility(View.GONE);
			  }
			  else if (Math.abs(this.contentView.getScrollX()) >= (this.getWidth() - this.edgeThreshold) / 2) {
				  this.scrollState = 1;
				  int i = this.getWidth() - Math.abs(this.contentView.getScrollX()) - this.edgeThreshold;
				  if (this.contentView.getScrollX() < 0) {
					  i *= -1;
				  }

				  this.scroller.startScroll(this.contentView.getScrollX(), 0, i, 0, 800);
				  this.invalidate();
				  (new Handler()).postDelayed(new FlipperFlipTaskTwo(this), 600L);
			  }
			  else {
				  this.scroller.startScroll(this.contentView.getScrollX(), 0, -this.contentView.getScrollX(), 0, 800);
				  this.scrollState = 0;
				  this.invalidate();
				  (new Handler()).postDelayed(new FlipperFlipTaskFour(this), 600L);
			  }

			  this.isSwipeIntercepted = 0;
			  break;
		  case MotionEvent.ACTION_MOVE:
			  Log.e("FDL", "FDL-----------1");
			  // computeCurrentVelocity(1000) makes getXVelocity return pixels per second.
			  this.velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(this.getContext()).getScaledMaximumFlingVelocity());
			  this.xVelocity = (int)this.velocityTracker.getXVelocity();
			  if (this.scrollState == 1) {
				  Log.e("FDL", "FDL-----------2");
				  // Open state: the content follows the finger only when the right panel shows; dx
				  // 100 moves scrollX from 630 to 530. With the left panel open nothing scrolls.
				  int j = (int)(event.getX() - this.downX);
				  if (this.leftPanel.getVisibility() == View.VISIBLE)
				  {
					  Log.e("FDL", "FDL-----------3");
				  }
				  else
				  {
					  Log.e("FDL", "FDL-----------6");
					  this.contentView.scrollTo(this.getWidth() - this.edgeThreshold - j, 0);
				  }
			  }
			  else {
				  Log.e("FDL", "FDL-----------7");
				  // Closed state: a leftward drag scrolls by its distance, capped at width - edge.
				  // A rightward drag (negative i) hides both panels and leaves the scroll as it
				  // is.
				  int i = (int)(this.downX - event.getX());
				  if (i > this.getWidth() - this.edgeThreshold) {
					  i = this.getWidth() - this.edgeThreshold;
				  }

				  if (i < 0) {
					  Log.e("FDL", "FDL-----------8");
					  this.leftPanel.setVisibility(View.GONE);
					  this.rightPanel.setVisibility(View.GONE);
				  }
				  else {
					  Log.e("FDL", "FDL-----------9");
					  this.rightPanel.setVisibility(View.VISIBLE);
					  this.leftPanel.setVisibility(View.GONE);
					  this.contentView.scrollTo(i, 0);
				  }
			  }
		  }

		  // Returns super's result, which stays true for this long-clickable view, so later events
		  // keep arriving.
		  result=super.onTouchEvent(event);
		  return result;
	  }
}
