/*
 * Acts as a one-shot timeout for a packet that has been sent: it sleeps for the timeout plus any
 * extra delay, then does nothing if it was cancelled, and otherwise retries or gives up. A retry
 * closes an audio writer, increments CommLink.sendSequence, starts a fresh timer with the same
 * data, and sends the bytes again. When no retries are left it reports the failure and wakes every
 * thread blocked on the link's ack and queue locks, so senders and SendQueueThread can continue.
 */
package com.bbpos.comm;

final class ResendTimer extends Thread {
    /**
     * Kept so that a retry can send the same bytes again and hand them to the next timer.
     */
    byte[] data;
    /**
     * Read only after the main sleep ends, so a value set while the timer is waiting still adds to
     * the wait.
     */
    int extraDelay = 0;
    boolean cancelled = false;
    private CommLink link;
    int timeoutMs;

    /**
     * The flags override the given timeout: 6000 ms when flagMatched is set and 30000 ms when
     * flagCodeMatched is also set; each retry timer goes through this constructor again, so the
     * override carries through to it.
     */
    public ResendTimer(CommLink cl, byte[] d, int to) {
        this.link = cl;
        if (CommLink.flagMatched) {
            to = 6000;
            if (CommLink.flagCodeMatched) {
                to = 30000;
            }
        }
        this.data = d;
        this.timeoutMs = to;
    }

    public final void run() {
        // A zero timeout reports ErrorCode.UNKNOWN at once and sends no retry.
        if (this.timeoutMs == 0) {
            this.link.callback.postError(ErrorCode.UNKNOWN);
        } else {
            try {
                Thread.sleep((long) this.timeoutMs);
            } catch (InterruptedException e) {
            }
            if (this.extraDelay > 0) {
                try {
                    Thread.sleep((long) this.extraDelay);
                } catch (InterruptedException e2) {
                }
            }
            if (!this.cancelled) {
                // In the active audio state, a timeout only wakes a waiter on ackLock if the link
                // is not ready and then clears the state; no resend happens.
                if (AudioLinkState.active) {
                    if (!this.link.ready) {
                        synchronized (this.link.ackLock) {
                            this.link.ackLock.notify();
                        }
                    }
                    AudioLinkState.setActive(false);
                } else if (ResponseHandler.useSimpleMode) {
                    // Simple mode allows one resend when the sequence starts at 0; after that it
                    // reports postEvent7(false) instead.
                    if (this.link.sendSequence <= 0) {
                        if (this.link.connectionType == LinkType.AUDIO) {
                            ((AudioTransport) this.link.writer).close();
                        }
                        this.link.sendSequence++;
                        // The new timer is started before the bytes are resent, so its timeout
                        // also covers the time the send takes.
                        this.link.sender = new ResendTimer(this.link, this.data, this.timeoutMs);
                        this.link.sender.start();
                        this.link.sendBytes(this.data);
                    } else {
                        this.link.callback.postEvent7(false);
                        if (!this.link.ready) {
                            synchronized (this.link.ackLock) {
                                this.link.ackLock.notify();
                            }
                        }
                    }
                } else if (this.link.sendSequence < 4) {
                    if (this.link.connectionType == LinkType.AUDIO) {
                        ((AudioTransport) this.link.writer).close();
                    }
                    this.link.sendSequence++;
                    this.link.sender = new ResendTimer(this.link, this.data, this.timeoutMs);
                    this.link.sender.start();
                    this.link.sendBytes(this.data);
                } else {
                    String timeoutData = "timeout data: " + HexUtil.toHex(this.data);
                    this.link.callback.postEvent8();
                    if (this.link.connectionType == LinkType.AUDIO) {
                        this.link.reset();
                    }
                    this.link.callback.postError(ErrorCode.TIMEOUT);
                    if (!this.link.ready) {
                        synchronized (this.link.ackLock) {
                            this.link.ackLock.notify();
                        }
                    }
                    // Wakes SendQueueThread, which may be waiting on queueLock, so that it can
                    // move on to the next pending command.
                    synchronized (this.link.queueLock) {
                        this.link.queueLock.notify();
                    }
                }
            }
        }
    }

    static void cancel(ResendTimer timer) {
        timer.cancelled = true;
    }
}
