/*
 * Queues a caller-supplied hex string as the entire body of a RAW_COMMAND packet, with no tag and
 * no length prefix. Unlike the other send tasks it runs no handshake and makes no audio-device
 * check. When the listener is not ready it posts postEvent10 but still goes on to build and queue
 * the packet.
 */
package com.bbpos.comm;

final class SendRawTask implements Runnable {
    private final String rawData;

    SendRawTask(String hexString) {
        this.rawData = hexString;
    }

    public final void run() {
        if (ResponseHandler.commLink == null) {
            ResponseHandler.listener.postError(ErrorCode.COMM_LINK_UNINITIALIZED);
            return;
        }
        if (!ResponseHandler.listener.isReady()) {
            ResponseHandler.listener.postEvent10();
        }
        ResponseHandler.prepareCommand();
        // The string is handed to HexUtil.toBytes without any validation here.
        ResponseHandler.pendingCommand = new DataPacket(CommandCodes.RAW_COMMAND, (byte) 0, (byte) 0, HexUtil.toBytes(this.rawData));
        ResponseHandler.prepareCommand();
        ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
    }
}
