/*
 * Last step of a header slide, posted 225 ms after the 15 scroll steps; it snaps the view to the
 * exact target offset.
 */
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

	SlidePanelSettleTask(ContactSlideActivity activity,
			int offset,View view)
	{
		this.activity = activity;
		this.offset = offset;
		this.view = view;
	}

	public final void run()
	{
		// Offset 0 means the page slid back, so listeners are told to show. Any other offset means
		// it slid out, so the engine's pages are cleared, isClose is broadcast and the activity
		// finishes.
		if (this.offset == 0)
		{
			view.scrollTo(0, offset);
			Intent intent = new Intent(
					this.activity.closeAction);
			intent.putExtra("isShow", true);
			this.activity.sendOrderedBroadcast(intent,
			        null);
		}
		else
		{
			view.scrollTo(0, offset);
			ClientEngine.getInstance()
					.clearPages();
			Intent intent = new Intent(
					this.activity.closeAction);
			intent.putExtra("isClose", true);
			this.activity.sendOrderedBroadcast(intent,
					null);
			// 退出当前页
			this.activity.finish();
		}
	}
}
