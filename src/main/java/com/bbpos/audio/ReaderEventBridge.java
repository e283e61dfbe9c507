/*
 * Receives callbacks from the card reader driver and relays each one to a single
 * TransactionController, converting the reader package's enum values into this package's own enums
 * on the way. Enum translation uses five lazily built lookup arrays. Each array maps a reader
 * constant's ordinal to a fixed case number, and the matching callback switches on that number to
 * pick the local value. Most other callbacks pass their arguments straight through. A few first
 * pull named entries out of a Hashtable or convert tags through EventConverter, and two only set
 * the closed flag.
 */
package com.bbpos.audio;

import com.bbpos.comm.CardMode;
import com.bbpos.comm.CardType;
import com.bbpos.comm.EmvResult;
import com.bbpos.comm.EmvTag;
import com.bbpos.comm.ReaderDriver;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Forwards reader callbacks to the transaction controller, translating the
 * reader's enum values into the controller's own types.
 */
final class ReaderEventBridge implements ReaderDriver {
    // Lazily built switch maps; NoSuchFieldError guards against enum constants missing at runtime.
    private static int[] promptOrdinals;
    /**
     * Like promptOrdinals, these four caches stay null until their getter first runs, and from
     * then on they hold the finished array for every later call.
     */
    private static int[] swipeOrdinals;
    private static int[] resultOrdinals;
    private static int[] batteryOrdinals;
    private static int[] commandOrdinals;
    /**
     * Set to true by onMarkClosed and onMarkDone; no method in this class ever sets it back to
     * false.
     */
    protected boolean closed = false;
    /**
     * Receives every forwarded event and is assigned only in the constructor, so a null passed
     * there makes each forwarding callback throw NullPointerException on its first use.
     */
    private TransactionController controller;

    protected ReaderEventBridge(TransactionController controller) {
        this.controller = controller;
    }

    /**
     * Builds, once, an array indexed by the reader DisplayMessage ordinal whose entries are the
     * case labels used in onPrompt. A slot left at 0 means no mapping, and onPrompt then posts
     * nothing. Keying the switch by these fixed numbers instead of raw ordinals keeps onPrompt
     * correct if the reader enum's constants are reordered.
     */
    private static int[] getPromptOrdinals() {
        // Reads the static field into a local once, so the null check and the return use the same
        // reference.
        int[] ordinals = promptOrdinals;
        if (ordinals != null) {
            return ordinals;
        }
        // Sized from values() at runtime, so every constant the reader enum actually has gets a
        // slot, including any this method does not name; those slots stay 0.
        ordinals = new int[com.bbpos.comm.DisplayMessage.values().length];
        try {
            // Example: if AMOUNT has ordinal 0, slot 0 becomes 1, and case 1 in onPrompt posts the
            // local AMOUNT. Each constant has its own try, so one absent constant skips only its
            // own entry and the rest are still filled.
            ordinals[com.bbpos.comm.DisplayMessage.AMOUNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.AMOUNT_OK_OR_NOT.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.APPROVED.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.APPROVED_PLEASE_SIGN.ordinal()] = 31;
        } catch (NoSuchFieldError e4) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.AUTHORISING.ordinal()] = 33;
        } catch (NoSuchFieldError e5) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.CALL_YOUR_BANK.ordinal()] = 4;
        } catch (NoSuchFieldError e6) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.CANCEL_OR_ENTER.ordinal()] = 5;
        } catch (NoSuchFieldError e7) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.CAPK_LOADING_FAILED.ordinal()] = 27;
        } catch (NoSuchFieldError e8) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.CARD_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e9) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.DECLINED.ordinal()] = 7;
        } catch (NoSuchFieldError e10) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.ENTER_AMOUNT.ordinal()] = 8;
        } catch (NoSuchFieldError e11) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.ENTER_PIN.ordinal()] = 9;
        } catch (NoSuchFieldError e12) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.INCORRECT_PIN.ordinal()] = 10;
        } catch (NoSuchFieldError e13) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.INSERT_CARD.ordinal()] = 11;
        } catch (NoSuchFieldError e14) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.INSERT_OR_SWIPE_CARD.ordinal()] = 35;
        } catch (NoSuchFieldError e15) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.INSERT_OR_SWIPE_CARD_OR_TAP_ANOTHER_CARD.ordinal()] = 34;
        } catch (NoSuchFieldError e16) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.INSERT_OR_TAP_CARD.ordinal()] = 29;
        } catch (NoSuchFieldError e17) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.LAST_PIN_TRY.ordinal()] = 28;
        } catch (NoSuchFieldError e18) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.MULTIPLE_CARDS_DETECTED.ordinal()] = 36;
        } catch (NoSuchFieldError e19) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.NOT_ACCEPTED.ordinal()] = 12;
        } catch (NoSuchFieldError e20) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.ONLINE_REQUIRED.ordinal()] = 23;
        } catch (NoSuchFieldError e21) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.PIN_OK.ordinal()] = 13;
        } catch (NoSuchFieldError e22) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.PLEASE_WAIT.ordinal()] = 14;
        } catch (NoSuchFieldError e23) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.PRESENT_ONLY_ONE_CARD.ordinal()] = 26;
        } catch (NoSuchFieldError e24) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.PROCESSING.ordinal()] = 24;
        } catch (NoSuchFieldError e25) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.PROCESSING_ERROR.ordinal()] = 15;
        } catch (NoSuchFieldError e26) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.REFER_TO_YOUR_PAYMENT_DEVICE.ordinal()] = 20;
        } catch (NoSuchFieldError e27) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.REMOVE_CARD.ordinal()] = 16;
        } catch (NoSuchFieldError e28) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.SELECT_ACCOUNT.ordinal()] = 30;
        } catch (NoSuchFieldError e29) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.TAP_CARD_AGAIN.ordinal()] = 32;
        } catch (NoSuchFieldError e30) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.TRANSACTION_TERMINATED.ordinal()] = 21;
        } catch (NoSuchFieldError e31) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.TRY_AGAIN.ordinal()] = 19;
        } catch (NoSuchFieldError e32) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.TRY_ANOTHER_INTERFACE.ordinal()] = 22;
        } catch (NoSuchFieldError e33) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.USE_CHIP_READER.ordinal()] = 17;
        } catch (NoSuchFieldError e34) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.USE_MAG_STRIPE.ordinal()] = 18;
        } catch (NoSuchFieldError e35) {
        }
        try {
            ordinals[com.bbpos.comm.DisplayMessage.WELCOME.ordinal()] = 25;
        } catch (NoSuchFieldError e36) {
        }
        // Assigned only after every entry is written, so later calls return the finished array at
        // the null check above instead of rebuilding it.
        promptOrdinals = ordinals;
        return ordinals;
    }

    /**
     * Same scheme for CardType, feeding onSwipeDetected. USE_ICC_CARD is given label 8, but
     * onSwipeDetected has no case 8, so that type and any unnamed type (label 0) produce no event.
     */
    private static int[] getSwipeOrdinals() {
        int[] ordinals = swipeOrdinals;
        if (ordinals != null) {
            return ordinals;
        }
        ordinals = new int[CardType.values().length];
        try {
            ordinals[CardType.BAD_SWIPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[CardType.ICC.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinals[CardType.MAG_HEAD_FAIL.ordinal()] = 6;
        } catch (NoSuchFieldError e3) {
        }
        try {
            ordinals[CardType.MCR.ordinal()] = 5;
        } catch (NoSuchFieldError e4) {
        }
        try {
            ordinals[CardType.NOT_ICC.ordinal()] = 3;
        } catch (NoSuchFieldError e5) {
        }
        try {
            ordinals[CardType.NO_CARD.ordinal()] = 1;
        } catch (NoSuchFieldError e6) {
        }
        try {
            ordinals[CardType.TAP_CARD_DETECTED.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            ordinals[CardType.USE_ICC_CARD.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
        swipeOrdinals = ordinals;
        return ordinals;
    }

    /**
     * Same scheme for EmvResult, feeding onResult. SELECT_APP_FAIL gets label 17, for which
     * onResult has no case, so like any unlisted result it is not posted.
     */
    private static int[] getResultOrdinals() {
        int[] ordinals = resultOrdinals;
        if (ordinals != null) {
            return ordinals;
        }
        ordinals = new int[EmvResult.values().length];
        try {
            ordinals[EmvResult.APPLICATION_BLOCKED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[EmvResult.APPROVED.ordinal()] = 1;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinals[EmvResult.CANCEL.ordinal()] = 4;
        } catch (NoSuchFieldError e3) {
        }
        try {
            ordinals[EmvResult.CAPK_FAIL.ordinal()] = 5;
        } catch (NoSuchFieldError e4) {
        }
        try {
            ordinals[EmvResult.CARD_BLOCKED.ordinal()] = 7;
        } catch (NoSuchFieldError e5) {
        }
        try {
            ordinals[EmvResult.CARD_NOT_SUPPORTED.ordinal()] = 9;
        } catch (NoSuchFieldError e6) {
        }
        try {
            ordinals[EmvResult.CONDITION_NOT_SATISFIED.ordinal()] = 13;
        } catch (NoSuchFieldError e7) {
        }
        try {
            ordinals[EmvResult.DECLINED.ordinal()] = 3;
        } catch (NoSuchFieldError e8) {
        }
        try {
            ordinals[EmvResult.DEVICE_ERROR.ordinal()] = 8;
        } catch (NoSuchFieldError e9) {
        }
        try {
            ordinals[EmvResult.ICC_CARD_REMOVED.ordinal()] = 15;
        } catch (NoSuchFieldError e10) {
        }
        try {
            ordinals[EmvResult.INVALID_ICC_DATA.ordinal()] = 12;
        } catch (NoSuchFieldError e11) {
        }
        try {
            ordinals[EmvResult.MISSING_MANDATORY_DATA.ordinal()] = 10;
        } catch (NoSuchFieldError e12) {
        }
        try {
            ordinals[EmvResult.NOT_ACCEPTED.ordinal()] = 16;
        } catch (NoSuchFieldError e13) {
        }
        try {
            ordinals[EmvResult.NOT_ICC.ordinal()] = 6;
        } catch (NoSuchFieldError e14) {
        }
        try {
            ordinals[EmvResult.NO_EMV_APPS.ordinal()] = 11;
        } catch (NoSuchFieldError e15) {
        }
        try {
            ordinals[EmvResult.SELECT_APP_FAIL.ordinal()] = 17;
        } catch (NoSuchFieldError e16) {
        }
        try {
            ordinals[EmvResult.TERMINATED.ordinal()] = 2;
        } catch (NoSuchFieldError e17) {
        }
        resultOrdinals = ordinals;
        return ordinals;
    }

    /**
     * Only LOW and CRITICALLY_LOW are mapped. Any other battery level reads 0, and onBatteryLevel
     * returns without posting.
     */
    private static int[] getBatteryOrdinals() {
        int[] ordinals = batteryOrdinals;
        if (ordinals != null) {
            return ordinals;
        }
        ordinals = new int[com.bbpos.comm.BatteryLevel.values().length];
        try {
            ordinals[com.bbpos.comm.BatteryLevel.CRITICALLY_LOW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[com.bbpos.comm.BatteryLevel.LOW.ordinal()] = 1;
        } catch (NoSuchFieldError e2) {
        }
        batteryOrdinals = ordinals;
        return ordinals;
    }

    /**
     * Same scheme for the reader's ErrorCode, feeding onCommandError. Labels 4, 7, 13, 14, 15, 16,
     * 18 and 19 have no case there, so those codes, like any code left at 0, are not reported to
     * the controller.
     */
    private static int[] getCommandOrdinals() {
        int[] ordinals = commandOrdinals;
        if (ordinals != null) {
            return ordinals;
        }
        ordinals = new int[com.bbpos.comm.ErrorCode.values().length];
        try {
            ordinals[com.bbpos.comm.ErrorCode.BTV4_NOT_SUPPORTED.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.CMD_NOT_AVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.CMD_NOT_SUPPORT.ordinal()] = 2;
        } catch (NoSuchFieldError e3) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.COMM_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e4) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.COMM_LINK_UNINITIALIZED.ordinal()] = 4;
        } catch (NoSuchFieldError e5) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.CRC_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e6) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.DEVICE_BUSY.ordinal()] = 6;
        } catch (NoSuchFieldError e7) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.FAIL_TO_START_AUDIO.ordinal()] = 17;
        } catch (NoSuchFieldError e8) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.FAIL_TO_START_BTV2.ordinal()] = 15;
        } catch (NoSuchFieldError e9) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.FAIL_TO_START_BTV4.ordinal()] = 16;
        } catch (NoSuchFieldError e10) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.FAIL_TO_START_SERIAL.ordinal()] = 19;
        } catch (NoSuchFieldError e11) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.FIRMWARE_NOT_SUPPORTED.ordinal()] = 7;
        } catch (NoSuchFieldError e12) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.ILLEGAL_STATE.ordinal()] = 14;
        } catch (NoSuchFieldError e13) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.INPUT_INVALID.ordinal()] = 8;
        } catch (NoSuchFieldError e14) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE.ordinal()] = 13;
        } catch (NoSuchFieldError e15) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.TIMEOUT.ordinal()] = 9;
        } catch (NoSuchFieldError e16) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.UNKNOWN.ordinal()] = 10;
        } catch (NoSuchFieldError e17) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.VOLUME_WARNING_NOT_ACCEPTED.ordinal()] = 11;
        } catch (NoSuchFieldError e18) {
        }
        try {
            ordinals[com.bbpos.comm.ErrorCode.WAITING_FOR_DEVICE.ordinal()] = 12;
        } catch (NoSuchFieldError e19) {
        }
        commandOrdinals = ordinals;
        return ordinals;
    }

    @Override
    public final void onIdle() {
        // An idle report from the reader makes the controller start its transaction right away; no
        // state is checked here first.
        this.controller.startTransactionNow();
    }

    @Override
    public final void onBatteryLevel(com.bbpos.comm.BatteryLevel level2) {
        // Example: reader LOW maps to label 1, and case 1 posts the local LOW. A null level throws
        // NullPointerException at ordinal() before any lookup.
        switch (getBatteryOrdinals()[level2.ordinal()]) {
            case 1:
                this.controller.postBatteryLevel(BatteryLevel.LOW);
                break;
            case 2:
                this.controller.postBatteryLevel(BatteryLevel.CRITICALLY_LOW);
                break;
            // Levels that map to 0 end here, so the controller hears only about low and critically
            // low batteries.
            default:
                return;
        }
    }

    @Override
    public final void onStatus(CardMode cardMode) {
        // The card mode is converted by EventConverter.toCheckMode and the result is posted as is;
        // this method adds no mapping of its own.
        this.controller.postCheckMode(EventConverter.toCheckMode(cardMode));
    }

    /**
     * Translates the detected card type to a CardReadResult and posts it together with the
     * Hashtable reference it received, without copying. Trace: CardType.ICC maps to label 2, which
     * selects CardReadResult.ICC.
     */
    @Override
    public final void onSwipeDetected(CardType cardType, Hashtable<String, String> hashTable) {
        CardReadResult readResult;
        switch (getSwipeOrdinals()[cardType.ordinal()]) {
            case 1:
                readResult = CardReadResult.NONE;
                break;
            case 2:
                readResult = CardReadResult.ICC;
                break;
            case 3:
                readResult = CardReadResult.NOT_ICC;
                break;
            case 4:
                readResult = CardReadResult.BAD_SWIPE;
                break;
            case 5:
                readResult = CardReadResult.MCR;
                break;
            case 6:
                readResult = CardReadResult.MAG_HEAD_FAIL;
                break;
            case 7:
                readResult = CardReadResult.TAP_CARD_DETECTED;
                break;
            // Types whose label has no case (0, or USE_ICC_CARD's 8) return here.
            // postEventWithData is then skipped entirely, and the reader's table is not passed on.
            default:
                return;
        }
        this.controller.postEventWithData(readResult, hashTable);
    }

    @Override
    public final void onPrompt(com.bbpos.comm.DisplayMessage displayMessage) {
        // Each of the 36 labels selects the local DisplayMessage of the same name. Unlike the
        // other switches this one has no default, so label 0 falls out of the switch with nothing
        // posted.
        switch (getPromptOrdinals()[displayMessage.ordinal()]) {
            case 1:
                this.controller.postPrompt(DisplayMessage.AMOUNT);
                break;
            case 2:
                this.controller.postPrompt(DisplayMessage.AMOUNT_OK_OR_NOT);
                break;
            case 3:
                this.controller.postPrompt(DisplayMessage.APPROVED);
                break;
            case 4:
                this.controller.postPrompt(DisplayMessage.CALL_YOUR_BANK);
                break;
            case 5:
                this.controller.postPrompt(DisplayMessage.CANCEL_OR_ENTER);
                break;
            case 6:
                this.controller.postPrompt(DisplayMessage.CARD_ERROR);
                break;
            case 7:
                this.controller.postPrompt(DisplayMessage.DECLINED);
                break;
            case 8:
                this.controller.postPrompt(DisplayMessage.ENTER_AMOUNT);
                break;
            case 9:
                this.controller.postPrompt(DisplayMessage.ENTER_PIN);
                break;
            case 10:
                this.controller.postPrompt(DisplayMessage.INCORRECT_PIN);
                break;
            case 11:
                this.controller.postPrompt(DisplayMessage.INSERT_CARD);
                break;
            case 12:
                this.controller.postPrompt(DisplayMessage.NOT_ACCEPTED);
                break;
            case 13:
                this.controller.postPrompt(DisplayMessage.PIN_OK);
                break;
            case 14:
                this.controller.postPrompt(DisplayMessage.PLEASE_WAIT);
                break;
            case 15:
                this.controller.postPrompt(DisplayMessage.PROCESSING_ERROR);
                break;
            case 16:
                this.controller.postPrompt(DisplayMessage.REMOVE_CARD);
                break;
            case 17:
                this.controller.postPrompt(DisplayMessage.USE_CHIP_READER);
                break;
            case 18:
                this.controller.postPrompt(DisplayMessage.USE_MAG_STRIPE);
                break;
            case 19:
                this.controller.postPrompt(DisplayMessage.TRY_AGAIN);
                break;
            case 20:
                this.controller.postPrompt(DisplayMessage.REFER_TO_YOUR_PAYMENT_DEVICE);
                break;
            case 21:
                this.controller.postPrompt(DisplayMessage.TRANSACTION_TERMINATED);
                break;
            case 22:
                this.controller.postPrompt(DisplayMessage.TRY_ANOTHER_INTERFACE);
                break;
            case 23:
                this.controller.postPrompt(DisplayMessage.ONLINE_REQUIRED);
                break;
            case 24:
                this.controller.postPrompt(DisplayMessage.PROCESSING);
                break;
            case 25:
                this.controller.postPrompt(DisplayMessage.WELCOME);
                break;
            case 26:
                this.controller.postPrompt(DisplayMessage.PRESENT_ONLY_ONE_CARD);
                break;
            case 27:
                this.controller.postPrompt(DisplayMessage.CAPK_LOADING_FAILED);
                break;
            case 28:
                this.controller.postPrompt(DisplayMessage.LAST_PIN_TRY);
                break;
            case 29:
                this.controller.postPrompt(DisplayMessage.INSERT_OR_TAP_CARD);
                break;
            case 30:
                this.controller.postPrompt(DisplayMessage.SELECT_ACCOUNT);
                break;
            case 31:
                this.controller.postPrompt(DisplayMessage.APPROVED_PLEASE_SIGN);
                break;
            case 32:
                this.controller.postPrompt(DisplayMessage.TAP_CARD_AGAIN);
                break;
            case 33:
                this.controller.postPrompt(DisplayMessage.AUTHORISING);
                break;
            case 34:
                this.controller.postPrompt(DisplayMessage.INSERT_OR_SWIPE_CARD_OR_TAP_ANOTHER_CARD);
                break;
            case 35:
                this.controller.postPrompt(DisplayMessage.INSERT_OR_SWIPE_CARD);
                break;
            case 36:
                this.controller.postPrompt(DisplayMessage.MULTIPLE_CARDS_DETECTED);
                break;
        }
    }

    @Override
    public final void onCommandError(com.bbpos.comm.ErrorCode errorCode) {
        // The mapping is not one to one. Reader CMD_NOT_AVAILABLE (1) and CMD_NOT_SUPPORT (2) both
        // post the local CMD_NOT_AVAILABLE, and DEVICE_BUSY (6) and WAITING_FOR_DEVICE (12) both
        // post the local DEVICE_BUSY. Labels with no case fall out silently.
        switch (getCommandOrdinals()[errorCode.ordinal()]) {
            case 1:
                this.controller.postError(ErrorCode.CMD_NOT_AVAILABLE);
                break;
            case 2:
                this.controller.postError(ErrorCode.CMD_NOT_AVAILABLE);
                break;
            case 3:
                this.controller.postError(ErrorCode.COMM_ERROR);
                break;
            case 5:
                this.controller.postError(ErrorCode.CRC_ERROR);
                break;
            case 6:
                this.controller.postError(ErrorCode.DEVICE_BUSY);
                break;
            case 8:
                this.controller.postError(ErrorCode.INPUT_INVALID);
                break;
            case 9:
                this.controller.postError(ErrorCode.TIMEOUT);
                break;
            case 10:
                this.controller.postError(ErrorCode.UNKNOWN);
                break;
            case 11:
                this.controller.postError(ErrorCode.VOLUME_WARNING_NOT_ACCEPTED);
                break;
            case 12:
                this.controller.postError(ErrorCode.DEVICE_BUSY);
                break;
            case 17:
                // The static flag is cleared before the error is posted, so anything that reacts
                // to FAIL_TO_START_AUDIO already reads audioStarted as false. Because it is
                // accessed through the class, the change is seen by every controller instance.
                TransactionController.audioStarted = false;
                this.controller.postError(ErrorCode.FAIL_TO_START_AUDIO);
                break;
        }
    }

    @Override
    public final void onResult(EmvResult emvResult) {
        ApprovalStatus declined;
        // Trace: EmvResult.DECLINED maps to label 3, which selects ApprovalStatus.DECLINED;
        // APPROVED (label 1) selects APPROVED.
        switch (getResultOrdinals()[emvResult.ordinal()]) {
            case 1:
                declined = ApprovalStatus.APPROVED;
                break;
            case 2:
                declined = ApprovalStatus.TERMINATED;
                break;
            case 3:
                declined = ApprovalStatus.DECLINED;
                break;
            case 4:
                declined = ApprovalStatus.CANCEL;
                break;
            case 5:
                declined = ApprovalStatus.CAPK_FAIL;
                break;
            case 6:
                declined = ApprovalStatus.NOT_ICC;
                break;
            case 7:
                declined = ApprovalStatus.CARD_BLOCKED;
                break;
            case 8:
                declined = ApprovalStatus.DEVICE_ERROR;
                break;
            case 9:
                declined = ApprovalStatus.CARD_NOT_SUPPORTED;
                break;
            case 10:
                declined = ApprovalStatus.MISSING_MANDATORY_DATA;
                break;
            case 11:
                declined = ApprovalStatus.NO_EMV_APPS;
                break;
            case 12:
                declined = ApprovalStatus.INVALID_ICC_DATA;
                break;
            case 13:
                declined = ApprovalStatus.CONDITION_NOT_SATISFIED;
                break;
            case 14:
                declined = ApprovalStatus.APPLICATION_BLOCKED;
                break;
            case 15:
                declined = ApprovalStatus.ICC_CARD_REMOVED;
                break;
            // NOT_ACCEPTED (label 16) is reported as DECLINED, so the controller receives the same
            // status for both reader results.
            case 16:
                declined = ApprovalStatus.DECLINED;
                break;
            // Label 0 and SELECT_APP_FAIL's 17 return here, and no result reaches the controller
            // for them.
            default:
                return;
        }
        // A new empty Hashtable goes with every result, so the controller never receives null data
        // from this path.
        this.controller.postDataResult(declined, new Hashtable<String, String>());
    }

    @Override
    public final void onDataEvent(EmvTag emvTag) {
        // A single tag becomes one CardRecord through EventConverter and is posted as state;
        // onDataList does the same for a whole list.
        this.controller.postState(EventConverter.toCardRecord(emvTag));
    }

    @Override
    public final void onMessage(String message) {
        // The reader's text is passed through unchanged; no trimming or null check happens here.
        this.controller.postCommandResponse(message);
    }

    @Override
    public final void onDataTable(Hashtable<String, String> table) {
        // The table reference is handed over as received, without copying.
        this.controller.postTable(table);
    }

    @Override
    public final void onStringList(List<String> options) {
        // The raw cast needs the reader to supply an ArrayList at runtime. Any other List
        // implementation throws ClassCastException here before anything is posted, while null
        // passes the cast and is forwarded.
        this.controller.postOptions((ArrayList) options);
    }

    @Override
    public final void onFlag(boolean online) {
        this.controller.postOnlineFlag(online);
    }

    @Override
    public final void onFlagMessage(boolean flag, String message) {
        this.controller.postOnlineFlagWithText(flag, message);
    }

    @Override
    public final void onApduResponse(boolean online, Hashtable<String, String> table) {
        // Pulls "apdu" and "apduLength" out of the table. The length goes through
        // Integer.parseInt, so "12" becomes 12, but a missing or non-numeric length throws
        // NumberFormatException and nothing is posted. A missing "apdu" is forwarded as null, and
        // a null table throws NullPointerException.
        this.controller.postCodeResult(online, table.get("apdu"), Integer.parseInt(table.get("apduLength")));
    }

    @Override
    public final void onStringArray(String[] array) {
        this.controller.postStringArray(array);
    }

    @Override
    public final void onStop() {
        // A stop from the reader is forwarded with no state change in the bridge.
        this.controller.postStop();
    }

    @Override
    public final void onSecondaryMessage(String message) {
        this.controller.postInfoString(message);
    }

    @Override
    public final void onSecondaryTable(Hashtable<String, String> table) {
        this.controller.postInfoTable(table);
    }

    @Override
    public final void onDataList(List<EmvTag> tags) {
        // Tags are converted in list order, so records.get(i) comes from tags.get(i). An empty
        // list posts an empty record list rather than skipping the call.
        List<CardRecord> records = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            records.add(EventConverter.toCardRecord(tags.get(i)));
        }
        this.controller.postStates(records);
    }

    @Override
    public final void onSecondaryFlag(boolean flag) {
        this.controller.postFlag(flag);
    }

    @Override
    public final void onSecondaryFlagMessage(boolean flag, String message) {
        this.controller.postResultText(flag, message);
    }

    @Override
    public final void onAtrResponse(boolean flag, Hashtable<String, String> table) {
        // Reads "ksn", "atr" and "atrLength" from the table. The first two are forwarded as null
        // when absent, since Hashtable.get returns null for a missing key. "atrLength" must parse
        // as an int, or NumberFormatException stops the post.
        this.controller.postTwoStringResult(flag, table.get("ksn"), table.get("atr"), Integer.parseInt(table.get("atrLength")));
    }

    @Override
    public final void onSecondaryStringArray(String[] stringArray) {
        this.controller.postArrayAlt(stringArray);
    }

    @Override
    public final void onFinish() {
        // Finish is forwarded directly; the closed flag is not touched here, only by onMarkClosed
        // and onMarkDone.
        this.controller.postFinish();
    }

    @Override
    public final void onTextNotice(String notice) {
        this.controller.postBatchData(notice);
    }

    @Override
    public final void onNoticeTable(Hashtable<String, String> table) {
        this.controller.postDataTable(table);
    }

    @Override
    public final void onNoticeFlag(boolean flag) {
        this.controller.postFlagAlternate(flag);
    }

    @Override
    public final void onReset() {
        // A reader reset becomes postReset; onRelease is the separate callback that asks for stop
        // and reset together.
        this.controller.postReset();
    }

    @Override
    public final void onTextAlert(String message) {
        this.controller.postReversalData(message);
    }

    @Override
    public final void onAlertTable(Hashtable<String, String> table) {
        this.controller.postResultTable(table);
    }

    @Override
    public final void onAlertFlag(boolean flag) {
        this.controller.postFlagSecondary(flag);
    }

    @Override
    public final void onEnd() {
        // onEnd posts a terminated notice; it is not routed through postFinish or postComplete.
        this.controller.postTerminated();
    }

    @Override
    public final void onTextUpdate(String message) {
        this.controller.postStatusString(message);
    }

    @Override
    public final void onUpdateTable(Hashtable<Integer, String> table) {
        // Unlike the other table callbacks, this table is keyed by Integer, and it is forwarded as
        // is.
        this.controller.postTagResponses(table);
    }

    @Override
    public final void onRelease() {
        // One controller call covers both stopping and resetting, so the bridge never posts
        // postStop and postReset separately for this event.
        this.controller.postStopAndReset();
    }

    @Override
    public final void onTextWarning(String message) {
        this.controller.postResponseString(message);
    }

    @Override
    public final void onHalt() {
        // onHalt is the callback that reaches postCancelled.
        this.controller.postCancelled();
    }

    @Override
    public final void onTextInfo(String message) {
        this.controller.postReaderString(message);
    }

    @Override
    public final void onAbort() {
        // An abort from the reader is relayed as a confirmation request, not as a cancellation;
        // cancellation comes only through onHalt.
        this.controller.postConfirmRequest();
    }

    @Override
    public final void onTextError(String message) {
        this.controller.postValueString(message);
    }

    @Override
    public final void onComplete() {
        // Completion is forwarded with no data attached.
        this.controller.postComplete();
    }

    @Override
    public final void onMarkClosed() {
        // Only marks the bridge closed. The controller is not told, so any reaction to closing
        // must come from reading this flag.
        this.closed = true;
    }

    @Override
    public final void onMarkDone() {
        // Has the same effect as onMarkClosed; after either call the flag stays true for the life
        // of this bridge.
        this.closed = true;
    }
}
