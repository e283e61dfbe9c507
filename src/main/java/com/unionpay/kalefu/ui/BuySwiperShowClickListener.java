/*
 * Mirror of BuySwiperHideClickListener: sets the BuySwiperView's secondFlag, hides
 * secondOptionLayout with GONE so it takes no layout space, and moves the radioactive drawable
 * from secondButton to firstButton.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import com.unionpay.superatmplus.R;

final class BuySwiperShowClickListener implements View.OnClickListener {
    final BuySwiperView view;

    BuySwiperShowClickListener(BuySwiperView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        this.view.secondFlag = true;
        this.view.secondOptionLayout.setVisibility(View.GONE);
        this.view.firstButton.setBackgroundResource(R.drawable.radioactive);
        this.view.secondButton.setBackgroundResource(R.drawable.radio);
    }
}
