/*
 * Owns microphone capture: startRecording opens a 44.1 kHz mono 16-bit AudioRecord and starts an
 * AudioReadTask thread that reads while recording is true. stopRecording clears the flag, joins
 * that thread, then stops and releases the recorder. The package-visible fields are the state that
 * the read task shares.
 */
package com.bbpos.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;

final class AudioReceiver {
	/**
	 * Fifty times the platform minimum buffer for this format.
	 */
	private static final int bufferSize = AudioRecord.getMinBufferSize(44100,
			AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 50;

	/**
	 * Static, so start and stop are serialized across all instances.
	 */
	private static final Object recordLock = new Object();

	int skipSamples;

	private Thread readerThread;

	boolean recording = false;
	boolean recordToStream = false;
	ByteArrayOutputStream rawStream = new ByteArrayOutputStream();
	AudioRecord recorder;
	ToneEncoder toneEncoder;
	TransactionController controller;

	protected boolean sawError = false;
	protected int errorCount = 0;

	protected static final byte[] signature = new byte[] { 0x00, 0x00,
			0x00, 0x00 };

	protected AudioReceiver(TransactionController controller) {
		this.controller = controller;
		initEncoder();
	}

	protected final void initEncoder() {
		toneEncoder = new ToneEncoder(ToneMode.SILENCE, DeviceConfig.toneLowFreq,
				DeviceConfig.toneHighFreq, DeviceConfig.toneAmplitude);
	}

	protected final boolean isRecording() {
		return recording;
	}

	protected final void startRecording() {
		synchronized (recordLock) {
			// A second start is a no-op while recording, so it adds no reader thread.
			if (recording) {
				return;
			}
			recording = true;
			recorder = new AudioRecord(DeviceConfig.audioSource, 44100,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			// An uninitialized recorder gets only a 200 ms pause; if startRecording then throws,
			// the state is reset and the exception rethrown.
			if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			try {
				recorder.startRecording();
			} catch (RuntimeException e) {
				recorder.release();
				recorder = null;
				recording = false;
				throw e;
			}
		}

		// Started outside the lock; the task's loop ends once recording is cleared.
		readerThread = new Thread(new AudioReadTask(this));
		readerThread.start();
	}

	protected final void stopRecording() {
		synchronized (recordLock) {
			// Cleared before the join so the reader loop can exit, and the recorder is released
			// only after that thread has finished reading from it.
			recording = false;
			if (readerThread != null) {
				try {
					readerThread.join();
				} catch (InterruptedException e) {
				}
			}
			if (recorder != null) {
				try {
					recorder.stop();
				} catch (Exception e) {
				}

				recorder.release();
				recorder = null;
			}
		}
	}
}
