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

	SlidePanelTouchListener(ContactSlideActivity paramContactSlideActivity)
	{
		this.activity = paramContactSlideActivity;
	}

	@SuppressLint("NewApi")
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		switch (paramMotionEvent.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
                // 初始点，相对于屏幕
				this.activity.startY = (int) paramMotionEvent.getRawY();
				this.activity.activePointerId = paramMotionEvent
						.getPointerId(paramMotionEvent.getActionIndex());
				// On touch-down, pages below are told to hide.
				Intent localIntent1 = new Intent(this.activity.closeAction);
				localIntent1.putExtra("isShow", false);
				this.activity.sendOrderedBroadcast(localIntent1, null);
				break;
			case MotionEvent.ACTION_MOVE:
				int j = (int) paramMotionEvent.getRawY();
				int k = this.activity.startY - j;
				this.activity.contentView.scrollTo(0, k);
				this.activity.contentView.invalidate();
				break;
			default:
				int i = paramMotionEvent.getPointerId(paramMotionEvent
						.getActionIndex());
				if (-1 != i)
				{
					if (this.activity.activePointerId == i)
					{
                        int m = (int) paramMotionEvent.getRawY();

                        int n = this.activity.startY - m;
                        View curContentView = this.activity.contentView;
						int contentViewHeight = curContentView.getHeight();
						//从上至下滑动到总高度一半，隐藏
						if (n <= -contentViewHeight / 2)
						{
							 // The distance is measured from the current scroll. For example, with
							 // height 800 and scrollY -300, y is -500 and d is -33.
							 int y = -contentViewHeight - curContentView.getScrollY();
							 int d = y/15;
							 for(int count = 0;count<15;count++){
								 Message msg = new Message();
								 msg.arg1 = d;
								 msg.obj = curContentView;
		                         ContactSlideActivity.handler.sendMessageDelayed(msg, 15*count);	                         
							 }
							 Handler h = new Handler();
			                 Runnable r = new SlidePanelSettleTask(this.activity, -contentViewHeight,curContentView);
	                         h.postDelayed(r, 225);
	                         curContentView.invalidate();
						}
						else
						//从上至下滑动的高度在一半以下，显示
						if (n > -contentViewHeight / 2
								&& n < contentViewHeight / 2)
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
						
						// Resetting the pointer id stops repeated up or cancel events from
						// triggering another animation.
						this.activity.activePointerId = -1;
					}
				}
				break;
		}
		return true;
	}
	
}
