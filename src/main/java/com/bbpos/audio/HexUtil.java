package com.bbpos.audio;

/**
 * Hex conversion, and the modulation of frames into the tone the reader hears.
 */
public final class HexUtil {
	static TransactionController controller;

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/** Ones sent before the first byte of a frame; ToneEncoder locks on to them. */
	private static final int PREAMBLE_BITS = 20;

	protected static byte[] hexToBytes(String hex) {
		// An odd trailing digit is dropped; non-hex characters throw NumberFormatException.
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	protected static byte[] fromHex(String hex) {
		return hexToBytes(hex);
	}

	protected static byte[] fromHexString(String hex) {
		return hexToBytes(hex);
	}

	protected static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Mask after the shift: the byte is signed, so 0xA5 >> 4 is negative without it.
			sb.append(DIGITS[(bytes[i] >> 4) & 0x0f]).append(DIGITS[bytes[i] & 0x0f]);
		}
		return sb.toString();
	}

	protected static String toHexString(byte b) {
		return toHexString(new byte[] {b});
	}

	protected static String bytesToHex(byte[] bytes) {
		return toHexString(bytes);
	}

	protected static String byteToHex(byte b) {
		return toHexString(b);
	}

	/**
	 * The status frame F1, command, status, checksum, as tone.
	 */
	protected static byte[] buildCommandFrame(byte command, byte status) {
		byte[] frame = new byte[] {(byte) 0xF1, command, status, 0};
		// The checksum covers F1, command and status.
		frame[3] = Checksum.compute(new byte[] {frame[0], frame[1], frame[2]});
		return toTone(frame);
	}

	/**
	 * Modulates a frame as 44.1 kHz 8-bit stereo PCM. Each bit lasts one cycle of the low tone: a 0
	 * is one cycle of toneLowFreq, a 1 two cycles of toneHighFreq. The preamble of ones is followed
	 * by each byte as a start bit 0, eight data bits from the lowest, and a stop bit 1; two more
	 * ones and a short silence end the frame.
	 */
	public static byte[] toTone(byte[] frame) {
		// Integer division: 44100 / 2205 = 20, while 44100 / 2400 gives 18.
		int samplesPerBit = 44100 / DeviceConfig.toneLowFreq;
		// Ten bits per byte: a 3-byte frame has 20 + 30 + 2 = 52 bits.
		int bits = PREAMBLE_BITS + frame.length * 10 + 2;
		int silence = 4 * samplesPerBit;
		// Two bytes per sample, left and right channel.
		byte[] pcm = new byte[(bits * samplesPerBit + silence) * 2];
		int pos = 0;
		for (int i = 0; i < bits; i++) {
			int bit = 1;
			int index = i - PREAMBLE_BITS;
			if (index >= 0 && index < frame.length * 10) {
				int slot = index % 10;
				if (slot == 0) {
					bit = 0;
				} else if (slot <= 8) {
					// Slots 1 to 8 carry data from the lowest bit; slot 9 keeps the stop bit 1.
					bit = (frame[index / 10] >> (slot - 1)) & 1;
				}
			}
			double freq = bit == 0 ? DeviceConfig.toneLowFreq : DeviceConfig.toneHighFreq;
			for (int k = 0; k < samplesPerBit; k++) {
				// Centred on 128 for unsigned 8-bit PCM with amplitude 100, so samples stay within
				// 28 to 228.
				byte value = (byte) (128 + Math.round(100 * Math.sin(2 * Math.PI * freq * (k + 0.5) / 44100)));
				pcm[pos++] = value;
				pcm[pos++] = value;
			}
		}
		while (pos < pcm.length) {
			// 128 is the silent midpoint of 8-bit PCM.
			pcm[pos++] = (byte) 128;
		}
		return pcm;
	}
}
