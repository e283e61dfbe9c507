/*
 * Runnable that calls FlipperLayout.updatePanelVisibility on the layout given at construction; it
 * keeps no other state.
 */
package com.unionpay.kalefu.ui;

final class FlipperFlipTaskFour implements Runnable {
    final FlipperLayout layout;

    FlipperFlipTaskFour(FlipperLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        FlipperLayout.updatePanelVisibility(this.layout);
    }
}
