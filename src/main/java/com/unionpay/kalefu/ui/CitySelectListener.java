/*
 * When the city wheel changes, reloads HPCitySelector's district wheel with the districts of the
 * city at the current province and city wheel positions, reading both from the wheels rather than
 * from index.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.kalefu.datapicker.OnPickListener;
import com.unionpay.kalefu.datapicker.WheelAdapter;

/**
 * 市选择响应
 * 
 */
class CitySelectListener implements OnPickListener {

	final HPCitySelector selector;

	CitySelectListener(HPCitySelector selector) {
		this.selector = selector;
	}

	@Override
	public final void onPicked(int index) {
		// 更新对应的区选择列表
		String[] areas = selector.districtMap.get(selector.cityMap.get(selector.provinceNames[selector.provinceWheel.getCurrentItem()])[selector.cityWheel.getCurrentItem()]);
		// Cities missing from districtMap get an empty district wheel.
		if (areas != null) {
			selector.districtWheel.setAdapter(new WheelAdapter(areas, (byte) 0));
			selector.districtWheel.setCurrentItem(0);
		} else {
			selector.districtWheel.setAdapter(new WheelAdapter(new String[] {}, (byte) 0));
		}
	}
}
