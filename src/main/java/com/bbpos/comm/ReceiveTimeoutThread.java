/*
 * Clears the link's receive buffer 500 ms after starting unless cancelled; processIncoming starts
 * a new one on each Bluetooth chunk, so only bytes left after a quiet gap are dropped.
 */
package com.bbpos.comm;

final class ReceiveTimeoutThread extends Thread {

  private CommLink channel;
  boolean cancelled = false;

  ReceiveTimeoutThread(CommLink link) {
    super();
    this.channel = link;
  }

  static void cancel(ReceiveTimeoutThread thread) {
    thread.cancelled = true;
  }

  @Override
  public final void run() {
    try {
      sleep(500L);
    } catch (InterruptedException e) {
    }
    // cancelled is checked only after the sleep, so cancelling any time before then keeps the
    // buffer.
    if (!cancelled) channel.receiveBuffer.reset();
  }

}
