/*
 * Confirm handler of the city dialog that joins the chosen province, city and district with two
 * spaces, stores it in selectedText, shows it in the title view in the phoneNumTextColor color and
 * closes the dialog.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.unionpay.superatmplus.R;

/**
 * 城市选择面板，确认按钮响应
 * 
 */
class CitySelectionConfirmListener implements View.OnClickListener {

	final HPCitySelector selector;

	CitySelectionConfirmListener(HPCitySelector selector) {
		this.selector = selector;
	}

	@Override
	public final void onClick(View v) {

            int provinceIndex = selector.provinceWheel.getCurrentItem();
            String parent = selector.provinceNames[provinceIndex];
			String city = selector.cityMap.get(parent)[selector.cityWheel.getCurrentItem()];
			// A city with no districtMap entry adds an empty district, leaving the text ending in
			// two spaces.
			String area = selector.districtMap.get(city) != null ? selector.districtMap.get(city)[selector.districtWheel.getCurrentItem()] : "";
			selector.selectedText = parent + "  " + city + "  " + area;
			selector.titleView.setText(selector.selectedText);
			selector.titleView.setTextColor(selector.getResources().getColor(
					R.color.phoneNumTextColor));
			selector.dialog.dismiss();
	}
}
