/*
 * Cancel handler that closes the selector's dialog, leaving selectedText and the title view
 * unchanged.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

/**
 * 城市选择面板，取消按钮响应
 * 
 */
class CitySelectorDismissListener implements View.OnClickListener {

	final HPCitySelector selector;

	CitySelectorDismissListener(HPCitySelector selector) {
		this.selector = selector;
	}

	@Override
	public final void onClick(View v) {
		selector.dialog.dismiss();
	}
}
