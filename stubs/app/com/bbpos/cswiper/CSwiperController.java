// Stand-in for CSwiperController of the reader maker's older CSwiper SDK: only the members the app calls.
// The app keeps one in SwiperSession.swiper but never creates it, so these run only on an instance a test makes.
package com.bbpos.cswiper;

public class CSwiperController {

	public enum CSwiperControllerState {
		STATE_IDLE, STATE_WAITING_FOR_DEVICE, STATE_RECORDING, STATE_DECODING
	}

	private CSwiperControllerState state = CSwiperControllerState.STATE_IDLE;
	private boolean deleted = false;

	public CSwiperControllerState getCSwiperState() {
		if (deleted) {
			throw new IllegalStateException("CSwiperController has been deleted");
		}
		return state;
	}

	/** Stops a swipe in progress and returns to idle. */
	public void stopCSwiper() {
		getCSwiperState();
		state = CSwiperControllerState.STATE_IDLE;
	}

	/** Releases the controller; later calls throw IllegalStateException. */
	public void deleteCSwiper() {
		deleted = true;
	}
}
