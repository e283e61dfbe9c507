/*
 * Sends an on/off setting through the shared readiness checks, first reporting a missing link or
 * an unready listener. On an audio link that is not ready it tries a handshake and stops if that
 * fails. If an audio device is present, the setting goes to its setEnabled method. Otherwise the
 * setting is encoded as a one-byte DE value and queued with code ENABLE_COMMAND.
 */
package com.bbpos.comm;

final class SendBooleanFlagTask implements Runnable {
    private final boolean enabled;

    SendBooleanFlagTask(boolean e) {
        this.enabled = e;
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
            String flag;
            if (this.enabled) {
                // The encoding is inverted from the boolean: enabled sends 00 and disabled sends
                // 01.
                flag = "00";
            } else {
                flag = "01";
            }
            ResponseHandler.prepareCommand();
            // "00" and "01" are two hex characters, so the length field is 1 and the body is DE,
            // the length, and then the flag byte.
            ResponseHandler.pendingCommand = new DataPacket(CommandCodes.ENABLE_COMMAND, (byte) 0, (byte) 0, HexUtil.toBytes(("" + "DE" + HexUtil.toHex(flag.length() / 2) + flag)));
            ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
        } else {
            ResponseHandler.listener.postEvent10();
        }
    }
}
