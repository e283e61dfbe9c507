/*
 * Click handler that reverses CollapseClickListener: it hides the footer, shows the first option
 * layout, swaps the button backgrounds and sets firstFlag.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.unionpay.superatmplus.R;

final class ExpandClickListener implements android.view.View.OnClickListener {
	final BuySwiperView swiperView;

	ExpandClickListener(BuySwiperView swiperView) {
		this.swiperView = swiperView;
	}

	@Override
	public final void onClick(View view) {
		swiperView.footerLayout.setVisibility(View.GONE);
		swiperView.removeButton.setBackgroundResource(R.drawable.trans_miniblackcircleoff);
		swiperView.firstOptionLayout.setVisibility(View.VISIBLE);
		swiperView.addButton.setBackgroundResource(R.drawable.trans_miniblackcircleon);
		// Kept in step with firstOptionLayout being visible.
		swiperView.firstFlag = true;
	}
}
