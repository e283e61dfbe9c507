/*
 * Sends a numeric PIN to the reader after the shared checks for a missing link, an unready
 * listener and an audio handshake. An audio device, when present, takes the string through
 * submitString. Otherwise the PIN must be 4 to 12 digits; each digit becomes one byte, and the
 * result is queued in a DF28 body with code PIN_COMMAND. When the PIN is rejected, the task
 * reports INPUT_INVALID and then calls startSerialTask on the handler it was given.
 */
package com.bbpos.comm;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

final class SendPinTask implements Runnable {
    private final String pin;
    /**
     * Used only on the rejection path, to call startSerialTask.
     */
    private ResponseHandler handler;

    SendPinTask(ResponseHandler responseHandler, String s) {
        this.handler = responseHandler;
        this.pin = s;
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
                ReaderController.audioDevice.submitString(this.pin);
            } else if (Pattern.matches("\\d{4,12}", this.pin)) {
                int i;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                for (i = 0; i < this.pin.length(); i++) {
                    // Each digit is stored as its own byte value from 0 to 9, so "1234" gives the
                    // bytes 1, 2, 3 and 4, and the length field is 4.
                    baos.write(Integer.parseInt(this.pin.substring(i, i + 1)));
                }
                String msg = HexUtil.toHex(baos.toByteArray());
                ResponseHandler.prepareCommand();
                ResponseHandler.pendingCommand = new DataPacket(CommandCodes.PIN_COMMAND, (byte) 0, (byte) 0, HexUtil.toBytes(("" + "DF28" + HexUtil.toHex(msg.length() / 2) + msg)));
                ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
            } else {
                ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
                // After a rejected PIN the handler's startSerialTask is still called, so that step
                // follows invalid input as well.
                this.handler.startSerialTask();
            }
        } else {
            ResponseHandler.listener.postEvent10();
        }
    }
}
