/*
 * Sends a fixed request to the reader after the shared checks for a missing link, an unready
 * listener and an audio handshake. When an audio device is present, the task calls its stop method
 * and sends no packet. Otherwise it concatenates a fixed list of tags and queues them inside a
 * DF0A body with code CONFIG_COMMAND.
 */
package com.bbpos.comm;

final class SendConfigTask implements Runnable {
    SendConfigTask() {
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
            // The concatenated tags DF05, DF06, DF07, D8 and DF31 make 4 + 4 + 4 + 2 + 4 = 18 hex
            // characters.
            String msg = ("" + "DF05") + "DF06";
            msg = (msg + "DF07") + "D8";
            msg = msg + "DF31";
            ResponseHandler.prepareCommand();
            // 18 characters divided by 2 gives 9, so the length field says 9 bytes, followed by
            // the tag list.
            ResponseHandler.pendingCommand = new DataPacket(CommandCodes.CONFIG_COMMAND, (byte) 0, (byte) 0, HexUtil.toBytes(("" + "DF0A" + HexUtil.toHex(msg.length() / 2) + msg)));
            ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
        } else {
            ResponseHandler.listener.postEvent10();
        }
    }
}
