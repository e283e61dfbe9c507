/*
 * Sends a caller-supplied hex string to the reader after the shared checks for a missing link, an
 * unready listener and an audio handshake. An audio device, when present, receives the string
 * unchanged. Otherwise the string is checked, wrapped in a DF3B body and queued with code
 * TEXT_COMMAND.
 */
package com.bbpos.comm;

final class SendOnlineResultTask implements Runnable {
    private final String str;

    SendOnlineResultTask(String s) {
        this.str = s;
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
                ReaderController.audioDevice.sendData(this.str);
                return;
            }
            String msg = this.str;
            // A null string is treated as empty, and empty is accepted, so the packet then carries
            // DF3B with a zero-byte value.
            if (msg == null) {
                msg = "";
            }
            // A non-empty string must pass HexUtil.isHex, or INPUT_INVALID is reported and nothing
            // is queued.
            if (!(msg.equals("") || HexUtil.isHex(msg))) {
                ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
                return;
            }
            ResponseHandler.prepareCommand();
            // The length is msg.length() / 2, so for example "A1B2" declares 2 bytes.
            ResponseHandler.pendingCommand = new DataPacket(CommandCodes.TEXT_COMMAND, (byte) 0, (byte) 0, HexUtil.toBytes(("" + "DF3B" + HexUtil.toHex(msg.length() / 2) + msg)));
            ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
        } else {
            ResponseHandler.listener.postEvent10();
        }
    }
}
