package com.bbpos.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Audio settings shared by the sender, the receiver and the tone modem, and the state of the
 * device flow that busy marks.
 */
public final class DeviceConfig {
	static TransactionController controller;
	static AudioSender audioSender;
	static AudioReceiver audioReader;
	static Context context;

	/** While true, results belong to the device flow and calls answer DEVICE_BUSY. */
	static boolean busy = false;
	static boolean enabled = false;
	/** Set to play through a streaming AudioTrack; reload applies it. */
	static boolean flag = false;
	static boolean useAudioTrack = false;
	static boolean slowMode = false;
	static boolean debugEnabled = false;

	/** Version of the tone scheme; the receiver rebuilds its decoder when it changes. */
	static int version = 1;
	static int volumeOffset = 0;
	static int audioSource = MediaRecorder.AudioSource.MIC;
	/**
	 * 44100 / 2205 gives 20 samples per bit; the high tone at twice the low one fits two full
	 * cycles in a 1 bit.
	 */
	public static int toneLowFreq = 2205;
	public static int toneHighFreq = 4410;
	public static int toneAmplitude = 8000;

	static byte statusByte = 0;
	static byte protocolVersion = 2;
	static byte[] expectedBytes = new byte[] {0x00, 0x01};
	static String sessionKey = "";

	static void reload() {
		// Until this runs, a changed flag has no effect on playback.
		useAudioTrack = flag;
	}

	static void stop() {
		busy = false;
	}

	static void finish(boolean success) {
		// Like stop, this clears busy; the outcome is logged only when debugEnabled is set.
		busy = false;
		log("device flow finished: " + success);
	}

	static void setEnabled(boolean value) {
		enabled = value;
	}

	static void setSlowMode(boolean value) {
		slowMode = value;
	}

	static void log(String text) {
		if (debugEnabled) {
			Log.d("EmvSwipeController", text);
		}
	}
}
