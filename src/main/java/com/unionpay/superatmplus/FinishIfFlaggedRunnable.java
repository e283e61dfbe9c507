/*
 * Finishes the given SwiperCardPasswordActivity when run, but only if its isBusy flag is set at
 * that moment.
 */
package com.unionpay.superatmplus;

final class FinishIfFlaggedRunnable implements Runnable {
    final SwiperCardPasswordActivity activity;

    FinishIfFlaggedRunnable(SwiperCardPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isBusy) {
            activity.finish();
        }
    }
}
