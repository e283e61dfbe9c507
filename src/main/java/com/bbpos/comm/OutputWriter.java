package com.bbpos.comm;

/**
 * Where CommLink writes its frames.
 */
interface OutputWriter {
	/**
	 * Each call hands over one whole frame as a byte array.
	 */
	void write(byte[] frame);
}
