package com.bbpos.audio;

/**
 * One-shot timeout for the current data packet: it sleeps, and unless cancelled in the meantime,
 * it resends, gives up or reports an error based on the sender's shared state.
 */
final class ResponseTimer extends Thread {
	ResponseTimer(AudioSender sender, DataPacket packet) {
		owner = sender;
		this.packet = packet;
	}

	private DataPacket packet;
	boolean cancelled = false;
	private AudioSender owner;

	@Override
	public final void run() {
		
		// The wait is 2000 ms in slow mode, 1500 ms for data longer than 200 bytes, and 1000 ms
		// otherwise.
		int sleepTime = 1000;
		if (DeviceConfig.slowMode) {
			sleepTime = 2000;
		} else if (packet.getData() != null && packet.getData().length > 200) {
			sleepTime = 1500;
		}

		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		if (cancelled)
			return;

		// Ack mode allows one resend; on the next timeout it wakes the thread blocked on waitLock
		// and drops the packet.
		if (owner.awaitingAck) {
			if (owner.retryCount > 0) {
				synchronized (TransactionController.waitLock) {
					TransactionController.waitLock.notify();
				}
				owner.clearCurrent();
			} else {
				owner.volumeBoost = !owner.volumeBoost;
				owner.retryCount++;
				owner.pendingPackets.add(packet);
				synchronized (owner.queueLock) {
					owner.queueLock.notify();
				}
			}
		} else if (DeviceConfig.slowMode) {
			owner.clearCurrent();
			DeviceConfig.setSlowMode(false);
		} else if (owner.retryCount >= 4) {
			// After four resends, a pending online request gets a CRC error; otherwise command
			// 0x7E posts the online flag as false, 0x50 also wakes waitLock, and any other command
			// posts TIMEOUT.
			boolean send0100 = false;
			if (TransactionController.onlineRequested) {
				owner.controller.postError(ErrorCode.CRC_ERROR);
			} else {
				if (owner.currentPacket.getCommand() == (byte) 0x7E) {
					send0100 = true;
				} else {
					if (owner.currentPacket.getCommand() == (byte) 0x50) {
						synchronized (TransactionController.waitLock) {
							TransactionController.waitLock.notify();
						}
					}
					owner.controller.postError(ErrorCode.TIMEOUT);
				}
			}
			
			if (send0100) {
				owner.controller.postOnlineFlag(false);
			}
			
			owner.clearCurrent();
		} else {
			// Each resend toggles volumeBoost, so retries alternate between normal and boosted
			// volume.
			owner.volumeBoost = !owner.volumeBoost;
			owner.retryCount++;
			owner.pendingPackets.add(packet);
			synchronized (owner.queueLock) {
				owner.queueLock.notify();
			}
		}
	}
}
