/*
 * Builds a command whose payload is the hex of CommandCodes.SEND_DATA_LENGTH wrapped under tag
 * DF59, and queues it on the shared comm link after the same link and listener checks the other
 * command runnables make.
 */
package com.bbpos.comm;

final class SendDataLengthCommand implements Runnable {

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
			ReaderController.audioDevice.cancel();
		} else {
			String result = HexUtil.toHex(CommandCodes.SEND_DATA_LENGTH);
			// The length is counted in bytes, so it is half the number of hex characters: a
			// 6-character hex string gives a length of 3.
			result = "DF59" + HexUtil.toHex(result.length()/2) + result;
			
			ResponseHandler.prepareCommand();
			ResponseHandler.pendingCommand = new DataPacket(CommandCodes.CMD_DATA_LENGTH, (byte) 0x00, (byte) 0x00, HexUtil.toBytes(result));
			ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
		}
	}

}
