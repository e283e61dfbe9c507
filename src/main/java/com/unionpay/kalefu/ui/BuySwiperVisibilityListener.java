/*
 * Checked-change callback that ties a BuySwiperView's headerLayout to the checked state: checked
 * makes it visible, and unchecked sets GONE so it leaves the layout.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class BuySwiperVisibilityListener implements CheckedChangeListener {
    final BuySwiperView view;

    BuySwiperVisibilityListener(BuySwiperView view) {
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        if (!isChecked) {
            this.view.headerLayout.setVisibility(View.GONE);
        } else {
            this.view.headerLayout.setVisibility(View.VISIBLE);
        }
    }
}
