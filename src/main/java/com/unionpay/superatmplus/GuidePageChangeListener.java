package com.unionpay.superatmplus;

/**
 * Updates guide indicators when the page at index position is selected.
 */
final class GuidePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final Guide guide;

	GuidePageChangeListener(Guide guide) {
		this.guide = guide;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// The selected-image call sits under position != i, so it runs for every other index.
		for (int i = 0; i < guide.dotViews.length; i++) {
			if (position != i) {
				guide.dotViews[position]
						.setImageResource(R.drawable.index_selected);
			}
			if (position != i) {
				guide.dotViews[i].setImageResource(R.drawable.index);
			}
		}

	}

}
