package com.unionpay.superatmplus;

import android.content.Intent;
import android.view.View;

import com.midario.client.frame.ClientEngine;

/**
 * 头滑动页面的收尾工作
 * 
 */
final class SlidePanelSettleTask implements Runnable
{
	final ContactSlideActivity activity;

	final int offset;

	final View view;

	SlidePanelSettleTask(ContactSlideActivity paramContactSlideActivity,
			int paramInt,View paramView)
	{
		this.activity = paramContactSlideActivity;
		this.offset = paramInt;
		this.view = paramView;
	}

	public final void run()
	{
		// Snapping back to 0 tells the other pages to show again. Any other offset clears the
		// engine's pages, broadcasts close, and finishes.
		if (this.offset == 0)
		{
			view.scrollTo(0, offset);
			Intent localIntent1 = new Intent(
					this.activity.closeAction);
			localIntent1.putExtra("isShow", true);
			this.activity.sendOrderedBroadcast(localIntent1,
			        null);
		}
		else
		{
			view.scrollTo(0, offset);
			ClientEngine.getInstance()
					.clearPages();
			Intent localIntent2 = new Intent(
					this.activity.closeAction);
			localIntent2.putExtra("isClose", true);
			this.activity.sendOrderedBroadcast(localIntent2,
					null);
			// 退出当前页
			this.activity.finish();
		}
	}
}
