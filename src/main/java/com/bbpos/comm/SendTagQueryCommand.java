/*
 * Queues a request for a fixed list of tags. The tag names are concatenated as hex, wrapped under
 * DF0A with their byte count, and sent as one packet over the shared comm link.
 */
package com.bbpos.comm;

final class SendTagQueryCommand implements Runnable {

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
			String result = "";
			result += "D3";
			result += "DF12";
			result += "D7";
			result += "D6";
			result += "D8";
			result += "D9";
			result += "DF8239";
			result += "DA";
			result += "DB";
			result += "DF05";
			result += "DF06";
			result += "DF07";
			result += "DF31";
			result += "DF3F";
			result += "DF40";
			result += "D4";
			result += "DF5D";
			result += "DF5E";
			result += "DF25";
			// The 19 tags add up to 62 hex characters, so the length written after DF0A is the hex
			// of 31; adding or removing a tag changes this count automatically.
			result = "DF0A" + HexUtil.toHex(result.length()/2) + result;
			
			ResponseHandler.prepareCommand();
			ResponseHandler.pendingCommand = new DataPacket(CommandCodes.CMD_TAG_QUERY, (byte) 0x00, (byte) 0x00, HexUtil.toBytes(result));
			ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);

			// The flag is cleared only after the packet is queued, so it keeps its previous value
			// if any earlier check returns.
			ResponseHandler.useSimpleMode = false;
		}
	}
}
