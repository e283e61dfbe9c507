/*
 * Scrolls the View carried in each message's obj vertically by arg1 pixels. Because
 * dispatchMessage is overridden, any Runnable posted to it is never run.
 */
package com.unionpay.superatmplus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 滚动Handler
 */
final class ScrollHandler extends Handler
{
	/**
	 * 构造方法
	 */
	ScrollHandler()
	{
	}

	@Override
	public final void dispatchMessage(Message msg)
	{
		((View) msg.obj).scrollBy(0, msg.arg1);
	}
}
