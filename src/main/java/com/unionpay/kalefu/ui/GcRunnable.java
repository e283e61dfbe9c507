/*
 * Runnable that only calls System.gc when run; ThemeDrawableLoader.scheduleGc posts it after a
 * delay.
 */
package com.unionpay.kalefu.ui;

final class GcRunnable implements Runnable {
    final ThemeDrawableLoader owner;

    GcRunnable(ThemeDrawableLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        System.gc();
    }
}
