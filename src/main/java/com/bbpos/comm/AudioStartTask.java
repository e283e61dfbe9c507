package com.bbpos.comm;

import com.bbpos.audio.EmvSwipeController;

/**
 * Runs on the handler thread and builds the audio controller that initAudioDevice waits for.
 */
final class AudioStartTask implements Runnable {
  private CommandHandler owner;
  private final DeviceEventAdapter
          adapter;

  AudioStartTask(CommandHandler owner, DeviceEventAdapter adapter) {
    this.owner = owner;
    this.adapter = adapter;
  }

  public final void run() {
    EmvSwipeController dev = EmvSwipeController.getInstance(owner.context, adapter);
    // The static is published before the controller is used, which ends the first half of the
    // initAudioDevice wait.
    CommandHandler.audioDevice = dev;
    dev.stopReading();
    CommandHandler.audioDevice.requestPin();
  }
}
