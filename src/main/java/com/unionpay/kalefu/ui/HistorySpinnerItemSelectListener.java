/*
 * Reports each selection on an HPHistorySpinner to the component binder the client engine holds
 * for it; nothing-selected events are ignored.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

class HistorySpinnerItemSelectListener implements
AdapterView.OnItemSelectedListener {

final HPHistorySpinner spinner;

HistorySpinnerItemSelectListener(HPHistorySpinner sp) {
	spinner = sp;
}

@Override
public final void onItemSelected(AdapterView<?> parent, View view,
		int position, long id) {
	ComponentBinder componentBinder = ClientEngine
			.getInstance().findComponent(
					spinner);
	// Skips spinners with no registered binder and negative positions.
	if (componentBinder != null && position >= 0) { 
		String[] items = spinner.labels;
		componentBinder.fireSelectedChange(
				spinner, 
				position);
	}

}

@Override
public final void onNothingSelected(AdapterView<?> parent) {
}
}
