/*
 * Runs at most one recording thread per start. start launches the thread only when none is
 * running, and stop clears the volatile flag that both loops check, so the thread ends after its
 * current read. Each buffer is turned into little-endian 16-bit samples for a ToneEncoder, and
 * every completed frame goes to CommLink.processIncoming.
 */
package com.bbpos.comm;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.bbpos.audio.DeviceConfig;
import com.bbpos.audio.ToneEncoder;
import com.bbpos.audio.ToneMode;

/**
 * Records the audio jack (44.1 kHz, 16-bit mono) and demodulates it with the audio SDK's tone
 * decoder; each frame goes to CommLink.processIncoming.
 */
final class AudioSession implements SessionHandler, Runnable {
	private final CommLink link;
	private volatile boolean running = false;

	AudioSession(CommLink link) {
		this.link = link;
	}

	@Override
	public synchronized void start() {
		if (!running) {
			running = true;
			new Thread(this).start();
		}
	}

	@Override
	public synchronized void stop() {
		running = false;
	}

	@Override
	public void run() {
		// The buffer is at least 4096 bytes, or the platform minimum if that is larger.
		int size = Math.max(4096, AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT));
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size);
		ToneEncoder decoder = new ToneEncoder(ToneMode.SILENCE, DeviceConfig.toneLowFreq, DeviceConfig.toneHighFreq,
				DeviceConfig.toneAmplitude);
		try {
			recorder.startRecording();
			byte[] buffer = new byte[size];
			while (running) {
				int length = recorder.read(buffer, 0, buffer.length);
				// Bytes are taken in pairs, so an odd trailing byte or a negative read count runs
				// no samples.
				for (int i = 0; i + 1 < length && running; i += 2) {
					if (decoder.processSample((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)))) {
						link.processIncoming(decoder.getFrame());
					}
				}
			}
		} catch (RuntimeException e) {
			// A runtime failure ends the thread and clears running, so a later start can launch a
			// new one.
			running = false;
		} finally {
			if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				recorder.stop();
			}
			recorder.release();
		}
	}
}
