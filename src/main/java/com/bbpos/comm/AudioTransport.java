package com.bbpos.comm;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.bbpos.audio.HexUtil;

/**
 * Plays each frame to the audio jack as the audio SDK's tone (44.1 kHz, 8-bit stereo), so the
 * same reader hears both SDKs.
 */
final class AudioTransport implements OutputWriter {
	private final ReaderController callback;
	private final CommLink link;
	private AudioTrack track;

	AudioTransport(ReaderController callback, CommLink link) {
		this.callback = callback;
		this.link = link;
	}

	@Override
	public synchronized void write(byte[] frame) {
		// The previous track is stopped first, so two frames never play at the same time.
		close();
		try {
			byte[] pcm = HexUtil.toTone(frame);
			// The buffer must hold the whole frame, because MODE_STATIC plays only what was
			// written before play.
			int size = Math.max(pcm.length, AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO,
					AudioFormat.ENCODING_PCM_8BIT));
			track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
					AudioFormat.ENCODING_PCM_8BIT, size, AudioTrack.MODE_STATIC);
			track.write(pcm, 0, pcm.length);
			track.play();
		} catch (Exception e) {
			// Any failure to build or play the tone is reported; this method does not retry.
			callback.postError(ErrorCode.FAIL_TO_START_AUDIO);
		}
	}

	/** Stops the frame still playing, before a resend. */
	synchronized void close() {
		if (track != null) {
			try {
				track.stop();
				track.release();
			} catch (Exception e) {
			}
			track = null;
		}
	}
}
