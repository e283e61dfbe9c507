package com.bbpos.audio;

/**
 * What the demodulator expects between frames.
 */
public enum ToneMode {
	/**
	 * ToneEncoder ends a frame on quiet only in this mode.
	 */
	SILENCE
}
