package com.bbpos.comm;

/**
 * Clears the receive buffer after 500 ms unless stopped first.
 */
final class DelayedResetThread extends Thread {
    private CommChannel link;
    boolean stopped = false;

    DelayedResetThread(CommChannel cl) {
        this.link = cl;
    }

    public final void run() {
        try {
            sleep(500);
        } catch (InterruptedException e) {
        }
        if (!this.stopped) {
            this.link.receiveBuffer.reset();
        }
    }
}
