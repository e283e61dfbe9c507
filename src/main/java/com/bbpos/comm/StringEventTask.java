package com.bbpos.comm;

/**
 * Passes the text to the listener's onMessage on the handler thread.
 */
final class StringEventTask implements Runnable {
  private ReaderController owner;
  private final String
      event;
  
  StringEventTask(ReaderController owner, String event) {
    this.owner = owner;
    this.event = event;
  }
  
  public final void run() {
    ReaderDriver listener = owner.listener;
    listener.onMessage(event);
  }
}
