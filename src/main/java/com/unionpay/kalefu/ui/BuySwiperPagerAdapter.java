/*
 * Pager adapter over a fixed list of ready-made page views. Each page is added to the ViewPager
 * when it is instantiated and removed when it is destroyed, and the view itself serves as the page
 * key.
 */
package com.unionpay.kalefu.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class BuySwiperPagerAdapter extends
		android.support.v4.view.PagerAdapter {

	final BuySwiper swiper;
	List<View> pages = null;

	public BuySwiperPagerAdapter(BuySwiper swiper, List pages) {
		super();
		this.swiper = swiper;
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		// The base PagerAdapter answers POSITION_UNCHANGED, so pages stay where they are after
		// notifyDataSetChanged.
		return super.getItemPosition(object);
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the page view as its key.
		return arg0 == arg1;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

}
