/*
 * Three frame states, IDLE, PREAMBLE and DATA, with no attached values or behaviour.
 */
package com.bbpos.audio;

enum FrameState {

	IDLE, PREAMBLE, DATA

}
