/*
 * Start options of an EMV transaction; emvOptionOrdinals numbers them from 1.
 */
package com.bbpos.comm;

public enum EmvOption {
	START, START_WITH_FORCE_ONLINE
}
