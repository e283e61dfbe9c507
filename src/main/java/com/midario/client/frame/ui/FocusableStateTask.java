/*
 * Runnable that sets whether a view can take focus; ComponentBinder posts it to the UI thread for
 * the canBeFocused attribute.
 */
package com.midario.client.frame.ui;

import android.view.View;

final class FocusableStateTask implements Runnable
{
	FocusableStateTask(ComponentBinder binder, View view, boolean focusable)
	{
		this.binder = binder;
		
		this.view = view;
		this.focusable = focusable;
	}
	
	@Override
	public final void run()
	{
		view.setFocusable(focusable);
	}
	
	final ComponentBinder binder;
	
	private final boolean focusable;
	private final View view;
}
