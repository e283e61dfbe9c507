/*
 * Translates callbacks from the audio library's SwipeListener into calls on a ReaderController.
 * Enum arguments are converted by indexing an EnumConverter switch map with the incoming ordinal,
 * then mapping the resulting case number to this package's enum. A null argument or an entry that
 * matches no case leaves the local null, and that null is still posted. Callbacks that carry
 * several strings pack them into a new Hashtable under fixed keys before posting. Two callbacks
 * answer the device directly through the static ReaderController.audioDevice instead of posting.
 * The only state kept is the closed flag.
 */
package com.bbpos.comm;

import com.bbpos.audio.ApprovalStatus;
import com.bbpos.audio.AuthResult;
import com.bbpos.audio.CardCheckMode;
import com.bbpos.audio.CardReadResult;
import com.bbpos.audio.CardRecord;
import com.bbpos.audio.OutcomeCode;
import com.bbpos.audio.ReaderNotice;
import com.bbpos.audio.SwipeListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

final class DeviceEventAdapter implements SwipeListener {

    /**
     * Starts false, becomes true in onClosed and is never reset in this class; the forwarding
     * methods do not consult it.
     */
    protected boolean closed = false;
    /**
     * Receiver of every forwarded event; the adapter has no other link to the controller.
     */
    private ReaderController controller;
    protected DeviceEventAdapter(ReaderController controller) {
        this.controller = controller;
    }

    /**
     * Forwards with no payload to the argument-less postEvent2.
     */
    @Override
    public final void onDeviceEvent() {
        this.controller.postEvent2();
    }

    /**
     * The record is converted by EnumConverter.fromCardRecord, the same conversion
     * onCardRecordList applies to each element, before it is posted.
     */
    @Override
    public final void onCardRecord(CardRecord card) {
        this.controller.postEvent(EnumConverter.fromCardRecord(card));
    }

    /**
     * The parameter is fully qualified because the unqualified BatteryLevel here is this package's
     * enum, which is the type posted to the controller.
     */
    @Override
    public final void onBatteryLevel(com.bbpos.audio.BatteryLevel level) {
        BatteryLevel state = null;
        // Guard needed because ordinal() on null would throw; a null level skips the switch and
        // posts null.
        if (level != null) {
            // The switch map turns the audio enum's ordinal into a case number: an entry of 2
            // yields CRITICALLY_LOW, and any entry other than 1 or 2 leaves state null.
            switch (EnumConverter.batteryLevelSwitchMap()[level.ordinal()]) {
                case 1:
                    state = BatteryLevel.LOW;
                    break;
                case 2:
                    state = BatteryLevel.CRITICALLY_LOW;
                    break;
            }
        }
        // Null is posted too, so the controller gets one event per callback even when no mapping
        // exists.
        this.controller.postEvent(state);
    }

    @Override
    public final void onCardCheckMode(CardCheckMode mode) {
        CardMode cardMode = null;
        if (mode != null) {
            // Four case numbers map to the four card modes; any other entry posts null.
            switch (EnumConverter.cardCheckModeSwitchMap()[mode.ordinal()]) {
                case 1:
                    cardMode = CardMode.SWIPE;
                    break;
                case 2:
                    cardMode = CardMode.INSERT;
                    break;
                case 3:
                    cardMode = CardMode.TAP;
                    break;
                case 4:
                    cardMode = CardMode.SWIPE_OR_INSERT;
                    break;
            }
        }
        this.controller.postEvent(cardMode);
    }

    @Override
    public final void onCardReadResult(CardReadResult result, Hashtable<String, String> resultTags) {
        CardType cardType = null;
        if (result != null) {
            // Cases 5 and 8 both give MCR; an entry of 9 or 7, or one above 11, leaves cardType
            // null.
            switch (EnumConverter.cardReadResultSwitchMap()[result.ordinal()]) {
                case 1:
                    cardType = CardType.NO_CARD;
                    break;
                case 2:
                    cardType = CardType.ICC;
                    break;
                case 3:
                    cardType = CardType.NOT_ICC;
                    break;
                case 4:
                    cardType = CardType.BAD_SWIPE;
                    break;
                case 5:
                    cardType = CardType.MCR;
                    break;
                case 6:
                    cardType = CardType.MAG_HEAD_FAIL;
                    break;
                case 8:
                    cardType = CardType.MCR;
                    break;
                case 9:
                    break;
                case 10:
                    cardType = CardType.USE_ICC_CARD;
                    break;
                case 11:
                    cardType = CardType.TAP_CARD_DETECTED;
                    break;
            }
        }
        this.controller.postEvent(cardType, resultTags);
    }

    @Override
    public final void onDisplayMessage(com.bbpos.audio.DisplayMessage message) {
        DisplayMessage text = null;
        if (message != null) {
            // Case numbers 1 through 36 each map to a different message; an entry outside that
            // range leaves text null.
            switch (EnumConverter.displayMessageSwitchMap()[message.ordinal()]) {
                case 1:
                    text = DisplayMessage.AMOUNT;
                    break;
                case 2:
                    text = DisplayMessage.AMOUNT_OK_OR_NOT;
                    break;
                case 3:
                    text = DisplayMessage.APPROVED;
                    break;
                case 4:
                    text = DisplayMessage.CALL_YOUR_BANK;
                    break;
                case 5:
                    text = DisplayMessage.CANCEL_OR_ENTER;
                    break;
                case 6:
                    text = DisplayMessage.CARD_ERROR;
                    break;
                case 7:
                    text = DisplayMessage.DECLINED;
                    break;
                case 8:
                    text = DisplayMessage.ENTER_AMOUNT;
                    break;
                case 9:
                    text = DisplayMessage.ENTER_PIN;
                    break;
                case 10:
                    text = DisplayMessage.INCORRECT_PIN;
                    break;
                case 11:
                    text = DisplayMessage.INSERT_CARD;
                    break;
                case 12:
                    text = DisplayMessage.NOT_ACCEPTED;
                    break;
                case 13:
                    text = DisplayMessage.PIN_OK;
                    break;
                case 14:
                    text = DisplayMessage.PLEASE_WAIT;
                    break;
                case 15:
                    text = DisplayMessage.PROCESSING_ERROR;
                    break;
                case 16:
                    text = DisplayMessage.REMOVE_CARD;
                    break;
                case 17:
                    text = DisplayMessage.USE_CHIP_READER;
                    break;
                case 18:
                    text = DisplayMessage.USE_MAG_STRIPE;
                    break;
                case 19:
                    text = DisplayMessage.TRY_AGAIN;
                    break;
                case 20:
                    text = DisplayMessage.REFER_TO_YOUR_PAYMENT_DEVICE;
                    break;
                case 21:
                    text = DisplayMessage.TRANSACTION_TERMINATED;
                    break;
                case 22:
                    text = DisplayMessage.TRY_ANOTHER_INTERFACE;
                    break;
                case 23:
                    text = DisplayMessage.ONLINE_REQUIRED;
                    break;
                case 24:
                    text = DisplayMessage.PROCESSING;
                    break;
                case 25:
                    text = DisplayMessage.WELCOME;
                    break;
                case 26:
                    text = DisplayMessage.PRESENT_ONLY_ONE_CARD;
                    break;
                case 27:
                    text = DisplayMessage.CAPK_LOADING_FAILED;
                    break;
                case 28:
                    text = DisplayMessage.LAST_PIN_TRY;
                    break;
                case 29:
                    text = DisplayMessage.INSERT_OR_TAP_CARD;
                    break;
                case 30:
                    text = DisplayMessage.SELECT_ACCOUNT;
                    break;
                case 31:
                    text = DisplayMessage.APPROVED_PLEASE_SIGN;
                    break;
                case 32:
                    text = DisplayMessage.TAP_CARD_AGAIN;
                    break;
                case 33:
                    text = DisplayMessage.AUTHORISING;
                    break;
                case 34:
                    text = DisplayMessage.INSERT_OR_SWIPE_CARD_OR_TAP_ANOTHER_CARD;
                    break;
                case 35:
                    text = DisplayMessage.INSERT_OR_SWIPE_CARD;
                    break;
                case 36:
                    text = DisplayMessage.MULTIPLE_CARDS_DETECTED;
                    break;
            }

        }
        this.controller.postEvent(text);
    }

    @Override
    public final void onErrorCode(com.bbpos.audio.ErrorCode code) {
        ErrorCode error = null;
        if (code != null) {
            // Case 4 leaves error null, and cases 6 through 10 all collapse to INPUT_INVALID; an
            // entry of 8, for example, posts INPUT_INVALID.
            switch (EnumConverter.errorCodeSwitchMap()[code.ordinal()]) {
                case 1:
                    error = ErrorCode.UNKNOWN;
                    break;
                case 2:
                    error = ErrorCode.CMD_NOT_AVAILABLE;
                    break;
                case 3:
                    error = ErrorCode.TIMEOUT;
                    break;
                case 4:
                    break;
                case 5:
                    error = ErrorCode.DEVICE_BUSY;
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    error = ErrorCode.INPUT_INVALID;
                    break;
                case 11:
                    error = ErrorCode.CRC_ERROR;
                    break;
                case 12:
                    error = ErrorCode.COMM_ERROR;
                    break;
                case 13:
                    error = ErrorCode.VOLUME_WARNING_NOT_ACCEPTED;
                    break;
                case 14:
                    error = ErrorCode.FAIL_TO_START_AUDIO;
                    break;
            }

        }
        // Errors go to postError rather than postEvent, including a null result.
        this.controller.postError(error);
    }

    @Override
    public final void onReaderNotice(ReaderNotice notice) {
    }

    @Override
    public final void onOutcomeCode(OutcomeCode outcome) {
        this.controller.postEvent(EnumConverter.fromOutcomeCode(outcome));
    }

    @Override
    public final void onOutcomeCodeText(OutcomeCode outcome, String text) {
        this.controller.postEvent(EnumConverter.fromOutcomeCode(outcome), text);
    }

    @Override
    public final void onApprovalStatus(ApprovalStatus status) {
        EmvResult result = null;
        if (status != null) {
            // Cases 3 and 8 both yield DECLINED; an entry outside 1 through 15 leaves result null.
            switch (EnumConverter.approvalStatusSwitchMap()[status.ordinal()]) {
                case 1:
                    result = EmvResult.APPROVED;
                    break;
                case 2:
                    result = EmvResult.TERMINATED;
                    break;
                case 3:
                    result = EmvResult.DECLINED;
                    break;
                case 4:
                    result = EmvResult.CANCEL;
                    break;
                case 5:
                    result = EmvResult.CAPK_FAIL;
                    break;
                case 6:
                    result = EmvResult.NOT_ICC;
                    break;
                case 7:
                    result = EmvResult.CARD_BLOCKED;
                    break;
                case 8:
                    result = EmvResult.DECLINED;
                    break;
                case 9:
                    result = EmvResult.CARD_NOT_SUPPORTED;
                    break;
                case 10:
                    result = EmvResult.MISSING_MANDATORY_DATA;
                    break;
                case 11:
                    result = EmvResult.NO_EMV_APPS;
                    break;
                case 12:
                    result = EmvResult.INVALID_ICC_DATA;
                    break;
                case 13:
                    result = EmvResult.CONDITION_NOT_SATISFIED;
                    break;
                case 14:
                    result = EmvResult.APPLICATION_BLOCKED;
                    break;
                case 15:
                    result = EmvResult.ICC_CARD_REMOVED;
                    break;
            }
        }
        this.controller.postEvent(result);
    }

    @Override
    public final void onTextReceived(String text) {
        this.controller.postEvent(text);
    }

    @Override
    public final void onEncryptedData(String encryptedData, String ksn) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("encryptedData", encryptedData);
        hashtable.put("ksn", ksn);
        // The true flag is fixed here and not taken from the device.
        this.controller.postEvent2(true, hashtable);
    }

    @Override
    public final void onStringList(ArrayList<String> list) {
        // The false second argument is fixed; the list itself is passed on as received.
        this.controller.postEvent(list, false);
    }

    @Override
    public final void onDataReceived(Hashtable<String, String> decodeData) {
        this.controller.postEvent(decodeData);
    }

    @Override
    public final void onCardRecordList(List<CardRecord> list) {
        List<EmvTag> tags = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            tags.add(EnumConverter.fromCardRecord(list.get(i)));
        }
        this.controller.postEvent(tags);
    }

    @Override
    public final void onStateChanged(boolean isEnabled) {
        this.controller.postEvent(isEnabled);
    }

    @Override
    public final void onApduResult(boolean success, String apdu) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("apdu", apdu);
        this.controller.postEvent(success, hashtable);
    }

    @Override
    public final void onApduResultWithLength(boolean success, String apdu, int apduLength) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("apdu", apdu);
        // Stored as decimal text, so 5 becomes "5", because the table holds only strings.
        hashtable.put("apduLength", String.valueOf(apduLength));
        this.controller.postEvent(success, hashtable);
    }

    @Override
    public final void onAtrResult(boolean success, String ksn, String atr, int atrLength) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("ksn", ksn);
        hashtable.put("atr", atr);
        hashtable.put("atrLength", String.valueOf(atrLength));
        this.controller.postEvent3(success, hashtable);
    }

    @Override
    public final void onPhoneConnected() {
        this.controller.postEvent(ConnectionType.PHONE);
    }

    @Override
    public final void onInfoReceived(String text) {
        this.controller.postEvent2(text);
    }

    @Override
    public final void onInfoTableReceived(Hashtable<String, String> data) {
        this.controller.postEvent2(data);
    }

    @Override
    public final void onReadyChanged(boolean value) {
        this.controller.postEvent2(value);
    }

    @Override
    public final void onTextResult(boolean success, String text) {
        this.controller.postEvent2(success, text);
    }

    @Override
    public final void onDeviceRequest() {
        ReaderController.audioDevice.requestOnline();
    }

    @Override
    public final void onDataTextReceived(String text) {
        this.controller.postEvent3(text);
    }

    @Override
    public final void onValuesReceived(Hashtable<String, String> data) {
        this.controller.postEvent3(data);
    }

    @Override
    public final void onModeChanged(boolean value) {
        this.controller.postEvent5(value);
    }

    @Override
    public final void onTextReply(boolean success, String text) {
        this.controller.postEvent(success, text);
    }

    @Override
    public final void onDeviceIdle() {
        this.controller.postEvent3();
    }

    @Override
    public final void onNoteReceived(String text) {
    }

    @Override
    public final void onIndexedData(Hashtable<Integer, String> data) {
        this.controller.postEvent6(data);
    }

    @Override
    public final void onFlagChanged(boolean value) {
        this.controller.postEvent6(value);
    }

    @Override
    public final void onDeviceNotice() {
        this.controller.postEvent4();
    }

    @Override
    public final void onValueReceived(String text) {
        this.controller.postEvent4(text);
    }

    @Override
    public final void onReplyReceived(Hashtable<String, String> data) {
        this.controller.postEvent4(data);
    }

    @Override
    public final void onApprovalRequested() {
        ReaderController.audioDevice.sendAuthResult(AuthResult.APPROVED);
    }

    @Override
    public final void onCodeReceived(String text) {
        this.controller.postEvent5(text);
    }

    @Override
    public final void onDeviceSignal() {
    }

    @Override
    public final void onResponseReceived(String text) {
        this.controller.postEvent6(text);
    }

    @Override
    public final void onDeviceUpdate() {
        this.controller.postEvent5();
    }

    @Override
    public final void onReplyTextReceived(String text) {
        this.controller.postEvent7(text);
    }

    @Override
    public final void onDeviceCheck() {
        this.controller.postEvent7();
    }

    @Override
    public final void onMessageReceived(String text) {
        this.controller.postEvent8(text);
    }

    @Override
    public final void onClosed() {
        closed = true;
    }
    @Override
    public final void onPassiveEvent() {
    }
    @Override
    public final void onSilentEvent() {
    }

}
