package com.unionpay.kalefu.ui;

/**
 * Runnable that flips the layout once when posted.
 */
final class FlipperFlipTaskFour implements Runnable {
    final FlipperLayout layout;

    FlipperFlipTaskFour(FlipperLayout layout2) {
        this.layout = layout2;
    }

    @Override
    public final void run() {
        FlipperLayout.updatePanelVisibility(this.layout);
    }
}
