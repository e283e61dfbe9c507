package com.unionpay.kalefu.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class BuySwiperPagerAdapter extends
		android.support.v4.view.i {

	final BuySwiper swiper;
	List<View> pages = null;

	public BuySwiperPagerAdapter(BuySwiper swiper, List pages) {
		super();
		this.swiper = swiper;
		this.pages = pages;
	}

	@Override
	public final int a() {
		return pages.size();
	}

	@Override
	public final int a(Object object) {
		return super.a(object);
	}

	@Override
	public final boolean a(View arg0, Object arg1) {
		// A page counts as the object returned by instantiation, because that method returns the
		// view itself.
		return arg0 == arg1;
	}

	@Override
	public final Object a(View container, int position) {
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public final void b(View container, int position) {
		((ViewPager) container).removeView(pages.get(position));
	}

}
