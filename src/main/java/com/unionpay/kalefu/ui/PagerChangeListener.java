package com.unionpay.kalefu.ui;

final class PagerChangeListener
    extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    final BuySwiper swiper;

    private PagerChangeListener(BuySwiper swiper) {
    	this.swiper = swiper;
    }

    PagerChangeListener(BuySwiper swiper, byte byte0) {
        this(swiper);
    }

    @Override
    public final void onPageSelected(int i) {
        // Redraws every dot, giving only page i the BuySwiper.appendDot dot and every other page
        // the normal one.
        swiper.indicatorLayout.removeAllViews();
        for(int j = 0; j < swiper.pageViews.size(); j++)
        	if(i != j){
        		swiper.addSelectedDot(swiper.indicatorLayout);
        	}else{
        		BuySwiper.appendDot(swiper, swiper.indicatorLayout);
        	}
    }
}
