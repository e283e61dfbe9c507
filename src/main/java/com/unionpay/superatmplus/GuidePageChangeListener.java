package com.unionpay.superatmplus;

/**
 * Updates guide indicators when the page at index arg0 is selected.
 */
final class GuidePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final Guide guide;

	GuidePageChangeListener(Guide guide) {
		this.guide = guide;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The selected-image call sits under arg0 != i, so it runs for every other index.
		for (int i = 0; i < guide.dotViews.length; i++) {
			if (arg0 != i) {
				guide.dotViews[arg0]
						.setImageResource(R.drawable.index_selected);
			}
			if (arg0 != i) {
				guide.dotViews[i].setImageResource(R.drawable.index);
			}
		}

	}

}
