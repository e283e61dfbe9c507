/*
 * Shows or hides UfeeInputView's amount inputs when the check state changes. With enabled true,
 * the bottom layout and the left and right views follow the state together. With enabled false,
 * only the moneys_container child is shown or hidden, looked up by id on each change.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.unionpay.superatmplus.R;

final class UfeeInputVisibilityListener implements CheckedChangeListener {

	final UfeeInputView view;

	UfeeInputVisibilityListener(UfeeInputView view) {
		this.view = view;
	}

	public final void onCheckedChanged(boolean status) {
		if (!status) {
			if (view.enabled) {
				view.bottomLayout.setVisibility(View.GONE);
				view.leftView.setVisibility(View.GONE);
				view.rightView.setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.moneys_container).setVisibility(View.GONE);
			}
		} else if (view.enabled) {
			view.bottomLayout.setVisibility(View.VISIBLE);
			view.leftView.setVisibility(View.VISIBLE);
			view.rightView.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.moneys_container).setVisibility(View.VISIBLE);
		}

	}
}
