/*
 * A worker loop that takes commands off CommLink.pendingCommands one at a time, in first-in,
 * first-out order, and passes each to CommLink.sendPacket. While the list is empty it waits on
 * queueLock, and it relies on other code to call notify on that lock after adding a command or
 * after a timeout. cancel sets the stop flag and notifies the lock, so a waiting loop wakes up and
 * exits.
 */
package com.bbpos.comm;

final class SendQueueThread extends Thread {
    private CommLink link;
    boolean stopped = false;

    SendQueueThread(CommLink cl) {
        this.link = cl;
    }

    public final void run() {
        while (!this.stopped) {
            while (!this.stopped) {
                if (this.link.pendingCommands.size() <= 0) {
                    synchronized (this.link.queueLock) {
                        try {
                            // The size is checked again inside the lock, so a command added
                            // between the first check and the wait is not missed.
                            if (this.link.pendingCommands.size() <= 0 && !this.stopped) {
                                this.link.queueLock.wait();
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                    continue;
                }
                // Event flags are reset before each packet is sent.
                CommLink.resetEventFlags();
                break;
            }
            if (!this.stopped) {
                // remove(0) takes the oldest command, and the stop flag is checked again so that
                // nothing is sent after cancel.
                CommLink.sendPacket(this.link, this.link.pendingCommands.remove(0));
            }
        }
    }

    static void cancel(SendQueueThread thread) {
        // The flag is set before notify, so the woken thread sees it and leaves both loops.
        thread.stopped = true;
        synchronized (thread.link.queueLock) {
            thread.link.queueLock.notify();
        }
    }
}
