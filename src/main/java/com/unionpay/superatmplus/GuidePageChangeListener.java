package com.unionpay.superatmplus;

/**
 * Updates guide indicators when the page at index arg0 is selected.
 */
final class GuidePageChangeListener implements android.support.v4.view.ac {
	final Guide guide;

	GuidePageChangeListener(Guide guide) {
		this.guide = guide;
	}
	@Override
	public void a(int arg0) {
		// The selected-image call sits under arg0 != i, so it runs for every other index.
		for (int i = 0; i < guide.indicatorViews.length; i++) {
			if (arg0 != i) {
				guide.indicatorViews[arg0]
						.setImageResource(R.drawable.index_selected);
			}
			if (arg0 != i) {
				guide.indicatorViews[i].setImageResource(R.drawable.index);
			}
		}

	}

}
