/*
 * Feeds the guide's page views to a ViewPager. It adds a view when its position is instantiated
 * and removes it when that position is destroyed, and each view serves as its own page key.
 */
package com.unionpay.superatmplus;

import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePagerAdapter extends android.support.v4.view.PagerAdapter {
	final Guide guide;
	public int pageCount;

	GuidePagerAdapter(Guide guide) {
		this.guide = guide;
		// The count is fixed here, so pages added to pageViews later are not counted.
		this.pageCount = guide.pageViews.size();
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * Adds the page at position and returns the view itself, so the identity check below matches it.
	 */
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(guide.pageViews.get(position));
		return guide.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(guide.pageViews.get(position));
	}

}
