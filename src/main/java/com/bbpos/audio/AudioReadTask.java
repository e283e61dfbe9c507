/*
 * Runs on a background thread that pulls 16-bit little-endian PCM from the receiver's recorder and
 * feeds each sample to the tone decoder. Each decoded frame is checked against its checksum byte
 * before it is dispatched. Frames starting with 0xF1 are four-byte status frames and go to the
 * controller as command packets. Other frames carry a big-endian length in bytes 2-3 and go to
 * TransactionController as data packets. The task reads recording, skipSamples, the recorder and
 * the decoder from the shared AudioReceiver, and updates its errorCount and sawError.
 */
package com.bbpos.audio;

import java.util.Locale;

final class AudioReadTask implements Runnable {
	private AudioReceiver receiver;

	AudioReadTask(AudioReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		byte[] buffer = new byte[4096];
		short sample;
		int length;

		// Discards the first 0.3 s of audio: 44100 samples/s × 2 bytes × 0.3 = 26460 bytes,
		// counted down by the bytes each read returns.
		receiver.skipSamples = 2 * 44100 * 3 / 10;

		int i;
		while (receiver.recording) {
			length = receiver.recorder.read(buffer, 0, buffer.length);
			
			// The count is in bytes, so each read subtracts its byte length, and the buffer that
			// brings it to zero or below is dropped too.
			if (receiver.skipSamples > 0) {
				receiver.skipSamples -= length;
				continue;
			}
			
			if (length > 0) {
				if (receiver.recordToStream) {
					receiver.rawStream.write(buffer, 0, length);
				}
				
				// Stops at length - 1 so an odd trailing byte is never paired; each pair forms one
				// little-endian signed sample, e.g. bytes 0x34, 0x12 give 0x1234.
				for (i = 0; i < length - 1; i += 2) {
					
					sample = (short) ((buffer[i] & 0xff) | 
							((buffer[i + 1] & 0xff) << 8));

					// Feed each 16-bit sample to the decoder
					byte[] response = null;
					// The decoder returns true only when a sample completes a frame, and only then
					// is the frame fetched.
					if (receiver.toneEncoder.processSample(sample)) {
						response = receiver.toneEncoder.getFrame();
					}

					if (response != null) {
						// Stays LENGTH_INCORRECT for frames shorter than four bytes.
						ParseResult crcResult = ParseResult.LENGTH_INCORRECT;
						
						if (response.length >= 4) {
							// Status frame: the checksum over bytes 0-2 must equal byte 3, and on
							// success the frame is trimmed to exactly four bytes.
							if (response[0] == (byte)0xF1) {
								byte[] data = new byte[3];
								System.arraycopy(response, 0, data, 0,
										data.length);
								if (Checksum.compute(data) != response[data.length]) {
									crcResult = ParseResult.CRC_ERROR;
								} else {
									byte[] msg = new byte[4];
									System.arraycopy(response, 0, msg, 0, msg.length);
									crcResult = ParseResult.SUCCESS;
									response = msg;
								}
							} else if (response.length < 5) {
								crcResult = ParseResult.LENGTH_INCORRECT;
							} else {
								// Data frame layout is command, status, a big-endian payload
								// length, the payload and one checksum byte, so a full frame is
								// length1 + 5 bytes; e.g. bytes 2-3 = 00 03 mean 8 bytes.
								int length1 = ((response[2] & 0xff)<<8) | (response[3] & 0xff);
								if (response.length < length1+5) {
									// A frame shorter than declared is still checked when byte 0
									// is 0x51 and the status has its top bit set, using a length
									// one less than declared.
									if (response[0] == (byte)0x51 && (response[1] & 0x80) != 0) {
										int payloadLength = length1 - 1;
										if (response.length < payloadLength+5) {
											crcResult = ParseResult.LENGTH_INCORRECT;
										} else {
											byte[] data = new byte[payloadLength+4];
											System.arraycopy(response, 0, data, 0,
													data.length);
											if (Checksum.compute(data) != response[data.length]) {
												crcResult = ParseResult.LENGTH_INCORRECT;
											} else {
												byte[] msg = new byte[payloadLength+5];
												System.arraycopy(response, 0, msg, 0, msg.length);
												crcResult = ParseResult.SUCCESS;											
												response = msg;
											}
										}
									} else {
										crcResult = ParseResult.LENGTH_INCORRECT;
									}
								} else {
									// The checksum covers the four header bytes plus the payload
									// and is compared with the byte after them; any trailing bytes
									// are trimmed off.
									byte[] data = new byte[length1+4];
									System.arraycopy(response, 0, data, 0,
											data.length);
									if (Checksum.compute(data) != response[data.length]) {
										crcResult = ParseResult.CRC_ERROR;
									} else {
										byte[] msg = new byte[length1+5];
										System.arraycopy(response, 0, msg, 0, msg.length);
										crcResult = ParseResult.SUCCESS;											
										response = msg;
									}
								}
							}
						}

						String s = "";
						s = s + "in: " + HexUtil.bytesToHex(response);
						if (crcResult == ParseResult.SUCCESS) {
							s += " (CRC Success)";
						}
						else {
							// Failed frames whose hex starts with either prefix set the receiver's
							// sawError flag.
							if (HexUtil.bytesToHex(response).toLowerCase(Locale.ENGLISH).startsWith(
									"4b0000fe")
									|| HexUtil.bytesToHex(response).toLowerCase(Locale.ENGLISH)
											.startsWith("0212")) {
								receiver.sawError = true;
							}
							if (crcResult == ParseResult.CRC_ERROR) {
								s += " (CRC Error)";
							} else if (crcResult == ParseResult.LENGTH_INCORRECT) {
								s += " (Length Incorrect)";
							}
						}
						LogUtil.trace();
						receiver.controller.logEvent();
						if (crcResult == ParseResult.SUCCESS) {
							// Any good frame resets the consecutive-failure count.
							receiver.errorCount = 0;

							if (response[0] == (byte) 0xF1) {
								receiver.controller
										.processStatusPacket(new CommandPacket(
												response[1], response[2]));
							} else {
								try {
									// The payload starts after the four header bytes; exceptions
									// from slicing or dispatching it are dropped so the read loop
									// keeps running.
									int resLength = ((response[2] & 0xff)<<8) | (response[3] & 0xff);
									byte[] data = new byte[resLength]; 
									System.arraycopy(response, 4, data,
											0, data.length);
									TransactionController
											.processResponse(new DataPacket(
													response[0], response[1],
													data));
								} catch (Exception dex) {
				
								}
							}
						} else {
							// Failures are not counted in slow mode; otherwise the error is posted
							// once, on exactly the third consecutive failure.
							if (!DeviceConfig.slowMode) {
								receiver.errorCount++;
								if (receiver.errorCount == 3) {
									receiver.controller
											.postError(ErrorCode.COMM_ERROR);
								}
							}
						}
					}
				}
			}
		}
	}
}
