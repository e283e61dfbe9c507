package com.midario.client.frame.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handles messages for the pull/ refresh control.
 */
final class ProgressHandler extends Handler {
	/**
	 * Constructs the handler.
	 */
	public ProgressHandler(PullRefreshListView listView) {
		// Held weakly so pending messages do not keep the list view alive after it is gone.
		ref = new WeakReference<PullRefreshListView>(listView);
	}
	
	@Override
	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		final PullRefreshListView listView = ref.get();
		if (listView!=null) {
			int target;
			switch (msg.what) {
			// MSG_SPRING and MSG_DRAW_HEADER animate the header towards the refresh threshold or to
			// zero; the others are one-shot actions.
			case PullRefreshListView.MSG_SPRING:
				target = listView.refreshThreshold;
				break;
			case PullRefreshListView.MSG_DRAW_HEADER:
				target = 0;
				break;
			case PullRefreshListView.MSG_REFRESH:
				listView.finishRefresh(1 == msg.arg1);
				return;
			case PullRefreshListView.MSG_LOAD_FINISHED:
				listView.resetFooter();
				return;
			case PullRefreshListView.MSG_SET_HAS_MORE:
				listView.setFooterHidden(msg.arg1 == 0);
				return;
			case PullRefreshListView.MSG_CHECK_LOAD:
				listView.checkLoadMore();
				return;
			default:
				target = 0;
				break;
			}
			if (msg.arg1>=target) {
				listView.updateHeaderHeight(target);
				if (!listView.allowLoad) { // smooth down scroll
					listView.updateHeaderHeight(msg.arg1);
					// Steps halve the remaining distance, at least one pixel, e.g. from 100 to 0
					// it goes 50, 25, 12 until the target is reached.
					int i = (msg.arg1-target)/2;
					if (i==0) {
						sendMessage(obtainMessage(msg.what, msg.arg1-1, 0));
					} else {
						sendMessage(obtainMessage(msg.what, msg.arg1-i, 0));
					}
				}
				listView.updateHeaderState();
			}
		}
	}
	
	/**
	 * Reference to the pull/ refresh control.
	 */
	WeakReference<PullRefreshListView> ref;
}
