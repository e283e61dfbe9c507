package com.unionpay.superatmplus;

import android.view.View;

/**
 * Ends the guide when its button is clicked.
 */
final class GuideButtonClickListener implements View.OnClickListener {
    final Guide guide;

    GuideButtonClickListener(Guide guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        this.guide.launchPendingPage();
    }
}
