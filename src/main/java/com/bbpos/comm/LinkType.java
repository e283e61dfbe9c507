/*
 * Kinds of link to the reader, or NONE when there is none.
 */
package com.bbpos.comm;

public enum LinkType {
	NONE, AUDIO, BLUETOOTH_2, BLUETOOTH_4, SERIAL
}
