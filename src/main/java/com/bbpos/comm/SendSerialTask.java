/*
 * Asks the reader for a fixed set of tags after the shared checks for a missing link, an unready
 * listener and an audio handshake. When an audio device is present, the task calls its reset
 * method and sends no packet. Otherwise the CommandCodes.SERIAL_TAGS bytes are converted to hex,
 * wrapped in a DF59 body and queued with code QUERY_COMMAND.
 */
package com.bbpos.comm;

final class SendSerialTask implements Runnable {
    SendSerialTask() {
    }

    public final void run() {
        if (ResponseHandler.commLink == null) {
            ResponseHandler.listener.postError(ErrorCode.COMM_LINK_UNINITIALIZED);
        } else if (ResponseHandler.listener.isReady()) {
            if (ResponseHandler.commLink.getConnectionType() == LinkType.AUDIO && !ResponseHandler.commLink.ready && ReaderController.audioDevice == null) {
                ResponseHandler.commLink.performHandshake();
                if (!(ResponseHandler.commLink.ready || ReaderController.audioDevice != null)) {
                    return;
                }
            }
            if (ReaderController.audioDevice != null) {
                ReaderController.audioDevice.reset();
                return;
            }
            String msg = HexUtil.toHex(CommandCodes.SERIAL_TAGS);
            ResponseHandler.prepareCommand();
            // The length field is the number of tag bytes, because each byte becomes two hex
            // characters in msg.
            ResponseHandler.pendingCommand = new DataPacket(CommandCodes.QUERY_COMMAND, (byte) 0, (byte) 0, HexUtil.toBytes(("" + "DF59" + HexUtil.toHex(msg.length() / 2) + msg)));
            ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
        } else {
            ResponseHandler.listener.postEvent10();
        }
    }
}
