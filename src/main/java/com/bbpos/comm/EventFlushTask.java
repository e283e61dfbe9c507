/*
 * Posted by ReaderController.postEvent(ConnectionType); on the handler thread it calls the
 * listener's onReset, which receives no argument.
 */
package com.bbpos.comm;

final class EventFlushTask implements Runnable {
  private ReaderController owner;
  private final ConnectionType
      flush;
  
  EventFlushTask(ReaderController owner, ConnectionType version) {
    this.owner = owner;
    this.flush = version;
  }
  
  public final void run() {
    ReaderDriver listener = owner.listener;
    listener.onReset();
  }
}
