package com.unionpay.kalefu.ui;

final class PagerChangeListener
    implements android.support.v4.view.ac {

    final BuySwiper swiper;

    private PagerChangeListener(BuySwiper buyswiper) {
    	swiper = buyswiper;
    }

    PagerChangeListener(BuySwiper buyswiper, byte byte0) {
        this(buyswiper);
    }

    @Override
    public final void a(int i) {
        // Redraws every dot, giving only page i the BuySwiper.access$1800 dot and every other page
        // the normal one.
        swiper.dotLayout.removeAllViews();
        swiper.pageViews.size();
        for(int j = 0; j < swiper.pageViews.size(); j++)
        	if(i != j){
        		swiper.addNormalDot(swiper.dotLayout);
        	}else{
        		BuySwiper.access$1800(swiper, swiper.dotLayout);
        	}
    }
}
