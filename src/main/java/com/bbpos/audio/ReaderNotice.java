/*
 * A two-valued reader result, SUCCESS or FAIL, with no further data.
 */
package com.bbpos.audio;

public enum ReaderNotice {
	SUCCESS, FAIL
}
