/*
 * Drives an audio card reader through EmvSwipeController as its SwipeListener. It turns swipe and
 * chip reads into numbered request fields, which the reader encrypts and MACs before they go to
 * PosResultReporter or to TransactionRequestSender. The usual order is: onReplyReceived stores the
 * reader CSN in SwiperController.swiperBuffer; startCardCheck arms the reader; onCardReadResult or
 * the EMV callbacks capture card data; prepareTransaction, startEmvProcess or onMessageReceived
 * build fieldMap; and onIndexedData takes the reader's answers back. State is shared through
 * instance fields that the callbacks overwrite and later clear, together with the static
 * swiperBuffer and the PosResultReporter flags. Several fields are included or left out depending
 * on PosResultReporter.status.
 */
package com.unionpay.superatmplus.swipe;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bbpos.audio.ApprovalStatus;
import com.bbpos.audio.AuthResult;
import com.bbpos.audio.BatteryLevel;
import com.bbpos.audio.CardCheckMode;
import com.bbpos.audio.CardReadResult;
import com.bbpos.audio.CardRecord;
import com.bbpos.audio.DisplayMessage;
import com.bbpos.audio.EmvSwipeController;
import com.bbpos.audio.ErrorCode;
import com.bbpos.audio.Options;
import com.bbpos.audio.OutcomeCode;
import com.bbpos.audio.ReaderNotice;
import com.bbpos.audio.SwipeListener;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.DataUtils;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.DialogController;
import com.unionpay.kalefu.ui.DialogBuilder;
import com.unionpay.superatmplus.MainMenu;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.SwiperController;
import com.unionpay.superatmplus.lib.IsoMessageBuilder;
import com.unionpay.superatmplus.lib.TransactionRequestSender;
import com.unionpay.superatmplus.model.AppConfig;
import com.unionpay.superatmplus.model.TextBuffers;
import com.unionpay.superatmplus.model.TransactionData;
import com.unionpay.superatmplus.plugin.VposPlugin;
import com.unionpay.superatmplus.ui.image.ErrorLogger;
import com.unionpay.superatmplus.ui.image.MacDataException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SwiperEventHandler implements SwipeListener {
    /**
     * Set by startCardCheck and passed as checkCardMode in the EMV configs built by
     * prepareTransaction and startEmvProcess; it stays null until startCardCheck has run.
     */
    private CardCheckMode checkCardMode;
    private String logTag = "BBPOS";
    /**
     * Request fields keyed by field number. buildRequestFields fills them, and onIndexedData then
     * overwrites them in place with the reader's encrypted values and the MAC. Null means no
     * request is in progress; several paths set it back to null once a request has been dispatched
     * or rejected.
     */
    private Map<Integer, String> fieldMap = null;

    private Context context = null;

    /**
     * Amount passed to swiper.startTransaction and printed in the APPROVED message. onDeviceEvent
     * and startEmvProcess set it to "1", and onApprovalStatus clears it for every outcome except
     * APPROVED and CANCEL.
     */
    private String amount = "";
    /**
     * A non-empty value adds a cashback line to the APPROVED message; onApprovalStatus clears it
     * together with amount.
     */
    private String cashbackAmount = "";

    /**
     * Reader controller, obtained in the constructor with this handler registered as its listener;
     * releaseSwiper sets it to null.
     */
    public EmvSwipeController swiper = null;

    /**
     * Order data given to startTransaction, prepareTransaction or startEmvProcess. It feeds fields
     * 5 to 11 and 33 and the service info in onIndexedData, and is cleared there once the MAC
     * reply has been handled.
     */
    private TransactionData transactionParams = null;
    /**
     * Timestamp shared by the config random number, field 4 of every request and each split
     * packet. startCardCheck and startTransaction write it as yyyyMMddHHmmss (14 digits), while
     * onDeviceIdle overwrites it as yyMMddHHmmss (12 digits), so its length depends on which ran
     * last.
     */
    private String terminalTime = null;
    /**
     * Card number from a swipe or a chip read. onMessageReceived compares it with maskedPAN and
     * then replaces it with the reader's encPAN value, which becomes field 16.
     */
    String cardNumber = null;
    /**
     * Encrypted track 2 from a swipe, or encTrack2Eq from an EMV online request. A non-null value
     * sends prepareTransaction and startEmvProcess down the swipe branch; startCardCheck clears
     * it.
     */
    String encryptedTrack2 = null;
    private String transactionType = null;
    //随机数
    String randomNumber = null;
    /**
     * Tag 5F34 with a leading zero, or "000"; a non-null value makes onIndexedData report field 39
     * as ICNumber.
     */
    private String icNumber = null;
    /**
     * Value that EmvSwipeController.processString derives from the online-request TLV; a non-null
     * value makes onIndexedData report field 251 as DCData.
     */
    private String dcData = null;

    protected static String[] initCommands = {"801a1301082012101111245180",
            "80fa000018363232383738303231323231393330373030000000000000"};

    /**
     * Largest number of data bytes per packet in splitPackets. It is written as a single length
     * byte, so it must stay at or below 255.
     */
    private int blockSize = 240;

    /**
     * Raised when a chip card is detected and the swipe read is cancelled, and lowered when an EMV
     * card number arrives. If onSilentEvent fires while it is still raised, a -1 result is
     * reported.
     */
    private boolean emvCardPending = false;
    private SwiperController controller = null;

    /**
     * Result map built in onIndexedData for PosResultReporter.sendResultMap when
     * PosResultReporter.isBusy was set.
     */
    private HashMap<String, String> resultParams = null;

    /**
     * Number of TIMEOUT errors seen by onErrorCode since construction. It is incremented before
     * the CSN check, so timeouts after a CSN has been stored also count.
     */
    public int timeoutCount = 0;

    /**
     * The swiper is created before the background check, so it exists even when no reader screen
     * opens; in the foreground the reader screen opens and takes the server's answer on the
     * reader's csn (checkUpCsn.do), which arrives after the KSN.
     */
    public SwiperEventHandler(SwiperController controller) {
        this.controller = controller;
        this.context = controller.getApplicationContext();
        // getInstance receives this handler, so the reader's SwipeListener callbacks arrive at
        // this object from here on.
        this.swiper = EmvSwipeController.getInstance(this.context, this);
        // showCardInput runs only when ErrorLogger.isAppInBackground returns false, so a handler
        // created in the background opens no reader screen.
        boolean success = ErrorLogger.isAppInBackground(controller);
        if (!success) {
            controller.showCardInput();
        }
        Logger.logDebug("startAudio", "startAudio");
        // onErrorCode issues the same stopReading then requestPin pair before it looks at any
        // error code.
        swiper.stopReading();
        swiper.requestPin();
    }

    /**
     * Copies a map into a Hashtable for swiper.setAidList; a null map yields an empty table. Each
     * value must be a non-null array of at least three elements, because element 2 is logged and
     * Hashtable rejects null values.
     */
    private Hashtable<Integer, String[]> toHashtable(HashMap<Integer, String[]> map) {
        Hashtable<Integer, String[]> ht = new Hashtable<Integer, String[]>();
        if (map != null) {
            Iterator<Integer> i = map.keySet().iterator();
            while (i.hasNext()) {
                Integer key = i.next();
                Logger.logDebug(logTag, key + "--" + map.get(key)[2]);
                ht.put(key, (String[])map.get(key));
            }
        }
        return ht;
    }

    /**
     * Builds the request as an insertion-ordered map, with keys added in ascending order (1, 2, 4,
     * 5 up to 251) so any later iteration sees that order. Keys 1, 2, 4, 16, 17, 25, 28, 34, 36,
     * 37 and 38 are always present, even with a null value. The other keys depend on params,
     * PosResultReporter.status or a null check. Field 17 holds typeCode until onIndexedData
     * overwrites it with the reader's reply.
     */
    private static LinkedHashMap<Integer, String> buildRequestFields(String typeCode, TransactionData params, String time, String account, String encAccount, String resNumber, String expireDate, String randomNumber, String ICNumber, String DCData) {
        LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();
        // Message version ID
        map.put(Integer.valueOf(1), "UPCards");
        map.put(Integer.valueOf(2), "1.01");
        // Local time
        map.put(Integer.valueOf(4), time);
        if (params != null ) {
            // Status 1 and 2 leave out the merchant ID (field 5), and status 2 also leaves out the
            // order ID (field 9). Status 2 is the only one that adds currency field 12.
            // onIndexedData applies the same status tests when it copies these fields into the
            // result map, so the two places must change together.
            if (PosResultReporter.status != 2 && PosResultReporter.status != 1) {
                // Merchant ID
                map.put(Integer.valueOf(5), String.valueOf(params.getMerchantId()));
            }
            map.put(Integer.valueOf(6), params.getMerchantName());
            // Terminal ID
            map.put(Integer.valueOf(8), String.valueOf(params.getTerminalId()));
            if (PosResultReporter.status != 2) {
                // Order ID
                map.put(Integer.valueOf(9), String.valueOf(params.getOrderId()));
            }
            // Order amount
            map.put(Integer.valueOf(11), String.valueOf(params.getFormattedAmount()));
        }
        if (PosResultReporter.status == 2) {
            // Order currency
            map.put(Integer.valueOf(12), "156");
        }
        // Account
        map.put(Integer.valueOf(16), account);
        map.put(Integer.valueOf(17), typeCode);
        // Track2
        map.put(Integer.valueOf(25), encAccount);
        // Card serial number
        map.put(Integer.valueOf(28), resNumber);
        // Field 33 is added only when the order carries a second account; onIndexedData checks
        // getAccount2 again before reporting it.
        if (params != null && params.getAccount2() != null) {
            // 2nd account
            map.put(Integer.valueOf(33), params.getAccount2());
        }
        // expire date
        map.put(Integer.valueOf(34), expireDate);
        // encrypted key
        map.put(Integer.valueOf(36), randomNumber);
        map.put(Integer.valueOf(37), "51");
        map.put(Integer.valueOf(38), "0001");
        // Left-pads with zeros to at least three characters: "1" becomes "001", "01" becomes
        // "001", and "0123" is kept as it is.
        if (ICNumber != null) {
            while (ICNumber.length() < 3) {
                ICNumber = "0" + ICNumber;
            }
            map.put(Integer.valueOf(39), ICNumber);
        }
        if (DCData != null) {
            map.put(Integer.valueOf(251), DCData);
        }
        return map;
    }

    /**
     * Stores the card data and passes it to the swipe callback.
     *
     * @param key card data
     */
    public static void setKeyData(char[] key) {
        try {
            // The chars are stored in PosResultReporter.keyChars even when null. Only a non-null
            // value triggers VposPlugin.waitSwipeCallback in the current activity, with 1.0 and
            // the chars joined back into a String. Any exception from that call is reported as
            // result code -1.
            PosResultReporter.keyChars = key;
            if (key != null) {
                ClientEngine.getInstance().runInActivity(VposPlugin.waitSwipeCallback, 
                        new Object[] {1.0, String.valueOf(PosResultReporter.keyChars)});
            }
        } catch (Exception e) {
            e.printStackTrace();
            PosResultReporter.sendResultCode(-1);
        }
    }

    /**
     * Checks that the required fields are filled; otherwise reports an error result to the controller.
     */
    private boolean checkRequiredFields(TextBuffers buffers) {
        // The config carries response code "FFC" and is sent to the controller only when a
        // required field is empty; the method then returns false and the caller skips sending the
        // request.
        AppConfig config = new AppConfig();
        config.settings.setResponseCode("FFC");

        // Six buffers are required: first account, PIN, card serial number, submit time, dynamic
        // key data and MAC. Track 2, merchant, terminal, order and amount are not checked here.
        if (buffers.getAccountNumber1().length() == 0
            || buffers.getPin().length() == 0
            || buffers.getCardSerialNumber().length() == 0
            || buffers.getSubmitTime().length() == 0
            || buffers.getDynamicKeyData().length() == 0
            || buffers.getMac().length() == 0) {

            this.controller.sendSwiperResult(config);
            return false;
        }
        return true;
    }

    /**
     * 分包.<br>
     *
     * @param aidList 原始包
     */
    private Hashtable<Integer,String[]> splitPackets(Hashtable<Integer,String[]> aidList) {
        // Takes the hex string in element 2 of entry 255, decodes it and cuts the bytes into
        // packets of at most blockSize bytes. Each packet gets a five-byte header (80 FA, type,
        // 00, length) and is stored hex-encoded as {"15", terminalTime, packet}. The last packet
        // sits under key 255, which onIndexedData treats as the MAC reply.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(DataUtils.decodeHex(aidList.get(Integer.valueOf(255))[2]));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Ceiling division: 500 bytes give ceil(500 / 240.0) = 3 packets, 240 bytes give 1, and
        // empty data gives 0 packets and an empty table.
        int packetCount = (int)java.lang.Math.ceil(bos.size() / 1.0 / blockSize);
        Hashtable<Integer, String[]> dcos = new Hashtable<Integer, String[]>();
        for (int i = 0; i < packetCount; i++) {
            //包计数
            int count = i+1;
            int type = 3;
            //包类型
            if (i == 0) {
                if (bos.size() <= blockSize) {
                    type = 5;
                    count = 255;
                } else {
                    type = 7;
                }
            } else if (i == packetCount - 1) {
                count = 255;
                type = 1;
            }
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            bos1.write(0x80);
            bos1.write(0xfa);
            bos1.write(type);
            bos1.write(0);
            // Remaining bytes, capped at blockSize: for 500 bytes the lengths are 240, 240 and 20.
            // The value fits the single length byte written next only because blockSize is at most
            // 255.
            int packetLen = bos.size() - blockSize * i;
            if (packetLen > blockSize) {
                packetLen = blockSize;
            }
            // 添加多包数据标记的长度
            bos1.write(packetLen);
            // toByteArray copies the whole data on every pass, and arraycopy then takes the slice
            // that starts at blockSize * i.
            byte[] packet = bos.toByteArray();
            byte[] newPacket = new byte[packetLen];
            System.arraycopy(packet, blockSize * i, newPacket, 0, newPacket.length);
            try {
                bos1.write(newPacket);
            } catch (IOException e) {
                e.printStackTrace();
            }

            String packetStr = DataUtils.bytesToHexString(bos1.toByteArray());
            Logger.logDebug("Leon", "bos1" + packetStr);
            // Element 0 is the constant "15" and element 1 the shared terminalTime, matching the
            // three-element layout that toHashtable reads element 2 from.
            dcos.put(count, new String[]{"15", terminalTime, packetStr});
        }
        return dcos;
    }

    /**
     * 安全交易
     *
     */
    private void handleTrack2Result(String flag) {
        // A null service code does nothing. A code starting with 2 or 6 stops the swipe flow and
        // asks for the chip card instead, passing the amount stored under "dgTrade" in
        // ClientEngine into AmountConfirmListener. Any other code hands the swiped card number to
        // setKeyData.
        if(flag != null) {
            if (flag.startsWith("2") || flag.startsWith("6")) {
                Object object = ClientEngine.getInstance().getData("dgTrade");
                Logger.logDebug("降级交易dgTrade", object + "");
                // The "dgTrade" value must be a Double or null; any other type throws
                // ClassCastException at this cast.
                Double preamount = (Double) object;
                DialogBuilder dialogBuilder = new DialogBuilder(ClientEngine.getInstance()
                        .getActivity());
                dialogBuilder.setTitle("提示");
                dialogBuilder.setContent("为了使交易更安全，请您通过插入芯片卡进行交易");
                dialogBuilder.setPositiveButton("确定", new AmountConfirmListener(this, preamount));
                dialogBuilder.create().show();
                return;
            }

            ErrorLogger.toChars(encryptedTrack2);
            ErrorLogger.toChars(randomNumber);
            setKeyData(ErrorLogger.toChars(cardNumber));
        }
    }

    private void showErrorDialog(String content) {
        // Closes the MainMenu dialog and the DialogController dialog first, so the new prompt is
        // the only one on screen; its OK button is bound to StartClickListener with this handler.
        if (MainMenu.dialog != null) {
            MainMenu.dialog.dismiss();
        }
        if (DialogController.getInstance() != null) {
            DialogController.getInstance().dismiss();
        }
        DialogBuilder dialogBuilder = new DialogBuilder(ClientEngine.getInstance()
                .getActivity());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setContent(content);
        dialogBuilder.setPositiveButton("确定",
                new StartClickListener(this));
        dialogBuilder.create().show();
    }

    @Override
    public final void onDeviceEvent() {
        Logger.logDebug("Leon", "---------promptForAmount确认金额");
        // Answers the reader's amount prompt with a fixed amount of "1", no cashback, currency
        // code 156 (the same value as field 12) and Options.GOODS.
        amount = "1";
        this.swiper.startTransaction(amount, "", "156", Options.GOODS);
    }

    @Override
    public final void onBatteryLevel(BatteryLevel batteryLevel) {
        // The low-battery text is the default, so every level other than CRITICALLY_LOW shows it,
        // not only LOW. A toast appears on every call.
        String message = context.getString(R.string.audio_battery_low);
        if (batteryLevel == BatteryLevel.LOW) {
            message = context.getString(R.string.audio_battery_low);
        } else if (batteryLevel == BatteryLevel.CRITICALLY_LOW) {
            message = context.getString(R.string.audio_battery_critically_low);
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onCardRecord(CardRecord cardRecord) {
    }

    @Override
    public final void onCardRecordList(List<CardRecord> cardRecords) {
    }

    @Override
    public final void onCardCheckMode(CardCheckMode cardCheckMode) {
        Logger.logDebug(logTag, "checkCardMode" + cardCheckMode);
        Logger.logDebug(logTag, context.getString(R.string.audio_card_check_mode_return));
    }

    @Override
    public final void onCardReadResult(CardReadResult result, Hashtable<String, String> decodeData) {
        Logger.logDebug(logTag, result.name());
        Logger.logDebug("WZ", result.name()+"WZ-----------");
        // NONE reports -2, and NOT_ICC and BAD_SWIPE report -1. NO_RESPONSE only logs, so no
        // result reaches PosResultReporter in that case.
        if (result == CardReadResult.NONE) {
            Logger.logDebug(logTag, context.getString(R.string.audio_card_result_none));
            PosResultReporter.sendResultCode(-2);
        } else if (result == CardReadResult.ICC) {
            Logger.logDebug("TAG", "getEmvCardNumber");
            // A chip card was found during the swipe read. The flag is raised before cancel so
            // that onSilentEvent can detect a cancellation that never received an EMV card number;
            // that number is expected through onResponseReceived or onTextReply.
            emvCardPending = true;
            swiper.cancel();
        } else if (result == CardReadResult.NOT_ICC) {
            Logger.logDebug(logTag, context.getString(R.string.audio_card_result_not_icc));
            PosResultReporter.sendResultCode(-1);
        } else if (result == CardReadResult.BAD_SWIPE) {
            Logger.logDebug(logTag, context.getString(R.string.audio_card_result_bad_swipe));
            PosResultReporter.sendResultCode(-1);
        } else if (result == CardReadResult.MCR) {
            // A swipe read needs encTrack2 of at least 20 characters plus randomNumber. This path
            // does not check the PAN, unlike TRACK2_ONLY.
            cardNumber = decodeData.get("PAN");
            String serviceCode = decodeData.get("serviceCode");
            Logger.logDebug("serviceCode", serviceCode);
            encryptedTrack2 = decodeData.get("encTrack2");
            randomNumber = decodeData.get("randomNumber");
            boolean error = false;
            if (encryptedTrack2 == null || randomNumber == null || encryptedTrack2.length() < 20) {
                PosResultReporter.sendResultCode(-1);
                error = true;
            }
            if (error) {
                return;
            }
            // Both values are upper-cased here, before they become fields 25 and 36 of the
            // request.
            encryptedTrack2 = encryptedTrack2.toUpperCase(Locale.US);
            randomNumber = randomNumber.toUpperCase(Locale.US);

            handleTrack2Result(serviceCode);
        } else if (result == CardReadResult.NO_RESPONSE) {
            Logger.logDebug(logTag, context.getString(R.string.audio_card_result_no_response));
        } else if (result == CardReadResult.TRACK2_ONLY) {
            // Same checks as MCR plus a non-null PAN. Only randomNumber is upper-cased here;
            // encryptedTrack2 is kept as received.
            cardNumber = decodeData.get("PAN");
            String serviceCode = decodeData.get("serviceCode");
            encryptedTrack2 = decodeData.get("encTrack2");
            randomNumber = decodeData.get("randomNumber");
            boolean error = false;
            if (encryptedTrack2 == null || randomNumber == null || cardNumber == null
                || encryptedTrack2.length() < 20) {
                PosResultReporter.sendResultCode(-1);
                error = true;
            }
            if (error) {
                return;
            }
            randomNumber = randomNumber.toUpperCase(Locale.US);
            handleTrack2Result(serviceCode);
        }
    }

    @Override
    public final void onDisplayMessage(DisplayMessage displayMessage) {
        Logger.logDebug("onRequestDisplayText", "start");
        String message = "";
        // Each message is only looked up and logged. INSERT_CARD is the one case that also resumes
        // the reader and shows the text in a dialog. Unlisted values log an empty string.
        if (displayMessage == DisplayMessage.AMOUNT) {
            message = context.getString(R.string.audio_display_text_amount);
        } else if (displayMessage == DisplayMessage.AMOUNT_OK_OR_NOT) {
            message = context.getString(R.string.audio_display_text_amount_ok_or_not);
        } else if (displayMessage == DisplayMessage.APPROVED) {
            message = context.getString(R.string.audio_display_text_approved);
        } else if (displayMessage == DisplayMessage.CALL_YOUR_BANK) {
            message = context.getString(R.string.audio_card_call_your_bank);
        } else if (displayMessage == DisplayMessage.CANCEL_OR_ENTER) {
            message = context.getString(R.string.audio_display_text_cancel_or_enter);
        } else if (displayMessage == DisplayMessage.CARD_ERROR) {
            message = context.getString(R.string.audio_display_text_card_error);
        } else if (displayMessage == DisplayMessage.DECLINED) {
            message = context.getString(R.string.audio_display_text_declined);
        } else if (displayMessage == DisplayMessage.ENTER_AMOUNT) {
            message = context.getString(R.string.audio_display_text_enter_amount);
        } else if (displayMessage == DisplayMessage.ENTER_PIN) {
            message = context.getString(R.string.audio_display_text_enter_pin);
        } else if (displayMessage == DisplayMessage.INCORRECT_PIN) {
            message = context.getString(R.string.audio_display_text_incorrect_pin);
        } else if (displayMessage == DisplayMessage.INSERT_CARD) {
            message = context.getString(R.string.audio_card_insert_card);
            swiper.resume();
            showErrorDialog(message);
        } else if (displayMessage == DisplayMessage.NOT_ACCEPTED) {
            message = context.getString(R.string.audio_display_text_not_accepted);
        } else if (displayMessage == DisplayMessage.PIN_OK) {
            message = context.getString(R.string.audio_display_text_pin_ok);
        } else if (displayMessage == DisplayMessage.PLEASE_WAIT) {
            message = context.getString(R.string.audio_display_text_please_wait);
        } else if (displayMessage == DisplayMessage.PROCESSING_ERROR) {
            message = context.getString(R.string.audio_display_text_processing_error);
        } else if (displayMessage == DisplayMessage.REMOVE_CARD) {
            message = context.getString(R.string.audio_display_text_remove_card);
        } else if (displayMessage == DisplayMessage.USE_CHIP_READER) {
            message = context.getString(R.string.audio_display_text_use_chip_reader);
        } else if (displayMessage == DisplayMessage.USE_MAG_STRIPE) {
            message = context.getString(R.string.audio_display_text_use_magnetic_stripe);
        } else if (displayMessage == DisplayMessage.TRY_AGAIN) {
            message = context.getString(R.string.audio_display_text_try_again);
        } else if (displayMessage == DisplayMessage.REFER_TO_YOUR_PAYMENT_DEVICE) {
            message = context.getString(R.string.audio_display_text_refer_to_your_payment_device);
        } else if (displayMessage == DisplayMessage.TRANSACTION_TERMINATED) {
            message = context.getString(R.string.audio_transaction_terminated);
        } else if (displayMessage == DisplayMessage.TRY_ANOTHER_INTERFACE) {
            message = context.getString(R.string.audio_display_try_another_interface);
        } else if (displayMessage == DisplayMessage.ONLINE_REQUIRED) {
            message = context.getString(R.string.audio_display_text_online_required);
        } else if (displayMessage == DisplayMessage.PROCESSING) {
            message = context.getString(R.string.audio_display_text_processing);
        } else if (displayMessage == DisplayMessage.WELCOME) {
            message = context.getString(R.string.audio_display_text_welcome);
        } else if (displayMessage == DisplayMessage.PRESENT_ONLY_ONE_CARD) {
            message = context.getString(R.string.audio_display_text_present_only_one_card);
        } else if (displayMessage == DisplayMessage.CAPK_LOADING_FAILED) {
            message = context.getString(R.string.audio_display_text_capk_loading_failed);
        } else if (displayMessage == DisplayMessage.LAST_PIN_TRY) {
            message = context.getString(R.string.audio_display_text_last_pin_try);
        }
        Logger.logDebug(logTag, message);
        Logger.logDebug("onRequestDisplayText", "end");
    }

    @Override
    public final void onErrorCode(ErrorCode errorCode) {
        // Every error code, including ones not listed below, first runs stopReading and requestPin
        // before the code is examined.
        swiper.stopReading();
        swiper.requestPin();

        if (errorCode == ErrorCode.CMD_NOT_AVAILABLE) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_cmd_not_available));
        } else if (errorCode == ErrorCode.TIMEOUT) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_timeout));
            // When a CSN is already in SwiperController.swiperBuffer, the count still rises but
            // neither the reset nor the fallback runs.
            timeoutCount ++;
            // Timeout handling applies only before a CSN has been stored. The first timeout
            // retries with swiper.reset(). From the second one on, the reader is released and the user
            // is sent to password input.
            if (SwiperController.swiperBuffer == null) {
                if (timeoutCount >= 2) {
                    // releaseSwiper sets swiper to null, so this handler can't drive the reader
                    // again after the fallback.
                    this.releaseSwiper();
                    Logger.logDebug("toXinYaDaDriver", "start");
                    Toast toast = Toast.makeText(controller, "识别失败", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 300);
                    toast.show();
                    controller.showCardPasswordInput();
                } else {
                    swiper.reset();
                }
            }
        } else if (errorCode == ErrorCode.DEVICE_RESET) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_device_reset));
        } else if (errorCode == ErrorCode.UNKNOWN) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_unknown));
        } else if (errorCode == ErrorCode.DEVICE_BUSY) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_device_busy));
        } else if (errorCode == ErrorCode.INPUT_OUT_OF_RANGE) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_input_out_of_range));
        } else if (errorCode == ErrorCode.INPUT_INVALID_FORMAT) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_input_invalid_format));
        } else if (errorCode == ErrorCode.INPUT_ZERO_VALUES) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_input_zero_values));
        } else if (errorCode == ErrorCode.INPUT_INVALID) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_input_invalid));
        } else if (errorCode == ErrorCode.CASHBACK_NOT_SUPPORTED) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_cashback_not_supported));
        } else if (errorCode == ErrorCode.CRC_ERROR) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_crc_error));
        } else if (errorCode == ErrorCode.COMM_ERROR) {
            Logger.logDebug(logTag, context.getString(R.string.audio_error_communication_error));
        }
    }

    @Override
    public final void onReaderNotice(ReaderNotice readerEvent) {
        if (readerEvent == ReaderNotice.SUCCESS) {
            Logger.logDebug(logTag, context.getString(R.string.audio_reader_event_success));
        } else {
            Logger.logDebug(logTag, context.getString(R.string.audio_reader_event_fail));
        }
    }

    @Override
    public final void onApprovalStatus(ApprovalStatus approvalStatus) {
        Logger.logDebug("WZ", approvalStatus+"WZ----onReturnTransactionResult1-------");
        String message = "";
        // APPROVED builds the message but does not show it. When onMessageReceived has left a
        // fieldMap, it starts the reader-side encryption round, whose answer comes back through
        // onIndexedData. amount and cashbackAmount are kept in this case.
        if (approvalStatus == ApprovalStatus.APPROVED) {
            message = context.getString(R.string.gprs_return_approved) + "\n";
            message += context.getString(R.string.audio_display_text_amount) + ": $" + amount + "\n";
            if (!cashbackAmount.equals("")) {
                message += context.getString(R.string.gprs_card_cashback_amount) + ": $" + cashbackAmount;
            }

            try {
                if (fieldMap != null) {
                    LinkedHashMap<Integer, String[]> macMap = IsoMessageBuilder.buildEncryptMessage(fieldMap);
                    swiper.setAidList(toHashtable(macMap));
                }
            } catch (MacDataException e) {
                e.printStackTrace();
            }
            return;
        } else if (approvalStatus == ApprovalStatus.TERMINATED) {
            message = context.getString(R.string.audio_transaction_terminated);
        } else if (approvalStatus == ApprovalStatus.DECLINED) {
            message = context.getString(R.string.audio_transaction_declined);
        } else if (approvalStatus == ApprovalStatus.CANCEL) {
            message = context.getString(R.string.audio_transaction_cancel);
            // CANCEL returns before the amounts are cleared and before any dialog is shown.
            return;
        } else if (approvalStatus == ApprovalStatus.CAPK_FAIL) {
            message = context.getString(R.string.audio_transaction_capk_fail);
        } else if (approvalStatus == ApprovalStatus.NOT_ICC) {
            message = "IC卡识别异常，请重新插入再试";
        } else if (approvalStatus == ApprovalStatus.CARD_BLOCKED) {
            message = context.getString(R.string.audio_return_card_blocked);
        } else if (approvalStatus == ApprovalStatus.DEVICE_ERROR) {
            message = context.getString(R.string.audio_return_device_error);
        } else if (approvalStatus == ApprovalStatus.CARD_NOT_SUPPORTED) {
            message = context.getString(R.string.mpos_card_not_supported);
        } else if (approvalStatus == ApprovalStatus.MISSING_MANDATORY_DATA) {
            message = context.getString(R.string.mpos_missing_mandatory_data);
        } else if (approvalStatus == ApprovalStatus.NO_EMV_APPS) {
            message = context.getString(R.string.mpos_no_emv_apps);
        } else if (approvalStatus == ApprovalStatus.INVALID_ICC_DATA) {
            message = context.getString(R.string.mpos_invalid_icc_data);
        } else if (approvalStatus == ApprovalStatus.CONDITION_NOT_SATISFIED) {
            message = context.getString(R.string.mpos_condition_not_satisfied);
        } else if (approvalStatus == ApprovalStatus.APPLICATION_BLOCKED) {
            message = context.getString(R.string.mpos_application_boblocked);
        } else if (approvalStatus == ApprovalStatus.ICC_CARD_REMOVED) {
            message = context.getString(R.string.mpos_icc_card_removed);
        }
        // Every other outcome, including unlisted ones, clears the amounts and shows the message
        // in an error dialog; an unlisted status shows an empty message.
        amount = "";
        cashbackAmount = "";
        showErrorDialog(message);
    }

    /**
     * 激活读卡.
     */
    public final void startTransaction(TransactionData params) {
        // Starts a CSN-only MAC request. terminalTime is refreshed in yyyyMMddHHmmss form, and
        // fieldMap gets only the header fields, the time, the CSN in field 28 and the fixed fields
        // 37 and 38; the other always-present keys hold null. It needs
        // SwiperController.swiperBuffer from onReplyReceived, because new String on a null array
        // throws.
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        terminalTime = formater.format(Calendar.getInstance().getTime());
        transactionParams = params;
        fieldMap = buildRequestFields(null, null, terminalTime, null, null, new String(SwiperController.swiperBuffer), null, null, null, null);
        try {
            LinkedHashMap<Integer, String[]> macMap = IsoMessageBuilder.buildMacMessage(fieldMap);
            // The MAC message goes straight to splitPackets, so the reply carries key 255 and
            // onIndexedData handles it as the MAC reply.
            swiper.setAidList(splitPackets(toHashtable(macMap)));
        } catch (MacDataException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTextReceived(String data) {
    }

    @Override
    public final void onEncryptedData(String first, String second) {
    }

    /**
     * 激活读卡.
     */
    public final void prepareTransaction(String typeCode, TransactionData params) {
        // Without a swiped track 2, only the EMV online config is sent. With one, fieldMap is
        // built from the swipe data and the reader is asked to encrypt it. That reply reaches
        // onIndexedData without key 255 and so triggers the MAC round.
        transactionType = typeCode;
        transactionParams = params;
        if (encryptedTrack2 == null) {
            SimpleDateFormat formater = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
            String time = formater.format(Calendar.getInstance().getTime());
            Hashtable<String, Object> config = new Hashtable<String, Object>();

            config.put("terminalTime", time);
            // All EMV timeouts are the string "120". The config's terminalTime is this local
            // 12-digit time, while randomNumber is built from the terminalTime field.
            config.put("checkCardTimeout", "120");
            config.put("setAmountTimeout", "120");
            config.put("selectApplicationTimeout", "120");
            config.put("finalConfirmTimeout", "120");
            config.put("onlineProcessTimeout", "120");
            config.put("pinEntryTimeout", "120");
            config.put("emvOption", "START");
            config.put("checkCardMode", checkCardMode);
            config.put("encOnlineMessageTags", new String[]{"9F09"});
            config.put("encBatchDataTags", new String[]{"9F09"});
            config.put("encReversalDataTags", new String[]{"9F09"});
            // terminalTime + "80": a 14-digit stamp from startCardCheck gives a 16-character
            // value. If onDeviceIdle has run since, the stamp is 12 digits and the value 14
            // characters.
            config.put("randomNumber", terminalTime + "80");

            swiper.setOnlineTags(config);
        } else {
            // The argument order maps cardNumber to field 16, transactionType to 17,
            // encryptedTrack2 to 25, the CSN to 28 and randomNumber to 36. Expiry, IC number and
            // DC data stay null for a swipe.
            fieldMap = buildRequestFields(transactionType, transactionParams, terminalTime, cardNumber, encryptedTrack2, new String(SwiperController.swiperBuffer), null, randomNumber, null, null);
            try {
                LinkedHashMap<Integer, String[]> macMap = IsoMessageBuilder.buildEncryptMessage(fieldMap);
                swiper.setAidList(toHashtable(macMap));
            } catch (MacDataException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onStringList(ArrayList<String> applicationList) {
        Logger.logDebug("WZ", "WZ-----------onRequestSelectApplication");
        Logger.logDebug("Leon", "onRequestSelectApplication" + applicationList.size());
        for (int i = 0; i < applicationList.size(); i++) {
            Logger.logDebug("Leon", "onRequestSelectApplication" + applicationList.get(i));
        }
        // With more than one application, a dialog lists card-type names; ItemPickListener handles
        // the pick and DialogDismissListener the cancel view. With none, the reader aborts; with
        // exactly one, it is selected without asking.
        if (applicationList.size() > 1) {
            Dialog dialog = new Dialog(ClientEngine.getInstance().getActivity());
            dialog.setContentView(2130903061);
            dialog.setTitle(2131296629);
            String[] labels = new String[applicationList.size()];
            // 将应用名称替换为卡种名称
            for (int index = 0; index < labels.length; index++) {
                // Checks run most-specific first: a name containing QUASICREDIT would also pass a
                // plain CREDIT test, so the last test excludes "QUASI". For example, a name
                // containing QUASICREDIT becomes 准贷记卡 (quasi-credit card), one containing only
                // CREDIT becomes 信用卡 (credit card), and an unmatched name is shown unchanged. The
                // list is rewritten in place.
                if (applicationList.get(index).contains("DEBIT")) {
                    applicationList.set(index, "借记卡");
                } else if (applicationList.get(index).contains("QUASICREDIT")) {
                    applicationList.set(index, "准贷记卡");
                } else if (applicationList.get(index).contains("CASH")) {
                    applicationList.set(index, "电子现金");
                } else if (!applicationList.get(index).contains("QUASI") && applicationList.get(index).contains("CREDIT")) {
                    applicationList.set(index, "信用卡");
                }
                labels[index] = applicationList.get(index);
            }
            ListView listView = (ListView) dialog.findViewById(2131099751);
            listView.setAdapter(new ArrayAdapter<String>(ClientEngine.getInstance().getActivity(), android.R.layout.simple_list_item_1, labels));
            listView.setOnItemClickListener(new ItemPickListener(this, dialog));
            dialog.findViewById(2131099752).setOnClickListener(new DialogDismissListener(this, dialog));
            dialog.show();
        } else if (applicationList.size() == 0) {
            swiper.abort();
        } else {
            swiper.selectApplication(0);
        }
    }

    @Override
    public final void onDataReceived(Hashtable<String, String> pinResult) {
        Logger.logDebug("onReturnEncryptPinResult", "start");
        pinResult.get("epb");
        pinResult.get("ksn");
        pinResult.get("randomNumber");
        pinResult.get("encWorkingKey");
    }

    @Override
    public final void onStateChanged(boolean cancelled) {
        Logger.logDebug(logTag, "onReturnCancelCheckCardResultis：" + cancelled);
        Logger.logDebug("WZ", cancelled + "WZ-----------");
    }

    @Override
    public final void onApduResultWithLength(boolean flag, String text, int value) {
    }

    @Override
    public final void onAtrResult(boolean flag, String first, String second, int value) {
    }

    @Override
    public final void onPhoneConnected() {
        swiper.submitString("123456");
    }

    @Override
    public final void onInfoReceived(String data) {
    }

    /**
     * Has the same two branches as prepareTransaction. The EMV branch also starts a reader
     * transaction for amount "1" before sending the online config, whereas prepareTransaction
     * sends the config alone.
     */
    public final void startEmvProcess(String typeCode, TransactionData params) {
        transactionType = typeCode;
        transactionParams = params;
        if (encryptedTrack2 == null) {
            SimpleDateFormat formater = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
            String time = formater.format(Calendar.getInstance().getTime());
            Hashtable<String, Object> config = new Hashtable<String, Object>();

            config.put("terminalTime", time);
            config.put("checkCardTimeout", "120");
            config.put("setAmountTimeout", "120");
            config.put("selectApplicationTimeout", "120");
            config.put("finalConfirmTimeout", "120");
            config.put("onlineProcessTimeout", "120");
            config.put("pinEntryTimeout", "120");
            config.put("emvOption", "START");
            config.put("checkCardMode", checkCardMode);
            config.put("encOnlineMessageTags", new String[]{"9F09"});
            config.put("encBatchDataTags", new String[]{"9F09"});
            config.put("encReversalDataTags", new String[]{"9F09"});
            config.put("randomNumber", terminalTime + "80");

            amount = "1";
            this.swiper.startTransaction(amount, "", "156", Options.GOODS);
            this.swiper.setOnlineTags(config);
            Logger.logDebug("doEncryt", "startEmv--------调用");

        } else {
            fieldMap = buildRequestFields(transactionType, transactionParams, terminalTime, cardNumber, encryptedTrack2, new String(SwiperController.swiperBuffer), null, randomNumber, null, null);
            try {
                LinkedHashMap<Integer, String[]> macMap = IsoMessageBuilder.buildEncryptMessage(fieldMap);
                this.swiper.setAidList(toHashtable(macMap));
            } catch (MacDataException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDeviceRequest() {
        swiper.requestOnline();
    }

    @Override
    public final void onDataTextReceived(String data) {
        String message = context.getString(R.string.audio_return_batch_data) + data;
        Logger.logDebug(logTag, message);
        Log.e("WZ", "onReturnBatchData");
    }

    @Override
    public final void onValuesReceived(Hashtable<String, String> data) {
    }

    @Override
    public final void onNoteReceived(String log) {
        String message = context.getString(R.string.audio_return_transaction_log) + log;
        Logger.logDebug(logTag, message);
        Log.e("WZ", "onReturnTransactionLog");
    }

    @Override
    public final void onInfoTableReceived(Hashtable<String, String> deviceInfo) {
        // Missing keys become empty strings, so the message and the check below never see null.
        String isCharging = deviceInfo.get("isCharging") == null ? "" : deviceInfo.get("isCharging");
        String batteryPercentage = deviceInfo.get("batteryPercentage") == null ? "" : deviceInfo.get("batteryPercentage");
        String message = context.getString(R.string.audio_return_statusInfo) + isCharging + "\n";
        message += context.getString(R.string.audio_return_battery_percentage) + batteryPercentage + "\n";
        Logger.logDebug(logTag, message);
        // isDigitsOnly returns true for an empty string, hence the length check. "25" shows the
        // low-battery toast; "30", "abc" and "" do not.
        if (batteryPercentage.length() > 0 && TextUtils.isDigitsOnly(batteryPercentage)
                && Double.valueOf(batteryPercentage) < 30) {
            Toast.makeText(this.controller, R.string.audio_battery_low, Toast.LENGTH_LONG).show();
        }
        // The reader is reset after every device-info reply, whatever the battery state.
        swiper.reset();
        Logger.logDebug("WZ", deviceInfo+"WZ----onReturnDeviceInfo-------");
    }

    @Override
    public final void onReadyChanged(boolean flag) {
    }

    @Override
    public final void onModeChanged(boolean flag) {
    }

    @Override
    public final void onFlagChanged(boolean flag) {
    }

    @Override
    public final void onApduResult(boolean flag, String text) {
    }

    @Override
    public final void onTextResult(boolean flag, String text) {
    }

    @Override
    public final void onValueReceived(String tlv) {
        String message = context.getString(R.string.audio_return_reversal_data) + tlv;
        Logger.logDebug(logTag, message);
        Log.e("WZ", "onReturnReversalData");
    }

    @Override
    public final void onOutcomeCode(OutcomeCode code) {
    }

    @Override
    public final void onOutcomeCodeText(OutcomeCode code, String data) {
    }

    @Override
    public final void onTextReply(boolean success, String tlv) {
        Logger.logDebug("WZ", "WZ-----------onReturnEmvCardDataResult");
        Hashtable<String, String> result = EmvSwipeController.parseTags(tlv);
        String maskedPAN = result.get("maskedPAN");
        Logger.logDebug("Leon", "onReturnEmvCardDataResult" + maskedPAN);
        // Takes maskedPAN from the EMV card-data TLV. A non-empty value settles the pending chip
        // read and goes to setKeyData; otherwise -1 is reported.
        if (maskedPAN != null && maskedPAN.length() > 0) {
            emvCardPending = false;
            cardNumber = maskedPAN;
            char[] keound = ErrorLogger.toChars(maskedPAN);
            setKeyData(keound);
        } else {
            PosResultReporter.sendResultCode(-1);
        }

    }

    @Override
    public final void onDeviceIdle() {
        Logger.logDebug("onRequestTerminalTime", "start--------WZ-----------");
        SimpleDateFormat formater = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
        
        // Overwrites the shared terminalTime with a 12-digit yyMMddHHmmss stamp and submits it to
        // the reader; requests built from terminalTime afterwards carry this shorter form.
        terminalTime = formater.format(Calendar.getInstance().getTime());
        swiper.submitPin(terminalTime);
    }

    @Override
    public final void onIndexedData(Hashtable<Integer, String> batchApduResults) {
        Logger.logDebug("WZ", "onReturnViposBatchExchangeApduResult--------");
        // Any exception below is caught and only printed, so the request then ends without a
        // result or error code being reported.
        try {
            for (Map.Entry<Integer, String> entry : batchApduResults.entrySet())
            {
                String response = entry.getValue();
                Logger.logDebug("TAG", entry.getKey() + "==" + response);
                // A reply ending in the ISO 7816 success word 9000 replaces the field with the
                // same key, without those four characters and upper-cased; any other reply leaves
                // the field unchanged. For example, "ab12cd9000" under key 16 makes field 16
                // "AB12CD".
                if (response.endsWith("9000")) {
                    fieldMap.put(entry.getKey(), response.substring(0, entry.getValue().length() - 4).toUpperCase(Locale.US));
                }
            }
            // A reply without key 255 came from the encryption round. The MAC is now computed over
            // the updated fields and sent as split packets, whose last key is 255, so the next
            // reply takes the else branch when the reader answers under the same keys.
            if (batchApduResults.get(Integer.valueOf(255)) == null) {
                try {
                    Hashtable<Integer, String[]> aidList = splitPackets(toHashtable(IsoMessageBuilder.buildMacMessage(fieldMap)));
                    swiper.setAidList(aidList);
                } catch (MacDataException e) {
                    e.printStackTrace();
                }
            } else {
                // The reply under 255 is the MAC. Its last four characters are dropped without
                // checking for 9000, and it is stored as field 255, appended after the other keys.
                String mac = batchApduResults.get(Integer.valueOf(255));
                mac = mac.substring(0, mac.length() - 4).toUpperCase(Locale.US);
                TextBuffers buffers = new TextBuffers();

                fieldMap.put(Integer.valueOf(255), new String(mac));
                // isBusy selects the result-map path and is cleared, so only one reply is reported
                // through sendResultMap. Otherwise the fields go into TextBuffers for
                // TransactionRequestSender.
                if (PosResultReporter.isBusy) {
                    PosResultReporter.isBusy = false;
                    resultParams = new HashMap<String, String>();
                    //订单时间
                    resultParams.put("time", fieldMap.get(4));
                    if (transactionParams != null) {
                        // These status tests mirror buildRequestFields, so each key copied here
                        // was put into fieldMap. csn is added only for status 8.
                        if (PosResultReporter.status != 2 && PosResultReporter.status != 1) {
                            //商户编号
                            resultParams.put("encMerchantID", fieldMap.get(5));
                        }
                        resultParams.put("encTerminalID", fieldMap.get(8));
                        //订单号
                        if (PosResultReporter.status != 2) {
                            resultParams.put("encOrderID", fieldMap.get(9));
                        }
                        //订单金额
                        resultParams.put("encAmount", fieldMap.get(11));
                    }
                    if (PosResultReporter.status == 2) {
                        resultParams.put("encCurrency", fieldMap.get(12));
                    }
                    resultParams.put("encAccount", fieldMap.get(16));
                    resultParams.put("encPin", fieldMap.get(17));
                    resultParams.put("encTrack2", fieldMap.get(25));
                    if (PosResultReporter.status == 8) {
                        resultParams.put("csn", fieldMap.get(28));
                    }
                    if (transactionParams != null && transactionParams.getAccount2() != null) {
                        resultParams.put("encAccount2", fieldMap.get(33));
                    }
                    if (fieldMap.get(34) != null) {
                        resultParams.put("expireDate", fieldMap.get(34));
                    }
                    resultParams.put("tkey", fieldMap.get(36));
                    // ICNumber and DCData are reported only when onMessageReceived has set
                    // icNumber and dcData.
                    if (icNumber != null) {
                        resultParams.put("ICNumber", fieldMap.get(39));
                    }
                    if (dcData != null) {
                        resultParams.put("DCData", fieldMap.get(251));
                    }
                    resultParams.put("mac", fieldMap.get(255));
                    PosResultReporter.sendResultMap(resultParams);

                    // Clearing fieldMap ends the request, so a later APPROVED status starts no
                    // encryption round.
                    fieldMap = null;
                } else {
                    if (fieldMap != null) {
                        // The local copy is read while the buffers are filled, and the shared
                        // field is cleared at the end of this block. If fieldMap is already null,
                        // buffers stays the empty instance created above.
                        Map<Integer, String> fieldMap = this.fieldMap; 
                        buffers = new TextBuffers();
                        buffers.appendAccountNumber1(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(16))));
                        buffers.appendPin(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(17))));
                        buffers.appendTrack2Data(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(25))));
                        buffers.appendCardSerialNumber(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(28))));
                        buffers.appendDynamicKeyData(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(36))));
                        buffers.appendMac(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(255))));
                        buffers.appendMerchantId(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(5))));
                        buffers.appendTerminalId(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(8))));
                        buffers.appendOrderId(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(9))));
                        buffers.appendTransAmount(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(11))));
                        // Expiry, IC number and DC data are passed as Strings rather than through
                        // ErrorLogger.toChars. IC number and DC data are added only when field 251
                        // exists.
                        buffers.appendExpireDate(fieldMap.get(Integer.valueOf(34)));
                        if (fieldMap.get(33) != null) {
                            buffers.appendAccountNumber2(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(33))));
                        }
                        if (fieldMap.get(12) != null) {
                            buffers.appendCurrency(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(12))));
                        }
                        buffers.appendSubmitTime(ErrorLogger.toChars(fieldMap.get(Integer.valueOf(4))));
                        if (fieldMap.get(Integer.valueOf(251)) != null) {
                            buffers.appendIcNumber(fieldMap.get(Integer.valueOf(39)));
                            buffers.appendDcData(fieldMap.get(Integer.valueOf(251)));
                        }
                        this.fieldMap = null;
                    }

                    TransactionData dataBox = transactionParams;
                    // isDebug and isReady are raised before the request is dispatched, whichever
                    // branch below is taken.
                    PosResultReporter.isDebug = true;
                    PosResultReporter.isReady = true;

                    if (dataBox != null) { 
                        buffers.appendServiceInfo(dataBox.getServiceInfo());
                    }

                    // Status 8 sends a balance query, status 110 and above a bill query, and any
                    // other status a regular transaction. Only the bill query skips
                    // checkRequiredFields.
                    if (PosResultReporter.status == 8) {
                        int opCode = PosResultReporter.status;
                        if (checkRequiredFields(buffers)) {
                            TransactionRequestSender sender = new TransactionRequestSender(controller, opCode);
                            sender.sendBalanceQuery(buffers);
                        }
                    } else if (PosResultReporter.status >= 110) {
                        int opCode = PosResultReporter.status;
                        TransactionRequestSender sender = new TransactionRequestSender(controller, opCode);
                        sender.sendBillQuery(buffers);
                    } else {
                        int opCode = PosResultReporter.status;
                        if (checkRequiredFields(buffers)) {
                            TransactionRequestSender sender = new TransactionRequestSender(controller, opCode);
                            sender.sendTransaction(buffers, dataBox);
                        }
                    }
                }
                // transactionParams is cleared after the MAC reply on both paths, so the next
                // request needs new order data.
                transactionParams = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDeviceNotice() {
        Logger.logDebug(logTag, "onRequestClearDisplay");
    }

    @Override
    public final void onReplyReceived(Hashtable<String, String> ksnData) {
        Logger.logDebug("WZ", "WZ-----------onReturnKsn");
        // Missing pinKsn, trackKsn, emvKsn and uid are logged as empty strings; csn is used as
        // received.
        String pinKsn = ksnData.get("pinKsn") == null ? "" : ksnData.get("pinKsn");
        String trackKsn = ksnData.get("trackKsn") == null ? "" : ksnData.get("trackKsn");
        String emvKsn = ksnData.get("emvKsn") == null ? "" : ksnData.get("emvKsn");
        String uid = ksnData.get("uid") == null ? "" : ksnData.get("uid");
        String csn = ksnData.get("csn");
        String message = context.getString(2131296585) + pinKsn + "\n";
        message += context.getString(2131296586) + trackKsn + "\n";
        message += context.getString(2131296587) + emvKsn + "\n";
        message += context.getString(2131296589) + uid + "\n";
        message += "csn:" + csn + "\n";
        Logger.logDebug(logTag, message);
        // Stores the upper-cased CSN as chars in SwiperController.swiperBuffer, then passes the
        // same array to PosResultReporter.checkCsn. Every request build reads this buffer for
        // field 28, and a stored value stops onErrorCode's timeout fallback.
        PosResultReporter.checkCsn(SwiperController.swiperBuffer = ErrorLogger.toChars(csn.toUpperCase(Locale.US)));
    }

    @Override
    public final void onCodeReceived(String apdu) {
        Logger.logDebug(logTag, apdu);
        // Every APDU request gets the same fixed data string, which onMessageReceived also sends.
        swiper.sendData("8A023030");
        Logger.logDebug("WZ", "apduStr--------");
    }

    @Override
    public final void onDeviceSignal() {
        Logger.logDebug(logTag, context.getString(R.string.audio_request_wait));
    }

    @Override
    public final void onResponseReceived(String cardNumber) {
        Logger.logDebug("Leon", "onReturnEmvCardNumber");
        if (cardNumber != null && cardNumber.length() > 0) {
            emvCardPending = false;
            // this.cardNumber is needed because the parameter has the same name. onMessageReceived
            // later compares maskedPAN with the stored value.
            this.cardNumber = cardNumber;
            char[] keound = ErrorLogger.toChars(cardNumber);
            setKeyData(keound);
        } else {
            PosResultReporter.sendResultCode(-1);
        }
    }

    @Override
    public final void onDeviceUpdate() {
        Logger.logDebug("onRequestFinalConfirm", "start");
        swiper.setForceOnline(true);
        Logger.logDebug("onRequestFinalConfirm", "end");
    }

    @Override
    public final void onReplyTextReceived(String data) {
        swiper.setEnabled(true);
    }

    @Override
    public final void onMessageReceived(String tlv) {
        Logger.logDebug("Leon", "onRequestOnlineProcess");
        // Handles the EMV online request: the TLV is parsed, every tag is logged, and fieldMap is
        // rebuilt from the encrypted card data. The encryption itself starts later, when
        // onApprovalStatus reports APPROVED.
        Hashtable<String, String> htable = EmvSwipeController.parseTags(tlv);
        Object[] keys = htable.keySet().toArray();
        String result = "";
        for (Object key : keys) {
            String value = (String) htable.get(key);
            result += key + ": " + value + "\n";
        }
        Logger.logDebug("Leon", result);

        // encTrack2Eq, maskedPAN, encPAN and encTrack2EqRandomNumber must be present; a missing
        // one throws NullPointerException out of this callback.
        encryptedTrack2 = (htable.get("encTrack2Eq")).toUpperCase(Locale.US);
        String newCardNumber = (htable.get("maskedPAN")).toUpperCase(Locale.US);

        String expireDate = null;

        // The masked PAN must equal the number captured earlier by onResponseReceived or
        // onTextReply. On a mismatch the request is dropped with an error dialog and fieldMap is
        // cleared, so a following APPROVED status sends nothing.
        if (!newCardNumber.equals(cardNumber)) {
            showErrorDialog("卡号不同，请重新再试");
            swiper.sendData("8A023030");
            fieldMap = null;
            return;
        }
        // From here on, cardNumber holds the encrypted PAN, which becomes field 16.
        cardNumber = (htable.get("encPAN")).toUpperCase(Locale.US);

        randomNumber = (htable.get("encTrack2EqRandomNumber")).toUpperCase(Locale.US);
        // A present 5F34 value gets one leading zero, so "01" becomes "001". When the tag is
        // absent, "000" is used. buildRequestFields pads further to three digits if needed.
        icNumber = htable.get("5F34");
        if (icNumber != null) {
            icNumber = "0" + icNumber;
        } else {
            icNumber = "000";
        }

        // The DC data is derived from the whole TLV by EmvSwipeController.processString and
        // becomes field 251.
        dcData = EmvSwipeController.processString(tlv).toUpperCase(Locale.US);
        // Only status 2 sends an expiry, taken as the first four characters of tag 5F24: "123456"
        // gives "1234".
        if (PosResultReporter.status == 2) {
            expireDate = (htable.get("5F24")).substring(0, 4);
        }

        fieldMap = buildRequestFields(transactionType, transactionParams, terminalTime, cardNumber, encryptedTrack2, new String(SwiperController.swiperBuffer), expireDate, randomNumber, icNumber, dcData);

        // Sent once fieldMap is ready; it is the same fixed data string used in onCodeReceived and
        // on the mismatch path.
        swiper.sendData("8A023030");
    }

    @Override
    public final void onDeviceCheck() {
        Logger.logDebug(logTag, context.getString(R.string.audio_request_progress));
    }

    @Override
    public final void onApprovalRequested() {
        Logger.logDebug("TAG", "onRequestReferProcess");
        // Every referral request is answered with APPROVED, without asking the user.
        swiper.sendAuthResult(AuthResult.APPROVED);
    }

    @Override
    public final void onClosed() {
        Logger.logDebug(logTag, context.getString(R.string.audio_request_reset));
        // swiper is tested because releaseSwiper may already have set it to null.
        if (swiper != null)
        swiper.stop();
    }

    @Override
    public final void onSilentEvent() {
        // Reports -1 only while a chip read is still waiting for its card number; other
        // cancellations are just logged.
        if (emvCardPending) {
            PosResultReporter.sendResultCode(-1);
        }
        Logger.logDebug(logTag, context.getString(R.string.audio_request_cancelled));
    }

    @Override
    public final void onPassiveEvent() {
        Logger.logDebug(logTag, context.getString(R.string.audio_request_remove_card));
    }

    /**
     * 释放读卡器资源.
     */
    public final void releaseSwiper() {
        // Calls initialize and clearData on the reader and drops the reference, so a second call
        // does nothing. Among the callbacks, only onClosed tests swiper for null afterwards.
        if (this.swiper != null) {
            swiper.initialize();
            swiper.clearData();
            swiper = null;
        }
    }

    /**
     * 启动读卡器.
     */
    public final void startCardCheck() {
        // Clearing encryptedTrack2 sends the next prepareTransaction or startEmvProcess down the
        // EMV-config branch, unless a new swipe sets it again.
        encryptedTrack2 = null;
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        terminalTime = formater.format(Calendar.getInstance().getTime());

        // Both swipe and insert are accepted; the EMV configs built later reuse this mode.
        checkCardMode = CardCheckMode.SWIPE_OR_INSERT;

        Hashtable<String, Object> config = new Hashtable<String, Object>();
        config.put("checkCardTimeout", "120");
        config.put("checkCardMode", checkCardMode);
        // A 14-digit stamp gives a 16-character randomNumber ending in "80". The same terminalTime
        // becomes field 4 of later requests unless onDeviceIdle replaces it first.
        config.put("randomNumber", terminalTime + "80");
        swiper.setConfig(config);
    }
}
