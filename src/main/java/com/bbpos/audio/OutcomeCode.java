/*
 * Outcome of a tag update or query, delivered by PostDisplayTask and PostDisplayTextTask.
 */
package com.bbpos.audio;

public enum OutcomeCode {
	SUCCESS, TAG_NOT_FOUND, LENGTH_INCORRECT, TLV_INCORRECT, TAG_INCORRECT
}
