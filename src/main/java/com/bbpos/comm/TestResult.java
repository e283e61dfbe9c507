/*
 * Outcome of one self-test item; TestItemResultTask carries one with its item.
 */
package com.bbpos.comm;

public enum TestResult {
	SUCCESS, FAIL, TIMEOUT, CANCEL, NOT_DEFINE
}
