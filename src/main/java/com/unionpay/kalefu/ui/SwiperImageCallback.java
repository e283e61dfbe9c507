/*
 * Image-load callback for ListSwiperSmall that puts the loaded drawable's bitmap into the target
 * ImageView; a drawable that is not a BitmapDrawable throws ClassCastException.
 */
package com.unionpay.kalefu.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.unionpay.superatmplus.ui.image.ImageLoadCallback;

final class SwiperImageCallback
        implements ImageLoadCallback {

    SwiperImageCallback(ListSwiperSmall small) {

        this.small = small;
    }

    final ListSwiperSmall small;

    @Override
    public final void onImageLoaded(Drawable drawable, ImageView v) {

        v.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
    }
}
