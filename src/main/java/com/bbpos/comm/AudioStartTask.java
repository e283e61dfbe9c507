/*
 * Runs on the handler thread for initAudioDevice: gets the EmvSwipeController, publishes it in the
 * static audioDevice that initAudioDevice polls, then calls stopReading and requestPin.
 */
package com.bbpos.comm;

import com.bbpos.audio.EmvSwipeController;

final class AudioStartTask implements Runnable {
  private ReaderController owner;
  private final DeviceEventAdapter
          adapter;

  AudioStartTask(ReaderController owner, DeviceEventAdapter adapter) {
    this.owner = owner;
    this.adapter = adapter;
  }

  public final void run() {
    EmvSwipeController dev = EmvSwipeController.getInstance(owner.context, adapter);
    ReaderController.audioDevice = dev;
    dev.stopReading();
    ReaderController.audioDevice.requestPin();
  }
}
