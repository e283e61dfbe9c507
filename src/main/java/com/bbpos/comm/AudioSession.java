package com.bbpos.comm;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the audio jack, 8-bit samples at 44.1 kHz; each read that returns samples is one frame
 * from the reader, handed to CommLink.processIncoming.
 */
final class AudioSession implements SessionHandler, Runnable {
	private final CommLink link;
	private volatile boolean running = false;
	private Thread thread;

	AudioSession(CommLink link) {
		this.link = link;
	}

	@Override
	public synchronized void start() {
		if (!running) {
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public synchronized void stop() {
		running = false;
	}

	@Override
	public void run() {
		int size = Math.max(4096, AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_8BIT));
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_8BIT, size);
		recorder.startRecording();
		byte[] buffer = new byte[size];
		while (running) {
			int length = recorder.read(buffer, 0, buffer.length);
			if (length > 0) {
				byte[] frame = new byte[length];
				System.arraycopy(buffer, 0, frame, 0, length);
				link.processIncoming(frame);
			}
		}
		recorder.stop();
		recorder.release();
	}
}
