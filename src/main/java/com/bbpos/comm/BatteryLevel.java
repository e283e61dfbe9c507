/*
 * Battery warnings, carried by BatteryLevelTask to onBatteryLevel.
 */
package com.bbpos.comm;

public enum BatteryLevel {
	LOW, CRITICALLY_LOW
}
