/*
 * Asks the reader to go online: with an audio device attached it delegates to requestOnline,
 * otherwise it queues an online-request packet with no payload on the shared comm link.
 */
package com.bbpos.comm;

final class SendOnlineRequestCommand implements Runnable {

	@Override
	public final void run() {
		if (ResponseHandler.commLink == null) {
			ResponseHandler.listener.postError(ErrorCode.COMM_LINK_UNINITIALIZED);
			return;
		}
		
		if (!ResponseHandler.listener.isReady()) {
			ResponseHandler.listener.postEvent10();
			return;
		}
		
		if (ResponseHandler.commLink.getConnectionType() == LinkType.AUDIO && !ResponseHandler.commLink.ready && ReaderController.audioDevice == null) {
			ResponseHandler.commLink.performHandshake();
			if (!ResponseHandler.commLink.ready && ReaderController.audioDevice == null) {
				return;
			}
		}
		
		if (ReaderController.audioDevice != null) {
			ReaderController.audioDevice.requestOnline();
		} else {
			// This flag is shared through ResponseHandler and is set true before the packet is
			// queued, while StartCardCheckCommand sets it back to false.
			ResponseHandler.awaitingHostReply = true;
			ResponseHandler.prepareCommand();
			ResponseHandler.pendingCommand = new DataPacket(CommandCodes.CMD_ONLINE_REQUEST, (byte) 0x00, (byte) 0x00, null);
			ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
		}
	}
}
