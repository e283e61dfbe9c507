/*
 * Runnable that sets a view's enabled state on the UI thread, touching the view only when the
 * requested state differs from its current one.
 */
package com.midario.client.frame.ui;

import android.view.View;

final class EnableStateTask implements Runnable
{
	EnableStateTask(ComponentBinder host, boolean state, View view)
	{
		binder = host;
		enabledState = state;
		target = view;
	}
	
	@Override
	public final void run()
	{
		if (enabledState != target.isEnabled())
			target.setEnabled(enabledState);
	}
	
	final ComponentBinder binder;
	private final View target;
	private final boolean enabledState;
}
