/*
 * Each click calls requestPhoto on the LimitDoPhoto given at construction, whatever view was
 * clicked; the TakePhotoLinearLayout is kept as a field beside it.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

//photo click listener
final class PhotoClickListener implements View.OnClickListener {
    final TakePhotoLinearLayout photoLayout;
    final LimitDoPhoto limitPhoto;

    PhotoClickListener(TakePhotoLinearLayout layout, LimitDoPhoto photo) {
        this.photoLayout = layout;
        this.limitPhoto = photo;
    }

    @Override
    public final void onClick(View view) {
        limitPhoto.requestPhoto();
    }
}
