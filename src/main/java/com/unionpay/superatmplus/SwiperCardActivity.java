/*
 * Swiper screen that acts when it comes back from a pause. After each pause, the next resume calls
 * VposPlugin.notifyOpenResult once and resets SwiperCardView.mFrameNo to 0. It also finishes if
 * SwiperCardPasswordActivity has set finishRequested, clearing that flag first.
 */
package com.unionpay.superatmplus;

import com.midario.client.frame.data.Logger;
import com.unionpay.kalefu.ui.SwiperCardView;
import com.unionpay.superatmplus.plugin.VposPlugin;

public class SwiperCardActivity extends SwiperController {
    private boolean pausedForResult = false;

    @Override
    public final void launchClass(Class<?> activityClass) {
        super.launchClass(activityClass);
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug("TAG", "swiper onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausedForResult = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.pausedForResult) {
            VposPlugin.notifyOpenResult();
            this.pausedForResult = false;
        }
        SwiperCardView.mFrameNo = 0;
        if (SwiperCardPasswordActivity.finishRequested) {
            SwiperCardPasswordActivity.finishRequested = false;
            finish();
        }
    }
}
