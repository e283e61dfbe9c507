/*
 * Opens a full-screen image activity for a tapped swiper picture. The view's Integer tag is used
 * as an index into the swiper's items, and that entry is passed as the "pic" extra.
 */
package com.unionpay.kalefu.ui;

import android.content.Intent;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;

final class PicClickListener implements android.view.View.OnClickListener {
    final BuySwiper swiper;

    PicClickListener(BuySwiper swiper) {
    	this.swiper = swiper;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer index inside items; otherwise the click does nothing.
        if(view.getTag() != null && ((Integer)view.getTag()).intValue() < swiper.items.size())
        {
            // The activity is started from the engine's current activity, not from the clicked
            // view's context.
            BaseActivity activity = ClientEngine.getInstance().getActivity();
            Intent intent = new Intent();
            intent.setClass(activity, com.unionpay.superatmplus.ShowFullScreenImage.class);
            String picture = swiper.items.get(((Integer)view.getTag()).intValue());
            intent.putExtra("pic", picture);
            activity.startActivity(intent);
        }
    }
}
