/*
 * Image-load callback for banner pictures that puts the loaded picture into the target ImageView.
 */
package com.unionpay.kalefu.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.unionpay.superatmplus.ui.image.ImageLoadCallback;

final class BannerImageLoader
    implements ImageLoadCallback {

    final BuySwiper swiper;

    BannerImageLoader(BuySwiper swiper) {
    	this.swiper = swiper;
    }

    @Override
    public final void onImageLoaded(Drawable drawable, ImageView imageView) {
        // The drawable must be a BitmapDrawable; any other type makes this cast throw
        // ClassCastException.
        imageView.setImageBitmap(((BitmapDrawable)drawable).getBitmap());
    }
}
