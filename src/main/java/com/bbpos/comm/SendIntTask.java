/*
 * Sends an integer selection to the reader after the shared checks for a missing link, an unready
 * listener and an audio handshake. If an audio device is present, the value goes straight to its
 * selectApplication method. Otherwise HexUtil.encode turns the integer into a hex string, which is
 * wrapped in a DF24 body and queued with code SELECT_APPLICATION_COMMAND.
 */
package com.bbpos.comm;

final class SendIntTask implements Runnable {
    private final int value;

    SendIntTask(int i) {
        this.value = i;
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
                ReaderController.audioDevice.selectApplication(this.value);
                return;
            }
            String msg = HexUtil.encode(Integer.valueOf(this.value), Integer.class);
            ResponseHandler.prepareCommand();
            // The length field is the byte count of the encoded value, that is half the number of
            // hex characters that encode produced.
            ResponseHandler.pendingCommand = new DataPacket(CommandCodes.SELECT_APPLICATION_COMMAND, (byte) 0, (byte) 0, HexUtil.toBytes(("" + "DF24" + HexUtil.toHex(msg.length() / 2) + msg)));
            ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
        } else {
            ResponseHandler.listener.postEvent10();
        }
    }
}
