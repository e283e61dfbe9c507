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
            String parent = selector.provinces[provinceIndex];
			String city = ((String[]) selector.cityMap.get(parent))[selector.cityWheel.getCurrentItem()];
			String area = selector.areaMap.get(city) != null ? ((String[]) selector.areaMap.get(city))[selector.areaWheel.getCurrentItem()] : "";
			selector.selectedCity = parent + "  " + city + "  " + area;
			selector.cityText.setText(selector.selectedCity);
			selector.cityText.setTextColor(selector.getResources().getColor(
					R.color.phoneNumTextColor));
			// Closes the picker only after the chosen text has been shown.
			selector.pickerDialog.dismiss();
	}
}
