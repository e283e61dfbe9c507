/*
 * The two start options: a plain start, or a start with force online.
 */
package com.bbpos.audio;

public enum StartMode {
	START, START_WITH_FORCE_ONLINE
}
