package com.unionpay.kalefu.ui;

import android.view.View;

import com.unionpay.superatmplus.R;

final class ExpandClickListener implements android.view.View.OnClickListener {
	final BuySwiperView swiperView;

	ExpandClickListener(BuySwiperView buyswiperview) {
		swiperView = buyswiperview;
	}

	/**
	 * Shows the second page and marks its dot on; CollapseClickListener undoes all of this.
	 */
	@Override
	public final void onClick(View view) {
		swiperView.firstPage.setVisibility(View.GONE);
		swiperView.firstDot.setBackgroundResource(R.drawable.trans_miniblackcircleoff);
		swiperView.secondPage.setVisibility(View.VISIBLE);
		swiperView.secondDot.setBackgroundResource(R.drawable.trans_miniblackcircleon);
		swiperView.secondPageShown = true;
	}
}
