/*
 * Forwards a list's load-more callback to the binder's fireGetMore, which runs the ongetmore
 * handler.
 */
package com.midario.client.frame.ui;

final class GetMoreListenerAdapter implements com.midario.client.frame.ui.Refreshable
{
	GetMoreListenerAdapter(ComponentBinder host)
	{
		binder = host;
	}
	
	@Override
	public final void onLoadMore()
	{
		binder.fireGetMore();
	}
	
	final ComponentBinder binder;
}
