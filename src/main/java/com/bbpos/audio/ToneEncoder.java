package com.bbpos.audio;

import java.io.ByteArrayOutputStream;

/**
 * Demodulates the reader's tone (the scheme of HexUtil.toTone) one 16-bit sample at a time. Half
 * cycles are measured between zero crossings: two half cycles of the low tone make a 0, four of the
 * high tone a 1. A run of ones is the preamble, the first 0 after it starts the data, and bytes
 * follow with a start and a stop bit. The frame ends when the tone stops.
 */
public final class ToneEncoder {
	private final ToneMode mode;
	private final int lowHalf;
	private final int highHalf;
	private final int threshold;

	private FrameState state = FrameState.IDLE;
	private int level = 0;
	private int sinceCrossing = 0;
	private int quiet = 0;
	private int lowHalves = 0;
	private int highHalves = 0;
	private int bitCount = 0;
	private int current = 0;
	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private byte[] frame;

	public ToneEncoder(ToneMode mode, int lowFreq, int highFreq, int amplitude) {
		this.mode = mode;
		// Samples per half cycle at 44.1 kHz: 1200 Hz gives 44100 / 2400 = 18 after truncation.
		this.lowHalf = 44100 / (2 * lowFreq);
		this.highHalf = 44100 / (2 * highFreq);
		// Samples within a quarter of the amplitude count as quiet and leave the level unchanged.
		this.threshold = amplitude / 4;
	}

	/**
	 * Returns true when a frame has been completed; getFrame then returns it.
	 */
	public boolean processSample(short sample) {
		sinceCrossing++;
		quiet = Math.abs(sample) < threshold ? quiet + 1 : 0;
		// Quiet lasting longer than two low half cycles ends the frame. It is reported only from
		// DATA, and only with at least one byte.
		if (mode == ToneMode.SILENCE && quiet > 2 * lowHalf) {
			boolean done = state == FrameState.DATA && bytes.size() > 0;
			if (done) {
				frame = bytes.toByteArray();
			}
			// The reset runs once, on the first long quiet; later quiet samples find the decoder
			// already idle.
			if (state != FrameState.IDLE || level != 0) {
				reset();
			}
			return done;
		}
		// A sample inside the threshold keeps the previous level, so noise near zero makes no
		// crossing.
		int polarity = sample > threshold ? 1 : sample < -threshold ? -1 : level;
		if (polarity != level) {
			// The first crossing after quiet or a reset has no measured half cycle before it.
			if (level != 0) {
				halfCycle(sinceCrossing);
			}
			level = polarity;
			sinceCrossing = 0;
		}
		return false;
	}

	public byte[] getFrame() {
		byte[] result = frame;
		frame = null;
		return result;
	}

	private void reset() {
		state = FrameState.IDLE;
		level = 0;
		lowHalves = 0;
		highHalves = 0;
		bitCount = 0;
		current = 0;
		bytes.reset();
	}

	private void halfCycle(int length) {
		// High means shorter than the midpoint of the two half lengths: with 18 and 9 samples, the
		// cut-off is 13.5.
		boolean high = 2 * length < lowHalf + highHalf;
		// A half cycle longer than two low halves drops everything collected so far.
		if (length > 2 * lowHalf) {
			reset();
			return;
		}
		if (state == FrameState.IDLE) {
			if (high) {
				state = FrameState.PREAMBLE;
				highHalves = 1;
			}
		} else if (state == FrameState.PREAMBLE) {
			if (high) {
				highHalves++;
			} else if (highHalves < 8) {
				reset();
			} else {
				state = FrameState.DATA;
				highHalves = 0;
				// The low half that ended the preamble is the first half of the first 0.
				lowHalves = 1;
			}
		} else if (high) {
			lowHalves = 0;
			if (++highHalves == 4) {
				highHalves = 0;
				bit(1);
			}
		} else {
			highHalves = 0;
			if (++lowHalves == 2) {
				lowHalves = 0;
				bit(0);
			}
		}
	}

	private void bit(int b) {
		if (bitCount == 0) {
			// Ones between bytes are idle; a 0 is the next start bit.
			if (b == 0) {
				bitCount = 1;
			}
		} else if (bitCount <= 8) {
			// Data bits arrive least significant first.
			current |= b << (bitCount - 1);
			bitCount++;
		} else {
			// A byte without its stop bit is dropped.
			if (b == 1) {
				bytes.write(current);
			}
			current = 0;
			bitCount = 0;
		}
	}
}
