/*
 * Passes the text captured at a change to the edit view's value listener, and does nothing if no
 * listener is set.
 */
package com.unionpay.kalefu.ui;

final class DelayedTextRunnable implements Runnable {

	final DelayedTextWatcher parentWatcher;
	final CharSequence text;

	DelayedTextRunnable(DelayedTextWatcher watcher, CharSequence charSequence) {
		parentWatcher = watcher;
		text = charSequence;
	}

	@Override
	public final void run() {
		if (parentWatcher.editView.listener != null) {
			parentWatcher.editView.listener.onValueSelected(text.toString());
		}
	}
}
