/*
 * Ways to present a card; convertCardMode maps each to CardCheckMode by name.
 */
package com.bbpos.comm;

public enum CardMode {
	SWIPE, INSERT, TAP, SWIPE_OR_INSERT
}
