/*
 * Outcomes of a print request, from success to printer busy.
 */
package com.bbpos.comm;

public enum PrintResult {
	SUCCESS, NO_PAPER, WRONG_CMD, OVERHEAT, BUSY
}
