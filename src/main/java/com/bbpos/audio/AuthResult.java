/*
 * A two-valued authorization outcome: APPROVED or DECLINED.
 */
package com.bbpos.audio;

public enum AuthResult {
	APPROVED, DECLINED
}
