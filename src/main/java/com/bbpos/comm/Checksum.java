package com.bbpos.comm;

/**
 * Checksums of the link frames.
 */
final class Checksum {

	/** The XOR of all bytes. */
	static byte compute(byte[] data) {
		byte result = 0;
		for (int i = 0; i < data.length; i++) {
			// The XOR of no bytes is 0, so an empty array gives 0.
			result ^= data[i];
		}
		return result;
	}

	/** The sum of all bytes, modulo 256; older readers use it instead of compute. */
	static byte computeSecond(byte[] data) {
		int sum = 0;
		for (int i = 0; i < data.length; i++) {
			sum += data[i];
		}
		// The cast keeps the low 8 bits: FF + 02 adds -1 + 2 and gives 01.
		return (byte) sum;
	}
}
