/*
 * Last step of a URL dialog slide: it scrolls the view exactly to the offset, keeps the dialog
 * open for 0 and finishes it for any other offset.
 */
package com.unionpay.superatmplus;

import android.view.View;

/**
 * 地址对话框滚动Task
 */
final class UrlDialogScrollTask implements Runnable
{
	/**
	 * 对话框activity
	 */
	final UrlDialogActivity activity;

	/**
	 * 滚动偏移量
	 */
	final int offset;

	/**
	 * 滚动的视图
	 */
	final View view;

	UrlDialogScrollTask(UrlDialogActivity activity,
			int offset, View view)
	{
		this.activity = activity;
		this.offset = offset;
		this.view = view;
	}

	public final void run()
	{
		if (this.offset == 0)
		{
			this.view.scrollTo(0, this.offset);
		}
		else
		{
			this.view.scrollTo(0, this.offset);
			this.activity.finish();
		}
	}
}
