/*
 * Posted by ReaderController.postEvent(DisplayMessage); on the handler thread it passes the stored
 * message to the listener's onPrompt.
 */
package com.bbpos.comm;

final class CallbackTask implements Runnable {
  private ReaderController owner;
  private final DisplayMessage
      msg;
  
  CallbackTask(ReaderController owner, DisplayMessage msg) {
    this.owner = owner;
    this.msg = msg;
  }
  
  public final void run() {
    ReaderDriver listener = owner.listener;
    listener.onPrompt(msg);
  }
}
