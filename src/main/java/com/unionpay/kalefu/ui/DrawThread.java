/*
 * Render loop for SwiperCardView: loads resources once, then draws frames back to back until
 * running turns false or the thread is interrupted.
 */
package com.unionpay.kalefu.ui;

final class DrawThread extends Thread {
    /**
     * Public so another thread can stop the loop; it is checked before each frame.
     */
    public boolean running;
    final SwiperCardView swiperView;

    DrawThread(SwiperCardView view) {
        this.running = true;
        this.swiperView = view;
    }

    public final void run() {
        SwiperCardView.initResources(swiperView);

        while (running && !this.isInterrupted()) {
            SwiperCardView.drawFrame(swiperView);
        }

    }
}
