package com.bbpos.audio;

/**
 * Checksums of the reader protocol.
 */
final class Checksum {

	/**
	 * Frame checksum: the XOR of all bytes.
	 */
	protected static byte compute(byte[] data) {
		// An empty array yields 0, the XOR of no bytes.
		byte result = 0;
		for (int i = 0; i < data.length; i++) {
			// Example: 0x01 ^ 0x03 gives 0x02.
			result ^= data[i];
		}
		return result;
	}

	/**
	 * Checksum of an FF61 payload, computed like the frame checksum.
	 */
	protected static byte computeChecksum(byte[] data) {
		return compute(data);
	}

	/**
	 * Sum of the unsigned bytes, modulo 256.
	 */
	protected static int computeSum(byte[] data) {
		int sum = 0;
		for (int i = 0; i < data.length; i++) {
			sum += data[i] & 0xff;
		}
		// Keeps the low byte only: 0xFF + 0x02 = 0x101 gives 0x01.
		return sum & 0xff;
	}
}
