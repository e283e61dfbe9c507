/*
 * Forwards a list's pull-to-refresh callback to the binder's fireRefresh, which runs the onrefresh
 * handler.
 */
package com.midario.client.frame.ui;

final class RefreshListenerAdapter implements com.midario.client.frame.ui.Clearable
{
	RefreshListenerAdapter(ComponentBinder host)
	{
		binder = host;
	}
	
	@Override
	public final void onRefresh()
	{
		binder.fireRefresh();
	}
	
	final ComponentBinder binder;
}
