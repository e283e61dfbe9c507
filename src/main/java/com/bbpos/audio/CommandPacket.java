package com.bbpos.audio;

/**
 * Two-byte packet holding a command and a status; its audio payload comes from
 * HexUtil.buildCommandFrame, and copy and clone both return a new instance with the same two
 * bytes.
 */
final class CommandPacket extends Packet {

	protected CommandPacket(byte command, byte status) {
		super(command, status);
	}

	@Override
	protected final Object clone() {
		return copy();
	}

	@Override
	protected final Packet copy() {
		return new CommandPacket(getCommand(), getStatus());
	}

	@Override
	protected final byte[] getPayload() {
		return HexUtil.buildCommandFrame(getCommand(), getStatus());
	}

	protected static final byte[] respBytes = new byte[] { 0x00, 0x00,
		0x00, 0x00 };
	
	protected static final byte[] resetBytes = new byte[] { 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
}
