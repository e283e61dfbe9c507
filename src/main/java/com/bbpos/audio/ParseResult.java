package com.bbpos.audio;

/**
 * Outcome of checking a decoded frame in AudioReadTask.
 */
enum ParseResult {
	SUCCESS, CRC_ERROR, LENGTH_INCORRECT
}
