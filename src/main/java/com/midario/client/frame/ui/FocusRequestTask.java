/*
 * Runnable that asks its view for focus when run, so the focus request happens on the UI thread.
 */
package com.midario.client.frame.ui;

import android.view.View;

final class FocusRequestTask implements Runnable
{
	FocusRequestTask(ComponentBinder host, View view)
	{
		binder = host;
		target = view;
	}
	
	@Override
	public final void run()
	{
		target.requestFocus();
	}
	
	final ComponentBinder binder;
	private final View target;
}
