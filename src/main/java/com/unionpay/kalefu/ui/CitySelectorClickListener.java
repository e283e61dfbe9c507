/*
 * Opens the city selection dialog through HPCitySelector.showDialog when the selector component is
 * tapped.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

/**
 * 城市选择组件，点击响应
 * 
 */
class CitySelectorClickListener implements View.OnClickListener {

	final HPCitySelector selector;

	CitySelectorClickListener(HPCitySelector selector) {
		this.selector = selector;
	}

	@Override
	public final void onClick(View v) {
		HPCitySelector.showDialog(selector);
	}
}
