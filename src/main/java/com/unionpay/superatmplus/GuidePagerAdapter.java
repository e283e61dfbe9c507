package com.unionpay.superatmplus;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager adapter over guide.pageViews; the page count is fixed when constructed.
 */
final class GuidePagerAdapter extends android.support.v4.view.PagerAdapter {
	final Guide guide;
	public int pageCount;

	GuidePagerAdapter(Guide guide) {
		this.guide = guide;
		// Pages added to the list later are not counted.
		this.pageCount = guide.pageViews.size();
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public int getItemPosition(Object arg0) {
		return super.getItemPosition(arg0);
	}

	/**
	 * Adds the page at arg1 and returns the view itself, so the identity check below matches it.
	 */
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(guide.pageViews.get(arg1));
		return guide.pageViews.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page belongs to a view only when the key object is that same view.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(guide.pageViews.get(arg1));
	}

}
