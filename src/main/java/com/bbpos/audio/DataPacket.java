package com.bbpos.audio;

/**
 * A command with data, sent to or received from the reader. On the wire it is the frame
 * cmd, status, length (2 bytes, big-endian), data, checksum; AudioReadTask parses the same layout.
 */
final class DataPacket extends Packet {
	private final byte[] data;

	protected DataPacket(byte command, byte[] data) {
		this(command, (byte) 0, data);
	}

	protected DataPacket(byte command, byte status, byte[] data) {
		super(command, status);
		this.data = data;
	}

	protected final byte[] getData() {
		return data;
	}

	/**
	 * The status byte; a nonzero value marks a repeated packet.
	 */
	protected final byte getFlags() {
		return getStatus();
	}

	@Override
	protected final Packet copy() {
		// The data array is shared with the copy, not cloned.
		return new DataPacket(getCommand(), getStatus(), data);
	}

	@Override
	protected final byte[] getPayload() {
		int length = data == null ? 0 : data.length;
		// Five bytes of framing around the data: 3 data bytes give an 8-byte frame.
		byte[] frame = new byte[length + 5];
		frame[0] = getCommand();
		frame[1] = getStatus();
		// The length keeps 16 bits; longer data wraps.
		frame[2] = (byte) (length >> 8);
		frame[3] = (byte) length;
		if (length > 0) {
			System.arraycopy(data, 0, frame, 4, length);
		}
		// The checksum covers every byte before it, the first length + 4.
		byte[] summed = new byte[length + 4];
		System.arraycopy(frame, 0, summed, 0, summed.length);
		frame[length + 4] = Checksum.compute(summed);
		return HexUtil.toTone(frame);
	}
}
