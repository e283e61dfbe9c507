package com.bbpos.comm;

/**
 * State of the audio link shared by the link, the response handler and the controller, and the
 * reader-display flow: while busy, a message shown on the reader waits for the reader's reply,
 * and ordinary commands are refused.
 */
final class AudioLinkState {
	static ReaderController callback;
	static ResponseHandler device;
	static AudioTransport transport;
	static AudioSession session;

	/** First byte of every audio frame. */
	static byte header = (byte) 0xAA;

	/** A sent frame waits for the reader's reply. */
	static boolean active = false;
	/** Only the exempt header and odd packets may be queued. */
	static boolean enabled = false;
	/** A message is being shown on the reader. */
	static boolean busy = false;

	/** Shows the message on the reader (tag DF3B, as text). */
	static void start(String message) {
		// The flags are set before enqueueing, because while enabled only the exempt header may be
		// queued.
		busy = true;
		enabled = true;
		active = true;
		// getBytes uses the platform's default charset.
		byte[] text = message.getBytes();
		// For example, "OK" gives DF3B 02 4F4B.
		String tlv = "DF3B" + HexUtil.lengthHex(text.length) + HexUtil.toHex(text);
		ResponseHandler.commLink.enqueueCommand(new DataPacket(CommandCodes.EXEMPT_HEADER, (byte) 0, (byte) 0, HexUtil.toBytes(tlv)));
	}

	/** Ends the display flow; a reply that did not check out is reported as an error. */
	static void finish(boolean success) {
		busy = false;
		enabled = false;
		active = false;
		if (!success && callback != null) {
			callback.postError(ErrorCode.DEVICE_BUSY);
		}
	}

	static void setActive(boolean value) {
		active = value;
		// Clearing active while a message is shown ends the flow as failed, which posts
		// DEVICE_BUSY.
		if (!value && busy) {
			finish(false);
		}
	}

	static void stop() {
		// Unlike finish, this posts no error and also ends the recording session.
		active = false;
		busy = false;
		enabled = false;
		if (session != null) {
			session.stop();
		}
	}
}
