/*
 * Consumer loop that waits on the sender's queueLock until pendingPackets has an entry or stopped
 * is set. It then removes the oldest packet and hands it to transmit, one at a time.
 */
package com.bbpos.audio;

final class OutgoingQueueThread extends Thread {
	boolean stopped = false;
	private AudioSender sender;

	OutgoingQueueThread(AudioSender sender) {
		this.sender = sender;
	}

	@Override
	public final void run() {
		while (!stopped) {
			while (!stopped && sender.pendingPackets.size() <= 0) {
				synchronized (sender.queueLock) {
					try {
						// The recheck inside the lock keeps the thread from waiting after a notify
						// that came before the wait.
						if (!stopped && sender.pendingPackets.size() <= 0)
							sender.queueLock.wait();
					} catch (InterruptedException ex) {
					}
				}
			}

			if (stopped)
				break;
			
			Packet packet = sender.pendingPackets.remove(0);
			sender.transmit(packet);
		}
	}
}
