/*
 * Runnable posted to the UI thread so a bitmap delivered by the image loader is drawn onto its
 * view.
 */
package com.midario.client.frame.ui;

import android.view.View;

final class BackgroundApplyTask implements Runnable
{
	BackgroundApplyTask(ComponentBinder binder, View view)
	{
		this.binder = binder;
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		binder.applyBackground(view);
	}
	
	final ComponentBinder binder;
	private final View view;
}
