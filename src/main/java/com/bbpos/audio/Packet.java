/*
 * Base for packets sent to the reader: a command byte and a mutable status byte, with subclasses
 * supplying copy and the audio payload. clone delegates to copy, so it returns a new packet rather
 * than a field-by-field clone.
 */
package com.bbpos.audio;

abstract class Packet {
	private byte command;
	private byte status;

	protected Packet(byte command, byte status) {
		this.command = command;
		this.status = status;
	}

	protected final byte getCommand() {
		return command;
	}

	protected final byte getStatus() {
		return status;
	}

	protected final void setStatus(byte status) {
		this.status = status;
	}

	@Override
	protected Object clone() {
		return copy();
	}

	protected abstract Packet copy();

	protected abstract byte[] getPayload();
	
	protected static final byte[] challengeBytes = new byte[] { 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	
	protected static final byte[] ackBytes = new byte[] {
		0x00, 0x00, 0x00, 0x00
	};
}
