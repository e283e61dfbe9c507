/*
 * Click handler on a BuySwiperView: clears secondFlag, makes secondOptionLayout visible, and gives
 * secondButton the radioactive drawable and firstButton the plain radio one.
 * BuySwiperShowClickListener does the reverse.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import com.unionpay.superatmplus.R;

final class BuySwiperHideClickListener implements View.OnClickListener {
    final BuySwiperView view;

    BuySwiperHideClickListener(BuySwiperView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        this.view.secondFlag = false;
        this.view.secondOptionLayout.setVisibility(View.VISIBLE);
        this.view.firstButton.setBackgroundResource(R.drawable.radio);
        this.view.secondButton.setBackgroundResource(R.drawable.radioactive);
    }
}
