package com.bbpos.audio;

/**
 * What the demodulator expects between frames.
 */
enum ToneMode {
	SILENCE
}
