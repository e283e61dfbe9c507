/*
 * Kinds of card found, or failed, in a card check.
 */
package com.bbpos.comm;

public enum CardType {
	NO_CARD, ICC, NOT_ICC, BAD_SWIPE, MCR, MAG_HEAD_FAIL, USE_ICC_CARD, TAP_CARD_DETECTED
}
