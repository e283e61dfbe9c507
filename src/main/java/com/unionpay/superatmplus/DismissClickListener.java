/*
 * Dismisses the menu's dialog on click, so that dialog must be non-null by then.
 */
package com.unionpay.superatmplus;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final MainMenu menu;

	DismissClickListener(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.dialog.dismiss();
	}

}
