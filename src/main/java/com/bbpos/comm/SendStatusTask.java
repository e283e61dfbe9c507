/*
 * Builds the same DF59 query as SendSerialTask, but with the CommandCodes.STATUS_TAGS list instead
 * of the serial tags. It runs the same checks for a missing link, an unready listener and an audio
 * handshake first. When an audio device is present, the task calls its stop method and no query is
 * sent.
 */
package com.bbpos.comm;

final class SendStatusTask implements Runnable {
    SendStatusTask() {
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
                ReaderController.audioDevice.stop();
                return;
            }
            String msg = HexUtil.toHex(CommandCodes.STATUS_TAGS);
            ResponseHandler.prepareCommand();
            // The packet goes out with code QUERY_COMMAND, the same code SendSerialTask uses, so
            // only the tag list tells the two requests apart.
            ResponseHandler.pendingCommand = new DataPacket(CommandCodes.QUERY_COMMAND, (byte) 0, (byte) 0, HexUtil.toBytes(("" + "DF59" + HexUtil.toHex(msg.length() / 2) + msg)));
            ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
        } else {
            ResponseHandler.listener.postEvent10();
        }
    }
}
