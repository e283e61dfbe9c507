/*
 * Sends a twelve-digit number to the reader after the same readiness checks used by the other send
 * tasks. With no link it reports COMM_LINK_UNINITIALIZED, and when the listener is not ready it
 * posts postEvent10. On an audio link that is not yet ready it first runs a handshake and stops if
 * neither the link nor an audio device becomes available. An audio device, when present, takes the
 * raw string; otherwise the digits are packed into a tagged body and queued as a packet with code
 * BCD_COMMAND.
 */
package com.bbpos.comm;

final class SendBcdTask implements Runnable {
    private final String num;

    SendBcdTask(String s) {
        this.num = s;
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
                ReaderController.audioDevice.submitPin(this.num);
            } else if (this.num.length() != 12) {
                ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
            } else {
                byte[] bytes;
                try {
                    bytes = new byte[(this.num.length() / 2)];
                    for (int i = 0; i < this.num.length() - 1; i += 2) {
                        // Each pair of characters is read as a decimal number and stored as one
                        // byte, so "123456789012" gives 12, 34, 56, 78, 90 and 12; a pair that is
                        // not a number throws and reports INPUT_INVALID.
                        bytes[i / 2] = (byte) Integer.parseInt(this.num.substring(i, i + 2));
                    }
                } catch (Exception e) {
                    ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
                    return;
                }
                String msg = HexUtil.toHex(bytes);
                ResponseHandler.prepareCommand();
                // The body is the tag DF04, then the value's byte count (msg.length() / 2, which
                // is 6 here), then the value bytes.
                ResponseHandler.pendingCommand = new DataPacket(CommandCodes.BCD_COMMAND, (byte) 0, (byte) 0, HexUtil.toBytes(("" + "DF04" + HexUtil.toHex(msg.length() / 2) + msg)));
                ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
            }
        } else {
            ResponseHandler.listener.postEvent10();
        }
    }
}
