/*
 * Finishes UrlDialogActivity when the view this listener is set on is clicked.
 */
package com.unionpay.superatmplus;

import android.view.View;

/**
 * 地址页面关闭监听
 * 
 */
final class UrlDialogCloseListener implements View.OnClickListener
{
	final UrlDialogActivity activity;

	UrlDialogCloseListener(UrlDialogActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		this.activity.finish();
	}
}
