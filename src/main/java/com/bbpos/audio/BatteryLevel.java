/*
 * Battery warning levels, which PostBatteryLevelTask hands to the listener.
 */
package com.bbpos.audio;

public enum BatteryLevel {
	LOW, CRITICALLY_LOW
}
