/*
 * Posted by ReaderController.postEvent(int); it holds one int and reads it, with the owner's
 * listener, when run on the handler thread.
 */
package com.bbpos.comm;

final class IntEventTask implements Runnable {
  private ReaderController owner;
  private final int
      event;
  
  IntEventTask(ReaderController owner, int event) {
    this.owner = owner;
    this.event = event;
  }
  
  public final void run() {
    ReaderDriver listener = owner.listener;
    int i = event;
  }
}
