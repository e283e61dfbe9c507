/*
 * Scrolls the layout's list with setSelection to the index that listView.a() holds for the
 * selected letter's first character.
 */
package com.unionpay.kalefu.ui;

public final class SideIndexListener implements OnLetterChangedListener {
	final SideIndexLayout layout;

	public SideIndexListener(SideIndexLayout layout) {
		this.layout = layout;
	}

	public final void onLetterSelected(String key) {
		int index = this.layout.listView.a().get(key.charAt(0))
				.intValue();
		this.layout.listView.setSelection(index);
	}
}
