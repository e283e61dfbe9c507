/*
 * Sends packets to the reader as audio and manages their retries. enqueue adds a packet to
 * pendingPackets and wakes OutgoingQueueThread, which calls transmit. transmit sets the media
 * volume and plays the payload through an AudioTrack: a streaming track kept open, or a new static
 * track per packet, depending on DeviceConfig.useAudioTrack. One data packet at a time is held as
 * currentPacket with a ResponseTimer running; onCommandResult or clearCurrent ends it, while the
 * timer or retryCurrent queues it again. retryCount, volumeBoost and awaitingAck are shared with
 * ResponseTimer.
 */
package com.bbpos.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;

final class AudioSender {
	/**
	 * Held across the volume change and playback, so two transmits cannot interleave their audio.
	 */
	final Object volumeLock = new Object();
	/**
	 * Monitor the queue thread waits on; it is notified after every add to pendingPackets and on
	 * stop.
	 */
	final Object queueLock = new Object();
	Context context;
	TransactionController controller;

	private OutgoingQueueThread queueThread;
	/**
	 * FIFO: the queue thread always removes index 0.
	 */
	ArrayList<Packet> pendingPackets = new ArrayList<Packet>();

	DataPacket currentPacket;
	ResponseTimer timeoutThread;
	/**
	 * When true, a timeout allows only one resend before TransactionController.waitLock is woken.
	 */
	boolean awaitingAck = false;
	int retryCount;
	boolean volumeBoost;
	AudioTrack audioTrack;

	protected static final byte[] tagBytes = new byte[] { 0x64, 0x64, 0x69,
			0x6e, 0x67, 0x00 };
	protected static final byte[] keyBytes = new byte[] { 0x00, 0x00,
			0x00, 0x00 };

	protected AudioSender(TransactionController controller, Context context) {
		this.controller = controller;
		this.context = context;
		
		if (DeviceConfig.useAudioTrack) {
			if (audioTrack != null) {
				try {
					audioTrack.stop();
					audioTrack.release();
				} catch (Exception ee) {
				}
			}
			// Streaming mode: one track is kept playing, and each transmit writes into it.
			int bufferSize = AudioTrack.getMinBufferSize(44100,
					AudioFormat.CHANNEL_OUT_STEREO,
					AudioFormat.ENCODING_PCM_8BIT);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
					44100, AudioFormat.CHANNEL_OUT_STEREO, 
					AudioFormat.ENCODING_PCM_8BIT,
					bufferSize, AudioTrack.MODE_STREAM);
			audioTrack.setStereoVolume(1.0f, 1.0f);
			audioTrack.play();
		}
	}

	void transmit(Packet packet) {
		// Cancelling the earlier timer first keeps a stale timeout from queuing the previous
		// packet again.
		if (timeoutThread != null) {
			timeoutThread.cancelled = true;
			timeoutThread = null;
		}

		// Command packets leave currentPacket unchanged.
		if (packet instanceof DataPacket)
			currentPacket = (DataPacket) packet;
		
		byte[] payload = packet.getPayload();
		
		synchronized (volumeLock) {
			AudioManager mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// The target is the stream maximum minus a configured offset; volumeBoost adds 4 steps
			// capped at the maximum, e.g. max 15 and offset 3 give 12, or 15 when boosted.
			int targetVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
					- DeviceConfig.volumeOffset;
			if (volumeBoost) {
				targetVolume = Math.min(
						mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
						targetVolume + 4);
			}
			
			mgr.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
							 
			// The platform may refuse the level; a warning is posted, but sending continues.
			if (mgr.getStreamVolume(AudioManager.STREAM_MUSIC) != targetVolume) {
				controller.postError(ErrorCode.VOLUME_WARNING_NOT_ACCEPTED);
			}
			
			if (!DeviceConfig.useAudioTrack) {
				if (audioTrack != null) {
					try {
						audioTrack.stop();
						audioTrack.release();
						audioTrack = null;
					} catch (Exception ee) {
					}
				}
	
				// Static mode needs the whole payload in the buffer, so it is at least the payload
				// size.
				int desiredBufferSize = Math.max(
						AudioTrack.getMinBufferSize(44100,
								AudioFormat.CHANNEL_OUT_STEREO,
								AudioFormat.ENCODING_PCM_8BIT),
						payload.length);
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
						44100, AudioFormat.CHANNEL_OUT_STEREO, 
						AudioFormat.ENCODING_PCM_8BIT,
						desiredBufferSize, AudioTrack.MODE_STATIC);
				audioTrack.setStereoVolume(1.0f, 1.0f);
				audioTrack.write(payload, 0, payload.length);
				audioTrack.play();
				
				// Sleep enough for the frame to play out fully before we continue.
				try {
					// Stereo 8-bit audio at 44100 Hz plays 88200 bytes per second, so e.g. 4410
					// bytes take 50 ms, slept as 80 ms with the 30 ms margin.
					Thread.sleep(30 + (int)(Math.ceil(
							1000.0*payload.length/88200.0)));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				try {
					audioTrack.write(payload, 0, payload.length);
				} catch (Exception e) {
				}
			}
		}	
		// Runs after any packet, a command packet included, while a data packet is current, and
		// restarts that packet's timer.
		if (currentPacket != null
				&& currentPacket instanceof DataPacket)
			sendPacket(currentPacket);
	}

	private void sendPacket(DataPacket p) {
		if (timeoutThread != null) {
			timeoutThread.cancelled = true;
			timeoutThread = null;
		}

		// The timer holds a copy whose status is forced to 0x01 unless the command is 0x50, so
		// resends carry that status while currentPacket keeps its own.
		DataPacket pkt = (DataPacket) p.copy();
		if (pkt.getCommand() != 0x50)
			pkt.setStatus((byte) 0x01);

		timeoutThread = new ResponseTimer(this, pkt);
		timeoutThread.start();
	}
	
	protected final void resetAudioTrack() {
		if (audioTrack != null) {
			try {
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			} catch (Exception ee) {
			}
		}
		if (DeviceConfig.useAudioTrack) {
			int bufferSize = AudioTrack.getMinBufferSize(44100,
					AudioFormat.CHANNEL_OUT_STEREO,
					AudioFormat.ENCODING_PCM_8BIT);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
					44100, AudioFormat.CHANNEL_OUT_STEREO, 
					AudioFormat.ENCODING_PCM_8BIT,
					bufferSize, AudioTrack.MODE_STREAM);
			audioTrack.setStereoVolume(1.0f, 1.0f);
			audioTrack.play();
		}
	}

	protected final void onCommandResult(CommandPacket p) {
		// Ends the current packet when the result's command matches it or 0x86 answers 0x87; a
		// status of 0xF1 clears it even when nothing is current.
		if (currentPacket != null
				&& ((p.getCommand() == currentPacket.getCommand()) || (p
						.getCommand() == (byte) 0x86 && currentPacket
						.getCommand() == (byte) 0x87))
				|| p.getStatus() == (byte) 0xF1)
			clearCurrent();
	}

	protected final boolean enqueue(Packet p) {
		// While a data packet is current, further data packets are refused with false, but command
		// packets always queue; every accepted packet resets retryCount.
		if (currentPacket == null || !(p instanceof DataPacket)) {
			if (p instanceof DataPacket)
				awaitingAck = false;

			retryCount = 0;
			pendingPackets.add(p);

			synchronized (queueLock) {
				queueLock.notify();
			}

			return true;
		}
		return false;
	}

	protected final byte getCurrentCommandCode() {
		if (currentPacket != null)
			return currentPacket.getCommand();
		// 0xff means no packet is current.
		return (byte) 0xff;
	}

	protected final void clearCurrent() {
		currentPacket = null;
		if (timeoutThread != null) {
			timeoutThread.cancelled = true;
			timeoutThread = null;
		}
	}

	protected final void retryCurrent() {
		if (currentPacket == null)
			return;

		if (timeoutThread != null) {
			timeoutThread.cancelled = true;
			timeoutThread = null;
		}

		DataPacket old = currentPacket;
		clearCurrent();

		// Like ResponseTimer's timeout path but without toggling volumeBoost: in ack mode there is
		// one resend and then the waiter is woken; otherwise there are four resends (retryCount
		// 0-3) and then a CRC error.
		if (awaitingAck) {
			if (retryCount > 0) {
				synchronized (TransactionController.waitLock) {
					TransactionController.waitLock.notify();
				}
			} else {
				retryCount++;
				pendingPackets.add(old);
				synchronized (queueLock) {
					queueLock.notify();
				}
			}
		} else {
			if (retryCount >= 4) {
				controller.postError(ErrorCode.CRC_ERROR);
			} else {
				retryCount++;
				pendingPackets.add(old);
				synchronized (queueLock) {
					queueLock.notify();
				}
			}
		}
	}

	protected final void start() {
		// Ends any previous queue thread and clears the current packet before a new thread starts.
		stop();
		queueThread = new OutgoingQueueThread(this);
		queueThread.start();
		
		if (DeviceConfig.useAudioTrack) {
			if (audioTrack != null) {
				try {
					audioTrack.stop();
					audioTrack.release();
				} catch (Exception ee) {
				}
			}
			int bufferSize = AudioTrack.getMinBufferSize(44100,
					AudioFormat.CHANNEL_OUT_STEREO,
					AudioFormat.ENCODING_PCM_8BIT);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
					44100, AudioFormat.CHANNEL_OUT_STEREO, 
					AudioFormat.ENCODING_PCM_8BIT,
					bufferSize, AudioTrack.MODE_STREAM);
			audioTrack.setStereoVolume(1.0f, 1.0f);
			audioTrack.play();
		}
		
		if (currentPacket != null)
			sendPacket(currentPacket);
	}

	protected final void stop() {
		if (queueThread != null) {
			// The flag plus a notify lets the waiting thread wake and exit; the thread is not
			// joined.
			queueThread.stopped = true;
			synchronized (queueLock) {
				queueLock.notify();
			}
			queueThread = null;
		}
		clearCurrent();
	}
}
