/*
 * Lets the URL dialog's content be dragged vertically, following the same thresholds as the header
 * slide. Touch-down stores the raw Y and the pointer id on the activity. Move scrolls contentView
 * by the distance from the start. When the tracked pointer lifts, UrlDialogActivity.smoothScrollTo
 * is asked for -height, 0 or +height. No broadcasts are sent here.
 */
package com.unionpay.superatmplus;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Url对话框activity的手势判断
 * 
 */
final class UrlDialogSwipeListener implements View.OnTouchListener
{
	final UrlDialogActivity activity;

	UrlDialogSwipeListener(UrlDialogActivity activity)
	{
		this.activity = activity;
	}

	@SuppressLint("NewApi")
    public final boolean onTouch(View view, MotionEvent motionEvent)
	{
		switch (motionEvent.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				this.activity.startY = (int) motionEvent.getRawY();
				this.activity.activePointerId = motionEvent.getPointerId(motionEvent
						.getActionIndex());
				break;
			case MotionEvent.ACTION_MOVE:
				int motionY = (int) motionEvent.getRawY();
				// Screen-relative: a drag down of 150 px gives -150, and the content follows the
				// finger down.
				int offset = this.activity.startY - motionY;
				this.activity.contentView.scrollTo(0, offset);
				this.activity.contentView.invalidate();
				break;
			default:
				int i = motionEvent.getPointerId(motionEvent.getActionIndex());
				if (-1 != i)
				{
					if (this.activity.activePointerId == i)
					{
						int touchY = (int) motionEvent.getRawY();
						int touchOffset = this.activity.startY - touchY;
						int contentViewHeight = this.activity.contentView
								.getHeight();
						// With a height of 800, an offset of -400 or lower slides out downward,
						// between -400 and 400 returns to 0, and 400 or more slides out upward.
						if (touchOffset <= -contentViewHeight / 2)
						{
							UrlDialogActivity.smoothScrollTo(activity,
									this.activity.contentView,
									-contentViewHeight);
							this.activity.contentView.invalidate();
						}
						else if (touchOffset > -contentViewHeight / 2
								&& touchOffset < contentViewHeight / 2)
						{
							UrlDialogActivity.smoothScrollTo(activity,
									this.activity.contentView, 0);
							this.activity.contentView.invalidate();
						}
						else
						{
							UrlDialogActivity.smoothScrollTo(activity,
									this.activity.contentView,
									contentViewHeight);
							this.activity.contentView.invalidate();
						}
						// Reset so later events are ignored until the next touch-down.
						this.activity.activePointerId = -1;
					}
				}
				break;
		}
		// Every event is consumed so the whole gesture reaches this listener.
		return true;
	}
}
