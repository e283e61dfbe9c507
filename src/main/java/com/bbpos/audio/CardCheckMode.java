/*
 * Card entry modes; EventConverter maps each one to the CardMode constant of the same name.
 */
package com.bbpos.audio;

public enum CardCheckMode {
	SWIPE, INSERT, TAP, SWIPE_OR_INSERT
}
