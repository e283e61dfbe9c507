/*
 * Click handler that shows the swiper view's footer, hides its first option layout, swaps the two
 * button backgrounds and clears firstFlag.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.unionpay.superatmplus.R;

final class CollapseClickListener implements android.view.View.OnClickListener {
	final BuySwiperView swiperView;

	CollapseClickListener(BuySwiperView swiperView) {
		this.swiperView = swiperView;
	}

	@Override
	public final void onClick(View view) {
		swiperView.footerLayout.setVisibility(View.VISIBLE);
		swiperView.firstOptionLayout.setVisibility(View.GONE);
		swiperView.removeButton.setBackgroundResource(R.drawable.trans_miniblackcircleon);
		swiperView.addButton.setBackgroundResource(R.drawable.trans_miniblackcircleoff);
		// firstFlag tracks whether the first option layout is showing; ExpandClickListener sets it
		// back to true.
		swiperView.firstFlag = false;

	}
}
