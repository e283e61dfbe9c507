/*
 * Decodes framed replies from a card reader and turns them into listener callbacks,
 * acknowledgements and follow-up commands. parseFrame checks a frame's length and checksum, raises
 * battery warnings from the frame type, and routes on the status code. Code-0 frames go to
 * processResponse, which parses the body into TLV items and branches on the header. Outgoing
 * packets are queued on commLink, and most sends record their packet in pendingCommand so that
 * sendStatusCode can resend it while retryCount allows. The state is static and shared by every
 * instance and worker thread: the listener, the single link, the audio transaction handshake
 * flags, and the cursors and arrays that drive the multi-step tag sequence.
 */
package com.bbpos.comm;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

final class ResponseHandler {
	/**
	 * Ascending voltages used as a lookup for the battery percentage. The reported percentage is
	 * the index found in this table, with no interpolation between entries. Keep it sorted
	 * ascending, because the search stops at the first entry at or above the measured voltage.
	 */
	private final static double[] BATTERY_LEVEL_VOLTAGES = {3.397, 3.442, 3.475, 3.500, 3.518, 3.534, 3.546, 3.555, 3.565, 3.573, 3.579, 3.584, 3.588, 3.596, 3.601, 3.605, 3.609, 3.613, 3.618, 3.621, 3.626, 3.629, 3.634, 3.637, 3.641, 3.644, 3.648, 3.651, 3.654, 3.657, 3.661, 3.663, 3.665, 3.669, 3.672, 3.675, 3.678, 3.681, 3.684, 3.688, 3.692, 3.695, 3.698, 3.702, 3.706, 3.710, 3.714, 3.717, 3.721, 3.726, 3.730, 3.734, 3.738, 3.743, 3.748, 3.753, 3.758, 3.763, 3.768, 3.773, 3.778, 3.784, 3.787, 3.795, 3.801, 3.806, 3.812, 3.819, 3.823, 3.830, 3.837, 3.843, 3.850, 3.856, 3.862, 3.869, 3.877, 3.884, 3.889, 3.899, 3.907, 3.914, 3.922, 3.932, 3.940, 3.948, 3.955, 3.966, 3.975, 3.982, 3.993, 4.002, 4.011, 4.022, 4.033, 4.043, 4.054, 4.066, 4.077, 4.092, 4.110};

	/**
	 * Read in the display-message branch: while it equals "010000", a device request to show
	 * ENTER_PIN is acknowledged but not passed to the listener.
	 */
	protected static String lastTransactionTag = "";
	/**
	 * When true, a device-info reply only signals success through postEvent4(true), and the
	 * decoded table is built but never delivered.
	 */
	protected static boolean useSimpleMode = false;
	/**
	 * Makes the LOW battery warning fire once per run of type-1 frames; parseFrame clears it on
	 * any frame whose type is neither 1 nor 2.
	 */
	protected static boolean batteryLowWarned = false;

    /**
     * Set when the device sends its online-process request before any transaction data is stored.
     * startTransaction then sends its data at once instead of storing it, and clears the flag.
     */
    static boolean pendingHostCommand = false;
    /**
     * Transaction TLV hex that startTransaction keeps on an audio link until the device's
     * online-process request arrives; the empty string means nothing is waiting.
     */
    static String pendingAmountText = "";
    /**
     * When set, EMV card results, confirm requests and fetched ICC data are reported as a bare PAN
     * or an empty string through single-value callbacks instead of full tables. Only the EMV
     * card-result branch clears it.
     */
    static boolean awaitingHostReply = false;

    /**
     * The single shared link. openLink creates it, closeIfMode drops it, and every send path here
     * needs it to be non-null.
     */
    static CommLink commLink;
    /**
     * Static, so each new ResponseHandler replaces the listener that every static handler reports
     * to.
     */
    static ReaderController listener;
    /**
     * Counts resends of pendingCommand. sendStatusCode stops resending once it reaches 2.
     * prepareCommand, sendNextTag, sendNextFallbackTag, the fragment sender and the online-process
     * branch set it back to 0.
     */
    static int retryCount;
    /**
     * The last packet queued, kept so that a rejected or corrupted exchange can be resent.
     * parseFrame clears it on every valid frame except kill-audio frames and code-15 frames.
     */
    static DataPacket pendingCommand;

    protected ResponseHandler(ReaderController listener) {
        ResponseHandler.listener = listener;
    }

    /**
     * Creates the link only once. A second call while a link exists keeps the old link and ignores
     * the new type and options, so closeIfMode must run first to switch links.
     */
    protected final void openLink(LinkType commLinkType, Hashtable<String, String> options) {
        if (commLink == null)
        {
            commLink = new CommLink(listener, this, commLinkType, options);
        }
    }

    protected final void startSessionWithText(String amountText)
    {
        // Runs the PIN session task on its own thread, so the caller returns before any device
        // exchange happens.
        Thread thread = new Thread(new SendPinTask(this, amountText));
        thread.start();
    }

    protected final void startAsyncEf(Hashtable<Integer, String[]> tagTable)
    {
        // Same pattern as startSessionWithText: the tag table is handed to a new thread and this
        // method returns at once.
        Thread thread = new Thread(new SetTagTableTask(this, tagTable));
        thread.start();
    }

    /**
     * Resets the link but keeps the object. closeIfMode, by contrast, disconnects and drops it so
     * that openLink can build a new one.
     */
    protected static void closeLink() {
        if (commLink != null)
        {
            commLink.reset();
        }
    }

    /**
     * Callers pass 0x0C when a body could not be parsed, 0x00 when the device answered with code
     * 15, and 0x0F on a length or checksum failure. With retryCount at 0 or 1 and a command
     * pending, a copy carrying that status is queued and the count goes up. With nothing pending
     * the call does nothing. At 2 no resend is made: 0x0C and other codes give COMM_ERROR, while
     * 0x00 and 0x0F give CRC_ERROR.
     */
    private static void sendStatusCode(byte statusCode)
    {
        // Resend the last command with the given status, at most twice
        if (retryCount < 2)
        {
            if (pendingCommand != null)
            {
                retryCount += 1;
                // The stored pendingCommand is left as it is, so each retry starts from the
                // original packet with only its status code replaced.
                DataPacket packet = pendingCommand.copy();
                packet.setCode(statusCode);
                commLink.enqueueCommand(packet);
            }
        }
        else
        {
            if (statusCode != (byte)0x00 &&
            		statusCode != (byte)0x0F)
            {
                listener.postError(ErrorCode.COMM_ERROR);
            }
            else
            {
                listener.postError(ErrorCode.CRC_ERROR);
            }
        }
    }

    protected static void runAsyncIndex(int index) {
        // Each call starts a separate thread; no ordering between two such calls is enforced here.
        Thread thread = new Thread(new SendIntTask(index));
        thread.start();
    }

    /**
     * Disconnects only when the requested mode matches the open link's type. A mismatch reports
     * INVALID_FUNCTION_IN_CURRENT_MODE and leaves the link open. With no link, nothing happens.
     */
    protected static void closeIfMode(LinkType mode) {
        // If the modes match, disconnect and reset the comm link
        if (commLink != null)
        {
            if (mode == commLink.getConnectionType())
            {
                if (commLink != null)
                {
                    commLink.disconnect();
                    // Clearing the field lets a later openLink create a fresh link.
                    commLink = null;
                }
            }
            else
            {
                listener.postError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE);
            }
        }
    }

    /**
     * Handles a frame whose status code is 0. The body is hex-encoded and parsed into TLV items,
     * and one branch per header reads its tags, treating a null value as an absent tag. Many
     * device-initiated branches answer with the matching _ACK header, using 0x00 when the data was
     * understood and 0x0C when a value is missing or unknown. Other branches send no ack and
     * report problems through postError. excludeListener suppresses most notifications while
     * acknowledgements still go out, but some branches call the listener regardless.
     */
    private static void processResponse(DataPacket packet, boolean excludeListener)
    {
        // Build TLV table
        List<TlvItem> tlvs = TlvParser.parse(HexUtil.toHex(packet.getBody()));
        if (tlvs == null)
        {
            sendStatusCode((byte)0x0C); // Nothing could be parsed, so report it back to the device
        }
        else if (Arrays.equals(packet.getHeader(), CommandCodes.GET_DEVICE_INFO))
        {
            // Any of these lookups may give a null value. Each field that reaches the table is
            // defaulted to "" first, because Hashtable.put rejects null values.
            String productId = TlvParser.find(tlvs, "D3").value;
            String formatId = TlvParser.find(tlvs, "D4").value;
            String vendorId = TlvParser.find(tlvs, "DF25").value;
            String df3aValue = TlvParser.find(tlvs, "DF3A").value;
            String cdValue = TlvParser.find(tlvs, "CD").value;
            String hardwareVersion = TlvParser.find(tlvs, "DF12").value;
            String d5Value = TlvParser.find(tlvs, "D5").value;
            String bootloaderVersion = TlvParser.find(tlvs, "D6").value;
            String firmwareVersion = TlvParser.find(tlvs, "D7").value;
            String uid = TlvParser.find(tlvs, "D8").value;
            String batteryVoltage = TlvParser.find(tlvs, "D9").value;
            String batteryLevel = TlvParser.find(tlvs, "DF8239").value;
            String chargingStatus = TlvParser.find(tlvs, "DA").value;
            String usbStatus = TlvParser.find(tlvs, "DB").value;
            String pinKsn = TlvParser.find(tlvs, "DF05").value;
            String emvKsn = TlvParser.find(tlvs, "DF06").value;
            String trackKsn = TlvParser.find(tlvs, "DF07").value;
            String df08Value = TlvParser.find(tlvs, "DF08").value;
            String csn = TlvParser.find(tlvs, "DF31").value;
            String df0fValue = TlvParser.find(tlvs, "DF0F").value;
            String df10Value = TlvParser.find(tlvs, "DF10").value;
            String df11Value = TlvParser.find(tlvs, "DF11").value;
            String nfcSupport = TlvParser.find(tlvs, "DF3F").value;
            String trackSupport = TlvParser.find(tlvs, "DF40").value;
            String terminalSettingVersion = TlvParser.find(tlvs, "DF5E").value;
            String deviceSettingVersion = TlvParser.find(tlvs, "DF5D").value;

            if (productId == null) {productId = "";}
            if (formatId == null) {formatId = "";}
            else {formatId = new String(HexUtil.toBytes(formatId));}

            if (vendorId == null) {vendorId = "";}

            // Each support flag reads one byte as two hex digits: "01" means true, anything else
            // false, and an absent tag gives "" rather than "false". trackSupport carries tracks 1
            // to 3 in its first three bytes, so "010001" gives true, false, true.
            String isSupportedTrack1 = trackSupport == null ? "" : "" + trackSupport.substring(0,2).equals("01");
            String isSupportedTrack2 = trackSupport == null ? "" : "" + trackSupport.substring(2,4).equals("01");
            String isSupportedTrack3 = trackSupport == null ? "" : "" + trackSupport.substring(4,6).equals("01");
            String isSupportedNfc = nfcSupport == null ? "" : "" + nfcSupport.substring(0,2).equals("01");

			String batteryPercentage = "";

			if (bootloaderVersion == null) {bootloaderVersion = "";}
			else {bootloaderVersion = new String(HexUtil.toBytes(bootloaderVersion));}
			if (firmwareVersion == null) {firmwareVersion = "";}
			else {firmwareVersion = new String(HexUtil.toBytes(firmwareVersion));}

            // Same one-byte rule as the track flags: the first two hex digits must be "01" for
            // true.
            String isUsbConnected = usbStatus == null ? "" : "" + usbStatus.substring(0,2).equals("01");
            String isCharging = chargingStatus == null ? "" : "" + chargingStatus.substring(0,2).equals("01");

            // DF8239 carries the level as decimal text. When it is absent or decodes to an empty
            // string, the raw voltage in D9 is used instead.
            if (batteryLevel == null) {batteryLevel = "";}
            else {
                batteryLevel = new String(HexUtil.toBytes(batteryLevel));
            }
            if (batteryLevel.equals("")) {
                if (batteryVoltage == null) {
                    batteryLevel = "";
                } else {
                    // The hex reading is scaled by 69*3/(47*5*4.096), about 0.21505, rounded to a
                    // whole number and divided by 1000. For D9 = "4335" (17205) this gives
                    // round(3699.96) = 3700, so batteryLevel becomes "3.7".
                    batteryLevel = "" + Math.round(Integer.parseInt(batteryVoltage, 16) / 47.0 * 69.0 / 5.0 * 3.0 / 4.096) / 1000.0;
                }
            }

            if (hardwareVersion == null) {hardwareVersion = "";}
            else {hardwareVersion = new String(HexUtil.toBytes(hardwareVersion));}

            if (pinKsn == null) {pinKsn = "";}
            if (trackKsn == null) {trackKsn = "";}
            if (emvKsn == null) {emvKsn = "";}
            if (csn == null) {csn = "";}
            if (uid == null) {uid = "";}

			if (terminalSettingVersion == null) {
				terminalSettingVersion = "";
			} else {
				terminalSettingVersion = new String(HexUtil.toBytes(terminalSettingVersion));
			}

			if (deviceSettingVersion == null) {
				deviceSettingVersion = "";
			} else {
				deviceSettingVersion = new String(HexUtil.toBytes(deviceSettingVersion));
			}

            // The percentage is the index of the last table voltage below the measured level
            if (!batteryLevel.equals("")) {
                double voltage = Double.parseDouble(batteryLevel);
                int index = 0;
                // For 3.45 V the loop sets index to 0 and then 1, and stops at 3.475, giving "1".
                // A voltage at or below the first entry gives "0", and one above every entry gives
                // the last index.
                for (int i = 0; i < BATTERY_LEVEL_VOLTAGES.length; i++) {
                    if (voltage <= BATTERY_LEVEL_VOLTAGES[i]) {
                        break;
                    }
                    index = i;
                }
                batteryPercentage = String.valueOf(index);
            }

			// productID and productId carry the same value under two keys.
			Hashtable<String, String> responseTable = new Hashtable<String, String>();
			responseTable.put("productID", productId);
			responseTable.put("productId", productId);
			responseTable.put("formatID", formatId);
			responseTable.put("vendorID", vendorId);
			responseTable.put("isSupportedTrack1", isSupportedTrack1);
			responseTable.put("isSupportedTrack2", isSupportedTrack2);
			responseTable.put("isSupportedTrack3", isSupportedTrack3);
			responseTable.put("isSupportedNfc", isSupportedNfc);
			responseTable.put("batteryPercentage", batteryPercentage);
			responseTable.put("bootloaderVersion", bootloaderVersion);
			responseTable.put("firmwareVersion", firmwareVersion);
			responseTable.put("isUsbConnected", isUsbConnected);
			responseTable.put("isCharging", isCharging);
			responseTable.put("batteryLevel", batteryLevel);
			responseTable.put("hardwareVersion", hardwareVersion);
			responseTable.put("pinKsn", pinKsn);
			responseTable.put("trackKsn", trackKsn);
			responseTable.put("emvKsn", emvKsn);
			responseTable.put("csn", csn);
			responseTable.put("uid", uid);
			responseTable.put("terminalSettingVersion", terminalSettingVersion);
			responseTable.put("deviceSettingVersion", deviceSettingVersion);

			// In simple mode only the success flag goes out; the table built above is discarded.
			if (useSimpleMode) {
				listener.postEvent4(true);
			} else {
				listener.postEvent(responseTable);
			}
        }
        else if (Arrays.equals(packet.getHeader(), CommandCodes.DEVICE_EVENT))
        {
            // DEVICE_EVENT is acknowledged even when the listener is excluded.
            sendCommand(CommandCodes.DEVICE_EVENT_ACK, (byte)0x00);
            if (!excludeListener)
            {
                listener.postEvent();
            }
        }
        else if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_DISPLAY_MESSAGE))
        {
            try
            {
                // The display code is read as hex. A missing DF0D makes parseInt throw, and the
                // catch answers with a 0x0C ack.
                String displayCode = TlvParser.find(tlvs, "DF0D").value;
                DisplayMessage displayMessage;
                // Several codes share an enum value: 0x10 and 0x24 both give REMOVE_CARD, and 0x1A
                // and 0x28 both give MULTIPLE_CARDS_DETECTED. 0x1C to 0x1E and anything above 0x28
                // fall to the default and get a 0x0C ack.
                switch (Integer.parseInt(displayCode, 16))
                {
                    case 0x01: // show amount
                        displayMessage = DisplayMessage.AMOUNT;
                        break;
                    case 0x02: // show amount ok or not
                        displayMessage = DisplayMessage.AMOUNT_OK_OR_NOT;
                        break;
                    case 0x03: // approved
                        displayMessage = DisplayMessage.APPROVED;
                        break;
                    case 0x04: // call your bank
                        displayMessage = DisplayMessage.CALL_YOUR_BANK;
                        break;
                    case 0x05: // cancel or enter
                        displayMessage = DisplayMessage.CANCEL_OR_ENTER;
                        break;
                    case 0x06: // card error
                        displayMessage = DisplayMessage.CARD_ERROR;
                        break;
                    case 0x07: // declined
                        displayMessage = DisplayMessage.DECLINED;
                        break;
                    case 0x08:
                        // Code 0x08 is acknowledged with no listener event.
                        sendCommand(CommandCodes.UJ_DISPLAY_MESSAGE_ACK, (byte)0x00);
                        return;
                    case 0x09: // enter pin
                        if (lastTransactionTag.equals("010000")) {
                            sendCommand(CommandCodes.UJ_DISPLAY_MESSAGE_ACK, (byte)0x00);
                            return;
                        }
                        displayMessage = DisplayMessage.ENTER_PIN;
                        break;
                    case 0x0A: // Incorrect PIN
                        displayMessage = DisplayMessage.INCORRECT_PIN;
                        break;
                    case 0x0B: // insert card
                        displayMessage = DisplayMessage.INSERT_CARD;
                        break;
                    case 0x0C: // not accepted
                        displayMessage = DisplayMessage.NOT_ACCEPTED;
                        break;
                    case 0x0D: // Pin ok
                        displayMessage = DisplayMessage.PIN_OK;
                        break;
                    case 0x0E: // please wait
                        displayMessage = DisplayMessage.PLEASE_WAIT;
                        break;
                    case 0x0F: // processing error
                        displayMessage = DisplayMessage.PROCESSING_ERROR;
                        break;
                    case 0x10: // remove card
                        displayMessage = DisplayMessage.REMOVE_CARD;
                        break;
                    case 0x11: // Use chip reader
                        displayMessage = DisplayMessage.USE_CHIP_READER;
                        break;
                    case 0x12: // use magnetic stripe
                        displayMessage = DisplayMessage.USE_MAG_STRIPE;
                        break;
                    case 0x13: // Try again
                        displayMessage = DisplayMessage.TRY_AGAIN;
                        break;
                    case 0x14: // refer to your payment device
                        displayMessage = DisplayMessage.REFER_TO_YOUR_PAYMENT_DEVICE;
                        break;
                    case 0x15: // transaction terminated
                        displayMessage = DisplayMessage.TRANSACTION_TERMINATED;
                        break;
                    case 0x16: // try another interface
                        displayMessage = DisplayMessage.TRY_ANOTHER_INTERFACE;
                        break;
                    case 0x17: // online required
                        displayMessage = DisplayMessage.ONLINE_REQUIRED;
                        break;
                    case 0x18: // processing
                        displayMessage = DisplayMessage.PROCESSING;
                        break;
                    case 0x19: // welcome
                        displayMessage = DisplayMessage.WELCOME;
                        break;
                    case 0x1A: // multiple cards detected
                        displayMessage = DisplayMessage.MULTIPLE_CARDS_DETECTED;
                        break;
                    case 0x1B: // CAPK loading failed
                        displayMessage = DisplayMessage.CAPK_LOADING_FAILED;
                        break;
                    case 0x1F: // Last PIN Try
                        displayMessage = DisplayMessage.LAST_PIN_TRY;
                        break;
                    case 0x20: // Insert or Tap Card
                        displayMessage = DisplayMessage.INSERT_OR_TAP_CARD;
                        break;
                    case 0x21: // Select Account
                        displayMessage = DisplayMessage.SELECT_ACCOUNT;
                        break;
                    case 0x22: // Approved Please Sign
                        displayMessage = DisplayMessage.APPROVED_PLEASE_SIGN;
                        break;
                    case 0x23: // Tap Card Again
                        displayMessage = DisplayMessage.TAP_CARD_AGAIN;
                        break;
                    case 0x24: // Remove Card
                        displayMessage = DisplayMessage.REMOVE_CARD;
                        break;
                    case 0x25: // Authorising
                        displayMessage = DisplayMessage.AUTHORISING;
                        break;
                    case 0x26: // Insert Or Swipe Card Or Tap Another Card
                        displayMessage = DisplayMessage.INSERT_OR_SWIPE_CARD_OR_TAP_ANOTHER_CARD;
                        break;
                    case 0x27: // Insert Or Swipe Card
                        displayMessage = DisplayMessage.INSERT_OR_SWIPE_CARD;
                        break;
                    case 0x28: // multiple cards detected
                        displayMessage = DisplayMessage.MULTIPLE_CARDS_DETECTED;
                        break;
					default:
						sendCommand(CommandCodes.UJ_DISPLAY_MESSAGE_ACK, (byte)0x0C);
						return;
                }
                // The ack is sent before the listener call, so the device is answered even when
                // the listener is excluded.
                sendCommand(CommandCodes.UJ_DISPLAY_MESSAGE_ACK, (byte)0x00);
				if (!excludeListener)
				{
	                listener.postEvent(displayMessage);
				}
            }
            catch (Exception e)
            {
            	sendCommand(CommandCodes.UJ_DISPLAY_MESSAGE_ACK, (byte)0x0C);
            }
        }
		else if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_PLAY_BUZZER))
		{
			try {
				// DF8226 is the buzzer duration in hex, so "0A" posts 10. A missing or malformed
				// value is answered with 0x0C and posts nothing.
				String durationString = TlvParser.find(tlvs, "DF8226").value;
				int duration = Integer.parseInt(durationString, 16);
				sendCommand(CommandCodes.UJ_PLAY_BUZZER_ACK, (byte)0x00);
				if (!excludeListener) {
					listener.postEvent(duration);
				}
			} catch (Exception e) {
				sendCommand(CommandCodes.UJ_PLAY_BUZZER_ACK, (byte)0x0C);
			}
		}
        else if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_SELECT_EMV_APPLICATION))
        {
            // No ack is sent for this header, and the listener is called even when excluded. DF35
            // is checked first: 0x00 posts cancel=true and 0x01 cancel=false. Only without DF35 is
            // DF0E read as a card mode. Any other value, a parse failure, or both tags missing
            // gives UNKNOWN.
            String appIndex = TlvParser.find(tlvs, "DF35").value;
            String supportedTerminalAppCount = TlvParser.find(tlvs, "DF0E").value;
            if (appIndex != null)
            {
                try
                {
                    boolean cancel;
                    switch (Integer.parseInt(appIndex, 16))
                    {
                        case 0x00:
                            cancel = true;
                            break;
                        case 0x01:
                            cancel = false;
                            break;
						default:
							listener.postError(ErrorCode.UNKNOWN);
							return;
                    }
                    listener.postEvent2(cancel);
                }
                catch (Exception e)
                {
                    listener.postError(ErrorCode.UNKNOWN);
                }
            }
            else if (supportedTerminalAppCount != null)
            {
                try
                {
                    CardMode cardMode;
                    switch (Integer.parseInt(supportedTerminalAppCount, 16))
                    {
                        case 0x01:
                            cardMode = CardMode.SWIPE;
                            break;
                        case 0x02:
                            cardMode = CardMode.INSERT;
                            break;
                        case 0x03:
                            cardMode = CardMode.SWIPE_OR_INSERT;
                            break;
                        case 0x04:
                            cardMode = CardMode.TAP;
                            break;
						default:
							listener.postError(ErrorCode.UNKNOWN);
							return;
                    }
                    listener.postEvent(cardMode);
                }
                catch (Exception e)
                {
                    listener.postError(ErrorCode.UNKNOWN);
                }
            }
            else
            {
                listener.postError(ErrorCode.UNKNOWN);
            }
        }
        else if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_PROCESS_EMV_TRANSACTION))
        {
            // DF35 takes priority over DF50; when neither is present the frame is answered with
            // 0x0C.
            String statusCode = TlvParser.find(tlvs, "DF35").value;
            String emvApproved = TlvParser.find(tlvs, "DE").value;
            String emvError = TlvParser.find(tlvs, "DF50").value;
            String transactionTerminatedReason = TlvParser.find(tlvs, "CD").value;
            String cardDataFormat = TlvParser.find(tlvs, "C4").value;
            String encryptedCardData = TlvParser.find(tlvs, "DF03").value;
            String cardHolderName = TlvParser.find(tlvs, "5F20").value;
            String serviceCode = TlvParser.find(tlvs, "5F30").value;
            String cardExpirationDate = TlvParser.find(tlvs, "5F24").value;
            String track1Data = TlvParser.find(tlvs, "D0").value;
            String track2Data = TlvParser.find(tlvs, "D1").value;
            String track3Data = TlvParser.find(tlvs, "D2").value;
            String df00Value = TlvParser.find(tlvs, "DF00").value;
            String df01Value = TlvParser.find(tlvs, "DF01").value;
            String cryptogram = TlvParser.find(tlvs, "CA").value;
            String keySerialNumber = TlvParser.find(tlvs, "DF41").value;
            String ksnCardData = TlvParser.find(tlvs, "DF07").value;

            if (statusCode != null)
            {
                try
                {
                    boolean statusCodeBoolean;
                    switch (Integer.parseInt(statusCode, 16))
                    {
                        case 0x00:
                            statusCodeBoolean = true;
                            break;
                        case 0x01:
                            statusCodeBoolean = false;
                            break;
						default:
							sendCommand(CommandCodes.UJ_PROCESS_EMV_TRANSACTION_ACK, (byte)0x0C);
							return;
                    }

                    // A DF35 result is acknowledged with a body built from "DE0100", not with the
                    // status-only ack used elsewhere.
                    sendCommandWithData(CommandCodes.UJ_PROCESS_EMV_TRANSACTION_ACK, (byte)0x00, HexUtil.toBytes("DE0100"));

					if (!excludeListener)
					{
						listener.postEvent2(statusCodeBoolean);
					}
                }
                catch (Exception e)
                {
                    sendCommand(CommandCodes.UJ_PROCESS_EMV_TRANSACTION_ACK, (byte)0x0C);
                }
            }
			else if (emvError != null)
			{
				try
				{
					// DF50 gives the card outcome. 0xFA reports INPUT_INVALID and posts no card
					// event, and unknown values are answered with 0x0C and post nothing.
					int emvErrorCode = Integer.parseInt(emvError, 16);
					Hashtable<String, String> emvCardDataTable = null;
					CardType errorCardResult;
					switch (emvErrorCode)
					{
						case 0x00:
							errorCardResult = CardType.NO_CARD;
							break;
						case 0x01:
							errorCardResult = CardType.ICC;
							break;
						case 0x02:
						{
							errorCardResult = CardType.MCR;
							// With DF41 present the card data comes from ParsedTrack. A parse
							// error is acknowledged with 0x00 and still reported as CRC_ERROR.
							if (keySerialNumber != null) {
								ParsedTrack emvCardData = new ParsedTrack(HexUtil.toBytes(keySerialNumber));

								if (emvCardData.error)
								{
									sendCommand(CommandCodes.UJ_PROCESS_EMV_TRANSACTION_ACK, (byte)0x00);
									listener.postError(ErrorCode.CRC_ERROR);
									return;
								}
								emvCardDataTable = emvCardData.toTable();
								// For formatID "61" the table needs both DF03 and 5F30: DF03
								// becomes maskedPAN as decoded text, and serviceCode keeps only
								// its first three characters. If either tag is missing, the frame
								// is acknowledged and no event is posted. Other format IDs use the
								// parsed table unchanged.
								if (emvCardDataTable.get("formatID").equals("61"))
								{
									if (encryptedCardData != null && serviceCode != null)
									{
										emvCardDataTable.put("maskedPAN", new String(HexUtil.toBytes(encryptedCardData)));
										emvCardDataTable.put("serviceCode", serviceCode.substring(0,3));
										break;
									}
									sendCommand(CommandCodes.UJ_PROCESS_EMV_TRANSACTION_ACK, (byte)0x00);
									return;
								}
								break;
							}
							// Without DF41 the table is built from separate tags. maskedPAN comes
							// from C4, upper-cased, with every F turned into X and trailing X
							// removed: "123456ffffff7890ff" becomes "123456XXXXXX7890".
							String maskedPan = cardDataFormat == null ? "" : cardDataFormat.toUpperCase(Locale.ENGLISH).replaceAll("F", "X");
							while (maskedPan.endsWith("X")) {
								maskedPan = maskedPan.substring(0, maskedPan.length() - 1);
							}
							String pan = encryptedCardData == null ? "" : encryptedCardData;
							String expiryDate = cardExpirationDate == null ? "" : cardExpirationDate;
							String cardholderName = cardHolderName == null ? "" : cardHolderName;
							String ksn = ksnCardData == null ? "" : ksnCardData;
							String serviceCodeValue = serviceCode == null ? "" : serviceCode;
							// Each track tag starts with one length byte, so D0 = "1AABCD" gives
							// track1Length "26" and encTrack1 "ABCD". An absent track leaves both
							// of its fields empty.
							String track1Length = track1Data == null ? "" : "" + Integer.parseInt(track1Data.substring(0,2), 16);
							String track2Length = track2Data == null ? "" : "" + Integer.parseInt(track2Data.substring(0,2), 16);
							String track3Length = track3Data == null ? "" : "" + Integer.parseInt(track3Data.substring(0,2), 16);
							String encTrack1 = track1Data == null ? "" : track1Data.substring(2);
							String encTrack2 = track2Data == null ? "" : track2Data.substring(2);
							String encTrack3 = track3Data == null ? "" : track3Data.substring(2);

                            String encodingBitmap = "";
                            if (transactionTerminatedReason != null) {
                                // Bit 3 of the second byte of CD selects the encoding: "0008"
                                // gives BCD and "0000" gives ASCII. CD must hold at least two
                                // bytes; otherwise the index throws and the frame is answered with
                                // 0x0C.
                                if ((HexUtil.toBytes(transactionTerminatedReason)[1] >> 3 & 0x01) == 1) {
                                    encodingBitmap = "BCD";
                                } else {
                                    encodingBitmap = "ASCII";
                                }
                            }

                            String randomNumber = cryptogram == null ? "" : cryptogram;

                            // Fields this path cannot fill are still put as "", so every key is
                            // present for the listener.
                            emvCardDataTable = new Hashtable<String, String>();
                            emvCardDataTable.put("formatID", "");
                            emvCardDataTable.put("maskedPAN", maskedPan);
                            emvCardDataTable.put("PAN", pan);
                            emvCardDataTable.put("expiryDate", expiryDate);
                            emvCardDataTable.put("cardholderName", cardholderName);
                            emvCardDataTable.put("ksn", ksn);
                            emvCardDataTable.put("serviceCode", serviceCodeValue);
                            emvCardDataTable.put("track1Length", track1Length);
                            emvCardDataTable.put("track2Length", track2Length);
                            emvCardDataTable.put("track3Length", track3Length);
                            emvCardDataTable.put("encTracks", "");
                            emvCardDataTable.put("encTrack1", encTrack1);
                            emvCardDataTable.put("encTrack2", encTrack2);
                            emvCardDataTable.put("encTrack3", encTrack3);
                            emvCardDataTable.put("partialTrack", "");
                            emvCardDataTable.put("track1Status", "");
                            emvCardDataTable.put("track2Status", "");
                            emvCardDataTable.put("track3Status", "");
                            emvCardDataTable.put("productType", "");
                            emvCardDataTable.put("trackEncoding", encodingBitmap);
                            emvCardDataTable.put("finalMessage", "");
                            emvCardDataTable.put("randomNumber", randomNumber);
                            emvCardDataTable.put("encWorkingKey", "");
							break;
						}
						case 0x03:
							errorCardResult = CardType.TAP_CARD_DETECTED;
							break;
						case 0xFA: // Input invalid
							sendCommand(CommandCodes.UJ_PROCESS_EMV_TRANSACTION_ACK, (byte)0x00);
							listener.postError(ErrorCode.INPUT_INVALID);
							return;
						case 0xFC:
							errorCardResult = CardType.MAG_HEAD_FAIL;
							break;
						case 0xFE: // Bad swipe
							errorCardResult = CardType.BAD_SWIPE;
							break;
						case 0xFF:
							errorCardResult = CardType.NOT_ICC;
							break;
						default:
							sendCommand(CommandCodes.UJ_PROCESS_EMV_TRANSACTION_ACK, (byte)0x0C);
							return;
					}
					// Reached only with a mapped result. The ack goes out before the listener
					// hears anything.
					sendCommand(CommandCodes.UJ_PROCESS_EMV_TRANSACTION_ACK, (byte)0x00);
					// In host-reply mode the flag is consumed here and only a PAN string goes out.
					// For MCR it is the PAN entry, else maskedPAN, else "". Every other card type
					// reports "". Outside that mode the full table goes out, and it is null for
					// every type except MCR.
					if (awaitingHostReply) {
						awaitingHostReply = false;
						String pan;
						if (errorCardResult == CardType.MCR) {
							pan = emvCardDataTable.get("PAN");
							String maskedPan = emvCardDataTable.get("maskedPAN");
							if (pan == null || pan.equals("")) {
								if (maskedPan != null && !maskedPan.equals("")) {
									pan = maskedPan;
								}
								else {
									pan = "";
								}
							}
						} else {
							pan = "";
						}
						if (!excludeListener)
						{
                            listener.postEvent(errorCardResult, pan);
						}
					} else {
						if (!excludeListener)
						{
                            listener.postEvent(errorCardResult, emvCardDataTable);
						}
					}
				}
				catch (Exception e)
				{
					sendCommand(CommandCodes.UJ_PROCESS_EMV_TRANSACTION_ACK, (byte)0x0C);
				}
            }
            else
            {
				sendCommand(CommandCodes.UJ_PROCESS_EMV_TRANSACTION_ACK, (byte)0x0C);
            }
        }
        else if (Arrays.equals(packet.getHeader(), CommandCodes.CARD_MODE_REQUEST))
        {
            // Same DF0E mapping as in the select-application branch, but this header is
            // acknowledged and honours excludeListener.
            String supportedTerminalAppCount = TlvParser.find(tlvs, "DF0E").value;
            if (supportedTerminalAppCount != null) {
                try {
                    CardMode cardMode;
                    switch (Integer.parseInt(supportedTerminalAppCount, 16)) {
						case 0x01:
							cardMode = CardMode.SWIPE;
							break;
						case 0x02:
							cardMode = CardMode.INSERT;
							break;
						case 0x03:
							cardMode = CardMode.SWIPE_OR_INSERT;
							break;
						case 0x04:
							cardMode = CardMode.TAP;
							break;
                        default:
                            sendCommand(CommandCodes.CARD_MODE_REQUEST_ACK, (byte)0x0C);
                            return;
                    }
                    sendCommand(CommandCodes.CARD_MODE_REQUEST_ACK, (byte)0x00);
					if (!excludeListener)
					{
                        listener.postEvent(cardMode);
					}
                } catch (Exception e) {
                    sendCommand(CommandCodes.CARD_MODE_REQUEST_ACK, (byte)0x0C);
                }
            } else {
                sendCommand(CommandCodes.CARD_MODE_REQUEST_ACK, (byte)0x0C);
            }
        }
        else if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_ENABLE_MSR_MODE))
        {
            // No ack for this header. DF35 0x00 posts CANCEL with an empty table, and 0x01 posts
            // nothing. Without DF35, DE 0x01 reports CMD_NOT_AVAILABLE and 0x00 posts nothing.
            String statusCode = TlvParser.find(tlvs, "DF35").value;
            String appCount = TlvParser.find(tlvs, "DE").value;
            if (statusCode != null)
            {
                try
                {
                    boolean sessionStartSuccess;
                    switch (Integer.parseInt(statusCode, 16))
                    {
                        case 0x00: // success
                            sessionStartSuccess = true;
                            break;
                        case 0x01: // failure
                            sessionStartSuccess = false;
                            break;
						default:
							listener.postError(ErrorCode.UNKNOWN);
							return;
                    }

                    if (sessionStartSuccess)
                    {
                        Hashtable<String,String> statusData = new Hashtable<String,String>();
                        listener.postEvent(PinResult.CANCEL, statusData);
                    }
                }
                catch (Exception e)
                {
                    listener.postError(ErrorCode.UNKNOWN);
                }
            }
            else if (appCount != null)
            {
                try
                {
                    boolean sessionStartSuccess;
                    switch (Integer.parseInt(appCount, 16))
                    {
                        case 0x00: // success
                            sessionStartSuccess = true;
                            break;
                        case 0x01: // failure
                            sessionStartSuccess = false;
                            break;
                        default:
                            listener.postError(ErrorCode.UNKNOWN);
                            return;
                    }

                    if (!sessionStartSuccess)
                    {
                        listener.postError(ErrorCode.CMD_NOT_AVAILABLE);
                    }
                }
                catch (Exception e)
                {
                    listener.postError(ErrorCode.UNKNOWN);
                }
            }
            else
            {
                listener.postError(ErrorCode.UNKNOWN);
            }
        }
        else if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_CALCULATE_MAC))
        {
            // DF51 is the PIN outcome and is required. The other tags are optional and map to epb,
            // ksn, randomNumber and encWorkingKey, each "" when absent.
            String cardModeCheck = TlvParser.find(tlvs, "DF51").value;
            String encryptedPinData = TlvParser.find(tlvs, "CE").value;
            String pinKsnData = TlvParser.find(tlvs, "DF05").value;
            String cardKsnData = TlvParser.find(tlvs, "CA").value;
            String encWorkingKeyData = TlvParser.find(tlvs, "DF5C").value;
            if (cardModeCheck == null) {
                sendCommand(CommandCodes.UJ_CALCULATE_MAC_ACK, (byte)0x0C);
            } else {
                try {
                    PinResult pinResult;
                    switch (Integer.parseInt(cardModeCheck, 16)) {
						case 0x00: // entered
							pinResult = PinResult.ENTERED;
							break;
						case 0x01: // cancel
							pinResult = PinResult.CANCEL;
							break;
						case 0x02: // timeout
							pinResult = PinResult.TIMEOUT;
							break;
						case 0x03: // key error
							pinResult = PinResult.KEY_ERROR;
							break;
						case 0x04: // bypass
							pinResult = PinResult.BYPASS;
							break;
						case 0x05: // wrong PIN length
							pinResult = PinResult.WRONG_PIN_LENGTH;
							break;
						case 0x06: // INCORRECT_PIN
							pinResult = PinResult.INCORRECT_PIN;
							break;
						default:
							sendCommand(CommandCodes.UJ_CALCULATE_MAC_ACK, (byte)0x0C);
							return;
                    }

                    if (encryptedPinData == null) {encryptedPinData = "";}
                    if (pinKsnData == null) {pinKsnData = "";}
                    if (cardKsnData == null) {cardKsnData = "";}
                    if (encWorkingKeyData == null) {encWorkingKeyData = "";}

					Hashtable<String, String> pinEntryResults = new Hashtable<String,String>();
					pinEntryResults.put("epb", encryptedPinData);
					pinEntryResults.put("ksn", pinKsnData);
					pinEntryResults.put("randomNumber", cardKsnData);
					pinEntryResults.put("encWorkingKey", encWorkingKeyData);

                    // The ack is sent only after DF51 maps, so an unknown outcome gets 0x0C and no
                    // event.
                    sendCommand(CommandCodes.UJ_CALCULATE_MAC_ACK, (byte)0x00);

					if (!excludeListener)
					{
						listener.postEvent(pinResult, pinEntryResults);
					}
                } catch (Exception e) {
					sendCommand(CommandCodes.UJ_CALCULATE_MAC_ACK, (byte)0x0C);
                }
            }
        }
        else if (Arrays.equals(packet.getHeader(), CommandCodes.DR_EMV_START_LOAD_CAPK_DATA))
        {
            // Handled the same way as UJ_CALCULATE_MAC, apart from the ack header; keep the two
            // branches in step when either changes.
            String cardModeCheck = TlvParser.find(tlvs, "DF51").value;
            String encryptedPinData = TlvParser.find(tlvs, "CE").value;
            String pinKsnData = TlvParser.find(tlvs, "DF05").value;
            String cardKsnData = TlvParser.find(tlvs, "CA").value;
            String encWorkingKeyData = TlvParser.find(tlvs, "DF5C").value;
            if (cardModeCheck == null) {
                sendCommand(CommandCodes.DR_EMV_START_LOAD_CAPK_DATA_ACK, (byte)0x0C);
            } else {
                try {
                    PinResult pinResult;
                    switch (Integer.parseInt(cardModeCheck, 16)) {
						case 0x00: // entered
							pinResult = PinResult.ENTERED;
							break;
						case 0x01: // cancel
							pinResult = PinResult.CANCEL;
							break;
						case 0x02: // timeout
							pinResult = PinResult.TIMEOUT;
							break;
						case 0x03: // key error
							pinResult = PinResult.KEY_ERROR;
							break;
						case 0x04: // bypass
							pinResult = PinResult.BYPASS;
							break;
						case 0x05: // wrong PIN length
							pinResult = PinResult.WRONG_PIN_LENGTH;
							break;
						case 0x06: // INCORRECT_PIN
							pinResult = PinResult.INCORRECT_PIN;
							break;
						default:
							sendCommand(CommandCodes.DR_EMV_START_LOAD_CAPK_DATA_ACK, (byte)0x0C);
							return;
                    }

					if (encryptedPinData == null) {encryptedPinData = "";}
					if (pinKsnData == null) {pinKsnData = "";}
					if (cardKsnData == null) {cardKsnData = "";}
					if (encWorkingKeyData == null) {encWorkingKeyData = "";}

					Hashtable<String, String> pinEntryResults = new Hashtable<String,String>();
					pinEntryResults.put("epb", encryptedPinData);
					pinEntryResults.put("ksn", pinKsnData);
					pinEntryResults.put("randomNumber", cardKsnData);
					pinEntryResults.put("encWorkingKey", encWorkingKeyData);

                    sendCommand(CommandCodes.DR_EMV_START_LOAD_CAPK_DATA_ACK, (byte)0x00);
					if (!excludeListener)
					{
                        listener.postEvent(pinResult, pinEntryResults);
					}
                } catch (Exception e) {
					sendCommand(CommandCodes.DR_EMV_START_LOAD_CAPK_DATA_ACK, (byte)0x0C);
                }
            }
        }
		else if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_REMOVE_CAPK))
		{
			// No ack here, and the listener is called even when excluded. DE 0 means removed and
			// then needs both DF1F and DF06, which go under encryptedData and ksn. DE 1 posts
			// false with an empty table. A missing DE makes parseInt throw and ends in UNKNOWN.
			String success = TlvParser.find(tlvs, "DE").value;
			String rid = TlvParser.find(tlvs, "DF1F").value;
			String index = TlvParser.find(tlvs, "DF06").value;
			try
			{
				boolean successfulRemoval;
				switch (Integer.parseInt(success, 16))
				{
					case 0:
						successfulRemoval = true;
						break;
					case 1:
						successfulRemoval = false;
						break;
					default:
						listener.postError(ErrorCode.UNKNOWN);
						return;
				}
				Hashtable<String, String> indexData = new Hashtable<String, String>();
				if (successfulRemoval)
				{
					if (rid == null || index == null)
					{
						listener.postError(ErrorCode.UNKNOWN);
						return;
					}
					indexData.put("encryptedData", rid);
					indexData.put("ksn", index);
				}
				listener.postEvent2(successfulRemoval, indexData);
			}
			catch (Exception e)
			{
				listener.postError(ErrorCode.UNKNOWN);
			}
		}
		else if (Arrays.equals(packet.getHeader(), CommandCodes.DQ_REMOVE_CAPK))
		{
			// Same decoding as UJ_REMOVE_CAPK, but answered with an ack and gated by
			// excludeListener. Problems become a 0x0C ack instead of UNKNOWN.
			String success = TlvParser.find(tlvs, "DE").value;
			String rid = TlvParser.find(tlvs, "DF1F").value;
			String index = TlvParser.find(tlvs, "DF06").value;
			try
			{
				boolean successfulRemoval;
				switch (Integer.parseInt(success, 16))
				{
					case 0:
						successfulRemoval = true;
						break;
					case 1:
						successfulRemoval = false;
						break;
					default:
						sendCommand(CommandCodes.DQ_REMOVE_CAPK_ACK, (byte)0x0C);
						return;
				}
				Hashtable<String, String> indexData = new Hashtable<String, String>();
				if (successfulRemoval)
				{
					if (rid == null || index == null)
					{
						sendCommand(CommandCodes.DQ_REMOVE_CAPK_ACK, (byte)0x0C);
						return;
					}
					indexData.put("encryptedData", rid);
					indexData.put("ksn", index);
				}
				sendCommand(CommandCodes.DQ_REMOVE_CAPK_ACK, (byte)0x00);
				if (!excludeListener)
				{
					listener.postEvent2(successfulRemoval, indexData);
				}
			}
			catch (Exception e)
			{
				sendCommand(CommandCodes.DQ_REMOVE_CAPK_ACK, (byte)0x0C);
			}
		}
		else if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_EMV_END_LOAD_CAPK_DATA))
		{
			sendCommand(CommandCodes.UJ_EMV_END_LOAD_CAPK_DATA_ACK, (byte)0x00);
			if (!excludeListener)
			{
				listener.postEvent4();
			}
		}
		else if (!Arrays.equals(packet.getHeader(), CommandCodes.UJ_END_EMV_PROCESSING))
		{
			if (Arrays.equals(packet.getHeader(), CommandCodes.DW_EMV_ALLOW_FALLBACK))
			{
				// No ack. Only DE 1 reports INPUT_INVALID; DE 0 and a missing DE post nothing.
				String success = TlvParser.find(tlvs, "DE").value;
				if (success != null)
				{
					try
					{
						boolean fallbackAllowed;
						switch (Integer.parseInt(success, 16))
						{
							case 0:
								fallbackAllowed = true;
								break;
							case 1:
								fallbackAllowed = false;
								break;
							default:
								listener.postError(ErrorCode.UNKNOWN);
								return;
						}
						if (!fallbackAllowed)
						{
							listener.postError(ErrorCode.INPUT_INVALID);
						}
					}
					catch (Exception e)
					{
						listener.postError(ErrorCode.UNKNOWN);
					}
				}
			}
			else if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_ONLINE_PROCESS))
			{
				// Second half of the audio handshake with startTransaction. Stored transaction
				// data is sent now as TRANSACTION_DATA with a fresh retry count. Otherwise
				// pendingHostCommand is set, so the next startTransaction sends straight away.
				sendCommand(CommandCodes.UJ_ONLINE_PROCESS_ACK, (byte)0x00);
				if (!pendingAmountText.equals(""))
				{
					retryCount = 0;
					pendingCommand = new DataPacket(CommandCodes.TRANSACTION_DATA, (byte)0x00, (byte)0x00, HexUtil.toBytes(pendingAmountText));
					// Cleared right after use, so the stored data is sent for one request only.
					pendingAmountText = "";
					commLink.enqueueCommand(pendingCommand);
				}
				else
				{
					pendingHostCommand = true;
					if (!excludeListener)
					{
						listener.postEvent9();
					}
				}
			}
			else if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_RISK_MANAGEMENT))
			{
				// No ack. DE 1 reports CMD_NOT_AVAILABLE; DE 0 and a missing DE post nothing.
				String success = TlvParser.find(tlvs, "DE").value;
				if (success != null)
				{
					try
					{
						boolean riskPassed;
						switch (Integer.parseInt(success, 16))
						{
							case 0:
								riskPassed = true;
								break;
							case 1:
								riskPassed = false;
								break;
							default:
								listener.postError(ErrorCode.UNKNOWN);
								return;
						}
						if (!riskPassed)
						{
							listener.postError(ErrorCode.CMD_NOT_AVAILABLE);
						}
					}
					catch (Exception e)
					{
						listener.postError(ErrorCode.UNKNOWN);
					}
				}
			}
			else if (Arrays.equals(packet.getHeader(), CommandCodes.CJ_QPBOC_POLL_FOR_TOKEN))
			{
				String rapdu = TlvParser.find(tlvs, "DF27").value;
				String success = TlvParser.find(tlvs, "DF3E").value;
				if (rapdu != null && success != null)
				{
					byte[] pollForTokenResponse = HexUtil.toBytes(rapdu);
					List<String> tokens = new ArrayList<String>();

					// Split the RAPDU into zero-separated tokens
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Runs of zeros act as one separator, and bytes after the last zero are
					// dropped: 41 42 00 00 43 00 44 gives "AB" and "C".
					for (int i = 0; i < pollForTokenResponse.length; i++)
					{
						if (pollForTokenResponse[i] != 0)
						{
							baos.write(pollForTokenResponse[i]);
						}
						else if (baos.size() > 0)
						{
							tokens.add(new String(baos.toByteArray()));
							baos.reset();
						}
					}

					// A RAPDU with no complete token is answered with 0x0C before DF3E is even
					// parsed.
					if (tokens.size() == 0)
					{
						sendCommand(CommandCodes.CJ_QPBOC_POLL_FOR_TOKEN_ACK, (byte)0x0C);
						return;
					}

					boolean tokenFound;
					try
					{
						// Unlike most flags in this method, DF3E 1 means found and 0 means not
						// found.
						switch (Integer.parseInt(success, 16))
						{
							case 0:
								tokenFound = false;
								break;
							case 1:
								tokenFound = true;
								break;
							default:
								sendCommand(CommandCodes.CJ_QPBOC_POLL_FOR_TOKEN_ACK, (byte)0x0C);
								return;
						}
					}
					catch (Exception e)
					{
						sendCommand(CommandCodes.CJ_QPBOC_POLL_FOR_TOKEN_ACK, (byte)0x0C);
						return;
					}
					sendCommand(CommandCodes.CJ_QPBOC_POLL_FOR_TOKEN_ACK, (byte)0x00);
					if (!excludeListener)
					{
						listener.postEvent(tokens, tokenFound);
					}
				}
				else
				{
					sendCommand(CommandCodes.CJ_QPBOC_POLL_FOR_TOKEN_ACK, (byte)0x0C);
				}
			}
			else if (!Arrays.equals(packet.getHeader(), CommandCodes.CJ_QPBOC_POLL_STATUS))
			{
				if (Arrays.equals(packet.getHeader(), CommandCodes.PIN_ENTRY_SOURCE))
				{
					String source = TlvParser.find(tlvs, "DF8205").value;
					sendCommand(CommandCodes.PIN_ENTRY_SOURCE_ACK, (byte)0x00);
					if (!excludeListener)
					{
						ConnectionType defaultSource = ConnectionType.PHONE;
						// DF8205 of 0, or an absent tag, gives PHONE; any other value gives
						// KEYPAD. The ack goes out before the value is parsed.
						ConnectionType entrySource = source != null ? Integer.parseInt(source, 16) == 0 ? ConnectionType.PHONE : ConnectionType.KEYPAD : defaultSource;
						listener.postEvent(entrySource);
					}
				}
				else if (!Arrays.equals(packet.getHeader(), CommandCodes.PIN_ENTRY_STATUS))
				{
					if (Arrays.equals(packet.getHeader(), CommandCodes.DISPLAY_TEXT))
					{
						String primaryText = TlvParser.find(tlvs, "DF3B").value;
						String secondaryText = TlvParser.find(tlvs, "DF3C").value;
						String tertiaryText = TlvParser.find(tlvs, "DF3D").value;
						// Only the first present tag of DF3B, DF3C and DF3D is used, and each has
						// its own callback. With none present the frame is answered with 0x0C.
						if (primaryText != null)
						{
							sendCommand(CommandCodes.DISPLAY_TEXT_ACK, (byte)0x00);
							if (!excludeListener)
							{
								listener.postEvent2(primaryText);
							}
						}
						else if (secondaryText != null)
						{
							sendCommand(CommandCodes.DISPLAY_TEXT_ACK, (byte)0x00);
							if (!excludeListener)
							{
								listener.postEvent3(secondaryText);
							}
						}
						else if (tertiaryText != null)
						{
							sendCommand(CommandCodes.DISPLAY_TEXT_ACK, (byte)0x00);
							if (!excludeListener)
							{
								listener.postEvent7(tertiaryText);
							}
						}
						else
						{
							sendCommand(CommandCodes.DISPLAY_TEXT_ACK, (byte)0x0C);
						}
					}
					else if (!Arrays.equals(packet.getHeader(), CommandCodes.DISPLAY_TEXT_STATUS))
					{
            if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_QPBOC_FINAL_GEN_AC))
            {
                String result = TlvParser.find(tlvs, "DF2A").value;
                String dataValue = TlvParser.find(tlvs, "9F04").value;

                if (result != null) {
                    try {
                        EmvResult emvResult;
                        // DF2A values 15 to 19 have no mapping and are answered with 0x0C, like
                        // any other unknown value.
                        switch (Integer.parseInt(result, 16)) {
                            case 0: // approved
                                emvResult = EmvResult.APPROVED;
                                break;
                            case 1: // terminated
                                emvResult = EmvResult.TERMINATED;
                                break;
                            case 2: // declined
                                emvResult = EmvResult.DECLINED;
                                break;
                            case 3: // cancel
                                emvResult = EmvResult.CANCEL;
                                break;
                            case 4: // capk fail
                                emvResult = EmvResult.CAPK_FAIL;
                                break;
                            case 5: // not icc
                                emvResult = EmvResult.NOT_ICC;
                                break;
                            case 6: // card blocked
                                emvResult = EmvResult.CARD_BLOCKED;
                                break;
                            case 7: // device error
                                emvResult = EmvResult.DEVICE_ERROR;
                                break;
                            case 8: // card not supported
                                emvResult = EmvResult.CARD_NOT_SUPPORTED;
                                break;
                            case 9: // missing mandatory data
                                emvResult = EmvResult.MISSING_MANDATORY_DATA;
                                break;
                            case 10: // no emv apps
                                emvResult = EmvResult.NO_EMV_APPS;
                                break;
                            case 11: // invalid icc data
                                emvResult = EmvResult.INVALID_ICC_DATA;
                                break;
                            case 12: // condition not satisfied
                                emvResult = EmvResult.CONDITION_NOT_SATISFIED;
                                break;
                            case 13: // application blocked
                                emvResult = EmvResult.APPLICATION_BLOCKED;
                                break;
                            case 14: // not accepted
                                emvResult = EmvResult.NOT_ACCEPTED;
                                break;
                            case 20: // icc card removed
                                emvResult = EmvResult.ICC_CARD_REMOVED;
                                break;
                            default:
                                sendCommand(CommandCodes.UJ_QPBOC_FINAL_GEN_AC_ACK, (byte)0x0C);
                                return;
                        }
                        sendCommand(CommandCodes.UJ_QPBOC_FINAL_GEN_AC_ACK, (byte)0x00);
						if (!excludeListener)
						{
	                        listener.postEvent(emvResult);
						}
                    }
                    catch (Exception e)
                    {
                        sendCommand(CommandCodes.UJ_QPBOC_FINAL_GEN_AC_ACK, (byte)0x0C);
                    }
                } else {
                    sendCommand(CommandCodes.UJ_QPBOC_FINAL_GEN_AC_ACK, (byte)0x0C);
                }
            }
            else if (Arrays.equals(packet.getHeader(), CommandCodes.CJ_QPBOC_END_CARD_CHECK))
            {
				sendCommand(CommandCodes.CJ_QPBOC_END_CARD_CHECK_ACK, (byte)0x00);
				if (!excludeListener)
				{
					listener.postEvent3();
				}
            }
			else if (!Arrays.equals(packet.getHeader(), CommandCodes.UJ_CHECK_EMV_CARD))
			{
				if (Arrays.equals(packet.getHeader(), CommandCodes.UJ_CONFIRM_REQUEST))
				{
					// No ack. DF35 0 posts an empty string in host-reply mode, and otherwise posts
					// false with an empty string. DF35 1 posts nothing. The host-reply flag is
					// read but not cleared here.
					String confirmation = TlvParser.find(tlvs, "DF35").value;
					if (confirmation != null)
					{
						try
						{
							switch (Integer.parseInt(confirmation, 16))
							{
								case 0:
									if (awaitingHostReply) {
										listener.postEvent("");
										break;
									}
									listener.postEvent(false, "");
									break;
								case 1:
									break;
								default:
									listener.postError(ErrorCode.UNKNOWN);
									break;
							}
						}
						catch (Exception e)
						{
							listener.postError(ErrorCode.UNKNOWN);
						}
					}
				}
				else if (Arrays.equals(packet.getHeader(), CommandCodes.DJ_FETCH_ICC))
				{
					String fetchDetail = TlvParser.find(tlvs, "DF46").value;
					// The ack is sent before DF46 is inspected, so a missing or empty value is
					// still acknowledged.
					sendCommand(CommandCodes.DJ_FETCH_ICC_ACK, (byte)0x00);
					if (fetchDetail != null && fetchDetail.length() > 0)
					{
						if (awaitingHostReply) {
							try {
								// In host-reply mode only the PAN is taken from the key/value
								// data, 5A first and then C4. F or f is masked to X and trailing X
								// are removed. Any exception posts "" instead.
								Hashtable<String, String> cardData = ReaderController.parseKeyValues(fetchDetail);
								String pan = cardData.get("5A");
								if (pan == null) {
									pan = cardData.get("C4");
								}
								if (pan == null) {
									pan = "";
								}
								pan = pan.replaceAll("f", "X");
								pan = pan.replaceAll("F", "X");
								while (pan.endsWith("X")) {
									pan = pan.substring(0, pan.length() - 1);
								}
								if (!excludeListener)
								{
									listener.postEvent(pan);
								}
								return;
							} catch (Exception e) {
								if (!excludeListener)
								{
									listener.postEvent("");
								}
							}
						} else {
							// Outside host-reply mode the raw DF46 text goes out with true; an
							// empty result goes out as false with null.
							if (!excludeListener)
							{
								listener.postEvent(true, fetchDetail);
							}
						}
					}
					else
					{
						if (awaitingHostReply) {
							if (!excludeListener)
							{
								listener.postEvent("");
							}
						} else {
							if (!excludeListener)
							{
								listener.postEvent(false, (String) null);
							}
						}
					}
				}
				else if (Arrays.equals(packet.getHeader(), CommandCodes.DK_CHECK_MAGSTRIPE_CARD))
				{
					sendCommand(CommandCodes.DK_CHECK_MAGSTRIPE_CARD_ACK, (byte)0x00);
					if (!excludeListener)
					{
						// The whole body goes out as hex, without looking at its TLV items.
						listener.postEvent8(HexUtil.toHex(packet.getBody()));
					}
				}
				else if (!Arrays.equals(packet.getHeader(), CommandCodes.DJ_DUKPT_INITIALIZATION))
				{
					if (Arrays.equals(packet.getHeader(), CommandCodes.IC_CARD_INITIALISATION_REQUEST))
					{
						String pinKsn = TlvParser.find(tlvs, "DF05").value;
						String emvKsn = TlvParser.find(tlvs, "DF06").value;
						String trackKsn = TlvParser.find(tlvs, "DF07").value;
						String uid = TlvParser.find(tlvs, "D8").value;
						String csn = TlvParser.find(tlvs, "DF31").value;
						// No ack. The four KSN and ID tags are required and DF31 is optional. Both
						// the event and the error ignore excludeListener.
						if (pinKsn == null || emvKsn == null || trackKsn == null || uid == null)
						{
							listener.postError(ErrorCode.UNKNOWN);
						}
						else
						{
							if (csn == null)
							{
								csn = "";
							}
							Hashtable<String, String> ksnTable = new Hashtable<String, String>();
							ksnTable.put("pinKsn", pinKsn);
							ksnTable.put("emvKsn", emvKsn);
							ksnTable.put("trackKsn", trackKsn);
							ksnTable.put("uid", uid);
							ksnTable.put("csn", csn);
							listener.postEvent3(ksnTable);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.IC_CARD_POWER_ON_RESET))
					{
						String status = TlvParser.find(tlvs, "DE").value;
						String atr = TlvParser.find(tlvs, "DF13").value;
						String atrLength = TlvParser.find(tlvs, "DF42").value;
						String ksn = TlvParser.find(tlvs, "DF06").value;
						try
						{
							boolean resetSuccess;
							switch (Integer.parseInt(status, 16))
							{
								case 0:
									resetSuccess = true;
									break;
								case 1:
									resetSuccess = false;
									break;
								default:
									listener.postError(ErrorCode.UNKNOWN);
									return;
							}
							// The result is posted even when the reset failed. DF42 is converted
							// from hex to decimal text, so "1A" gives "26"; it is "0" when absent.
							if (atr == null)
							{
								atr = "";
							}
							if (atrLength == null)
							{
								atrLength = "0";
							}
							if (ksn == null)
							{
								ksn = "";
							}
							Hashtable<String, String> resetResult = new Hashtable<String, String>();
							resetResult.put("atr", atr);
							resetResult.put("atrLength", "" + Integer.parseInt(atrLength, 16));
							resetResult.put("ksn", ksn);
							listener.postEvent3(resetSuccess, resetResult);
						}
						catch (Exception e)
						{
							listener.postError(ErrorCode.UNKNOWN);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.IC_CARD_STATUS_REQUEST))
					{
						String cardPresent = TlvParser.find(tlvs, "DE").value;
						try
						{
							boolean isCardPresent;
							// A missing DE makes parseInt throw and ends in UNKNOWN; no ack is
							// sent.
							switch (Integer.parseInt(cardPresent, 16))
							{
								case 0:
									isCardPresent = true;
									break;
								case 1:
									isCardPresent = false;
									break;
								default:
									listener.postError(ErrorCode.UNKNOWN);
									return;
							}
							listener.postEvent3(isCardPresent);
						}
						catch (Exception e)
						{
							listener.postError(ErrorCode.UNKNOWN);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.IC_CARD_POWER_OFF))
					{
						String deactivationSuccess = TlvParser.find(tlvs, "DE").value;
						String apduLength = TlvParser.find(tlvs, "DF43").value;
						String apdu = TlvParser.find(tlvs, "DF15").value;
						try
						{
							boolean deactivation;
							switch (Integer.parseInt(deactivationSuccess, 16))
							{
								case 0:
									deactivation = true;
									break;
								case 1:
									deactivation = false;
									break;
								default:
									listener.postError(ErrorCode.UNKNOWN);
									return;
							}
							// A failed power-off posts false with a null table. A successful one
							// needs DF15, and DF43 is added as decimal only when present.
							Hashtable<String, String> deactivationData = null;
							if (deactivation)
							{
								if (apdu == null)
								{
									listener.postError(ErrorCode.UNKNOWN);
									return;
								}
								deactivationData = new Hashtable<String, String>();
								deactivationData.put("apdu", apdu);
								if (apduLength != null)
								{
									deactivationData.put("apduLength", String.valueOf(Integer.parseInt(apduLength, 16)));
								}
							}
							listener.postEvent(deactivation, deactivationData);
						}
						catch (Exception e)
						{
							listener.postError(ErrorCode.UNKNOWN);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.IC_CARD_EXCHANGE_APDU))
					{
						String apduResponseResult = TlvParser.find(tlvs, "DF54").value;
						try
						{
							ReaderOutcome apduResponse;
							switch (Integer.parseInt(apduResponseResult, 16))
							{
								case 0:
									apduResponse = ReaderOutcome.SUCCESS;
									break;
								case 1:
									apduResponse = ReaderOutcome.TAG_NOT_FOUND;
									break;
								case 2:
									apduResponse = ReaderOutcome.TAG_INCORRECT;
									break;
								case 3:
									apduResponse = ReaderOutcome.BOOTLOADER_NOT_SUPPORT;
									break;
								default:
									listener.postError(ErrorCode.UNKNOWN);
									return;
							}
							String configData = "";
							if (apduResponse == ReaderOutcome.SUCCESS)
							{
								// A successful exchange joins every item except DF54 back together
								// as tag, length and value text, in the order received. Success
								// with nothing else in the body is reported as UNKNOWN.
								for (int i=0; i<tlvs.size(); i++)
								{
									TlvItem item = tlvs.get(i);
									if (!item.tag.equalsIgnoreCase("DF54"))
									{
										configData += item.tag + item.length + item.value;
									}
								}
								if (configData.equals(""))
								{
									listener.postError(ErrorCode.UNKNOWN);
									return;
								}
							}
							listener.postEvent(apduResponse, configData);
						}
						catch (Exception e)
						{
							listener.postError(ErrorCode.UNKNOWN);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.IC_CARD_GET_DATA_CONFIG))
					{
						String getDataResult = TlvParser.find(tlvs, "DF55").value;
						try
						{
							ReaderOutcome dataResult;
							// Code meanings differ from the APDU branch: here 2 is
							// LENGTH_INCORRECT, 3 TLV_INCORRECT and 4 BOOTLOADER_NOT_SUPPORT.
							switch (Integer.parseInt(getDataResult, 16))
							{
								case 0:
									dataResult = ReaderOutcome.SUCCESS;
									break;
								case 1:
									dataResult = ReaderOutcome.TAG_NOT_FOUND;
									break;
								case 2:
									dataResult = ReaderOutcome.LENGTH_INCORRECT;
									break;
								case 3:
									dataResult = ReaderOutcome.TLV_INCORRECT;
									break;
								case 4:
									dataResult = ReaderOutcome.BOOTLOADER_NOT_SUPPORT;
									break;
								default:
									listener.postError(ErrorCode.UNKNOWN);
									return;
							}
							listener.postEvent(dataResult);
						}
						catch (Exception e)
						{
							listener.postError(ErrorCode.UNKNOWN);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.IC_CARD_SET_DATA_CONFIG))
					{
						String loadSuccess = TlvParser.find(tlvs, "DE").value;
						String apduResponse = TlvParser.find(tlvs, "CE").value;
						String ksn = TlvParser.find(tlvs, "DF05").value;
						String randomNumber = TlvParser.find(tlvs, "CA").value;
						String encWorkingKey = TlvParser.find(tlvs, "DF5C").value;
						// DE 1 posts an empty table and stops. DE 0, or a missing DE, goes on to
						// build the result, with each absent field set to "". No ack is sent.
						if (loadSuccess != null)
						{
							try
							{
								switch (Integer.parseInt(loadSuccess, 16))
								{
									case 0:
										break;
									case 1:
										listener.postEvent2(new Hashtable<String, String>());
										return;
									default:
										listener.postError(ErrorCode.UNKNOWN);
										return;
								}
							}
							catch (Exception e)
							{
								listener.postError(ErrorCode.UNKNOWN);
								return;
							}
						}
						if (apduResponse == null)
						{
							apduResponse = "";
						}
						if (ksn == null)
						{
							ksn = "";
						}
						if (randomNumber == null)
						{
							randomNumber = "";
						}
						if (encWorkingKey == null)
						{
							encWorkingKey = "";
						}
						Hashtable<String, String> responseData = new Hashtable<String, String>();
						responseData.put("epb", apduResponse);
						responseData.put("ksn", ksn);
						responseData.put("randomNumber", randomNumber);
						responseData.put("encWorkingKey", encWorkingKey);
						listener.postEvent2(responseData);
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.FC_AUDIO_VOLUME_CONTROL))
					{
						String mcuResponse = TlvParser.find(tlvs, "DF45").value;
						if (mcuResponse != null)
						{
							byte[] mcuResponseArray = HexUtil.toBytes(mcuResponse);
							// Each byte must equal its own index
							for (int i=0; i<mcuResponseArray.length; i++)
							{
								// The index is masked to a byte, so the pattern wraps after 255
								// and byte 256 must be 00 again. "000102" finishes with true;
								// "000201" fails at index 1.
								if ((mcuResponseArray[i]&0xff) != (i&0xff))
								{
									AudioLinkState.finish(false);
									return;
								}
							}

							AudioLinkState.finish(true);
						}
						else
						{
                            AudioLinkState.finish(false);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.Q_VP_START_QPBOC))
					{
						String status = TlvParser.find(tlvs, "DE").value;
						try
						{
							boolean commandStatus;
							// DE 0 posts true and 1 posts false after a 0x00 ack; a missing or
							// unknown DE is answered with 0x0C.
							switch (Integer.parseInt(status, 16))
							{
								case 0:
									commandStatus = true;
									break;
								case 1:
									commandStatus = false;
									break;
								default:
									sendCommand(CommandCodes.Q_VP_START_QPBOC_ACK, (byte)0x0C);
									return;
							}
							sendCommand(CommandCodes.Q_VP_START_QPBOC_ACK, (byte)0x00);
							if (!excludeListener)
							{
								listener.postEvent4(commandStatus);
							}
						}
						catch (Exception e)
						{
							sendCommand(CommandCodes.Q_VP_START_QPBOC_ACK, (byte)0x0C);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.K_VP_DATA_FOR_ONLINE))
					{
						String contactlessDonglePresence = TlvParser.find(tlvs, "DE").value;
						String contactDonglePresence = TlvParser.find(tlvs, "DF35").value;
						try
						{
							// No ack. DF35 takes priority and goes to postEvent; only without it
							// is DE read and sent to postEvent5. With neither tag the result is
							// UNKNOWN.
							if (contactDonglePresence != null)
							{
								boolean donglePresence;
								switch (Integer.parseInt(contactDonglePresence, 16))
								{
									case 0:
										donglePresence = true;
										break;
									case 1:
										donglePresence = false;
										break;
									default:
										listener.postError(ErrorCode.UNKNOWN);
										return;
								}
								listener.postEvent(donglePresence);
							}
							else if (contactlessDonglePresence != null)
							{
								boolean donglePresence;
								switch (Integer.parseInt(contactlessDonglePresence, 16))
								{
									case 0:
										donglePresence = true;
										break;
									case 1:
										donglePresence = false;
										break;
									default:
										listener.postError(ErrorCode.UNKNOWN);
										return;
								}
								listener.postEvent5(donglePresence);
							}
							else
							{
								listener.postError(ErrorCode.UNKNOWN);
							}
						}
						catch (Exception e)
						{
							listener.postError(ErrorCode.UNKNOWN);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.L_VP_GET_CARD_INFO))
					{
						String amountString = TlvParser.find(tlvs, "9F02").value;
						String enteredAmount = TlvParser.find(tlvs, "9F03").value;
						String transactionCurrencyCode = TlvParser.find(tlvs, "5F2A").value;
						String transactionExponent = TlvParser.find(tlvs, "5F36").value;
						String emvTransactionType = TlvParser.find(tlvs, "9C").value;
						String result = TlvParser.find(tlvs, "DF53").value;
						if (result == null)
						{
							sendCommand(CommandCodes.L_VP_GET_CARD_INFO_ACK, (byte)0x0C);
						}
						else
						{
							try
							{
								switch (Integer.parseInt(result, 16))
								{
									case 0:
										if (amountString != null && transactionCurrencyCode != null && transactionExponent != null)
										{
											// The exponent is hex and sets how many trailing
											// digits go after the decimal point. Leading zeros are
											// then removed, but one is kept before the point. 9F02
											// "000000001234" with 5F36 "02" gives "12.34", and
											// "000000000050" gives "0.50". An exponent longer than
											// the amount makes substring throw, which is answered
											// with 0x0C.
											int exponent = Integer.parseInt(transactionExponent, 16);
											if (exponent > 0)
											{
												amountString = amountString.substring(0, amountString.length()-exponent) + "." + amountString.substring(amountString.length()-exponent);
											}
											while (amountString.startsWith("0") && !amountString.startsWith("0."))
											{
												amountString = amountString.substring(1);
											}
										}
										else
										{
											sendCommand(CommandCodes.L_VP_GET_CARD_INFO_ACK, (byte)0x0C);
											return;
										}
										Hashtable<String, String> cardInfo = new Hashtable<String, String>();
										cardInfo.put("amount", amountString);
										cardInfo.put("currencyCode", transactionCurrencyCode);
										sendCommand(CommandCodes.L_VP_GET_CARD_INFO_ACK, (byte)0x00);
										if (!excludeListener)
										{
											listener.postEvent4(cardInfo);
										}
										break;
									// Result 1 posts true; result 2 is acknowledged with no event.
									case 1:
										sendCommand(CommandCodes.L_VP_GET_CARD_INFO_ACK, (byte)0x00);
										if (!excludeListener)
										{
											listener.postEvent(true);
										}
										break;
									case 2:
										sendCommand(CommandCodes.L_VP_GET_CARD_INFO_ACK, (byte)0x00);
										break;
									default:
										sendCommand(CommandCodes.L_VP_GET_CARD_INFO_ACK, (byte)0x0C);
										return;
								}
							}
							catch (Exception e)
							{
								sendCommand(CommandCodes.L_VP_GET_CARD_INFO_ACK, (byte)0x0C);
							}
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.PIN_ENTRY_REQUEST))
					{
						String operationSuccess = TlvParser.find(tlvs, "DE").value;
						String pinresult = TlvParser.find(tlvs, "DF35").value;
						try
						{
							// No ack. DF35 is checked before DE. DF35 0 posts CANCEL with an empty
							// string, while DE 0 posts nothing. A value of 1 in either tag gives
							// CMD_NOT_AVAILABLE.
							if (pinresult != null)
							{
								switch (Integer.parseInt(pinresult, 16))
								{
									case 0:
										listener.postEvent(PinEntryResult.CANCEL, "");
										break;
									case 1:
										listener.postError(ErrorCode.CMD_NOT_AVAILABLE);
										break;
									default:
										listener.postError(ErrorCode.UNKNOWN);
										break;
								}
							}
							else if (operationSuccess != null)
							{
								switch (Integer.parseInt(operationSuccess, 16))
								{
									case 0:
										break;
									case 1:
										listener.postError(ErrorCode.CMD_NOT_AVAILABLE);
										break;
									default:
										listener.postError(ErrorCode.UNKNOWN);
										break;
								}
							}
							else
							{
								listener.postError(ErrorCode.UNKNOWN);
							}
						}
						catch (Exception e)
						{
							listener.postError(ErrorCode.UNKNOWN);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.K4_POST_EMV))
					{
						String pinResultString = TlvParser.find(tlvs, "DF35").value;
						String pinModeStatus = TlvParser.find(tlvs, "DF56").value;
						String maskedPin = TlvParser.find(tlvs, "DF2D").value;
						try
						{
							if (pinResultString != null)
							{
								switch (Integer.parseInt(pinResultString, 16))
								{
									case 0:
                                        sendCommand(CommandCodes.K4_POST_EMV_ACK, (byte)0x00);
										if (!excludeListener)
										{
											listener.postEvent(PinEntryResult.CANCEL, "");
										}
										break;
									case 1:
                                        sendCommand(CommandCodes.K4_POST_EMV_ACK, (byte)0x00);
										// CMD_NOT_AVAILABLE is reported even when the listener is
										// excluded.
										listener.postError(ErrorCode.CMD_NOT_AVAILABLE);
										break;
									default:
                                        sendCommand(CommandCodes.K4_POST_EMV_ACK, (byte)0x0C);
										return;
								}
							}
							else if (pinModeStatus != null)
							{
								PinEntryResult pinResult;
								switch (Integer.parseInt(pinModeStatus, 16))
								{
									case 0:
										if (maskedPin == null) {
											sendCommand(CommandCodes.K4_POST_EMV_ACK, (byte)0x0C);
											return;
										} else {
											// The entered-PIN mask is rebuilt from the bytes as
											// signed decimals joined together: "010203" gives
											// "123", and a byte such as FF gives "-1" because Java
											// bytes are signed. Other outcomes keep DF2D as
											// received hex, or "" when absent.
											byte[] maskedPinBytes = HexUtil.toBytes(maskedPin);
											maskedPin = "";
											for (int i=0; i<maskedPinBytes.length; i++) {
												maskedPin += maskedPinBytes[i];
											}
										}
										pinResult = PinEntryResult.ENTERED;
										break;
									case 1:
										pinResult = PinEntryResult.TIMEOUT;
										break;
									case 2:
										pinResult = PinEntryResult.WRONG_LENGTH;
										break;
									case 3:
                                        pinResult = PinEntryResult.CANCEL;
										break;
									case 4:
										pinResult = PinEntryResult.BYPASS;
										break;
									default:
										sendCommand(CommandCodes.K4_POST_EMV_ACK, (byte)0x0C);
										return;
								}
								if (maskedPin == null) {maskedPin = "";}
								sendCommand(CommandCodes.K4_POST_EMV_ACK, (byte)0x00);
								if (!excludeListener)
								{
									listener.postEvent(pinResult, maskedPin);
								}
							}
							else
							{
								sendCommand(CommandCodes.K4_POST_EMV_ACK, (byte)0x0C);
							}
						}
						catch (Exception e)
						{
							sendCommand(CommandCodes.K4_POST_EMV_ACK, (byte)0x0C);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.DP_SET_AMOUNT_FOR_QPBOC))
					{
						String operationResult = TlvParser.find(tlvs, "DE").value;
						String spsiSwipeCard = TlvParser.find(tlvs, "DF59").value;
						// DF59 must be exactly four hex digits, which is two bytes, and it is
						// compared with command header constants to find which command the result
						// belongs to. Any other shape reports UNKNOWN. No ack is sent.
						if (operationResult != null && spsiSwipeCard != null && spsiSwipeCard.length() == 4)
						{
							try
							{
								byte[] operation = HexUtil.toBytes(spsiSwipeCard);
								switch (Integer.parseInt(operationResult, 16))
								{
									// On success some commands have no callback and unrecognised
									// ones give UNKNOWN. On failure most report CMD_NOT_AVAILABLE,
									// while CHECK_CARD_COMMAND and ONLINE_DATA_COMMAND post false.
									case 0:
										if (Arrays.equals(operation, CommandCodes.CHECK_CARD_COMMAND))
										{
											listener.postEvent2(true);
										}
										else if (Arrays.equals(operation, CommandCodes.EMV_COMMAND))
										{
											// No callback for this command
										}
										else if (Arrays.equals(operation, CommandCodes.PIN_COMMAND))
										{
											listener.postEvent(PinResult.CANCEL, null);
										}
										else if (Arrays.equals(operation, CommandCodes.TOKEN_COMMAND) || Arrays.equals(operation, CommandCodes.TRANSACTION_DATA))
										{
											// No callback for these commands
										}
										else if (Arrays.equals(operation, CommandCodes.ONLINE_DATA_COMMAND))
										{
											listener.postEvent(true);
										}
										else if (Arrays.equals(operation, CommandCodes.PIN_INPUT_COMMAND))
										{
											listener.postEvent(PinResult.CANCEL, null);
										}
										else
										{
											listener.postError(ErrorCode.UNKNOWN);
										}
										break;
									case 1:
										if (Arrays.equals(operation, CommandCodes.CHECK_CARD_COMMAND))
										{
											listener.postEvent2(false);
										}
										else if (Arrays.equals(operation, CommandCodes.EMV_COMMAND))
										{
											listener.postError(ErrorCode.CMD_NOT_AVAILABLE);
										}
										else if (Arrays.equals(operation, CommandCodes.PIN_COMMAND))
										{
											listener.postError(ErrorCode.CMD_NOT_AVAILABLE);
										}
										else if (Arrays.equals(operation, CommandCodes.TOKEN_COMMAND))
										{
											listener.postError(ErrorCode.CMD_NOT_AVAILABLE);
										}
										else if (Arrays.equals(operation, CommandCodes.TRANSACTION_DATA))
										{
											listener.postError(ErrorCode.CMD_NOT_AVAILABLE);
										}
										else if (Arrays.equals(operation, CommandCodes.ONLINE_DATA_COMMAND))
										{
											listener.postEvent(false);
										}
										else if (Arrays.equals(operation, CommandCodes.PIN_INPUT_COMMAND))
										{
											listener.postError(ErrorCode.CMD_NOT_AVAILABLE);
										}
										else
										{
											listener.postError(ErrorCode.UNKNOWN);
										}
										break;
									default:
										listener.postError(ErrorCode.UNKNOWN);
										break;
								}
							}
							catch (Exception e)
							{
								listener.postError(ErrorCode.UNKNOWN);
							}
						}
						else
						{
							listener.postError(ErrorCode.UNKNOWN);
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.TAG_RESPONSE))
					{
						// Outside a tag sequence the DF2C value is simply posted. During one, each
						// reply is stored under tagIndexes at the current cursor, and the next tag
						// is sent until the cursor reaches the end of tagLengths.
						String ksnString = TlvParser.find(tlvs, "DF2C").value;
						String passThruDataString = TlvParser.find(tlvs, "DF2E").value;
						if (ksnString == null)
						{
							listener.postError(ErrorCode.UNKNOWN);
						}
						else if (!tagSequenceActive)
						{
							listener.postEvent4(ksnString);
						}
						else
						{
							if (tagCursor < tagLengths.length)
							{
								collectedResults.put(tagIndexes[tagCursor], ksnString);
								tagCursor++;
								if (tagCursor < tagLengths.length) {
									sendNextTag();
								}
							}
							// Once every tag has been sent, this block runs for the last tag reply
							// and for each fallback reply, storing each one under the last tag
							// index. A reply not ending in "9000" delivers collectedResults at
							// once. Otherwise the next fallback value is sent, and the results are
							// delivered when the fallbacks run out.
							if (tagCursor >= tagLengths.length)
							{
								collectedResults.put(tagIndexes[tagCursor-1], ksnString);
								if (!ksnString.endsWith("9000")) {
									// did not receive 9000, abort
									listener.postEvent6(collectedResults);
								} else {
									sendNextFallbackTag();
								}
							}
						}
					}
					else if (Arrays.equals(packet.getHeader(), CommandCodes.ERROR_REPORT))
					{
						// No ack; the whole body goes out as hex.
						String error = HexUtil.toHex(packet.getBody());
						listener.postEvent9(error);
					}
					else if (!Arrays.equals(packet.getHeader(), CommandCodes.ERROR_REPORT_STATUS))
					{
						if (Arrays.equals(packet.getHeader(), CommandCodes.FRAGMENT_STATUS))
						{
							String bytesWrittenString = TlvParser.find(tlvs, "DF1A").value;
							String fragmentAckString = TlvParser.find(tlvs, "DF1B").value;
							String transmissionRequestString = TlvParser.find(tlvs, "DF8222").value;

							int fragmentAcknowledgement;
							if (transmissionRequestString != null)
							{
								// DF8222 is parsed as decimal, not hex, so "10" asks for fragment
								// 10. A non-zero value is acknowledged and answered with that
								// fragment. Zero, or an absent tag, falls through to the
								// completion tags.
								fragmentAcknowledgement = Integer.parseInt(transmissionRequestString);
								if (fragmentAcknowledgement != 0)
								{
									// The device asks for the next fragment
									sendCommand(CommandCodes.FRAGMENT_STATUS_ACK, (byte)0x00);
									sendFragment(fragmentAcknowledgement);
									return;
								}
							}

							if (bytesWrittenString != null && fragmentAckString != null)
							{
								// DF1A of "00", in any letter case, means nothing was written;
								// DF1B is read as hex. Without both tags the frame is answered
								// with 0x0C.
								boolean bytesWritten = !bytesWrittenString.equalsIgnoreCase("00");
								fragmentAcknowledgement = Integer.parseInt(fragmentAckString, 16);
								sendCommand(CommandCodes.FRAGMENT_STATUS_ACK, (byte)0x00);
								if (!excludeListener)
								{
									listener.postEvent(fragmentAcknowledgement, bytesWritten);
								}
							}
							else
							{
								sendCommand(CommandCodes.FRAGMENT_STATUS_ACK, (byte)0x0C);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.PRINT_STATUS))
						{
							String resultData = TlvParser.find(tlvs, "DF52").value;
							if (resultData != null)
							{
								// No ack. Only failures are posted; success posts nothing in this
								// branch.
								PrintResult printerResult;
								switch (Integer.parseInt(resultData, 16))
								{
									case 0x00: // Success
										printerResult = PrintResult.SUCCESS;
										break;
									case 0x01:
										printerResult = PrintResult.NO_PAPER;
										break;
									case 0x02:
										printerResult = PrintResult.WRONG_CMD;
										break;
									case 0x03:
										printerResult = PrintResult.OVERHEAT;
										break;
									case 0x04:
										printerResult = PrintResult.BUSY;
										break;
									default:
										listener.postError(ErrorCode.UNKNOWN);
										return;
								}
								if (printerResult != PrintResult.SUCCESS)
								{
									listener.postEvent(printerResult);
								}
							}
							else
							{
								listener.postError(ErrorCode.UNKNOWN);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.PRINT_RESULT))
						{
							String resultData = TlvParser.find(tlvs, "DF52").value;
							if (resultData != null)
							{
								PrintResult printerResult;
								switch (Integer.parseInt(resultData, 16))
								{
									case 0x00: // Success
										printerResult = PrintResult.SUCCESS;
										break;
									case 0x01:
										printerResult = PrintResult.NO_PAPER;
										break;
									case 0x02:
										printerResult = PrintResult.WRONG_CMD;
										break;
									case 0x03:
										printerResult = PrintResult.OVERHEAT;
										break;
									case 0x04:
										printerResult = PrintResult.BUSY;
										break;
									default:
										sendCommand(CommandCodes.PRINT_RESULT_ACK, (byte)0x0C);
										return;
								}
								// Acknowledged before the listener hears anything. Success goes to
								// postEvent5 and failures to postEvent.
								sendCommand(CommandCodes.PRINT_RESULT_ACK, (byte)0x00);
								if (printerResult != PrintResult.SUCCESS)
								{
									if (!excludeListener)
									{
										listener.postEvent(printerResult);
									}
								}
								else
								{
									if (!excludeListener)
									{
										listener.postEvent5();
									}
								}
							}
							else
							{
								sendCommand(CommandCodes.PRINT_RESULT_ACK, (byte)0x0C);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.W4_CHECK_IF_EMV_CARD_IN))
						{
							String status = TlvParser.find(tlvs, "DF35").value;
							if (status != null)
							{
								try
								{
									// No ack. DF35 0 posts false with an empty string; 1 and a
									// missing DF35 post nothing.
									switch (Integer.parseInt(status, 16))
									{
										case 0:
											listener.postEvent2(false, "");
											break;
										case 1:
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											break;
									}
								}
								catch (Exception e)
								{
									listener.postError(ErrorCode.UNKNOWN);
								}
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.W6_SET_KEY))
						{
							String success = TlvParser.find(tlvs, "DE").value;
							String keyCheckValue = TlvParser.find(tlvs, "DF7E").value;
							if (success != null)
							{
								try
								{
									boolean result;
									// DE 0 or 1 gives the result. DF7E is optional key-check text
									// and is passed as "" when absent.
									switch (Integer.parseInt(success, 16))
									{
										case 0:
											result = true;
											break;
										case 1:
											result = false;
											break;
										default:
											sendCommand(CommandCodes.W6_SET_KEY_ACK, (byte)0x0C);
											return;
									}
									sendCommand(CommandCodes.W6_SET_KEY_ACK, (byte)0x00);
									if (keyCheckValue == null){keyCheckValue = "";}
									if (!excludeListener)
									{
										listener.postEvent2(result, keyCheckValue);
									}
								}
								catch (Exception e)
								{
									sendCommand(CommandCodes.W6_SET_KEY_ACK, (byte)0x0C);
								}
							}
							else
							{
								sendCommand(CommandCodes.W6_SET_KEY_ACK, (byte)0x0C);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.W9_VERIFY_SIGNATURE))
						{
							String status = TlvParser.find(tlvs, "DF35").value;
							if (status != null)
							{
								try
								{
									// DF35 0 posts a null array; 1 and a missing DF35 post
									// nothing.
									switch (Integer.parseInt(status, 16))
									{
										case 0:
											listener.postEvent((String[]) null);
											break;
										case 1:
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											break;
									}
								}
								catch (Exception e)
								{
									listener.postError(ErrorCode.UNKNOWN);
								}
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.WC_GET_KEY_CHECK_VALUE))
						{
							String status = TlvParser.find(tlvs, "DE").value;
							String keyCheckValue = TlvParser.find(tlvs, "DF7F").value;
							if (status != null)
							{
								try
								{
									// DE 0 and 1 are handled the same way: both are acknowledged
									// and feed the collection.
									switch (Integer.parseInt(status, 16))
									{
										case 0:
										case 1:
											sendCommand(CommandCodes.WC_GET_KEY_CHECK_VALUE_ACK, (byte)0x00);
											if (keyCheckValue == null){keyCheckValue = "";}
											// An empty or missing DF7F ends the run and delivers
											// every value collected so far. pendingStrings is
											// then cleared, so later runs start empty.
											if (keyCheckValue.equals(""))
											{
												String[] checkLines = new String[pendingStrings.size()];
												for (int i=0; i<pendingStrings.size(); i++) {
													checkLines[i] = pendingStrings.get(i);
												}
												pendingStrings.clear();
												if (!excludeListener)
												{
													listener.postEvent(checkLines);
												}
											}
											else
											{
												// pendingStrings is shared with the W1_GET_CBC_MAC
												// branch, so a run of one must end before the other
												// starts, or their values mix in one result.
												pendingStrings.add(keyCheckValue);
											}
											break;
										default:
											sendCommand(CommandCodes.WC_GET_KEY_CHECK_VALUE_ACK, (byte)0x0C);
											break;
									}
								}
								catch (Exception e)
								{
									sendCommand(CommandCodes.WC_GET_KEY_CHECK_VALUE_ACK, (byte)0x0C);
								}
							}
							else
							{
								sendCommand(CommandCodes.WC_GET_KEY_CHECK_VALUE_ACK, (byte)0x0C);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.W_GET_SHA_FOR_LINE))
						{
							String status = TlvParser.find(tlvs, "DF35").value;
							if (status != null)
							{
								try
								{
									switch (Integer.parseInt(status, 16))
									{
										case 0:
											listener.postEvent2((String[]) null);
											break;
										case 1:
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											break;
									}
								}
								catch (Exception e)
								{
									listener.postError(ErrorCode.UNKNOWN);
								}
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.W1_GET_CBC_MAC))
						{
							String status = TlvParser.find(tlvs, "DE").value;
							String cbcMacValue = TlvParser.find(tlvs, "DF7F").value;
							if (status != null)
							{
								try
								{
									switch (Integer.parseInt(status, 16))
									{
										case 0:
										case 1:
											sendCommand(CommandCodes.W1_GET_CBC_MAC_ACK, (byte)0x00);
											if (cbcMacValue == null){cbcMacValue = "";}
											// Same collection scheme as WC_GET_KEY_CHECK_VALUE,
											// reading DF7F into the shared pendingStrings list and
											// delivering it through postEvent2.
											if (cbcMacValue.equals(""))
											{
												String[] cbcStrings = new String[pendingStrings.size()];
												for (int i=0; i<pendingStrings.size(); i++) {
													cbcStrings[i] = pendingStrings.get(i);
												}
												pendingStrings.clear();
												if (!excludeListener)
												{
													listener.postEvent2(cbcStrings);
												}
											}
											else
											{
												pendingStrings.add(cbcMacValue);
											}
											break;
										default:
											sendCommand(CommandCodes.W1_GET_CBC_MAC_ACK, (byte)0x0C);
											break;
									}
								}
								catch (Exception e)
								{
									sendCommand(CommandCodes.W1_GET_CBC_MAC_ACK, (byte)0x0C);
								}
							}
							else
							{
								sendCommand(CommandCodes.W1_GET_CBC_MAC_ACK, (byte)0x0C);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.WA_REQUEST_RFM_SCRIPT))
						{
							String success = TlvParser.find(tlvs, "DE").value;
							if (success != null)
							{
								try
								{
									boolean result;
									switch (Integer.parseInt(success, 16))
									{
										case 0:
											result = true;
											break;
										case 1:
											result = false;
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											return;
									}
									if (result)
									{
										// On success the full parsed item list is passed to
										// HexUtil.toRecords; failure posts a null list.
										listener.postEvent(HexUtil.toRecords(tlvs));
									}
									else
									{
										listener.postEvent((List<EmvTag>) null);
									}
								}
								catch (Exception e)
								{
									listener.postError(ErrorCode.UNKNOWN);
								}
							}
							else
							{
								listener.postError(ErrorCode.UNKNOWN);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.GET_TLV_RECORD))
						{
							String success = TlvParser.find(tlvs, "DE").value;
							if (success != null)
							{
								try
								{
									boolean result;
									switch (Integer.parseInt(success, 16))
									{
										case 0:
											result = true;
											break;
										case 1:
											result = false;
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											return;
									}
									// Records are built even on failure. Only the first record is
									// posted, and null is posted on failure or when there are no
									// records.
									List<EmvTag> records = HexUtil.toRecords(tlvs);
									if (result && records.size() > 0)
									{
										listener.postEvent(records.get(0));
									}
									else
									{
										listener.postEvent((EmvTag) null);
									}
								}
								catch (Exception e)
								{
									listener.postError(ErrorCode.UNKNOWN);
								}
							}
							else
							{
								listener.postError(ErrorCode.UNKNOWN);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.GET_CBC_MAC_VALUE))
						{
							String success = TlvParser.find(tlvs, "DE").value;
							String cbcMac = TlvParser.find(tlvs, "DF824A").value;
							if (success != null)
							{
								try
								{
									boolean result;
									switch (Integer.parseInt(success, 16))
									{
										case 0:
											result = true;
											break;
										case 1:
											result = false;
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											return;
									}
									// On success DF824A is posted as found, so an absent tag posts
									// its null value; failure posts "".
									if (result)
									{
										listener.postEvent6(cbcMac);
									}
									else
									{
										listener.postEvent6("");
									}
								}
								catch (Exception e)
								{
									listener.postError(ErrorCode.UNKNOWN);
								}
							}
							else
							{
								listener.postError(ErrorCode.UNKNOWN);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.SETTING_RESULT))
						{
							String success = TlvParser.find(tlvs, "DE").value;
							if (success != null)
							{
								try
								{
									boolean result;
									switch (Integer.parseInt(success, 16))
									{
										case 0:
											result = true;
											break;
										case 1:
											result = false;
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											return;
									}
									if (result)
									{
										listener.postEvent6(true);
									}
									else
									{
										listener.postEvent6(false);
									}
								}
								catch (Exception e)
								{
									listener.postError(ErrorCode.UNKNOWN);
								}
							}
							else
							{
								listener.postError(ErrorCode.UNKNOWN);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.WQ_SEND_RFM_SCRIPT))
						{
							String success = TlvParser.find(tlvs, "DE").value;
							if (success != null)
							{
								try
								{
									boolean result;
									switch (Integer.parseInt(success, 16))
									{
										case 0:
											result = true;
											break;
										case 1:
											result = false;
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											return;
									}
									if (result)
									{
										listener.postEvent5(HexUtil.toTable(tlvs));
									}
									else
									{
										listener.postEvent5((Hashtable) null);
									}
								}
								catch (Exception e)
								{
									listener.postError(ErrorCode.UNKNOWN);
								}
							}
							else
							{
								listener.postError(ErrorCode.UNKNOWN);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.WU_END_RFM))
						{
							String success = TlvParser.find(tlvs, "DE").value;
							if (success != null)
							{
								try
								{
									boolean result;
									switch (Integer.parseInt(success, 16))
									{
										case 0:
											result = true;
											break;
										case 1:
											result = false;
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											return;
									}
									if (result)
									{
										// Success joins every item except DE as tag, length and
										// value text; failure posts "".
										String rapdu = "";
										for (int i=0; i<tlvs.size(); i++)
										{
											TlvItem item = tlvs.get(i);
											if (!item.tag.equalsIgnoreCase("DE"))
											{
												rapdu += item.tag + item.length + item.value;
											}
										}
										listener.postEvent5(rapdu);
										return;
									}
									listener.postEvent5("");
								}
								catch (Exception e)
								{
									listener.postError(ErrorCode.UNKNOWN);
								}
							}
							else
							{
								listener.postError(ErrorCode.UNKNOWN);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.K2_KILL_AUDIO_IF_RUNNING))
						{
							// parseFrame kept pendingCommand for this header. When the audio link
							// is busy, it is finished as failed. Otherwise a pending command whose
							// second header byte is even is queued again (for example 0x42, but
							// not 0x43), and in every other case postEvent6 is posted.
							if (AudioLinkState.busy)
							{
								AudioLinkState.finish(false);
							}
							else
							{
								if (pendingCommand != null && pendingCommand.getHeader()[1] % 2 == 0)
								{
									// This resend leaves retryCount unchanged.
									commLink.enqueueCommand(pendingCommand);
								}
								else
								{
									listener.postEvent6();
								}
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.TEST_ITEM_REPORT))
						{
							String testItem = TlvParser.find(tlvs, "DF8231").value;
							String errorCode = TlvParser.find(tlvs, "DF8232").value;
							if (testItem != null)
							{
								try
								{
									TestItem item;
									// Test item codes 0 to 12 map in order and others give
									// UNKNOWN. No ack is sent for this header.
									switch (Integer.parseInt(testItem, 16))
									{
										case 0:
											item = TestItem.TEST_UID;
											break;
										case 1:
											item = TestItem.TEST_BUZZER;
											break;
										case 2:
											item = TestItem.TEST_KEYPAD;
											break;
										case 3:
											item = TestItem.TEST_LCD;
											break;
										case 4:
											item = TestItem.TEST_ICC;
											break;
										case 5:
											item = TestItem.TEST_MAGHEAD;
											break;
										case 6:
											item = TestItem.TEST_LED;
											break;
										case 7:
											item = TestItem.TEST_EXTFLASH;
											break;
										case 8:
											item = TestItem.TEST_NFC;
											break;
										case 9:
											item = TestItem.TEST_BLUETOOTH;
											break;
										case 10:
											item = TestItem.TEST_TAMPER;
											break;
										case 11:
											item = TestItem.TEST_SAMCARD;
											break;
										case 12:
											item = TestItem.TEST_GPIO;
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											return;
									}

									String errorValue = errorCode;
									if (errorValue == null) {errorValue = "";}
									listener.postEvent(item, errorValue);
								}
								catch (Exception e)
								{
									listener.postError(ErrorCode.UNKNOWN);
								}
							}
							else
							{
								listener.postError(ErrorCode.UNKNOWN);
							}
						}
						else if (Arrays.equals(packet.getHeader(), CommandCodes.TEST_RESULT_REPORT))
						{
							String testItem = TlvParser.find(tlvs, "DF8231").value;
							String testResult = TlvParser.find(tlvs, "DF8233").value;
							String errorText = TlvParser.find(tlvs, "DF8232").value;
							// Both DF8231 and DF8233 are needed; if either is missing, nothing is
							// sent or posted. The ack goes out only after both values map, and the
							// UNKNOWN errors ignore excludeListener.
							if (testItem != null && testResult != null)
							{
								try
								{
									TestItem item;
									switch (Integer.parseInt(testItem, 16))
									{
										case 0:
											item = TestItem.TEST_UID;
											break;
										case 1:
											item = TestItem.TEST_BUZZER;
											break;
										case 2:
											item = TestItem.TEST_KEYPAD;
											break;
										case 3:
											item = TestItem.TEST_LCD;
											break;
										case 4:
											item = TestItem.TEST_ICC;
											break;
										case 5:
											item = TestItem.TEST_MAGHEAD;
											break;
										case 6:
											item = TestItem.TEST_LED;
											break;
										case 7:
											item = TestItem.TEST_EXTFLASH;
											break;
										case 8:
											item = TestItem.TEST_NFC;
											break;
										case 9:
											item = TestItem.TEST_BLUETOOTH;
											break;
										case 10:
											item = TestItem.TEST_TAMPER;
											break;
										case 11:
											item = TestItem.TEST_SAMCARD;
											break;
										case 12:
											item = TestItem.TEST_GPIO;
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											return;
									}

									TestResult result;
									switch (Integer.parseInt(testResult, 16))
									{
										case 0:
											result = TestResult.SUCCESS;
											break;
										case 1:
											result = TestResult.FAIL;
											break;
										case 2:
											result = TestResult.CANCEL;
											break;
										case 3:
											result = TestResult.TIMEOUT;
											break;
										case 4:
											result = TestResult.NOT_DEFINE;
											break;
										default:
											listener.postError(ErrorCode.UNKNOWN);
											return;
									}

									sendCommand(CommandCodes.TEST_RESULT_REPORT_ACK, (byte)0x00);
									if (errorText == null) {errorText = "";}
									if (!excludeListener)
									{
										listener.postEvent(item, result, errorText);
									}
								}
								catch (Exception e)
								{
									listener.postError(ErrorCode.UNKNOWN);
								}
							}
						}
					}
				}
			}
					}
				}
			}
		}
    }

    protected static void runAsyncText(String text) {
        // Starts the online-result task on a fresh thread; the call returns before anything is
        // queued.
        Thread thread = new Thread(new SendOnlineResultTask(text));
        thread.start();
    }

	protected static void startSendingTags(Hashtable<String, Object> emvData)
	{
        // Starts the tag-sequence task on a fresh thread with the caller's EMV data.
        new Thread(new StartTagSequenceTask(emvData)).start();
    }

	protected static void runAsyncBool(boolean isOnline) {
		Thread thread = new Thread(new SendFlagTask(isOnline));
		thread.start();
	}

    /**
     * Status-only reply. sendCommandWithData records it as pendingCommand, so a later code-15
     * frame resends this ack.
     */
    private static void sendCommand(byte[] header, byte statusCode)
    {
        sendCommandWithData(header, statusCode, null);
    }

    /**
     * retryCount is left as it is, so an ack uses whatever retry budget remains from the command
     * before it.
     */
    private static void sendCommandWithData(byte[] header, byte statusCode, byte[] body)
    {
        pendingCommand = new DataPacket(header, (byte)0x00, statusCode, body);
        commLink.enqueueCommand(pendingCommand);
    }

    /**
     * Frame layout as read here: bytes 3 and 4 hold the body length, high byte first; the body
     * ends at index 5 + length, and one checksum byte follows. If bytes 3 and 4 are 01 and 02, the
     * body is 258 bytes, at least 264 bytes are needed, and the checksum is at index 263. Short
     * frames and checksum mismatches call sendStatusCode(0x0F).
     */
    protected static void parseFrame(byte[] responseBytes, boolean excludeListener)
    {
        if (responseBytes.length > 5)
        {
            int bodyLength = 256 * (responseBytes[3]&0xff) + (responseBytes[4]&0xff);
            if (responseBytes.length >= bodyLength + 6)
            {
                int totalLength = 5 + bodyLength;
                byte[] responseWithoutChecksum = new byte[totalLength];
                System.arraycopy(responseBytes, 0, responseWithoutChecksum, 0, responseWithoutChecksum.length);
                if (Checksum.compute(responseWithoutChecksum) == responseBytes[responseWithoutChecksum.length])
                {
                    DataPacket packet = new DataPacket(responseBytes);

                    // A kill-audio frame keeps the pending command so that its handler can still
                    // re-enqueue it, and a code-15 frame keeps it so that it can be resent. Every
                    // other valid frame drops it before dispatch.
                    if (!Arrays.equals(packet.getHeader(), CommandCodes.K2_KILL_AUDIO_IF_RUNNING) && packet.getCode() != 15)
                    {
                        pendingCommand = null;
                    }

                    // The frame type carries battery state. Type 1 warns LOW once, until a frame
                    // of a type other than 1 or 2 resets batteryLowWarned. Type 2 warns
                    // CRITICALLY_LOW on every such frame and leaves the flag as it is.
                    if (packet.getType() == 1)
                    {
                        if (!batteryLowWarned)
                        {
                            listener.postEvent(BatteryLevel.LOW);
                            batteryLowWarned = true;
                        }
                    }
                    else if (packet.getType() == 2)
                    {
                        listener.postEvent(BatteryLevel.CRITICALLY_LOW);
                    }
                    else
                    {
                        batteryLowWarned = false;
                    }

                    // Only code 0 carries a body to decode. Code 15 asks for the pending command
                    // again with status 0x00, codes 11 to 13 become errors, and other codes are
                    // ignored.
                    if (packet.getCode() == 0)
                    {
                        processResponse(packet, excludeListener);
                    }
                    else if (packet.getCode() == 15)
                    {
                        sendStatusCode((byte)0x00);
                    }
                    else if (packet.getCode() == 13)
                    {
                        listener.postError(ErrorCode.CMD_NOT_SUPPORT);
                    }
                    else if (packet.getCode() == 12)
                    {
                        listener.postError(ErrorCode.INPUT_INVALID);
                    }
                    else if (packet.getCode() == 11)
                    {
                        listener.postError(ErrorCode.DEVICE_BUSY);
                    }
                    else
                    {
                        packet.getCode();
                    }
                }
                else
                {
                    sendStatusCode((byte)0x0F);
                }
            }
            else
            {
                sendStatusCode((byte)0x0F);
            }
        }
        else
        {
            sendStatusCode((byte)0x0F);
        }
    }

    /**
     * Reports LinkType.NONE when no link is open, so callers never see null.
     */
    protected static LinkType getMode() {
        if (commLink != null)
        {
            return commLink.getConnectionType();
        }
        else
        {
            return LinkType.NONE;
        }
    }

    private static void sendFragment(int ackResponse)
    {
        // Needs an open link and a ready device; otherwise it reports the error or waits, and
        // sends nothing.
        if (commLink == null)
        {
            listener.postError(ErrorCode.COMM_LINK_UNINITIALIZED);
        }
        else if (!listener.isReady())
        {
            listener.waitForDeviceReady();
        }
        else
        {
            // No fragment source buffer is held here, so the length and copy below work on null
            String fullMessageTlv = "";
            if (ackResponse == 0)
            {
                String fragmentCountString = HexUtil.encode(Integer.valueOf((int)Math.ceil(((Object[]) null).length/512.0)-1), Integer.class);
                fullMessageTlv += "DF8223" + HexUtil.lengthHex(fragmentCountString.length()/2) + fragmentCountString;
            }

            String fragmentNumberString = HexUtil.encode(Integer.valueOf(ackResponse), Integer.class);
            // The fragment number goes in a DF8222 item whose length is half the length of its hex
            // text.
            fullMessageTlv += "DF8222" + HexUtil.lengthHex(fragmentNumberString.length()/2) + fragmentNumberString;

            byte[] fragment = new byte[Math.min(512, ((Object[]) null).length-(ackResponse << 9))];
            System.arraycopy(null, ackResponse << 9, fragment, 0, fragment.length);

            String fragmentTlv = HexUtil.encode(fragment, byte[].class);
            fullMessageTlv += "DF1C" + HexUtil.lengthHex(fragmentTlv.length()/2) + fragmentTlv;

            // Each new fragment gets a fresh retry budget and becomes the pending command for
            // resends.
            retryCount = 0;
            pendingCommand = new DataPacket(CommandCodes.FRAGMENT_DATA, (byte)0x00, (byte)0x00, HexUtil.toBytes(fullMessageTlv));
            commLink.enqueueCommand(pendingCommand);
        }
    }

    /**
     * tagCursor walks the parallel arrays tagNames, tagValues, tagLengths and tagIndexes in step.
     * fallbackCursor then walks fallbackTagValues. resetTagState sets both cursors to 0.
     */
    static int tagCursor;
    static int fallbackCursor;
    static String[] tagNames;
    static String[] tagValues;
    static int[] tagIndexes;
	static String[] fallbackTagValues;

	/**
	 * Values gathered over several WC_GET_KEY_CHECK_VALUE or W1_GET_CBC_MAC replies until an empty
	 * value ends the run.
	 */
	private static List<String> pendingStrings = new ArrayList<String>();

	/**
	 * Replies of a tag sequence, keyed by the entries of tagIndexes. It must hold a table while
	 * tagSequenceActive is set; clearTagCache sets it to null.
	 */
	static Hashtable<Integer, String> collectedResults;
	/**
	 * Decides whether TAG_RESPONSE frames feed the tag sequence or go straight to postEvent4.
	 */
	static boolean tagSequenceActive = false;

	protected static void runAsyncToggle(boolean enabled) {
		// Sends the final confirmation flag from a fresh thread; sendFinalConfirmResult is an
		// alias for this.
		Thread thread = new Thread(new SendBooleanFlagTask(enabled));
		thread.start();
	}

	/**
	 * Returns true once the data is stored or handed to a sending thread. Returns false after
	 * reporting an error or asking to wait for the device. amount or cashbackAmount must be
	 * present. A null result or an exception from HexUtil counts as INPUT_INVALID.
	 * currencyCharacters, when given, is added as a DF32 item.
	 */
	protected static boolean startTransaction(Hashtable<String, Object> transactionData) {
		if (commLink == null)
		{
			listener.postError(ErrorCode.COMM_LINK_UNINITIALIZED);
			return false;
		}
		else if (!listener.isReady())
		{
			listener.waitForDeviceReady();
			return false;
		}
		else
		{
			String transactionDataTlv = "";
			try {
				Object amount = transactionData.get("amount");
				Object cashbackAmount = transactionData.get("cashbackAmount");
				if (amount == null && cashbackAmount == null) {
					listener.postError(ErrorCode.INPUT_INVALID);
					return false;
				}
				Object currencyCode = transactionData.get("currencyCode");
				Object transactionType = transactionData.get("transactionType");
				String transactionDataString = HexUtil.buildTransactionTlv(amount, cashbackAmount, currencyCode, transactionType);
				if (transactionDataString == null) {
					listener.postError(ErrorCode.INPUT_INVALID);
					return false;
				}
				transactionDataTlv += transactionDataString;
				Object currencyCharacters = transactionData.get("currencyCharacters");
				if (currencyCharacters != null) {
					String currencyCharactersTlv = HexUtil.encodeTlv(currencyCharacters, "DF32");
					if (currencyCharactersTlv == null) {
						listener.postError(ErrorCode.INPUT_INVALID);
						return false;
					}
					transactionDataTlv += currencyCharactersTlv;
				}
			} catch (Exception e) {
				listener.postError(ErrorCode.INPUT_INVALID);
				return false;
			}

			// Over audio the data waits for the device's online request
			if (!pendingHostCommand && commLink.getConnectionType() == LinkType.AUDIO) {
                // A second call before the device's request arrives replaces the stored text, so
                // only the latest data is sent.
                pendingAmountText = transactionDataTlv;
			} else {
				pendingHostCommand = false;
				new Thread(new SendRawTask(transactionDataTlv)).start();
			}
            return true;
		}
	}

    protected static void clearPending() {
        // Clearing this stops sendStatusCode and the kill-audio branch from resending the last
        // command.
        pendingCommand = null;
    }

	protected static void runAsyncOutput(String tlv) {
		Thread thread = new Thread(new SendBcdTask(tlv));
		thread.start();
	}

	protected static void runAsyncMap(Hashtable<String, Object> commandData) {
		Thread thread = new Thread(new SetTransactionOptionsTask(commandData));
		thread.start();
	}

	/**
	 * Third of the parallel arrays used by sendNextTag. Its length, not that of tagNames, decides
	 * when the main sequence ends.
	 */
	static String[] tagLengths;
	/**
	 * Sends the entry at tagCursor as DF2E (tag), DF4F (value) and DF2B (length) items. Each
	 * item's length is half its hex text, so tag "9F02" counts as 2 bytes. The cursor is not moved
	 * here; the TAG_RESPONSE branch moves it.
	 */
	protected static void sendNextTag() {
		if (commLink == null)
		{
			listener.postError(ErrorCode.COMM_LINK_UNINITIALIZED);
		}
		else if (!listener.isReady())
		{
			listener.waitForDeviceReady();
		}
		else
		{
			String tag = tagNames[tagCursor];
			String value = tagValues[tagCursor];
			String length = tagLengths[tagCursor];

			String fullTag = "";
			fullTag += "DF2E" + HexUtil.lengthHex(tag.length()/2) + tag;
			fullTag += "DF4F" + HexUtil.lengthHex(value.length()/2) + value;
			fullTag += "DF2B" + HexUtil.lengthHex(length.length()/2) + length;

			retryCount = 0;
			pendingCommand = new DataPacket(CommandCodes.AP_AI_SEND_SEND_EMV_MESSAGE, (byte)0x00, (byte)0x00, HexUtil.toBytes(fullTag));
			commLink.enqueueCommand(pendingCommand);
		}
	}

	/**
	 * Only an audio link that is not busy can show a message. The checks run in order and report
	 * COMM_LINK_UNINITIALIZED, then INVALID_FUNCTION_IN_CURRENT_MODE, then DEVICE_BUSY. The
	 * optional messageDisplay is updated before the audio run starts.
	 */
	protected static void displayMessage(String message)
	{
		if (commLink == null)
		{
            listener.postError(ErrorCode.COMM_LINK_UNINITIALIZED);
		}
		else if (commLink.getConnectionType() != LinkType.AUDIO)
		{
            listener.postError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE);
		}
		else if (AudioLinkState.busy)
		{
            listener.postError(ErrorCode.DEVICE_BUSY);
		}
		else
		{
			if (ReaderController.messageDisplay != null) {
				ReaderController.messageDisplay.setMessage(message);
			}
            AudioLinkState.start(message);
		}
	}

	protected static void startDuTask() {
		// Device-info request task; getDeviceInfo reaches the device only through this thread.
		Thread thread = new Thread(new SendStatusTask());
		thread.start();
	}

	protected static void startEdTask() {
		// KSN and serial request task; startSerialTask is an instance alias for it.
		Thread thread = new Thread(new SendSerialTask());
		thread.start();
	}

	protected static void startEgTask() {
		Thread thread = new Thread(new SendDataLengthCommand());
		thread.start();
	}

	protected static void startEiTask() {
		// Card-number query task; getEmvCardNumber is an alias for it.
		Thread thread = new Thread(new SendTagQueryCommand());
		thread.start();
	}

	protected static void startEjTask() {
		Thread thread = new Thread(new SendOnlineRequestCommand());
		thread.start();
	}

	protected static void startDvTask() {
		Thread thread = new Thread(new SendConfigTask());
		thread.start();
	}

	/**
	 * Ends the sequence by posting collectedResults when there are no fallback values or all of
	 * them have been sent. Otherwise it sends the next value as a lone DF2B item and moves
	 * fallbackCursor on before queuing. A resend by sendStatusCode therefore repeats the same
	 * packet instead of skipping ahead.
	 */
	private static void sendNextFallbackTag() {
		if (fallbackTagValues == null || fallbackCursor >= fallbackTagValues.length) {
			listener.postEvent6(collectedResults);
			return;
		}
		if (commLink == null)
		{
			listener.postError(ErrorCode.COMM_LINK_UNINITIALIZED);
		}
		else if (!listener.isReady())
		{
			listener.waitForDeviceReady();
		}
		else
		{
			String length = fallbackTagValues[fallbackCursor];

			String fullTag = "";
			fullTag += "DF2B" + HexUtil.lengthHex(length.length()/2) + length;

			fallbackCursor++;

			retryCount = 0;
			pendingCommand = new DataPacket(CommandCodes.AP_AI_SEND_SEND_EMV_MESSAGE, (byte)0x00, (byte)0x00, HexUtil.toBytes(fullTag));
			commLink.enqueueCommand(pendingCommand);
		}
	}

	/** Set while a link is opened only to run the handshake; the first send then reports it. */
	static boolean handshakeOnly = false;

	/** Starts a new command: its resends are counted from zero. */
	protected static void prepareCommand() {
		retryCount = 0;
	}

	protected static void finishHandshake() {
		handshakeOnly = false;
	}

	/**
	 * Call before a new tag sequence: both cursors restart at 0, and TAG_RESPONSE frames go to
	 * postEvent4 until startTagSequence sets the flag again.
	 */
	protected static void resetTagState() {
		tagCursor = 0;
		fallbackCursor = 0;
		tagSequenceActive = false;
	}

	protected static void clearTagCache() {
		// After this call, collectedResults must be given a new table before another sequence
		// runs.
		collectedResults = null;
	}

	protected static void startTagSequence() {
		tagSequenceActive = true;
	}

	/** Asks for the KSNs and serial number again, as after a rejected PIN. */
	protected final void startSerialTask() {
		startEdTask();
	}

	protected static void runAsyncTable(Hashtable<String, Object> params) {
		// Starts the card-check command on a fresh thread with the caller's parameters.
		new Thread(new StartCardCheckCommand(params)).start();
	}

	protected static void getDeviceInfo() {
		startDuTask();
	}

	protected static void getEmvCardNumber() {
		startEiTask();
	}

	protected static void sendFinalConfirmResult(boolean confirmed) {
		runAsyncToggle(confirmed);
	}

	/**
	 * With an audio device present, the cancel goes through it and no packet is sent. Otherwise an
	 * empty CANCEL_CHECK_CARD command is queued. The three methods below follow the same split.
	 */
	protected static void cancelCheckCard() {
		if (ReaderController.audioDevice != null) {
			ReaderController.audioDevice.resume();
		} else {
			sendEmpty(CommandCodes.CANCEL_CHECK_CARD);
		}
	}

	protected static void cancelSelectApplication() {
		if (ReaderController.audioDevice != null) {
			ReaderController.audioDevice.abort();
		} else {
			sendEmpty(CommandCodes.CANCEL_SELECT_APPLICATION);
		}
	}

	protected static void cancelOperation() {
		if (ReaderController.audioDevice != null) {
			ReaderController.audioDevice.finish();
		} else {
			sendEmpty(CommandCodes.CANCEL_OPERATION);
		}
	}

	protected static void stopCommand() {
		if (ReaderController.audioDevice != null) {
			ReaderController.audioDevice.clearData();
		} else {
			sendEmpty(CommandCodes.STOP_COMMAND);
		}
	}

	/**
	 * Queues a header with no body and a fresh retry count, and records it as pendingCommand so
	 * that a failed exchange can be resent.
	 */
	private static void sendEmpty(byte[] header) {
		if (commLink == null) {
			listener.postError(ErrorCode.COMM_LINK_UNINITIALIZED);
			return;
		}
		prepareCommand();
		pendingCommand = new DataPacket(header, (byte) 0, (byte) 0, null);
		commLink.enqueueCommand(pendingCommand);
	}
}
