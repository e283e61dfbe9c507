/*
 * Drives the pull-down header on a ContactSlideActivity. On touch-down it records the start point
 * and broadcasts a hide. On move the content follows the finger. When the tracked pointer lifts,
 * the drag distance picks a target, and the content is animated there in 15 steps through the
 * activity's shared handler, with SlidePanelSettleTask finishing the move.
 */
package com.unionpay.superatmplus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**
 * 头滑动触摸监听
 * 
 */
final class SlidePanelTouchListener implements View.OnTouchListener
{
	final ContactSlideActivity activity;

	SlidePanelTouchListener(ContactSlideActivity activity)
	{
		this.activity = activity;
	}

	@SuppressLint("NewApi")
    public final boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
                // 初始点，相对于屏幕
				this.activity.startY = (int) event.getRawY();
				// The pointer that started the drag; only its release below ends the gesture.
				this.activity.activePointerId = event
						.getPointerId(event.getActionIndex());
				Intent intent = new Intent(this.activity.closeAction);
				intent.putExtra("isShow", false);
				this.activity.sendOrderedBroadcast(intent, null);
				break;
			case MotionEvent.ACTION_MOVE:
				int motionY = (int) event.getRawY();
				// Screen-relative, so dragging down 200 px gives -200, and scrollTo(0, -200) moves
				// the content down with the finger.
				int offset = this.activity.startY - motionY;
				this.activity.contentView.scrollTo(0, offset);
				this.activity.contentView.invalidate();
				break;
			// Up, cancel and pointer-up events land here; only the tracked pointer's event picks a
			// target.
			default:
				int i = event.getPointerId(event
						.getActionIndex());
				if (-1 != i)
				{
					if (this.activity.activePointerId == i)
					{
                        int touchY = (int) event.getRawY();

                        int touchOffset = this.activity.startY - touchY;
                        View curContentView = this.activity.contentView;
						int contentViewHeight = curContentView.getHeight();
						//从上至下滑动到总高度一半，隐藏
						if (touchOffset <= -contentViewHeight / 2)
						{
							 int y = -contentViewHeight - curContentView.getScrollY();
							 // Integer step over the remaining distance; SlidePanelSettleTask's
							 // scrollTo covers what the 15 steps miss.
							 int d = y/15;
							 for(int count = 0;count<15;count++){
								 Message msg = new Message();
								 msg.arg1 = d;
								 msg.obj = curContentView;
		                         ContactSlideActivity.handler.sendMessageDelayed(msg, 15*count);	                         
							 }
							 Handler h = new Handler();
			                 Runnable r = new SlidePanelSettleTask(this.activity, -contentViewHeight,curContentView);
	                         // 225 ms falls after the last step at 210 ms, so the settle task runs
	                         // once the steps are done.
	                         h.postDelayed(r, 225);
	                         curContentView.invalidate();
						}
						else
						//从上至下滑动的高度在一半以下，显示
						if (touchOffset > -contentViewHeight / 2
								&& touchOffset < contentViewHeight / 2)
						{							
                            int y = 0 - curContentView.getScrollY();
							int d = y/15;
							for(int count = 0;count<15;count++){
								Message msg = new Message();
								msg.arg1 = d;
								msg.obj = curContentView;
								ContactSlideActivity.handler.sendMessageDelayed(msg, 15*count);
							}
							Handler h = new Handler();
                            Runnable r = new SlidePanelSettleTask(this.activity, 0,curContentView);
                                                 h.postDelayed(r, 225);
							curContentView.invalidate();
						}
						else
						{
                            // Upward drags of half the height or more slide the content out to
                            // +height, which also closes the page.
                            int y = contentViewHeight - curContentView.getScrollY();
							int d = y/15;
							for(int count = 0;count<15;count++){
								Message msg = new Message();
								msg.arg1 = d;
								msg.obj = curContentView;
								ContactSlideActivity.handler.sendMessageDelayed(msg, 15*count);
							}
							Handler h = new Handler();
                             final Runnable r = new SlidePanelSettleTask(this.activity, contentViewHeight,curContentView);
                             h.postDelayed(r, 225);
							curContentView.invalidate();
						}
						
						// Reset so later events are ignored until the next touch-down.
						this.activity.activePointerId = -1;
					}
				}
				break;
		}
		// Always consumes the event, so the handle gets the full gesture.
		return true;
	}
	
}
