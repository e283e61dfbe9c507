/*
 * When the province wheel moves to index, loads that province's cities into HPCitySelector's city
 * wheel and resets it to position 0.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.kalefu.datapicker.OnPickListener;
import com.unionpay.kalefu.datapicker.WheelAdapter;

/**
 * 省选择响应
 * 
 */
class ProvinceSelectListener implements OnPickListener {

	final HPCitySelector selector;

	ProvinceSelectListener(HPCitySelector selector){
		this.selector = selector;
	}
	
	@Override
	public final void onPicked(int index) {
		String[] cities = selector.cityMap.get(selector.provinceNames[index]);
		if (cities != null) {
			selector.cityWheel.setAdapter(new WheelAdapter(cities, (byte) 0));
			selector.cityWheel.setCurrentItem(0);
			// 更新下一级的选择列表
			String[] areas = selector.districtMap.get(selector.cityMap.get(selector.provinceNames[index])[0]);
			// Districts come from the first city, matching the city wheel just reset to 0; a city
			// without a districtMap entry gives an empty district wheel.
			if (areas != null) {
				selector.districtWheel.setAdapter(new WheelAdapter(areas, (byte) 0));
				selector.districtWheel.setCurrentItem(0);
			} else {
				selector.districtWheel.setAdapter(new WheelAdapter(new String[] {}, (byte) 0));
			}
		} else {
			// A province missing from cityMap empties both wheels without resetting their
			// positions.
			selector.cityWheel.setAdapter(new WheelAdapter(new String[] {}, (byte) 0));
			selector.districtWheel.setAdapter(new WheelAdapter(new String[] {}, (byte) 0));
		}
	}
}
