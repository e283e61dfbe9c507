/*
 * Sends an on/off setting with the same checks and the same DE-tagged one-byte encoding as
 * SendBooleanFlagTask. The difference is that the packet goes out with code FLAG_COMMAND. An audio
 * device, when present, receives the boolean through setEnabled, and no packet is built.
 */
package com.bbpos.comm;

final class SendFlagTask implements Runnable {
    private final boolean enabled;

    SendFlagTask(boolean z) {
        this.enabled = z;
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
                ReaderController.audioDevice.setEnabled(this.enabled);
                return;
            }
            String msg;
            if (this.enabled) {
                // Enabled maps to 00 and disabled maps to 01, the reverse of the boolean's order.
                msg = "00";
            } else {
                msg = "01";
            }
            ResponseHandler.prepareCommand();
            // Each flag string is two hex characters, so the DE body always declares a length of 1
            // byte.
            ResponseHandler.pendingCommand = new DataPacket(CommandCodes.FLAG_COMMAND, (byte) 0, (byte) 0, HexUtil.toBytes(("" + "DE" + HexUtil.toHex(msg.length() / 2) + msg)));
            ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
        } else {
            ResponseHandler.listener.postEvent10();
        }
    }
}
