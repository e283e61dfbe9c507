package com.bbpos.comm;

/**
 * Delivers the onRelease callback on the handler thread.
 */
final class DisconnectTask implements Runnable {
  private ReaderController owner;
  
  DisconnectTask(ReaderController owner) {
    this.owner = owner;
  }
  
  public final void run() {
    ReaderDriver listener = owner.listener;
    listener.onRelease();
  }
}
