/*
 * Stops the audio session, has the controller initialise the audio device, then wakes any thread
 * waiting on the link's ackLock.
 */
package com.bbpos.comm;

final class ReadyRunnable implements Runnable {

  private CommLink channel;

  ReadyRunnable(CommLink link) {
    channel = link;
  }

  @Override
  public final void run() {
    channel.sessionHandler.stop();
    channel.callback.initAudioDevice();
    synchronized (channel.ackLock) {
      channel.ackLock.notify();
    }
  }

}
