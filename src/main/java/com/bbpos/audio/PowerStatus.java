/*
 * ICC power-on status; PostResultTask reports success only for SUCCESS.
 */
package com.bbpos.audio;

enum PowerStatus {
	SUCCESS, NO_RESPONSE, NOT_YET_POWER_ON
}
