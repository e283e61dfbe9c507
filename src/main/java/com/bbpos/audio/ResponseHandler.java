/*
 * Turns packets from the reader into calls on a TransactionController. dispatch branches on the
 * packet's command byte, unpacks that command's payload (fixed offsets, big-endian length fields,
 * trailing sum checks, TLV trees) and posts the result to the listener. Most branches accept a
 * packet through saveState, which remembers its command and data and echoes the command byte
 * through listener.sendCommandByte; rejected packets are answered with sendCommandByteAlt instead.
 * The remembered packet lets dispatch treat a flagged repeat as a duplicate, and reset clears it.
 * Multi-packet responses share one buffer and counter, so their chunks must arrive numbered from 1
 * upward without another chunked response in between.
 */
package com.bbpos.audio;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Holds the state that spans packets (last accepted packet, reassembly buffer, chunk counter,
 * command 7 strings), so one instance should serve one packet stream.
 */
final class ResponseHandler {
    /**
     * Ascending table read only by the command 9 branch. The reported percentage is the index of
     * the last entry the computed battery value exceeds, scanning from the start, so it runs from
     * 0 to 100. For example, 3.7 exceeds 3.698 at index 42 but not 3.702, which gives 42. The scan
     * stops at the first entry not exceeded, so the order must stay ascending.
     */
    private static final double[] batteryThresholds = {3.397d, 3.442d, 3.475d, 3.5d, 3.518d,
            3.534d, 3.546d, 3.555d, 3.565d, 3.573d, 3.579d, 3.584d, 3.588d, 3.596d, 3.601d,
            3.605d, 3.609d, 3.613d, 3.618d, 3.621d, 3.626d, 3.629d, 3.634d, 3.637d, 3.641d,
            3.644d, 3.648d, 3.651d, 3.654d, 3.657d, 3.661d, 3.663d, 3.665d, 3.669d, 3.672d,
            3.675d, 3.678d, 3.681d, 3.684d, 3.688d, 3.692d, 3.695d, 3.698d, 3.702d, 3.706d,
            3.71d, 3.714d, 3.717d, 3.721d, 3.726d, 3.73d, 3.734d, 3.738d, 3.743d, 3.748d,
            3.753d, 3.758d, 3.763d, 3.768d, 3.773d, 3.778d, 3.784d, 3.787d, 3.795d, 3.801d,
            3.806d, 3.812d, 3.819d, 3.823d, 3.83d, 3.837d, 3.843d, 3.85d, 3.856d, 3.862d,
            3.869d, 3.877d, 3.884d, 3.889d, 3.899d, 3.907d, 3.914d, 3.922d, 3.932d, 3.94d,
            3.948d, 3.955d, 3.966d, 3.975d, 3.982d, 3.993d, 4.002d, 4.011d, 4.022d, 4.033d,
            4.043d, 4.054d, 4.066d, 4.077d, 4.092d, 4.11d};
    protected static final byte[] prefixBytes = {-21, -79, 31, -111};
    protected static final byte[] transformBytes = {68, 69, 83, 101, 100, 101, 47, 69};
    /**
     * Command byte of the last packet passed to saveState. It is 0 before any packet and after
     * reset, and dispatch compares it with each flagged packet to detect repeats.
     */
    private byte lastCommand;
    /**
     * Data of the last packet passed to saveState, compared with bytesEqual in the duplicate
     * check; null before any packet and after reset.
     */
    private byte[] lastData;
    /**
     * Reassembly buffer for chunked payloads, written by assembleChunks and by the command 67
     * branch, and emptied whenever a chunk numbered 1 arrives.
     */
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Strings gathered from command 7 chunks; replaced by a new list on chunk 1 and handed to
     * listener.postOptions when the last chunk arrives.
     */
    private ArrayList<String> stringChunks;
    /**
     * Number of the last chunk accepted, so the next chunk must carry chunkIndex + 1. It is shared
     * by assembleChunks, command 7 and command 67, so one chunked response must finish before
     * another starts.
     */
    private int chunkIndex = 0;
    /**
     * Receives every decoded result and every echo, rejection and error produced by dispatch.
     */
    TransactionController listener;

    /**
     * Returns the command recorded by the most recent saveState, or 0 if none has run since
     * construction or reset.
     */
    protected final byte getLastCommand() {
        return this.lastCommand;
    }

    protected ResponseHandler(TransactionController listener) {
        this.listener = listener;
    }

    /**
     * Walks a parsed TLV list and builds one CardRecord per FF8242 entry, copying known child tags
     * into its fields. FF8241 entries are treated as containers and searched recursively. The
     * results keep depth-first document order; any other top-level tag is skipped.
     */
    private List<CardRecord> parseTemplates(List<SortableEntry> field55Table) {
        List<CardRecord> results = new ArrayList<>();
        for (int i = 0; i < field55Table.size(); i++) {
            SortableEntry entry = field55Table.get(i);
            // Each matching entry yields exactly one record, added even when none of the child
            // tags below are present, which leaves its fields unset.
            if (entry.name.equalsIgnoreCase("FF8242")) {
                List<SortableEntry> children = entry.children;
                CardRecord cardTable = new CardRecord();
                for (int j = 0; j < children.size(); j++) {
                    SortableEntry child = children.get(j);
                    // Child tags not listed here are ignored. If a tag repeats inside one
                    // template, the later label overwrites the earlier one.
                    if (child.name.equalsIgnoreCase("DF824A")) {
                        cardTable.ksn = child.label;
                    } else if (child.name.equalsIgnoreCase("DF824B")) {
                        cardTable.encryptedTrack = child.label;
                    } else if (child.name.equalsIgnoreCase("DF824D")) {
                        cardTable.randomData = child.label;
                    } else if (child.name.equalsIgnoreCase("DF824E")) {
                        cardTable.encryptedPan = child.label;
                    } else if (child.name.equalsIgnoreCase("DF824F")) {
                        cardTable.panSequenceNumber = child.label;
                    } else if (child.name.equalsIgnoreCase("DF8250")) {
                        cardTable.expiryDate = child.label;
                    } else if (child.name.equalsIgnoreCase("9F22")) {
                        cardTable.caPublicKeyIndex = child.label;
                    }
                }
                results.add(cardTable);
            } else if (entry.name.equalsIgnoreCase("FF8241")) {
                // Records from nested containers are appended at the container's position, so a
                // container between two templates places its records between theirs.
                results.addAll(parseTemplates(entry.children));
            }
        }
        return results;
    }

    /**
     * Compares contents rather than references: two nulls are equal, a null and a non-null array
     * are not, and otherwise lengths and then each byte must match.
     */
    private static boolean bytesEqual(byte[] bytes1, byte[] bytes2) {
        if (bytes1 == null && bytes2 == null) {
            return true;
        }
        if ((bytes1 == null && bytes2 != null) || (bytes1 != null && bytes2 == null)) {
            return false;
        }
        if (bytes1.length != bytes2.length) {
            return false;
        }
        int i = 0;
        while (i < bytes1.length) {
            if (bytes1[i] != bytes2[i]) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Builds a map from each FF8240 entry in the parsed TLV list, taking the DF24 child as the key
     * and the 9F06 child as the value. Other top-level entries are skipped and nesting is not
     * searched.
     */
    private static Hashtable<String, String> parseKeyValues(List<SortableEntry> field55Table) {
        Hashtable<String, String> results = new Hashtable<>();
        for (int i = 0; i < field55Table.size(); i++) {
            SortableEntry entry = field55Table.get(i);
            if (entry.name.equalsIgnoreCase("FF8240")) {
                List<SortableEntry> children = entry.children;
                // A template missing either child contributes an empty string in that position, so
                // several key-less templates collapse onto the "" key.
                String key = "";
                String value = "";
                for (int j = 0; j < children.size(); j++) {
                    SortableEntry child = children.get(j);
                    if (child.name.equalsIgnoreCase("DF24")) {
                        key = child.label;
                    } else if (child.name.equalsIgnoreCase("9F06")) {
                        value = child.label;
                    }
                }
                // A key that appears in more than one template keeps the value from the last one,
                // because Hashtable.put replaces earlier values.
                results.put(key, value);
            }
        }
        return results;
    }

    /**
     * Records the packet before echoing it, so a retransmission that arrives after the echo is
     * recognised by dispatch's duplicate check. Every accepting branch goes through here, and
     * rejected packets never update the record.
     */
    private void saveState(DataPacket packet) {
        this.lastCommand = packet.getCommand();
        this.lastData = packet.getData();
        this.listener.sendCommandByte(this.lastCommand);
    }

    /**
     * Reassembles one chunk of a multi-packet response. Byte 0 is the total chunk count and byte 1
     * is this chunk's 1-based number, and the payload follows. It returns the hex of the whole
     * joined payload on the last chunk and null otherwise. For example, with a total of 3 and 4
     * payload bytes per chunk, chunks 1 and 2 return null and chunk 3 returns 24 hex characters.
     */
    private String assembleChunks(DataPacket packet) {
        String result = null;
        byte[] data = packet.getData();
        int length = data[0] & 255;
        int index = data[1] & 255;
        // Chunk 1 always restarts reassembly, even if an earlier sequence was left unfinished.
        if (index == 1) {
            this.buffer.reset();
            this.chunkIndex = 0;
        }
        // A chunk that is not the next expected number is refused with sendCommandByteAlt, and the
        // buffer, counter and remembered packet stay as they were, so the same chunk can be sent
        // again.
        if (this.chunkIndex + 1 != index) {
            this.listener.sendCommandByteAlt(packet.getCommand());
            return null;
        }
        // Skips the two header bytes; a chunk with only a header adds nothing but still counts.
        this.buffer.write(data, 2, data.length - 2);
        this.chunkIndex++;
        // Each accepted chunk is echoed individually, not only the last one.
        saveState(packet);
        // Compares the chunk number with the total carried in this chunk, so a chunk whose total
        // is 1 completes immediately.
        if (index == length) {
            result = HexUtil.toHexString(this.buffer.toByteArray());
        }
        return result;
    }

    /**
     * Clears the remembered packet used by dispatch's duplicate check. The chunk buffer, counter
     * and string list are left untouched.
     */
    protected final void reset() {
        this.lastCommand = (byte) 0;
        this.lastData = null;
    }

    /**
     * Runs under the instance lock, so packets from different threads update the shared chunk
     * state and remembered packet one at a time. Work handed to the threads started below runs
     * outside that lock.
     */
    protected final synchronized void dispatch(DataPacket packet) {
        byte command = packet.getCommand();
        // A packet with nonzero flags whose command and data equal the last accepted packet is
        // only echoed again, so its result is not posted twice. Unflagged packets are always
        // decoded, even when identical.
        if (packet.getFlags() != 0 && command == this.lastCommand && bytesEqual(packet.getData(), this.lastData)) {
            saveState(packet);
        } else {
            try {
                byte[] subBytes;
                byte[] mcrData;
                int index;
                McrDecoder mcrDecoder;
                // Command 123 reports how a card was read; byte 0 selects the outcome. For
                // outcomes that carry track data, everything after byte 0 is decoded by McrDecoder
                // and posted together with the result.
                if (command == 123) {
                    // interpret the byte return of card command, which is type of how data is read
                    byte cardReadResultByte = packet.getData()[0];
                    if (cardReadResultByte == (byte) 0) {
                        saveState(packet);
                        this.listener.postEvent(CardReadResult.NONE);
                    } else if (cardReadResultByte == (byte) 1) {
                        saveState(packet);
                        this.listener.postEvent(CardReadResult.ICC);
                    } else if (cardReadResultByte == (byte) 2) {
                        saveState(packet);
                        this.listener.postEvent(CardReadResult.NOT_ICC);
                    } else if (cardReadResultByte == (byte) 3) {
                        saveState(packet);
                        this.listener.postEvent(CardReadResult.BAD_SWIPE);
                    } else if (cardReadResultByte == (byte) 4) {
                        // Outcome 4 (like 7 and 8 below) expects payload bytes after the result
                        // byte; they are copied out and decoded before the packet is echoed.
                        subBytes = packet.getData();
                        mcrData = new byte[(subBytes.length - 1)];
                        System.arraycopy(subBytes, 1, mcrData, 0, mcrData.length);
                        mcrDecoder = new McrDecoder(this, mcrData, (byte) 0);
                        saveState(packet);
                        this.listener.postEventWithData(CardReadResult.MCR, McrDecoder.decode(mcrDecoder));
                    } else if (cardReadResultByte == (byte) 5) {
                        saveState(packet);
                        this.listener.postEvent(CardReadResult.MAG_HEAD_FAIL);
                    } else if (cardReadResultByte == (byte) 6) {
                        saveState(packet);
                        this.listener.postEvent(CardReadResult.NO_RESPONSE);
                    } else if (cardReadResultByte == (byte) 7) {
                        subBytes = packet.getData();
                        mcrData = new byte[(subBytes.length - 1)];
                        System.arraycopy(subBytes, 1, mcrData, 0, mcrData.length);
                        mcrDecoder = new McrDecoder(this, mcrData, (byte) 0);
                        saveState(packet);
                        this.listener.postEventWithData(CardReadResult.TRACK2_ONLY, McrDecoder.decode(mcrDecoder));
                    } else if (cardReadResultByte == (byte) 8) {
                        subBytes = packet.getData();
                        mcrData = new byte[(subBytes.length - 1)];
                        System.arraycopy(subBytes, 1, mcrData, 0, mcrData.length);
                        mcrDecoder = new McrDecoder(this, mcrData, (byte) 0);
                        saveState(packet);
                        this.listener.postEventWithData(CardReadResult.NFC_TRACK2, McrDecoder.decode(mcrDecoder));
                    } else if (cardReadResultByte == (byte) 9) {
                        // Outcome 9 may arrive with or without track data, so it posts decoded
                        // data only when more than the result byte is present.
                        subBytes = packet.getData();
                        if (subBytes.length > 1) {
                            mcrData = new byte[(subBytes.length - 1)];
                            System.arraycopy(subBytes, 1, mcrData, 0, mcrData.length);
                            mcrDecoder = new McrDecoder(this, mcrData, (byte) 0);
                            saveState(packet);
                            this.listener.postEventWithData(CardReadResult.USE_ICC_CARD, McrDecoder.decode(mcrDecoder));
                        } else {
                            saveState(packet);
                            this.listener.postEvent(CardReadResult.USE_ICC_CARD);
                        }
                    } else if (cardReadResultByte == (byte) 10) {
                        // Outcome 10 is echoed but reported as an error. Result bytes outside 0 to
                        // 10 match no branch, so nothing is echoed or posted for them.
                        saveState(packet);
                        this.listener.postError(ErrorCode.INPUT_INVALID);
                    }
                } else if (command == -121) {
                    subBytes = packet.getData();
                    if (subBytes.length == 1) {
                        if (subBytes[0] == (byte) 0) {
                            saveState(packet);
                            this.listener.postMessage(ReaderNotice.SUCCESS);
                        } else {
                            saveState(packet);
                            this.listener.postMessage(ReaderNotice.FAIL);
                        }
                    } else if (subBytes.length == 10) {
                        saveState(packet);
                        this.listener.postMessageWithText(ReaderNotice.SUCCESS, HexUtil.toHexString(subBytes));
                    } else {
                        // Any other payload length is refused without saving state.
                        this.listener.sendCommandByteAlt(command);
                        return;
                    }
                } else if (command == 5) {
                    saveState(packet);
                    this.listener.startTransactionNow();
                } else if (command == 7) {
                    subBytes = packet.getData();
                    int total = subBytes[0] & 255;
                    index = subBytes[1] & 255;
                    if (index == 1) {
                        this.stringChunks = new ArrayList<>();
                        this.chunkIndex = 0;
                    }
                    // out-of-order chunks are ignored
                    if (this.chunkIndex + 1 == index) {
                        ByteArrayOutputStream stringOutputStream = new ByteArrayOutputStream();
                        // Each chunk's text ends at its first zero byte or at the end of the
                        // payload, and the bytes are decoded with the platform default charset.
                        for (int i = 2; i < subBytes.length && subBytes[i] != (byte) 0; i++) {
                            stringOutputStream.write(subBytes[i]);
                        }
                        // The text of chunk 1 is never added, so a sequence of total n yields n -
                        // 1 strings. A sequence whose total is 1 posts an empty list.
                        if (index != 1) {
                            this.stringChunks.add(new String(stringOutputStream.toByteArray()));
                        }
                        this.chunkIndex++;
                        saveState(packet);
                        if (index == total) {
                            this.listener.postOptions(this.stringChunks);
                        }
                        return;
                    }
                } else if (command == 11) {
                    saveState(packet);
                    this.listener.postReady();
                } else if (command == 9) {
                    subBytes = packet.getData();
                    Hashtable<String, String> dataTable = new Hashtable<>();
                    String pinKsnDesn = "";
                    String trackKsnDesn = "";
                    String emvKsnDesn = "";
                    String uid = "";
                    // Byte 1 codes 12, 23 and 123 set the three track flags. Other codes leave
                    // them absent unless byte 13 is present, which overrides all three.
                    if (subBytes[1] == (byte) 12) {
                        dataTable.put("isSupportedTrack1", "true");
                        dataTable.put("isSupportedTrack2", "true");
                        dataTable.put("isSupportedTrack3", "false");
                    } else if (subBytes[1] == (byte) 23) {
                        dataTable.put("isSupportedTrack1", "false");
                        dataTable.put("isSupportedTrack2", "true");
                        dataTable.put("isSupportedTrack3", "true");
                    } else if (subBytes[1] == (byte) 123) {
                        dataTable.put("isSupportedTrack1", "true");
                        dataTable.put("isSupportedTrack2", "true");
                        dataTable.put("isSupportedTrack3", "true");
                    }
                    // The hardware version is "major.minor" from bytes 2 and 3, for example 0x01
                    // 0x02 gives "1.2". If either byte is 0xFF the version is empty, which also
                    // suppresses the battery percentage below.
                    String hardwareVersion = (subBytes[2] != (byte) -1 && subBytes[3] != (byte) -1) ? new StringBuilder(String.valueOf(subBytes[2] & 255)).append(".").append(subBytes[3] & 255).toString() : "";
                    String bootloaderVersion = new StringBuilder(String.valueOf(subBytes[4] & 255)).append(".").append(subBytes[5] & 255).toString();
                    String firmwareVersion = new StringBuilder(String.valueOf(subBytes[6] & 255)).append(".").append(subBytes[7] & 255).toString();
                    boolean isUsbConnected = subBytes[8] == (byte) 1;
                    boolean isCharging = subBytes[9] == (byte) 1;
                    byte[] subBytes2 = new byte[2];
                    System.arraycopy(subBytes, 10, subBytes2, 0, subBytes2.length);
                    // Reads bytes 10 and 11 as a big-endian number, scales it, rounds it to a
                    // whole number and divides by 1000. For example, 0x43 0x35 is 17205; 17205 /
                    // 47 * 69 / 5 * 3 / 4.096 is about 3699.95, which rounds to 3700 and gives
                    // "3.7".
                    String batteryLevel = new StringBuilder(String.valueOf(Math.round(((((((double) Integer.parseInt(HexUtil.toHexString(subBytes2), 16)) / 47.0d) * 69.0d) / 5.0d) * 3.0d) / 4.096d) / 1000.0d)).toString();
                    byte isSupportNfc;
                    // Byte 12, decoded as a single character, is appended to the firmware version.
                    // A dot separates it when the major version is above 8, or is 8 with a minor
                    // above 2. For example, 8.3 gives "8.3." plus the character, while 8.2 gives
                    // "8.2" plus the character with no dot.
                    if (subBytes.length >= 13) {
                        if ((subBytes[6] & 255) > 8) {
                            firmwareVersion = new StringBuilder(String.valueOf(firmwareVersion)).append(".").append(new String(new byte[]{subBytes[12]})).toString();
                        } else if ((subBytes[6] & 255) < 8) {
                            firmwareVersion = new StringBuilder(String.valueOf(firmwareVersion)).append(new String(new byte[]{subBytes[12]})).toString();
                        } else if ((subBytes[7] & 255) > 2) {
                            firmwareVersion = new StringBuilder(String.valueOf(firmwareVersion)).append(".").append(new String(new byte[]{subBytes[12]})).toString();
                        } else {
                            firmwareVersion = new StringBuilder(String.valueOf(firmwareVersion)).append(new String(new byte[]{subBytes[12]})).toString();
                        }
                    }
                    // Defaults to an empty string so the key is present even when byte 13 is
                    // absent.
                    dataTable.put("isSupportedNfc", "");
                    // In byte 13, bit 0x10 sets NFC support and bits 0x04, 0x02 and 0x01 set
                    // tracks 3, 2 and 1. These replace whatever byte 1 selected.
                    if (subBytes.length >= 14) {
                        isSupportNfc = (byte) (subBytes[13] & 16);
                        if (isSupportNfc != (byte) 0) {
                            dataTable.put("isSupportedNfc", "true");
                        } else {
                            dataTable.put("isSupportedNfc", "false");
                        }
                        isSupportNfc = (byte) (subBytes[13] & 4);
                        if (isSupportNfc != (byte) 0) {
                            dataTable.put("isSupportedTrack3", "true");
                        } else {
                            dataTable.put("isSupportedTrack3", "false");
                        }
                        isSupportNfc = (byte) (subBytes[13] & 2);
                        if (isSupportNfc != (byte) 0) {
                            dataTable.put("isSupportedTrack2", "true");
                        } else {
                            dataTable.put("isSupportedTrack2", "false");
                        }
                        isSupportNfc = (byte) (subBytes[13] & 1);
                        if (isSupportNfc != (byte) 0) {
                            dataTable.put("isSupportedTrack1", "true");
                        } else {
                            dataTable.put("isSupportedTrack1", "false");
                        }
                    }
                    // Bytes 14 to 23, 24 to 33 and 34 to 43 are three key serial numbers, and
                    // bytes 44 to 55 are the uid, all rendered as hex. The section is read only
                    // once all 56 bytes are present.
                    if (subBytes.length >= 56) {
                        subBytes2 = new byte[10];
                        System.arraycopy(subBytes, 14, subBytes2, 0, subBytes2.length);
                        pinKsnDesn = HexUtil.toHexString(subBytes2);
                        subBytes2 = new byte[10];
                        System.arraycopy(subBytes, 24, subBytes2, 0, subBytes2.length);
                        trackKsnDesn = HexUtil.toHexString(subBytes2);
                        subBytes2 = new byte[10];
                        System.arraycopy(subBytes, 34, subBytes2, 0, subBytes2.length);
                        emvKsnDesn = HexUtil.toHexString(subBytes2);
                        subBytes2 = new byte[12];
                        System.arraycopy(subBytes, 44, subBytes2, 0, subBytes2.length);
                        uid = HexUtil.toHexString(subBytes2);
                        // When the PIN key serial number starts with 888888 and the track one
                        // starts with 8001 through 8008, the first six hex digits of the PIN value
                        // are replaced by the track value's first four digits plus 01, keeping the
                        // length. For example, "888888AB..." with track "8003..." becomes
                        // "800301AB...".
                        if (pinKsnDesn.startsWith("888888") && (trackKsnDesn.startsWith("8001") || trackKsnDesn.startsWith("8002") || trackKsnDesn.startsWith("8003") || trackKsnDesn.startsWith("8004") || trackKsnDesn.startsWith("8005") || trackKsnDesn.startsWith("8006") || trackKsnDesn.startsWith("8007") || trackKsnDesn.startsWith("8008"))) {
                            pinKsnDesn = new StringBuilder(String.valueOf(trackKsnDesn.substring(0, 4))).append("01").append(pinKsnDesn.substring(6)).toString();
                        }
                    }
                    // The percentage uses the batteryThresholds scan and is added only when a
                    // hardware version was decoded; otherwise the table has no batteryPercentage
                    // key at all.
                    if (!hardwareVersion.equals("")) {
                        double batteryVoltage = Double.parseDouble(batteryLevel);
                        int batteryPercentage = 0;
                        for (int i2 = 0; i2 < batteryThresholds.length && batteryVoltage > batteryThresholds[i2]; i2++) {
                            batteryPercentage = i2;
                        }
                        dataTable.put("batteryPercentage", String.valueOf(batteryPercentage));
                    }
                    String csn = "";
                    // A fixed ten-byte csn at bytes 64 to 73. It is replaced below when a
                    // length-prefixed csn follows.
                    if (subBytes.length >= 74) {
                        subBytes2 = new byte[10];
                        System.arraycopy(subBytes, 64, subBytes2, 0, subBytes2.length);
                        csn = HexUtil.toHexString(subBytes2);
                    }
                    index = 74;
                    // Byte 74 gives the length of a variable csn starting at byte 75. If the
                    // payload is too short for that length, the packet is refused without being
                    // echoed.
                    if (subBytes.length >= 75) {
                        byte csnLength = subBytes[74];
                        if (csnLength > (byte) 0) {
                            if (subBytes.length < 75 + csnLength) {
                                this.listener.sendCommandByteAlt(command);
                                return;
                            }
                            subBytes2 = new byte[csnLength];
                            System.arraycopy(subBytes, 75, subBytes2, 0, subBytes2.length);
                            csn = HexUtil.toHexString(subBytes2);
                        }
                        // The next field starts right after the variable csn. For example, a
                        // length of 8 puts the format id at byte 83; when byte 74 is absent it
                        // stays at 74.
                        index = (csnLength + 1) + 74;
                    }
                    String formatId = "";
                    // The format id byte is reported as hex and also appended to the firmware
                    // version after a dot.
                    if (subBytes.length >= index + 1) {
                        formatId = HexUtil.toHexString(subBytes[index]);
                        firmwareVersion = new StringBuilder(String.valueOf(firmwareVersion)).append(".").append(HexUtil.toHexString(subBytes[index])).toString();
                    }
                    dataTable.put("bootloaderVersion", bootloaderVersion);
                    dataTable.put("firmwareVersion", firmwareVersion);
                    dataTable.put("isUsbConnected", String.valueOf(isUsbConnected));
                    dataTable.put("isCharging", String.valueOf(isCharging));
                    dataTable.put("batteryLevel", batteryLevel);
                    dataTable.put("hardwareVersion", hardwareVersion);
                    dataTable.put("pinKsn", pinKsnDesn);
                    dataTable.put("trackKsn", trackKsnDesn);
                    dataTable.put("emvKsn", emvKsnDesn);
                    dataTable.put("uid", uid);
                    dataTable.put("csn", csn);
                    dataTable.put("formatID", formatId);
                    // These keys are always published as empty strings, since this response
                    // carries no data for them.
                    dataTable.put("terminalSettingVersion", "");
                    dataTable.put("deviceSettingVersion", "");
                    dataTable.put("productID", "");
                    dataTable.put("vendorID", "");
                    // The packet is echoed only after every field decoded without throwing, so a
                    // malformed payload ends in the catch's rejection instead.
                    saveState(packet);
                    this.listener.postInfoTable(dataTable);
                } else if (command == 13) {
                    saveState(packet);
                    this.listener.postOnlineRequest();
                } else if (command == 15) {
                    // Command 15 is a chunked response. When it starts with FF61 (checked
                    // case-insensitively, independent of the default locale), it is checked
                    // against its trailing byte and unpacked through EncryptedCardData; otherwise
                    // the hex is passed on as is.
                    String result = assembleChunks(packet);
                    if (result != null) {
                        if (result.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                            subBytes = HexUtil.fromHexString(result);
                            // The checksum covers every byte except the first and the last, and
                            // the last byte holds the expected value. For a six-byte message,
                            // bytes 1 to 4 are checked against byte 5.
                            byte[] ksnV2Data = new byte[(subBytes.length - 2)];
                            System.arraycopy(subBytes, 1, ksnV2Data, 0, ksnV2Data.length);
                            if (Checksum.computeChecksum(ksnV2Data) != subBytes[subBytes.length - 1]) {
                                this.listener.postError(ErrorCode.CRC_ERROR);
                                return;
                            }
                            // The message is parsed again from the hex string, and only its
                            // "finalMessage" entry is posted.
                            this.listener.postReaderString(EncryptedCardData.toHashtable(new EncryptedCardData(HexUtil.fromHexString(result))).get("finalMessage"));
                        } else {
                            this.listener.postReaderString(result);
                        }
                    }
                } else if (command == 21) {
                    // Command 21 follows the same FF61 check and unpacking as command 15 but posts
                    // to postBatchData.
                    String result = assembleChunks(packet);
                    if (result != null) {
                        if (result.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                            subBytes = HexUtil.fromHexString(result);
                            byte[] ksnData = new byte[(subBytes.length - 2)];
                            System.arraycopy(subBytes, 1, ksnData, 0, ksnData.length);
                            if (Checksum.computeChecksum(ksnData) != subBytes[subBytes.length - 1]) {
                                this.listener.postError(ErrorCode.CRC_ERROR);
                                return;
                            }
                            this.listener.postBatchData(EncryptedCardData.toHashtable(new EncryptedCardData(HexUtil.fromHexString(result))).get("finalMessage"));
                        } else {
                            this.listener.postBatchData(result);
                        }
                    }
                } else if (command == 23) {
                    // Command 23 is a chunked response posted as hex with no further checks.
                    String result = assembleChunks(packet);
                    if (result != null) {
                        this.listener.postResponseString(result);
                    }
                } else if (command == 25) {
                    // Command 25 is a chunked response with the same FF61 checksum rule as command
                    // 15. After the check, only the body whose length is given by bytes 2 and 3 is
                    // kept.
                    String result = assembleChunks(packet);
                    if (result != null) {
                        if (result.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                            subBytes = HexUtil.fromHexString(result);
                            byte[] tlvData = new byte[(subBytes.length - 2)];
                            System.arraycopy(subBytes, 1, tlvData, 0, tlvData.length);
                            if (Checksum.computeChecksum(tlvData) != subBytes[subBytes.length - 1]) {
                                this.listener.postError(ErrorCode.CRC_ERROR);
                                return;
                            }
                            // Bytes 2 and 3 form a big-endian byte count, doubled for hex digits,
                            // and the body starts at hex offset 8 (byte 4). For example, a count
                            // of 00 05 keeps characters 8 to 17, which are bytes 4 to 8.
                            result = result.substring(8, 8 + (((subBytes[3] & 255) | ((subBytes[2] & 255) << 8)) << 1));
                        }
                        this.listener.postReversalData(result);
                    }
                } else if (command == 17) {
                    // Command 17 maps byte 0 to an ApprovalStatus and posts it with an empty
                    // table. Values 0 to 13 and 20 map to a status; 14 is echoed and reported as
                    // an input error.
                    subBytes = packet.getData();
                    ApprovalStatus dataResult;
                    if ((subBytes[0] & 255) == 0) {
                        dataResult = ApprovalStatus.APPROVED;
                    } else if ((subBytes[0] & 255) == 1) {
                        dataResult = ApprovalStatus.TERMINATED;
                    } else if ((subBytes[0] & 255) == 2) {
                        dataResult = ApprovalStatus.DECLINED;
                    } else if ((subBytes[0] & 255) == 3) {
                        dataResult = ApprovalStatus.CANCEL;
                    } else if ((subBytes[0] & 255) == 4) {
                        dataResult = ApprovalStatus.CAPK_FAIL;
                    } else if ((subBytes[0] & 255) == 5) {
                        dataResult = ApprovalStatus.NOT_ICC;
                    } else if ((subBytes[0] & 255) == 6) {
                        dataResult = ApprovalStatus.CARD_BLOCKED;
                    } else if ((subBytes[0] & 255) == 7) {
                        dataResult = ApprovalStatus.DEVICE_ERROR;
                    } else if ((subBytes[0] & 255) == 8) {
                        dataResult = ApprovalStatus.CARD_NOT_SUPPORTED;
                    } else if ((subBytes[0] & 255) == 9) {
                        dataResult = ApprovalStatus.MISSING_MANDATORY_DATA;
                    } else if ((subBytes[0] & 255) == 10) {
                        dataResult = ApprovalStatus.NO_EMV_APPS;
                    } else if ((subBytes[0] & 255) == 11) {
                        dataResult = ApprovalStatus.INVALID_ICC_DATA;
                    } else if ((subBytes[0] & 255) == 12) {
                        dataResult = ApprovalStatus.CONDITION_NOT_SATISFIED;
                    } else if ((subBytes[0] & 255) == 13) {
                        dataResult = ApprovalStatus.APPLICATION_BLOCKED;
                    } else if ((subBytes[0] & 255) == 14) {
                        saveState(packet);
                        this.listener.postError(ErrorCode.INPUT_INVALID);
                        return;
                    } else if ((subBytes[0] & 255) == 20) {
                        dataResult = ApprovalStatus.ICC_CARD_REMOVED;
                    } else {
                        // Any other status value, including 15 to 19, is refused without saving
                        // state.
                        this.listener.sendCommandByteAlt(command);
                        return;
                    }
                    Hashtable<String, String> kvData = new Hashtable<>();
                    saveState(packet);
                    this.listener.postDataResult(dataResult, kvData);
                } else if (command == 27) {
                    String result = assembleChunks(packet);
                    if (result != null) {
                        this.listener.postStatusString(result);
                    }
                } else if (command == 29) {
                    String hex = HexUtil.toHexString(packet.getData());
                    saveState(packet);
                    this.listener.postInfoString(hex);
                } else if (command == -127) {
                    saveState(packet);
                    this.listener.postSelectionRequest();
                } else if (command == 33) {
                    // Command 33 maps byte 0 to a prompt for display. Codes 1 to 27 and 31 are
                    // known; other codes are echoed but no prompt is posted.
                    byte promptCode = packet.getData()[0];
                    DisplayMessage message;
                    if (promptCode == (byte) 1) {
                        message = DisplayMessage.AMOUNT;
                    } else if (promptCode == (byte) 2) {
                        message = DisplayMessage.AMOUNT_OK_OR_NOT;
                    } else if (promptCode == (byte) 3) {
                        message = DisplayMessage.APPROVED;
                    } else if (promptCode == (byte) 4) {
                        message = DisplayMessage.CALL_YOUR_BANK;
                    } else if (promptCode == (byte) 5) {
                        message = DisplayMessage.CANCEL_OR_ENTER;
                    } else if (promptCode == (byte) 6) {
                        message = DisplayMessage.CARD_ERROR;
                    } else if (promptCode == (byte) 7) {
                        message = DisplayMessage.DECLINED;
                    } else if (promptCode == (byte) 8) {
                        message = DisplayMessage.ENTER_AMOUNT;
                    } else if (promptCode == (byte) 9) {
                        message = DisplayMessage.ENTER_PIN;
                    } else if (promptCode == (byte) 10) {
                        message = DisplayMessage.INCORRECT_PIN;
                    } else if (promptCode == (byte) 11) {
                        message = DisplayMessage.INSERT_CARD;
                    } else if (promptCode == (byte) 12) {
                        message = DisplayMessage.NOT_ACCEPTED;
                    } else if (promptCode == (byte) 13) {
                        message = DisplayMessage.PIN_OK;
                    } else if (promptCode == (byte) 14) {
                        message = DisplayMessage.PLEASE_WAIT;
                    } else if (promptCode == (byte) 15) {
                        message = DisplayMessage.PROCESSING_ERROR;
                    } else if (promptCode == (byte) 16) {
                        message = DisplayMessage.REMOVE_CARD;
                    } else if (promptCode == (byte) 17) {
                        message = DisplayMessage.USE_CHIP_READER;
                    } else if (promptCode == (byte) 18) {
                        message = DisplayMessage.USE_MAG_STRIPE;
                    } else if (promptCode == (byte) 19) {
                        message = DisplayMessage.TRY_AGAIN;
                    } else if (promptCode == (byte) 20) {
                        message = DisplayMessage.REFER_TO_YOUR_PAYMENT_DEVICE;
                    } else if (promptCode == (byte) 21) {
                        message = DisplayMessage.TRANSACTION_TERMINATED;
                    } else if (promptCode == (byte) 22) {
                        message = DisplayMessage.TRY_ANOTHER_INTERFACE;
                    } else if (promptCode == (byte) 23) {
                        message = DisplayMessage.ONLINE_REQUIRED;
                    } else if (promptCode == (byte) 24) {
                        message = DisplayMessage.PROCESSING;
                    } else if (promptCode == (byte) 25) {
                        message = DisplayMessage.WELCOME;
                    } else if (promptCode == (byte) 26) {
                        message = DisplayMessage.PRESENT_ONLY_ONE_CARD;
                    } else if (promptCode == (byte) 27) {
                        message = DisplayMessage.CAPK_LOADING_FAILED;
                    } else if (promptCode == (byte) 31) {
                        message = DisplayMessage.LAST_PIN_TRY;
                    } else {
                        saveState(packet);
                        return;
                    }
                    saveState(packet);
                    this.listener.postPrompt(message);
                } else if (command == 35) {
                    saveState(packet);
                    this.listener.postFinish();
                } else if (command == 37) {
                    saveState(packet);
                    this.listener.postConfirmRequest();
                } else if (command == 39) {
                    // Command 39: an empty payload posts a failure with empty strings. Otherwise
                    // the last byte must equal Checksum.computeSum of all bytes before it, or the
                    // packet is echoed and reported as unknown.
                    subBytes = packet.getData();
                    if (subBytes == null || subBytes.length == 0) {
                        saveState(packet);
                        this.listener.postTwoStringResult(false, "", "", 0);
                        return;
                    }
                    byte[] checksumData = new byte[(subBytes.length - 1)];
                    System.arraycopy(subBytes, 0, checksumData, 0, checksumData.length);
                    if ((subBytes[subBytes.length - 1] & 255) != Checksum.computeSum(checksumData)) {
                        saveState(packet);
                        this.listener.postError(ErrorCode.UNKNOWN);
                        return;
                    }
                    // The layout is a ten-byte first value, a big-endian number in bytes 10 and
                    // 11, then the rest up to the checksum. A 20-byte payload gives 7 bytes of
                    // data, bytes 12 to 18.
                    byte[] arqcData = new byte[10];
                    System.arraycopy(subBytes, 0, arqcData, 0, arqcData.length);
                    int arqcLength = ((subBytes[10] & 255) << 8) | (subBytes[11] & 255);
                    byte[] iccData = new byte[(subBytes.length - 13)];
                    System.arraycopy(subBytes, 12, iccData, 0, iccData.length);
                    saveState(packet);
                    this.listener.postTwoStringResult(true, HexUtil.toHexString(arqcData), HexUtil.toHexString(iccData), arqcLength);
                } else if (command == 41) {
                    // Command 41: a zero flag byte posts true and any other value posts false. The
                    // packet is echoed either way.
                    byte flag = packet.getData()[0];
                    saveState(packet);
                    if (flag == (byte) 0) {
                        this.listener.postFlagAlternate(true);
                    } else {
                        this.listener.postFlagAlternate(false);
                    }
                } else if (command == 119) {
                    // Command 119: after the same trailing-sum check as command 39, byte 0 selects
                    // the handler and byte 1 gives the length of the message that starts at byte
                    // 2.
                    subBytes = packet.getData();
                    if (subBytes == null || subBytes.length == 0) {
                        saveState(packet);
                        this.listener.postCommandResponse("");
                        return;
                    }
                    byte[] checksumData = new byte[(subBytes.length - 1)];
                    System.arraycopy(subBytes, 0, checksumData, 0, checksumData.length);
                    if ((subBytes[subBytes.length - 1] & 255) != Checksum.computeSum(checksumData)) {
                        saveState(packet);
                        this.listener.postError(ErrorCode.UNKNOWN);
                        return;
                    }
                    byte[] messageData = new byte[(subBytes[1] & 255)];
                    System.arraycopy(subBytes, 2, messageData, 0, messageData.length);
                    saveState(packet);
                    // The packet is already echoed at this point, so an unknown selector is
                    // reported as an error without a rejection.
                    if (subBytes[0] == (byte) 33) {
                        this.listener.appendTagResponse(HexUtil.toHexString(messageData));
                    } else if (subBytes[0] == (byte) 27) {
                        this.listener.handleTagResponse(HexUtil.toHexString(messageData));
                    } else {
                        this.listener.postError(ErrorCode.UNKNOWN);
                    }
                } else if (command == 121) {
                    // Command 121: an empty payload must be handled before assembleChunks, which
                    // reads bytes 0 and 1. The static TransactionController.commandPending flag
                    // chooses which listener method receives every outcome of this command.
                    subBytes = packet.getData();
                    if (subBytes == null || subBytes.length == 0) {
                        saveState(packet);
                        if (TransactionController.commandPending) {
                            this.listener.postOnlineFlagWithText(false, "");
                        } else {
                            this.listener.postCodeResult(false, "", 0);
                        }
                        return;
                    }
                    String result = assembleChunks(packet);
                    if (result != null) {
                        // The joined chunks are checked as a whole: the final byte must equal the
                        // sum check of everything before it. A chunk that fails is already echoed
                        // by assembleChunks, so a failure here only posts an error.
                        subBytes = HexUtil.fromHexString(result);
                        byte[] checksumData = new byte[(subBytes.length - 1)];
                        System.arraycopy(subBytes, 0, checksumData, 0, checksumData.length);
                        if ((subBytes[subBytes.length - 1] & 255) != Checksum.computeSum(checksumData)) {
                            this.listener.postError(ErrorCode.UNKNOWN);
                            return;
                        }
                        // Bytes 0 and 1 form a big-endian number, and the message runs from byte 2
                        // up to the checksum. For example, 00 10 AA BB CC plus a checksum gives 16
                        // and "AABBCC".
                        int lengthAmount = ((subBytes[0] & 255) << 8) | (subBytes[1] & 255);
                        byte[] messageData = new byte[(subBytes.length - 3)];
                        System.arraycopy(subBytes, 2, messageData, 0, messageData.length);
                        if (TransactionController.commandPending) {
                            this.listener.postOnlineFlagWithText(true, HexUtil.toHexString(messageData));
                        } else {
                            this.listener.postCodeResult(true, HexUtil.toHexString(messageData), lengthAmount);
                        }
                    }
                } else if (command == 45) {
                    // Command 45: an empty payload posts false. Otherwise the chunked payload is
                    // joined and posted as hex with true.
                    subBytes = packet.getData();
                    if (subBytes == null || subBytes.length == 0) {
                        saveState(packet);
                        this.listener.postFlagWithText(false, "");
                        return;
                    }
                    String result = assembleChunks(packet);
                    if (result != null) {
                        this.listener.postFlagWithText(true, result);
                    }
                } else if (command == 55) {
                    // Command 55: a big-endian status word in bytes 0 and 1 followed by response
                    // bytes, with no checksum. A one-byte payload throws and is rejected by the
                    // catch.
                    subBytes = packet.getData();
                    if (subBytes == null || subBytes.length == 0) {
                        saveState(packet);
                        this.listener.postFlagCode(false, "", 0);
                        return;
                    }
                    int statusWord = ((subBytes[0] & 255) << 8) | (subBytes[1] & 255);
                    byte[] responseData = new byte[(subBytes.length - 2)];
                    System.arraycopy(subBytes, 2, responseData, 0, responseData.length);
                    saveState(packet);
                    this.listener.postFlagCode(true, HexUtil.toHexString(responseData), statusWord);
                } else if (command == 57) {
                    byte flag = packet.getData()[0];
                    saveState(packet);
                    if (flag == (byte) 0) {
                        this.listener.postFlagSecondary(true);
                    } else {
                        this.listener.postFlagSecondary(false);
                    }
                } else if (command == 65) {
                    // Command 65: bytes 0 to 9 are published under "ksn" and bytes 10 to 17 under
                    // "epb", both as hex.
                    subBytes = packet.getData();
                    byte[] ksnV2 = new byte[10];
                    System.arraycopy(subBytes, 0, ksnV2, 0, ksnV2.length);
                    byte[] encryptedPIN = new byte[8];
                    System.arraycopy(subBytes, 10, encryptedPIN, 0, encryptedPIN.length);
                    saveState(packet);
                    Hashtable<String, String> kvData = new Hashtable<>();
                    kvData.put("epb", HexUtil.toHexString(encryptedPIN));
                    kvData.put("ksn", HexUtil.toHexString(ksnV2));
                    this.listener.postTable(kvData);
                } else if (command == 67) {
                    // Command 67 validates the trailing sum of each packet and then reassembles
                    // chunks inline, using the shared buffer and counter with the checksum byte
                    // excluded. A one-byte payload is reported as a communication error.
                    subBytes = packet.getData();
                    String result;
                    byte[] checksumData;
                    String ksn;
                    String finalMessage;
                    if (subBytes.length == 1) {
                        saveState(packet);
                        this.listener.postError(ErrorCode.COMM_ERROR);
                        return;
                    } else {
                        checksumData = new byte[(subBytes.length - 1)];
                        System.arraycopy(subBytes, 0, checksumData, 0, checksumData.length);
                        if ((subBytes[subBytes.length - 1] & 255) == Checksum.computeSum(checksumData)) {
                            // The packet data is read again and the checksum byte is dropped, so
                            // the chunk header sits at bytes 0 and 1 and the payload excludes the
                            // checksum.
                            subBytes = packet.getData();
                            checksumData = new byte[(subBytes.length - 1)];
                            System.arraycopy(subBytes, 0, checksumData, 0, checksumData.length);
                            index = checksumData[0] & 255;
                            int chunkNumber = checksumData[1] & 255;
                            if (chunkNumber == 1) {
                                this.buffer.reset();
                                this.chunkIndex = 0;
                            }
                            // As in assembleChunks, an out-of-sequence chunk is refused with
                            // sendCommandByteAlt, but here it also falls through to the
                            // incomplete-response handling below.
                            if (this.chunkIndex + 1 != chunkNumber) {
                                this.listener.sendCommandByteAlt(packet.getCommand());
                                result = null;
                            } else {
                                this.buffer.write(checksumData, 2, checksumData.length - 2);
                                this.chunkIndex++;
                                saveState(packet);
                                if (chunkNumber == index) {
                                    result = HexUtil.toHexString(this.buffer.toByteArray());
                                } else {
                                    result = null;
                                }
                            }
                        } else {
                            saveState(packet);
                            this.listener.postError(ErrorCode.UNKNOWN);
                            return;
                        }
                    }
                    // Both a refused chunk and a chunk that is not yet the last start an
                    // IncompleteResponseTask on a new thread, which runs outside this method's
                    // lock.
                    if (result == null) {
                        new Thread(new IncompleteResponseTask(this)).start();
                        return;
                    }
                    // The first 20 hex characters (10 bytes) are the ksn and the rest is the
                    // message; postKeyValue receives the message first and the ksn second.
                    ksn = result.substring(0, 20);
                    finalMessage = result.substring(20);
                    this.listener.postKeyValue(finalMessage, ksn);
                } else if (command == 69) {
                    // Command 69: an empty or missing payload posts an empty string; otherwise the
                    // whole payload is posted as hex.
                    subBytes = packet.getData();
                    String pinKsnDesn;
                    if (subBytes == null || subBytes.length <= 0) {
                        pinKsnDesn = "";
                    } else {
                        pinKsnDesn = HexUtil.toHexString(subBytes);
                    }
                    saveState(packet);
                    this.listener.postValueString(pinKsnDesn);
                } else if (command == 71) {
                    OutcomeCode resultCode;
                    byte resultByte = packet.getData()[0];
                    // Command 71 echoes before validating byte 0, so an unknown result value is
                    // reported as an error after the echo, not rejected.
                    saveState(packet);
                    if (resultByte == (byte) 0) {
                        resultCode = OutcomeCode.SUCCESS;
                    } else if (resultByte == (byte) 1) {
                        resultCode = OutcomeCode.TAG_NOT_FOUND;
                    } else if (resultByte == (byte) 2) {
                        resultCode = OutcomeCode.LENGTH_INCORRECT;
                    } else if (resultByte == (byte) 3) {
                        resultCode = OutcomeCode.TLV_INCORRECT;
                    } else {
                        this.listener.postError(ErrorCode.UNKNOWN);
                        return;
                    }
                    this.listener.postDisplay(resultCode);
                } else if (command == 73) {
                    // Command 73: result 0 posts the hex of the bytes after byte 0; results 1 and
                    // 2 post their codes with empty text; any other value is an error. Every case
                    // is echoed.
                    byte resultByte = packet.getData()[0];
                    if (resultByte == (byte) 0) {
                        subBytes = new byte[(packet.getData().length - 1)];
                        System.arraycopy(packet.getData(), 1, subBytes, 0, subBytes.length);
                        String tagValue = HexUtil.toHexString(subBytes);
                        saveState(packet);
                        this.listener.postDisplayText(OutcomeCode.SUCCESS, tagValue);
                    } else if (resultByte == (byte) 1) {
                        saveState(packet);
                        this.listener.postDisplayText(OutcomeCode.TAG_NOT_FOUND, "");
                    } else if (resultByte == (byte) 2) {
                        saveState(packet);
                        this.listener.postDisplayText(OutcomeCode.TAG_INCORRECT, "");
                    } else {
                        saveState(packet);
                        this.listener.postError(ErrorCode.UNKNOWN);
                    }
                } else if (command == 75) {
                    // Command 75 only switches DeviceConfig on when the payload matches
                    // DeviceConfig.expectedBytes and off otherwise; nothing is echoed or posted.
                    if (bytesEqual(packet.getData(), DeviceConfig.expectedBytes)) {
                        DeviceConfig.setEnabled(true);
                    } else {
                        DeviceConfig.setEnabled(false);
                    }
                } else if (command == 81) {
                    subBytes = packet.getData();
                    byte[] prefixBytes2 = new byte[3];
                    // When flag bit 0x80 is clear, the three bytes come from the start of the
                    // payload. When it is set they come from bytes 2 to 4, so five bytes are
                    // needed. A payload that is too short is refused. Nothing is echoed on
                    // success.
                    if ((packet.getFlags() & 128) == 0) {
                        if (subBytes.length >= 3) {
                            System.arraycopy(subBytes, 0, prefixBytes2, 0, prefixBytes2.length);
                            this.listener.storeCachedChallenge(prefixBytes2);
                        } else {
                            this.listener.sendCommandByteAlt(command);
                            return;
                        }
                    } else if (subBytes.length >= 5) {
                        System.arraycopy(subBytes, 2, prefixBytes2, 0, prefixBytes2.length);
                        this.listener.storeCachedChallenge(prefixBytes2);
                    } else {
                        this.listener.sendCommandByteAlt(command);
                        return;
                    }
                } else if (command == 59) {
                    // Command 59: fewer than two bytes posts NO_RESPONSE. Otherwise a big-endian
                    // status word is followed by response bytes.
                    subBytes = packet.getData();
                    if (subBytes == null || subBytes.length == 0 || subBytes.length == 1) {
                        saveState(packet);
                        this.listener.postResult(PowerStatus.NO_RESPONSE, "", 0);
                        return;
                    }
                    int statusWord = ((subBytes[0] & 255) << 8) | (subBytes[1] & 255);
                    byte[] responseData = new byte[(subBytes.length - 2)];
                    System.arraycopy(subBytes, 2, responseData, 0, responseData.length);
                    saveState(packet);
                    String result = HexUtil.toHexString(responseData);
                    // A status word of 1 with exactly one response byte, 01 or 02, maps to
                    // NO_RESPONSE or NOT_YET_POWER_ON with no data. Anything else is a success
                    // carrying the hex and the status word.
                    if (result.equals("01") && statusWord == 1) {
                        this.listener.postResult(PowerStatus.NO_RESPONSE, "", 0);
                    } else if (result.equals("02") && statusWord == 1) {
                        this.listener.postResult(PowerStatus.NOT_YET_POWER_ON, "", 0);
                    } else {
                        this.listener.postResult(PowerStatus.SUCCESS, HexUtil.toHexString(responseData), statusWord);
                    }
                } else if (command == 61) {
                    // Command 61 is never echoed. A payload shorter than two bytes, and every
                    // payload that passes the trailing-sum check, ends in postCancelled; a
                    // checksum mismatch posts an error instead.
                    subBytes = packet.getData();
                    if (subBytes == null || subBytes.length == 0 || subBytes.length == 1) {
                        PowerStatus status = PowerStatus.NO_RESPONSE;
                        this.listener.postCancelled();
                        return;
                    }
                    byte[] checksumData = new byte[(subBytes.length - 1)];
                    System.arraycopy(subBytes, 0, checksumData, 0, checksumData.length);
                    if ((subBytes[subBytes.length - 1] & 255) != Checksum.computeSum(checksumData)) {
                        this.listener.postError(ErrorCode.UNKNOWN);
                        return;
                    }
                    int statusWord = ((checksumData[0] & 255) << 8) | (checksumData[1] & 255);
                    byte[] responseData = new byte[(checksumData.length - 2)];
                    System.arraycopy(checksumData, 2, responseData, 0, responseData.length);
                    String result = HexUtil.toHexString(responseData);
                    if (result.equals("01") && statusWord == 1) {
                        PowerStatus status = PowerStatus.NO_RESPONSE;
                        this.listener.postCancelled();
                    } else if (result.equals("02") && statusWord == 1) {
                        PowerStatus status = PowerStatus.NOT_YET_POWER_ON;
                        this.listener.postCancelled();
                    } else {
                        PowerStatus status = PowerStatus.SUCCESS;
                        HexUtil.toHexString(checksumData);
                        this.listener.postCancelled();
                    }
                } else if (command == 43) {
                    // Command 43: an empty payload posts a null table. Otherwise the layout
                    // matches the command 9 key section shifted to offset 0: three ten-byte key
                    // serial numbers at bytes 0, 10 and 20, and a twelve-byte uid at bytes 30 to
                    // 41.
                    subBytes = packet.getData();
                    if (subBytes == null || subBytes.length == 0) {
                        saveState(packet);
                        this.listener.postResultTable(null);
                        return;
                    }
                    Hashtable<String, String> kvData = new Hashtable<>();
                    byte[] ksnV2Data = new byte[10];
                    byte[] ksnTrackData = new byte[10];
                    byte[] ksnEMVData = new byte[10];
                    byte[] uidData = new byte[12];
                    System.arraycopy(subBytes, 0, ksnV2Data, 0, ksnV2Data.length);
                    System.arraycopy(subBytes, 10, ksnTrackData, 0, ksnTrackData.length);
                    System.arraycopy(subBytes, 20, ksnEMVData, 0, ksnEMVData.length);
                    System.arraycopy(subBytes, 30, uidData, 0, uidData.length);
                    String pinKsnDesn = HexUtil.toHexString(ksnV2Data);
                    String trackKsnDesn = HexUtil.toHexString(ksnTrackData);
                    String emvKsnDesn = HexUtil.toHexString(ksnEMVData);
                    // Applies the same PIN key serial number rewrite as command 9, for example
                    // "888888AB..." with track "8003..." becomes "800301AB...".
                    if (pinKsnDesn.startsWith("888888") && (trackKsnDesn.startsWith("8001") || trackKsnDesn.startsWith("8002") || trackKsnDesn.startsWith("8003") || trackKsnDesn.startsWith("8004") || trackKsnDesn.startsWith("8005") || trackKsnDesn.startsWith("8006") || trackKsnDesn.startsWith("8007") || trackKsnDesn.startsWith("8008"))) {
                        pinKsnDesn = new StringBuilder(String.valueOf(trackKsnDesn.substring(0, 4))).append("01").append(pinKsnDesn.substring(6)).toString();
                    }
                    String csn = "";
                    byte[] subBytes2;
                    // ksnV2Data.length is 10, so a fixed csn is read from bytes 42 to 51 once 52
                    // bytes are present.
                    if (subBytes.length >= 42 + ksnV2Data.length) {
                        subBytes2 = new byte[10];
                        System.arraycopy(subBytes, 42, subBytes2, 0, subBytes2.length);
                        csn = HexUtil.toHexString(subBytes2);
                    }
                    // Byte 52 then gives the length n of a csn starting at byte 53. It replaces
                    // the fixed one only when 53 + n bytes are present; a shorter payload keeps
                    // the fixed value rather than being rejected.
                    if (subBytes.length >= 43 + ksnV2Data.length) {
                        byte csnLength = subBytes[42 + ksnV2Data.length];
                        if (subBytes.length >= (csnLength + 43) + ksnV2Data.length) {
                            subBytes2 = new byte[csnLength];
                            System.arraycopy(subBytes, 43 + ksnV2Data.length, subBytes2, 0, subBytes2.length);
                            csn = HexUtil.toHexString(subBytes2);
                        }
                    }
                    kvData.put("pinKsn", pinKsnDesn);
                    kvData.put("trackKsn", trackKsnDesn);
                    kvData.put("emvKsn", emvKsnDesn);
                    kvData.put("uid", HexUtil.toHexString(uidData));
                    kvData.put("csn", csn);
                    saveState(packet);
                    this.listener.postResultTable(kvData);
                } else if (command == 77) {
                    // Commands 77, -107, -105 and -109 are chunked responses posted as hex without
                    // further checks; -107 and -105 go to postReaderString, and 77 and -109 to
                    // postBatchData.
                    String result = assembleChunks(packet);
                    if (result != null) {
                        this.listener.postBatchData(result);
                    }
                } else if (command == -107) {
                    String result = assembleChunks(packet);
                    if (result != null) {
                        this.listener.postReaderString(result);
                    }
                } else if (command == -105) {
                    String result = assembleChunks(packet);
                    if (result != null) {
                        this.listener.postReaderString(result);
                    }
                } else if (command == -109) {
                    String result = assembleChunks(packet);
                    if (result != null) {
                        this.listener.postBatchData(result);
                    }
                } else if (command == 97) {
                    // Command 97: the joined hex is parsed as TLV, and every card template found,
                    // including those inside FF8241 containers, is posted as a list, which may be
                    // empty.
                    String result = assembleChunks(packet);
                    if (result != null) {
                        List<CardRecord> cardTables = parseTemplates(TagParser.parseTlv(result));
                        this.listener.postStates(cardTables);
                    }
                } else if (command == 101) {
                    // Command 101 posts only the first template found, or null when there is none.
                    String result = assembleChunks(packet);
                    if (result != null) {
                        List<CardRecord> cardTables = parseTemplates(TagParser.parseTlv(result));
                        if (cardTables.size() > 0) {
                            this.listener.postState(cardTables.get(0));
                        } else {
                            this.listener.postState(null);
                        }
                    }
                } else if (command == 103) {
                    // Command 103: the raw payload is parsed as TLV and the label of its DF824A
                    // tag is posted, or an empty string when the label is null or the payload is
                    // empty.
                    subBytes = packet.getData();
                    if (subBytes == null || subBytes.length == 0) {
                        saveState(packet);
                        this.listener.postResultString("");
                        return;
                    }
                    String label = TagParser.findTag(TagParser.parseTlv(HexUtil.toHexString(packet.getData())), "DF824A").label;
                    if (label == null) {
                        saveState(packet);
                        this.listener.postResultString("");
                    } else {
                        saveState(packet);
                        this.listener.postResultString(label);
                    }
                } else if (command == 105) {
                    // Command 105 echoes first, then posts true for a zero byte 0 and false for
                    // any other value.
                    saveState(packet);
                    if (packet.getData()[0] == (byte) 0) {
                        this.listener.postFlag(true);
                    } else {
                        this.listener.postFlag(false);
                    }
                } else if (command == 107) {
                    // Command 107: the joined chunks are parsed as TLV and reduced to a
                    // key-to-value table by parseKeyValues.
                    String result = assembleChunks(packet);
                    if (result != null) {
                        Hashtable<String, String> kvData = parseKeyValues(TagParser.parseTlv(result));
                        this.listener.postDataTable(kvData);
                    }
                } else if (command == 109) {
                    // Command 109 posts the joined chunks as hex.
                    String result = assembleChunks(packet);
                    if (result != null) {
                        this.listener.postDataString(result);
                    }
                } else if (command == 78) {
                    // Command 78 only signals cancellation and sends no echo.
                    this.listener.postCancelled();
                } else {
                    // Any unlisted command is handed with its payload to a CommandRunnable on a
                    // new thread, without saving state or echoing here.
                    subBytes = packet.getData();
                    new Thread(new CommandRunnable(this, subBytes)).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.listener.sendCommandByteAlt(command);
            }
        }
    }
}
