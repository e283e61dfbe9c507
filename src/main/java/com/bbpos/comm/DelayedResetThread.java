/*
 * Clears CommLink's receive buffer 500 ms after the thread starts, unless cancel is called first.
 * Cancelling only sets a flag that run checks after the sleep, so it takes effect at any point up
 * to the moment the reset happens.
 */
package com.bbpos.comm;

final class DelayedResetThread extends Thread {
    private CommLink link;
    boolean stopped = false;

    DelayedResetThread(CommLink cl) {
        this.link = cl;
    }

    public final void run() {
        try {
            // An interrupt ends the wait early but does not skip the reset; only the stopped flag
            // prevents it.
            sleep(500);
        } catch (InterruptedException e) {
        }
        if (!this.stopped) {
            this.link.receiveBuffer.reset();
        }
    }

    static void cancel(DelayedResetThread thread) {
        thread.stopped = true;
    }
}
