/*
 * Drives a card reader attached through the audio jack and relays its events to a SwipeListener.
 * All state is static, so constructing an instance resets most of it and wires a new AudioSender,
 * AudioReceiver and ResponseHandler; after closeController, non-EMV calls that check ensureActive
 * throw. Requests are validated on the caller's thread, then either handed to the EMV
 * ReaderController when emvActive is set or run as a task on a new worker thread that queues
 * packets through AudioSender, with replies arriving through processResponse and
 * processStatusPacket. Notifications are posted to uiHandler, the Handler created on the
 * constructing thread, and waitForChallenge blocks on waitLock until a reply or error wakes it.
 */
package com.bbpos.audio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

final class TransactionController {
   /**
    * Lock for the challenge handshake: waitForChallenge waits on it, and storeCachedChallenge,
    * processStatusPacket (status -15 with no challenge cached) and postError(COMM_ERROR) notify
    * it.
    */
   protected static final Object waitLock = new Object();
   protected static byte[] magicBytes = { 'C', 'B', '/', 'N', 'o', 'P', 'a' };
   static Context appContext;
   static Handler uiHandler;
   protected static SwipeListener listener;
   private static AudioSender commandSender;
   static AudioReceiver audioReader;
   static ResponseHandler responseParser;
   private static HeadsetReceiver headsetReceiver;
   /**
    * Music stream volume read at construction; closeController writes it back.
    */
   private static int originalVolume = 0;
   /**
    * When true, processResponse and processStatusPacket drop every reply; set by cancelTransaction
    * and cleared by sendRequest before the next packet is queued.
    */
   private static boolean cancelled = false;
   /**
    * Number of entries in the last menu passed to postOptions; selectOption accepts only 0 to
    * selectionCount - 1, so with the initial -1 every index is rejected.
    */
   private static int selectionCount = -1;
   
   /**
    * Lets startCheckCard post its stop notification only on its first call after construction.
    */
   static boolean checkCardStarted = false;
   /**
    * Challenge bytes from the reader; null means waitForChallenge must request one. resetChallenge
    * clears it.
    */
   protected static byte[] cachedChallenge = null;
   protected static com.bbpos.comm.ReaderController emvController;
   /**
    * Selects the delegate path: when true, audio, setup and parameter calls go to emvController
    * and the headset and busy checks are skipped.
    */
   protected static boolean emvActive = false;
   /** Set while the EMV controller's audio runs; cleared when it fails to start. */
   protected static boolean audioStarted = false;
   /**
    * When set, stopCardReading and closeController leave a busy DeviceConfig operation running.
    */
   protected static boolean abortRequested = false;
   protected static double lastAmount = 0;
   /**
    * Set by startTransactionNow when no transaction type is stored yet; the next successful
    * non-EMV validateAndSetAmount then starts the reader. Cleared by clearSessionState and the
    * constructor.
    */
   static boolean pendingStart = false;
   
   // transaction parameters
   static String amount = "0";
   static String cashbackAmount = "0";
   static String currencyCode = "";
   /**
    * Null until validateAndSetAmount or startTransactionWithParams stores a type;
    * startTransactionNow treats null as the amount still missing.
    */
   static Options transactionType = null;
   
   /**
    * Payloads sent in 240-byte slices by sendNextChunk and sendUpdateChunk; chunkIndex picks the
    * slice.
    */
   static byte[] cardDataBuffer;
   static byte[] updateDataBuffer;
   static int chunkIndex = 0;
   
   protected static boolean commandPending = false;
   protected static boolean onlineRequested = false;
   protected static final byte[] tlvHeader = {(byte) 0xe2, (byte) 0x98, (byte) 0xe2, (byte) 0x31};
   
   /**
    * State of the multi-step tag exchange started by setTagMap: extraTags holds the additional
    * entries of a key whose first entry is "15", and the two cursors track progress through the
    * main and extra entries.
    */
   protected static Hashtable<Integer, String[]> tagDataMap = null;
   protected static String[] extraTags = null;
   /**
    * Sorted keys of the tag table, parallel to tagEntries; tagCursor indexes both.
    */
   private static int[] tagIndexes = null;
   static String[] tagEntries = null;
   static int tagCursor = 0;
   static int extraCursor = 0;
   /**
    * Replies gathered during the tag exchange, keyed by the table key they answer; posted to the
    * listener when the exchange stops.
    */
   private static Hashtable<Integer, String> responseMap = null;
   
   /**
    * Routes postResultText to its alternate task once enableCashbackMode has run.
    */
   static boolean cashbackMode = false;
   
   /**
    * Every instance shares the static fields, so building one resets most session state and
    * replaces the sender, receiver and parser of any earlier instance. refreshSettings runs before
    * the new sender and receiver are created, so it sees either null or the previous instance's
    * objects.
    */
   protected TransactionController(Context context, SwipeListener swipeListener) {
      // The application context is used for receiver registration and system services, so they are
      // tied to the process rather than to the passed context.
      appContext = context.getApplicationContext();
      listener = swipeListener;
      refreshSettings();
      LogUtil.init();
      HexUtil.controller = this;
      // Handler bound to the looper of the constructing thread; every post method delivers its
      // listener callback there, so the constructor must run on a thread that has a Looper.
      uiHandler = new Handler();
      commandSender = new AudioSender(this, context);
      audioReader = new AudioReceiver(this);
      responseParser = new ResponseHandler(this);
      
      cachedChallenge = null;
      emvActive = false;
      abortRequested = false;
      lastAmount = 0;
      cancelled = false;
      checkCardStarted = false;
      selectionCount = -1;
      pendingStart = false;
      
      // The amount fields start as empty strings here, not the "0" of their initialisers.
      amount = "";
      cashbackAmount = "";
      currencyCode = "";
      transactionType = null;
      cardDataBuffer = null;
      chunkIndex = 0;
      commandPending = false;
      onlineRequested = false;
      tagDataMap = null;
      extraTags = null;
      tagIndexes = null;
      tagEntries = null;
      tagCursor = 0;
      extraCursor = 0;
      responseMap = null;
      cashbackMode = false;
      
      DeviceConfig.controller = this;
      DeviceConfig.audioSender = commandSender;
      DeviceConfig.audioReader = audioReader;
      DeviceConfig.context = context;
      // A receiver left by an earlier instance is unregistered before the new one is registered;
      // the exception for one that is no longer registered is ignored.
      if (headsetReceiver != null) {
         try { appContext.unregisterReceiver(headsetReceiver); } catch (Exception ex) { }
      }
   
      AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
      // Recorded so closeController can restore the volume when the session ends.
      originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
   
      // Listens for headset plug broadcasts; the receiver's connected and enabled flags gate most
      // of the start methods below.
      IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
      headsetReceiver = new HeadsetReceiver(this, this);
      appContext.registerReceiver(headsetReceiver, filter);
   }
   
   static void clearTransactionState() {
      transactionType = null;
   }
   
   static void clearSessionState() {
      pendingStart = false;
   }
   
   static void logEvent() {
   }
   
   static void resetChallenge() {
      cachedChallenge = null;
   }
   
   static void markCommandSent() {
      commandPending = true;
   }
   
   static void enableCashbackMode() {
      cashbackMode = true;
   }
   
   // Unsigned byte-wise comparison; a null first array counts as smaller
   static int compareBytes(byte[] first, byte[] second) {
      // Walks the length of first and returns at the first differing byte, comparing each as
      // 0..255; {0x01, 0xFF} against {0x01, 0x10} returns 1 because 255 > 16. Equal bytes over all
      // of first give 0, and second must be at least as long as first.
      int result = 0;
      if (first != null) {
         for (int i = 0; i < first.length; i++) {
            if ((first[i] & 0xff) > (second[i] & 0xff)) {
               return 1;
            }
            if ((first[i] & 0xff) < (second[i] & 0xff)) {
               return -1;
            }
         }
         return result;
      }
      // A null first array ranks below anything, including another null.
      return -1;
   }
   
   /**
    * closeController sets headsetReceiver to null, so this is the marker that the controller has
    * been shut down; non-EMV calls made after that throw IllegalStateException.
    */
   private static void ensureActive() {
      if (headsetReceiver == null) {
         throw new IllegalStateException("EmvSwipeController has been deleted already");
      }
   }
   
   /**
    * Queues a single-byte command with a zero second byte; sendCommandByteAlt differs only in
    * sending -14 as that byte.
    */
   protected static void sendCommandByte(byte command) {
      commandSender.enqueue(new CommandPacket(command, (byte) 0));
   }
   
   /**
    * In EMV mode only the delegate's audio starts and audioStarted is recorded. Otherwise the
    * sender starts before recording; if recording throws, the sender is stopped again so it is not
    * left running alone, and FAIL_TO_START_AUDIO is posted.
    */
   protected static void startCardReading() {
      if (emvActive) {
         emvController.startAudio();
         audioStarted = true;
         return;
      }
      ensureActive();
      commandSender.start();
      try {
         audioReader.startRecording();
      } catch (Exception ex) {
         commandSender.stop();
         postError(ErrorCode.FAIL_TO_START_AUDIO);
      }
   }
   
   protected static void stopCardReading() {
      if (emvActive) {
         emvController.stopAudio();
      } else {
         ensureActive();
         commandSender.stop();
         audioReader.stopRecording();
         // A DeviceConfig operation still in progress is stopped along with the audio unless an
         // abort has been requested.
         if (DeviceConfig.busy && !abortRequested) DeviceConfig.stop();
      }
   }
   
   /**
    * Marks the session cancelled so later replies are ignored, and drops the command in progress.
    * The liveness check is skipped in EMV mode, but the sender is still cleared.
    */
   protected static void cancelTransaction() {
      if (!emvActive) ensureActive();
      cancelled = true;
      commandSender.clearCurrent();
   }
   
   /**
    * Only the first call since construction posts a notification, and only while the headset
    * receiver is enabled: a plain stop when the reader is connected, otherwise a stop that also
    * clears the current command. In EMV mode the call just stops the delegate's audio.
    */
   protected static void startCheckCard() {
      if (!emvActive) {
         ensureActive();
         if (!checkCardStarted && headsetReceiver.enabled) {
            if (headsetReceiver.connected) {
               postStop();
            } else {
               postStopAndReset();
            }
         }
         checkCardStarted = true;
      } else {
         emvController.stopAudio();
      }
   }
   
   /**
    * In EMV mode the delegate is released first and any failure is rethrown as
    * IllegalStateException before the audio is touched; otherwise ensureActive makes a second
    * close throw.
    */
   protected static void closeController() {
      if (emvActive) {
         try {
            emvController.release();
         } catch (Exception ex) {
            throw new IllegalStateException("EmvSwipeController has been deleted already");
         }
         emvActive = false;
      } else {
         ensureActive();
      }
      
      commandSender.stop();
      audioReader.stopRecording();
      // Unregistering may fail if the receiver is already gone; that is ignored so the volume is
      // still restored.
      try { appContext.unregisterReceiver(headsetReceiver); } catch (Exception ex) { }
   
      AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
      // Clearing the receiver after teardown is what marks the controller closed for ensureActive.
      headsetReceiver = null;
      if (DeviceConfig.busy && !abortRequested) DeviceConfig.stop();
   }
   
   /**
    * Snapshots version and flag, reloads DeviceConfig, and rebuilds only what a changed value
    * affects: the receiver's encoder for a new version, the sender's audio track for a new flag.
    * The null checks cover calls made before the sender and receiver exist.
    */
   static void refreshSettings() {
      int oldVersion = DeviceConfig.version;
      boolean oldFlag = DeviceConfig.flag;
      
      DeviceConfig.reload();
      
      if (audioReader != null && oldVersion != DeviceConfig.version) {
         audioReader.initEncoder();
      }
      if (commandSender != null && oldFlag != DeviceConfig.flag) {
         commandSender.resetAudioTrack();
      }
   }
   
   protected static void sendCommandByteAlt(byte command) {
        commandSender.enqueue(new CommandPacket(command, (byte) -14));
   }
   
   /**
    * Entry point for reply packets; nothing is processed while the session is cancelled.
    */
   protected static void processResponse(DataPacket packet) {
       if (cancelled) {
          return;
       }
       // A packet with command 78 is dropped while any command is in progress, that is while the
       // sender reports a code other than -1.
       if (packet.getCommand() == 78 && commandSender.getCurrentCommandCode() != -1) {
          return;
       }
       
       // A reply that repeats the parser's last command with a non-zero status keeps the current
       // command queued; any other reply clears it. In both cases the packet is dispatched.
       if (responseParser.getLastCommand() == packet.getCommand() && packet.getStatus() != 0) {
       } else {
          commandSender.clearCurrent();
       }
       responseParser.dispatch(packet);
    }
   
   protected static void postState(CardRecord state) {
      uiHandler.post(new NotifyObjectTask(state));
   }
   
   protected static void postStates(List<CardRecord> entries) {
      uiHandler.post(new NotifyListTask(entries));
   }
   
   protected static void postTable(Hashtable<String, String> data) {
      uiHandler.post(new NotifyTableTask(data));
   }
   
   protected static void postEvent(CardReadResult status) {
      postEventWithData(status, null);
   }
   
   protected static void postEventWithData(CardReadResult status, Hashtable<String, String> data) {
      uiHandler.post(new NotifyEventTask(status, data));
   }
   
   protected static void postKeyValue(String key, String value) {
      uiHandler.post(new NotifyPairTask(key, value));
   }
   
   /**
    * ENTER_AMOUNT and ENTER_PIN prompts are never forwarded to the listener.
    */
   protected static void postPrompt(DisplayMessage display) {
      if (display != DisplayMessage.ENTER_AMOUNT && display != DisplayMessage.ENTER_PIN) {
         uiHandler.post(new PostPromptTask(display));
      }
   }
   
   protected static void postCheckMode(CardCheckMode mode) {
      uiHandler.post(new NotifyResultTask(mode));
   }
   
   protected static void postBatteryLevel(BatteryLevel level) {
      uiHandler.post(new PostBatteryLevelTask(level));
   }
   
   /**
    * For COMM_ERROR the current command is dropped and one thread blocked in waitForChallenge is
    * woken; with no challenge stored it then returns false.
    */
   protected static void postError(ErrorCode error) {
      if (error == ErrorCode.COMM_ERROR) {
         commandSender.clearCurrent();
         synchronized (waitLock) {
            waitLock.notify();
         }
      }
      uiHandler.post(new PostErrorTask(error));
   }
   
   protected static void postReady() {
      uiHandler.post(new PostReadyTask());
   }
   
   protected static void postResult(PowerStatus status, String detail, int result) {
      uiHandler.post(new PostResultTask(status, detail, result));
   }
   
   protected static void postMessage(ReaderNotice event) {
      postMessageWithText(event, "");
   }
   
   protected static void postMessageWithText(ReaderNotice event, String text) {
      uiHandler.post(new NotifyStateTask(event, text));
   }
   
   protected static void postDisplay(OutcomeCode display) {
      uiHandler.post(new PostDisplayTask(display));
   }
   
   protected static void postDisplayText(OutcomeCode display, String text) {
      uiHandler.post(new PostDisplayTextTask(display, text));
   }
   
   protected static void postDataResult(ApprovalStatus status, Hashtable<String, String> data) {
      uiHandler.post(new PostDataResultTask(status, data));
   }
   
   protected static void postDataString(String hex) {
      uiHandler.post(new NotifyStringTask(hex));
   }
   
   protected static void postInfoString(String text) {
      uiHandler.post(new PostInfoStringTask(text));
   }
   
   protected static void postResponseString(String text) {
      uiHandler.post(new PostResponseStringTask(text));
   }
   
   protected static void postCommandResponse(String response) {
      uiHandler.post(new PostCommandResponseTask(response));
   }
   
   protected static void postStatusString(String text) {
      uiHandler.post(new PostStatusStringTask(text));
   }
   
   protected static void postValueString(String text) {
      uiHandler.post(new PostValueStringTask(text));
   }
   
   protected static void postDeviceString(String text) {
      uiHandler.post(new PostDeviceStringTask(text));
   }
   
   protected static void postReaderString(String text) {
      uiHandler.post(new PostReaderStringTask(text));
   }
   
   protected static void postResultString(String text) {
      uiHandler.post(new PostResultStringTask(text));
   }
   
   protected static void postOnlineFlag(boolean flag) {
      uiHandler.post(new PostOnlineFlagTask(flag));
   }
   
   protected static void postOnlineFlagWithText(boolean flag, String text) {
      uiHandler.post(new PostOnlineFlagTextTask(flag, text));
   }
   
   /**
    * Recording the menu size here is what lets selectOption range-check the chosen index.
    */
   protected static void postOptions(ArrayList<String> menu) {
      selectionCount = menu.size();
      uiHandler.post(new PostOptionsTask(menu));
   }
   
   protected static void postStringArray(String[] lines) {
      uiHandler.post(new PostStringArrayTask(lines));
   }
   
   protected static void postBatchData(String batchData) {
      String message = "onReturnBatchData: " + batchData;
      LogUtil.trace();
      uiHandler.post(new PostBatchDataTask(batchData));
   }
   
   protected static void postReversalData(String reversalData) {
      String message = "onReturnReversalData: " + reversalData;
      LogUtil.trace();
      uiHandler.post(new PostReversalDataTask(reversalData));
   }
   
   /**
    * While a DeviceConfig operation is busy, the table ends that operation with success instead of
    * reaching the listener; postTerminated ends it with failure the same way.
    */
   protected static void postResultTable(Hashtable<String, String> data) {
      if (DeviceConfig.busy) {
         commandSender.clearCurrent();
         DeviceConfig.finish(true);
      } else {
         uiHandler.post(new PostResultTableTask(data));
      }
   }
   
   protected static void postDataTable(Hashtable<String, String> data) {
      uiHandler.post(new NotifyUpdateTask(data));
   }
   
   protected static void postInfoTable(Hashtable<String, String> data) {
      uiHandler.post(new PostInfoTableTask(data));
   }
   
   protected static void postCancelled() {
      uiHandler.post(new PostCancelledTask());
   }
   
   protected static void postComplete() {
      uiHandler.post(new PlaceholderTaskC());
   }
   
   protected static void postWaiting() {
      uiHandler.post(new PlaceholderTask());
   }
   
   protected static void postProcessing() {
      uiHandler.post(new PlaceholderTaskB());
   }
   
   protected static void postConfirmRequest() {
      uiHandler.post(new PostConfirmRequestTask());
   }
   
   protected static void postSelectionRequest() {
      uiHandler.post(new PostSelectionRequestTask());
   }
   
   protected static void postOnlineRequest() {
      uiHandler.post(new PostOnlineRequestTask());
   }
   
   protected static void postDeviceNotReady() {
      uiHandler.post(new PostDeviceNotReadyTask());
   }
   
   protected static void postStop() {
      uiHandler.post(new PostStopTask());
   }
   
   protected static void postStopAndReset() {
      commandSender.clearCurrent();
      uiHandler.post(new PostStopAndResetTask());
   }
   
   protected static void postTerminated() {
      if (DeviceConfig.busy) {
         DeviceConfig.finish(false);
      } else {
         uiHandler.post(new PostTerminatedTask());
      }
   }
   
   protected static void postReset() {
      uiHandler.post(new PostResetTask());
   }
   
   protected static void postFlag(boolean flag) {
      uiHandler.post(new PostFlagTask(flag));
   }
   
   protected static void postFlagAlternate(boolean flag) {
      uiHandler.post(new PostFlagAlternateTask(flag));
   }
   
   protected static void postFlagSecondary(boolean flag) {
      uiHandler.post(new PostFlagSecondaryTask(flag));
   }
   
   protected static void postFlagTertiary(boolean flag) {
      uiHandler.post(new NotifyFlagTask(flag));
   }
   
   protected static void postFlagWithText(boolean flag, String text) {
      uiHandler.post(new PostFlagTextTask(flag, text));
   }
   
   /**
    * The same result goes to a different task once cashback mode is on.
    */
   protected static void postResultText(boolean flag, String text) {
      if (!cashbackMode) {
         uiHandler.post(new PostResultTextTask(flag, text));
      } else {
         uiHandler.post(new PostResultTextAltTask(flag, text));
      }
   }
   
   protected static void postFlagCode(boolean flag, String text, int code) {
      uiHandler.post(new PostFlagCodeTask(flag, text, code));
   }
   
   protected static void postCodeResult(boolean flag, String detail, int result) {
      uiHandler.post(new PostCodeResultTask(flag, detail, result));
   }
   
   protected static void postTwoStringResult(boolean flag, String detail, String text, int result) {
      uiHandler.post(new PostTwoStringResultTask(flag, detail, text, result));
   }
   
   protected static void postTagResponses(Hashtable<Integer, String> data) {
      uiHandler.post(new PostTagResponsesTask(data));
   }
   
   protected static void postFinish() {
      uiHandler.post(new PostFinishTask());
   }
   
   protected static void postArrayAlt(String[] list) {
      uiHandler.post(new PostArrayAltTask(list));
   }
   
   protected static Hashtable<String, String> parseTlv(String data) {
      return TlvParser.parse(data);
   }
   
   // Keeps only the EMV tags that are forwarded for online processing
   protected static String filterTlv(String data) {
      String result = "";
      // Parses the TLV string into entries and rebuilds a string from the kept ones in their
      // original order; tags match regardless of case and anything not listed is dropped. With no
      // matching tag the result is empty.
      List<TlvEntry> entries = TlvParser.parseList(data);
      for (int i = 0; i < entries.size(); i++) {
         TlvEntry entry = entries.get(i);
         if (entry.tag.equalsIgnoreCase("9F26") || entry.tag.equalsIgnoreCase("9F27") || entry.tag.equalsIgnoreCase("9F10")
               || entry.tag.equalsIgnoreCase("9F37") || entry.tag.equalsIgnoreCase("9F36")
               || entry.tag.equalsIgnoreCase("95") || entry.tag.equalsIgnoreCase("9A") || entry.tag.equalsIgnoreCase("9C")
               || entry.tag.equalsIgnoreCase("9F02") || entry.tag.equalsIgnoreCase("5F2A")
               || entry.tag.equalsIgnoreCase("82") || entry.tag.equalsIgnoreCase("9F1A")
               || entry.tag.equalsIgnoreCase("9F03") || entry.tag.equalsIgnoreCase("9F33")
               || entry.tag.equalsIgnoreCase("9F34") || entry.tag.equalsIgnoreCase("9F35")
               || entry.tag.equalsIgnoreCase("9F1E") || entry.tag.equalsIgnoreCase("84")
               || entry.tag.equalsIgnoreCase("9F09") || entry.tag.equalsIgnoreCase("9F41")
               || entry.tag.equalsIgnoreCase("91") || entry.tag.equalsIgnoreCase("71") || entry.tag.equalsIgnoreCase("72")
               || entry.tag.equalsIgnoreCase("DF31") || entry.tag.equalsIgnoreCase("9F74")
               || entry.tag.equalsIgnoreCase("9F63")) {
            // Appends the entry's tag, length and value fields as the parser returned them.
            result = result + entry.tag + entry.length + entry.value;
         }
      }
      return result;
   }
   
   /**
    * Blocks the calling thread until the reader supplies a challenge, unless one is already
    * cached. Returns true only when cachedChallenge is non-null afterwards; if the sender refuses
    * the request, DEVICE_BUSY is posted and false returned without waiting.
    */
   protected static boolean waitForChallenge() {
      boolean result = false;
      if (cachedChallenge == null) {
         // Three-byte request for command 80: the DeviceConfig status byte, a zero byte, then 250.
         byte[] payload = new byte[3];
         payload[0] = DeviceConfig.statusByte;
         payload[2] = (byte) 250;
         // The request is queued while holding waitLock, and every notifier must take the same
         // lock, so a reply cannot notify before wait() has released it and the wake-up is not
         // lost.
         synchronized (waitLock) {
            boolean sent = sendRequest(new DataPacket((byte) 80, payload));
            if (!sent) {
               postError(ErrorCode.DEVICE_BUSY);
               return result;
            }
            try {
               // There is no timeout: the thread stays here until storeCachedChallenge,
               // processStatusPacket or a COMM_ERROR from postError notifies. An interrupt is
               // ignored and falls through to the check below.
               waitLock.wait();
            } catch (InterruptedException ex) { }
         }
      }
      if (cachedChallenge != null) result = true;
      return result;
   }
   
   /**
    * Stores the challenge and reloads settings before waking the waiter, so the woken thread finds
    * it set.
    */
   protected static void storeCachedChallenge(byte[] challenge) {
      cachedChallenge = challenge;
      refreshSettings();
      synchronized (waitLock) {
         waitLock.notify();
      }
   }
   
   /**
    * Every new request clears the receiver's error count and the cancelled and online flags, so
    * replies to it are processed again. Returns whether the sender accepted the packet.
    */
   protected static boolean sendRequest(DataPacket packet) {
      audioReader.errorCount = 0;
      onlineRequested = false;
      cancelled = false;
      return commandSender.enqueue(packet);
   }
   
   /**
    * Builds the transaction payload from the stored fields: six amount bytes, six cashback bytes,
    * the currency code bytes and one type byte.
    */
   protected static byte[] buildTransactionData() {
      String transactionAmount = amount;
      String cashback = cashbackAmount;
      String currency = currencyCode;
      Options type = transactionType;
      
      // Two decimals unless the exponents table lists the currency.
      int decimals = 2;
      if (EventConverter.exponents.containsKey(currency)) {
         decimals = EventConverter.exponents.get(currency);
      }
      
      // Parse integer and fraction parts of transaction amount
      int amountDecimalPos = transactionAmount.indexOf(".");
      String intPart, fracPart = "";
      if (amountDecimalPos != -1) {
         intPart = transactionAmount.substring(0, amountDecimalPos);
         fracPart = transactionAmount.substring(amountDecimalPos + 1);
      } else {
         intPart = transactionAmount;
      }
      while (intPart.length() < 12 - decimals) intPart = "0" + intPart;
      while (fracPart.length() < decimals) fracPart = fracPart + "0";
      // The amount becomes 12 digits, integer part left-padded to 12 - decimals and fraction
      // right-padded to decimals, read as hex digits two per byte. With 2 decimals, "12.5" gives
      // "0000000012" + "50", the bytes 00 00 00 00 12 50. Padding never truncates; the length
      // limit comes from the pattern in validateAndSetAmount.
      byte[] amountBytes = HexUtil.hexToBytes(intPart + fracPart);
      
      // Parse integer and fraction parts of cashback amount
      int cashbackDecimalPos = cashback.indexOf(".");
      String cbIntPart, cbFracPart = "";
      if (cashbackDecimalPos != -1) {
         cbIntPart = cashback.substring(0, cashbackDecimalPos);
         cbFracPart = cashback.substring(cashbackDecimalPos + 1);
      } else {
         cbIntPart = cashback;
      }
      while (cbIntPart.length() < 12 - decimals) cbIntPart = "0" + cbIntPart;
      while (cbFracPart.length() < decimals) cbFracPart = cbFracPart + "0";
      // Cashback goes through the same padding; "0" becomes twelve zero digits and six zero bytes.
      byte[] cashbackBytes = HexUtil.hexToBytes(cbIntPart + cbFracPart);
      
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // A four-digit code as stored by validateAndSetAmount yields two bytes.
      byte[] currencyBytes = HexUtil.hexToBytes(currency);
      // The branches differ only in the final type byte, except INQUIRY, which sends zero amounts.
      if (type == Options.GOODS) {
         output.write(amountBytes, 0, amountBytes.length);
         output.write(cashbackBytes, 0, cashbackBytes.length);
         output.write(currencyBytes, 0, currencyBytes.length);
         output.write(0x04);
      } else if (type == Options.SERVICES) {
         output.write(amountBytes, 0, amountBytes.length);
         output.write(cashbackBytes, 0, cashbackBytes.length);
         output.write(currencyBytes, 0, currencyBytes.length);
         output.write(0x08);
      } else if (type == Options.CASHBACK) {
         output.write(amountBytes, 0, amountBytes.length);
         output.write(cashbackBytes, 0, cashbackBytes.length);
         output.write(currencyBytes, 0, currencyBytes.length);
         output.write(0x02);
      } else if (type == Options.INQUIRY) {
         // Inquiry ignores the stored amounts and writes twelve zero bytes in their place.
         output.write(new byte[6], 0, 6);
         output.write(new byte[6], 0, 6);
         output.write(currencyBytes, 0, currencyBytes.length);
         output.write(0x06);
      } else if (type == Options.TRANSFER) {
         output.write(amountBytes, 0, amountBytes.length);
         output.write(cashbackBytes, 0, cashbackBytes.length);
         output.write(currencyBytes, 0, currencyBytes.length);
         output.write(0x10);
      } else if (type == Options.PAYMENT) {
         output.write(amountBytes, 0, amountBytes.length);
         output.write(cashbackBytes, 0, cashbackBytes.length);
         output.write(currencyBytes, 0, currencyBytes.length);
         output.write(0x12);
      } else if (type == Options.REFUND) {
         output.write(amountBytes, 0, amountBytes.length);
         output.write(cashbackBytes, 0, cashbackBytes.length);
         output.write(currencyBytes, 0, currencyBytes.length);
         output.write(0x14);
      }
      // A null or unlisted type writes nothing, so an empty array is returned.
      return output.toByteArray();
   }
   
   /**
    * Range-checks index against the last menu's size and runs the selection on a worker thread. An
    * out-of-range index, such as 3 for a three-item menu, posts INPUT_OUT_OF_RANGE and then starts
    * CancelTask through startKeyRequest.
    */
   protected final void selectOption(int index) {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      if (index >= 0 && index < selectionCount) {
         new Thread(new SelectIndexTask(this, index)).start();
      } else {
         postError(ErrorCode.INPUT_OUT_OF_RANGE);
         startKeyRequest();
      }
   }
   
   /**
    * onlineRequested is cleared first, so it stays set only when this reply carries status -16. A
    * cancelled session ignores the reply entirely.
    */
   protected final void processStatusPacket(CommandPacket packet) {
      onlineRequested = false;
      if (!cancelled) {
         if (DeviceConfig.busy) {
            // During a DeviceConfig operation only status -12 is acted on, by resending the
            // current command; no status completes the command on this path.
            if (packet.getStatus() == -12) {
               commandSender.retryCurrent();
            }
         } else if (packet.getStatus() == -16) {
            onlineRequested = true;
         } else if (packet.getStatus() == -14) {
            commandSender.retryCurrent();
         } else {
            if (packet.getStatus() == -15) {
               // With no challenge cached, -15 completes the command and stores a non-null
               // three-byte value, so a thread in waitForChallenge wakes and returns true;
               // returning inside the synchronized block still releases the lock.
               if (cachedChallenge == null) {
                  commandSender.onCommandResult(packet);
                  cachedChallenge = HexUtil.hexToBytes("000000");
                  synchronized (waitLock) {
                     waitLock.notify();
                     return;
                  }
               }
               // Otherwise -15 is reported only when it answers the command currently in progress.
               if (commandSender.getCurrentCommandCode() != packet.getCommand()) {
                  return;
               }
               postError(ErrorCode.CMD_NOT_AVAILABLE);
            } else if (packet.getStatus() == -13) {
               postError(ErrorCode.TIMEOUT);
            } else {
               // Status -12 outside a DeviceConfig operation is ignored and does not complete the
               // command.
               if (packet.getStatus() == -12) {
                  return;
               }
               // Low battery is a warning: the command-specific follow-up still runs, and the
               // method returns early without reaching the shared completion below.
               if (packet.getStatus() == -11) {
                  postBatteryLevel(BatteryLevel.LOW);
                  commandSender.onCommandResult(packet);
                  if (packet.getCommand() == 122) {
                     postCheckMode(CardCheckMode.SWIPE_OR_INSERT);
                     return;
                  }
                  if (packet.getCommand() == 126) {
                     postOnlineFlag(true);
                     return;
                  }
                  if (packet.getCommand() == 104) {
                     sendUpdateChunk();
                  }
                  return;
               }
               // Critically low battery is reported and the command completes, but none of the
               // command-specific follow-ups run.
               if (packet.getStatus() == -10) {
                  postBatteryLevel(BatteryLevel.CRITICALLY_LOW);
               } else if (packet.getCommand() == 122) {
                  postCheckMode(CardCheckMode.SWIPE_OR_INSERT);
               } else if (packet.getCommand() == 126) {
                  postOnlineFlag(true);
               } else if (packet.getCommand() == 104) {
                  sendUpdateChunk();
               }
            }
            // Reached for status -15 (when the error is reported), -13, -10 and every other
            // status; the reply completes the command in progress in each case.
            commandSender.onCommandResult(packet);
         }
      }
   }
   
   @Deprecated
   protected final void startWithMode(LegacyMode mode) {
      // Same connection and busy gate as the other start methods, then StartWithModeTask on a
      // worker thread.
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new StartWithModeTask(this, mode)).start();
   }
   
   /**
    * Returns true and stores amount, cashback, currency and type only when every check passes; a
    * failure posts an error, returns false and leaves the stored values as they were.
    */
   protected final boolean validateAndSetAmount(String amountStr, String cashbackStr, String currency, Options type) {
      // In EMV mode the raw strings go to the delegate with the type converted; only the type is
      // checked here.
      if (emvActive) {
         Hashtable<String, Object> params = new Hashtable<String, Object>();
         params.put("amount", amountStr);
         params.put("cashbackAmount", cashbackStr);
         params.put("currencyCode", currency);
         com.bbpos.comm.TransactionType converted = EventConverter.toTransactionType(type);
         if (converted == null) {
            postError(ErrorCode.INPUT_INVALID);
            return false;
         }
         params.put("transactionType", converted);
         return emvController.setTransaction(params);
      }
      ensureActive();
      
      // Null or empty amounts count as "0", and commas are taken as decimal separators, so "12,50"
      // becomes "12.50".
      if (amountStr == null || amountStr.equals("")) amountStr = "0";
      if (cashbackStr == null || cashbackStr.equals("")) cashbackStr = "0";
      amountStr = amountStr.replaceAll(",", ".");
      cashbackStr = cashbackStr.replaceAll(",", ".");
      
      // Currency is left-padded to four characters, so "12" becomes "0012"; it must then decode to
      // exactly two bytes, so longer codes or non-hex characters are rejected.
      while (currency.length() < 4) {
         currency = "0" + currency;
      }
      
      try {
         byte[] codeBytes = HexUtil.hexToBytes(currency);
         if (codeBytes.length != 2) {
            postError(ErrorCode.INPUT_INVALID);
            return false;
         }
      } catch (Exception ex) {
         postError(ErrorCode.INPUT_INVALID);
         return false;
      }
      
      if (type == null) {
         postError(ErrorCode.INPUT_INVALID);
         return false;
      }
      
      // A currency missing from the exponents table falls through to INPUT_INVALID at the end.
      if (EventConverter.exponents.containsKey(currency)) {
         int decimals = EventConverter.exponents.get(currency);
         String pattern;
         if (decimals > 0) {
            // With 2 decimals the pattern is \d{1,10}(\.\d{1,2})?, so "1234.56" passes while
            // "1.234" or an 11-digit integer fails; a zero-exponent currency allows up to 12
            // digits and no fraction.
            pattern = "\\d{1," + (12 - decimals) + "}(\\.\\d{1," + decimals + "})?";
         } else {
            pattern = "\\d{1,12}";
         }
         if (!Pattern.matches(pattern, amountStr)) {
            postError(ErrorCode.INPUT_INVALID_FORMAT);
            return false;
         }
         double parsed = Double.parseDouble(amountStr);
         if (!Pattern.matches(pattern, cashbackStr)) {
            postError(ErrorCode.INPUT_INVALID_FORMAT);
            return false;
         }
         double cbParsed = Double.parseDouble(cashbackStr);
         
         // Purchase-like types need a positive amount and no cashback; CASHBACK needs both
         // positive; INQUIRY accepts zero values.
         if (type == Options.GOODS || type == Options.SERVICES || type == Options.TRANSFER || type == Options.PAYMENT || type == Options.REFUND) {
            if (parsed <= 0) {
               postError(ErrorCode.INPUT_INVALID);
               return false;
            } else if (cbParsed > 0) {
               postError(ErrorCode.CASHBACK_NOT_SUPPORTED);
               return false;
            }
         } else if (type == Options.CASHBACK) {
            if (parsed <= 0 || cbParsed <= 0) {
               postError(ErrorCode.INPUT_INVALID);
               return false;
            }
         }
         
         // Zero values are stored as "0", so "0.00" is normalised.
         amount = parsed == 0 ? "0" : amountStr;
         cashbackAmount = cbParsed == 0 ? "0" : cashbackStr;
         currencyCode = currency;
         transactionType = type;
         
         // Completes a start requested by startTransactionNow before the amount was set.
         if (pendingStart) {
            startReader();
         }
         return true;
      }
      
      postError(ErrorCode.INPUT_INVALID);
      return false;
   }
   
   /**
    * Runs SendResponseTask on a worker thread once the reader is connected and idle. Unlike the
    * public entry points it neither calls ensureActive nor consults emvActive.
    */
   private void startReader() {
      if (!headsetReceiver.connected) {
         postDeviceNotReady();
      } else if (DeviceConfig.busy) {
         postError(ErrorCode.DEVICE_BUSY);
      } else {
         new Thread(new SendResponseTask(this)).start();
      }
   }
   
   /**
    * Starts at once when a transaction type is stored; otherwise flags the start as pending and
    * posts PendingStartTask, leaving validateAndSetAmount to complete it.
    */
   protected final void startTransactionNow() {
      if (transactionType != null) {
         startReader();
      } else {
         pendingStart = true;
         uiHandler.post(new PendingStartTask());
      }
   }
   
   /**
    * Sends slice chunkIndex of cardDataBuffer: 240 bytes, or what remains for the last one. For a
    * 500-byte buffer, indexes 0 and 1 give 240 bytes, index 2 gives 20, and index 3 computes -220
    * and sends nothing. chunkIndex is not advanced here.
    */
   protected final void sendNextChunk() {
      int length;
      if (chunkIndex * 240 + 240 > cardDataBuffer.length) {
         length = cardDataBuffer.length - chunkIndex * 240;
      } else {
         length = 240;
      }
      if (length > 0) {
         byte[] chunk = new byte[length];
         System.arraycopy(cardDataBuffer, chunkIndex * 240, chunk, 0, length);
         new Thread(new SendChunkTask(this, chunk, length)).start();
      }
   }
   
   /**
    * Same slicing as sendNextChunk applied to updateDataBuffer; processStatusPacket calls it after
    * a reply to command 104.
    */
   private void sendUpdateChunk() {
      int length;
      if (chunkIndex * 240 + 240 > updateDataBuffer.length) {
         length = updateDataBuffer.length - chunkIndex * 240;
      } else {
         length = 240;
      }
      if (length > 0) {
         byte[] chunk = new byte[length];
         System.arraycopy(updateDataBuffer, chunkIndex * 240, chunk, 0, length);
         new Thread(new SendUpdateChunkTask(this, chunk, length)).start();
      }
   }
   
   /**
    * Checks run in order (amount fields, emvOption, checkCardMode, connection, terminal time,
    * timeouts) and the first failure posts its error and returns. The amount fields are already
    * stored when the later checks run.
    */
   protected final void startTransactionWithParams(final Hashtable<String, Object> params) {
       String terminalTime = (String) params.get("terminalTime");
       String initTimeoutStr = (String) params.get("checkCardTimeout");
       String amountTimeoutStr = (String) params.get("setAmountTimeout");
       String selectTimeoutStr = (String) params.get("selectApplicationTimeout");
       String confirmTimeoutStr = (String) params.get("finalConfirmTimeout");
       String onlineTimeoutStr = (String) params.get("onlineProcessTimeout");
       String pinTimeoutStr = (String) params.get("pinEntryTimeout");
       String orderId = (String) params.get("orderID");
       String signData = (String) params.get("randomNumber");
       
       Object enableDisplayText;
       try {
          // A value of the wrong type throws ClassCastException, reported as INPUT_INVALID.
          if (params.containsKey("amount")) amount = (String) params.get("amount");
          else amount = "";
          if (params.containsKey("cashbackAmount")) cashbackAmount = (String) params.get("cashbackAmount");
          else cashbackAmount = "";
          if (params.containsKey("currencyCode")) currencyCode = (String) params.get("currencyCode");
          else currencyCode = "";
          // Without a transactionType entry all four fields are cleared, with amount set to null.
          if (params.containsKey("transactionType")) transactionType = (Options) params.get("transactionType");
          else {
             amount = null;
             cashbackAmount = "";
             currencyCode = "";
             transactionType = null;
          }
       } catch (Exception ex) {
          postError(ErrorCode.INPUT_INVALID);
          return;
       }
       
       // Extract start mode option
       StartMode focusMode = null;
       // emvOption may be absent, a StartMode, or the strings "", "START" or
       // "START_WITH_FORCE_ONLINE"; absent and empty both mean START.
       if (params.get("emvOption") == null) {
          focusMode = StartMode.START;
       } else if (params.get("emvOption") instanceof StartMode) {
          focusMode = (StartMode) params.get("emvOption");
       } else if (params.get("emvOption") instanceof String) {
          if (params.get("emvOption").equals("") || params.get("emvOption").equals("START")) {
             focusMode = StartMode.START;
          } else if (params.get("emvOption").equals("START_WITH_FORCE_ONLINE")) {
             focusMode = StartMode.START_WITH_FORCE_ONLINE;
          } else {
             postError(ErrorCode.INPUT_INVALID);
             return;
          }
       } else {
          postError(ErrorCode.INPUT_INVALID);
          return;
       }
       
       // Extract card check mode option
       CardCheckMode cardMode = null;
       // checkCardMode defaults to INSERT when absent; an empty string, unlike absence, yields
       // null.
       if (params.get("checkCardMode") == null) {
          cardMode = CardCheckMode.INSERT;
       } else if (params.get("checkCardMode") instanceof CardCheckMode) {
          cardMode = (CardCheckMode) params.get("checkCardMode");
       } else if (params.get("checkCardMode") instanceof String) {
          if (params.get("checkCardMode").equals("SWIPE")) {
             cardMode = CardCheckMode.SWIPE;
          } else if (params.get("checkCardMode").equals("INSERT")) {
             cardMode = CardCheckMode.INSERT;
          } else if (params.get("checkCardMode").equals("TAP")) {
             cardMode = CardCheckMode.TAP;
          } else if (params.get("checkCardMode").equals("SWIPE_OR_INSERT")) {
             cardMode = CardCheckMode.SWIPE_OR_INSERT;
          } else if (params.get("checkCardMode").equals("")) {
             cardMode = null;
          } else {
             postError(ErrorCode.INPUT_INVALID);
             return;
          }
       } else {
          postError(ErrorCode.INPUT_INVALID);
          return;
       }
       
       enableDisplayText = params.get("enableDisplayText");
       if (!emvActive) {
          ensureActive();
          if (!headsetReceiver.connected) {
             postDeviceNotReady();
             return;
          } else if (DeviceConfig.busy) {
             postError(ErrorCode.DEVICE_BUSY);
             return;
          }
       }
       
       // terminalTime, when given, must be exactly 12 characters.
       if (terminalTime != null && terminalTime.length() != 12) {
          postError(ErrorCode.INPUT_INVALID_FORMAT);
          return;
       }
       
       int checkCardTimeout = -1, setAmountTimeout = -1, selectAppTimeout = -1, finalConfirmTimeout = -1, onlineProcessTimeout = -1;
       // The six timeouts are all-or-none: supplying any requires all six, each an integer from 1
       // to 65535. When none are given the numeric values stay -1.
       if (initTimeoutStr != null || amountTimeoutStr != null || selectTimeoutStr != null || onlineTimeoutStr != null || confirmTimeoutStr != null || pinTimeoutStr != null) {
          if (initTimeoutStr == null || amountTimeoutStr == null || selectTimeoutStr == null || onlineTimeoutStr == null || confirmTimeoutStr == null || pinTimeoutStr == null) {
             postError(ErrorCode.INPUT_INVALID);
             return;
          }
          int pinTimeout;
          try {
             checkCardTimeout = Integer.parseInt(initTimeoutStr);
             setAmountTimeout = Integer.parseInt(amountTimeoutStr);
             selectAppTimeout = Integer.parseInt(selectTimeoutStr);
             finalConfirmTimeout = Integer.parseInt(confirmTimeoutStr);
             onlineProcessTimeout = Integer.parseInt(onlineTimeoutStr);
             pinTimeout = Integer.parseInt(pinTimeoutStr);
          } catch (Exception ex) {
             postError(ErrorCode.INPUT_INVALID_FORMAT);
             return;
          }
          if (checkCardTimeout <= 0 || checkCardTimeout > 65535 || setAmountTimeout <= 0 || setAmountTimeout > 65535 || selectAppTimeout <= 0 || selectAppTimeout > 65535 || finalConfirmTimeout <= 0 || finalConfirmTimeout > 65535 || onlineProcessTimeout <= 0 || onlineProcessTimeout > 65535 || pinTimeout <= 0 || pinTimeout > 65535) {
             postError(ErrorCode.INPUT_OUT_OF_RANGE);
             return;
          }
       }
       byte[] timeBytes = null;
       if (terminalTime != null) {
          try {
             timeBytes = new byte[terminalTime.length() / 2];
             // Each two-character pair is parsed as a decimal number, not hex, so "123456789012"
             // becomes 12, 34, 56, 78, 90, 12; a non-digit pair fails with INPUT_INVALID_FORMAT.
             for (int i = 0; i < terminalTime.length() - 1; i += 2) {
                timeBytes[i / 2] = (byte) Integer.parseInt(terminalTime.substring(i, i + 2));
             }
          } catch (Exception ex) {
             postError(ErrorCode.INPUT_INVALID_FORMAT);
             return;
          }
       }
       
       // The task receives both the timeout strings and their parsed ints, along with the raw
       // parameter table.
       final StartMode finalMode = focusMode;
       final CardCheckMode finalCardMode = cardMode;
       final String finalCheckCardTimeout = initTimeoutStr;
       final String finalSetAmountTimeout = amountTimeoutStr;
       final String finalSelectTimeout = selectTimeoutStr;
       final String finalConfirmTimeoutStr = confirmTimeoutStr;
       final String finalOnlineTimeoutStr = onlineTimeoutStr;
       final String finalPinTimeoutStr = pinTimeoutStr;
       final String finalOrderId = orderId;
       final String finalSignData = signData;
       final Object finalEnableDisplayText = enableDisplayText;
       final byte[] finalTimeBytes = timeBytes;
       final String finalTerminalTime = terminalTime;
       final Hashtable<String, Object> finalParams = params;
       new Thread(
          new TransactionStartTask(
             this, finalMode, finalCardMode, finalTerminalTime,
             finalCheckCardTimeout, finalSetAmountTimeout, finalSelectTimeout,
             finalConfirmTimeoutStr, finalOnlineTimeoutStr, finalPinTimeoutStr,
             finalOrderId, finalSignData, finalEnableDisplayText,
             finalParams, finalTimeBytes, setAmountTimeout, checkCardTimeout,
             selectAppTimeout, finalConfirmTimeout, onlineProcessTimeout
          )
       ).start();
   }
   
   /**
    * With extra tags configured, the reply is stored under the key of the entry just sent
    * (tagCursor - 1); a reply not ending in "9000" posts the collected replies, one ending in
    * "9000" moves on to completeTagFlow. Without extra tags the reply goes straight to the
    * listener.
    */
   protected final void handleTagResponse(String response) {
      if (extraTags != null) {
         responseMap.put(tagIndexes[tagCursor - 1], response);
         if (!response.endsWith("9000")) {
            postTagResponses(responseMap);
         } else {
            completeTagFlow();
         }
      } else {
         postCommandResponse(response);
      }
   }
   
   /**
    * Validates the table, stores it and sends the first entry. Each value is a string array: entry
    * 0 two characters, entry 1 fourteen, entry 2 of even length; only when entry 0 is "15" may it
    * hold more than three, each further one also of even length.
    */
   protected final void setTagMap(Hashtable<Integer, String[]> map) {
      if (map == null || map.size() == 0) {
         postError(ErrorCode.INPUT_INVALID);
         return;
      }
      
      ArrayList<String> entries = new ArrayList<String>();
      String[] newExtraTags = null;
      // Keys are sorted ascending so entries are sent in key order, keeping tagIndexes and
      // tagEntries parallel.
      Object[] keys = map.keySet().toArray();
      Arrays.sort(keys);
      for (int i = 0; i < keys.length; i++) {
         String[] bytes = map.get(keys[i]);
         if (bytes == null || bytes.length < 3) {
            postError(ErrorCode.INPUT_INVALID);
            return;
         }
         if (!bytes[0].equalsIgnoreCase("15") && bytes.length != 3) {
            postError(ErrorCode.INPUT_INVALID);
            return;
         }
         for (int j = 0; j < bytes.length; j++) {
            if (bytes[j] == null || bytes[j].length() == 0) {
               postError(ErrorCode.INPUT_INVALID);
               return;
            }
         }
         if (bytes[0].length() != 2) {
            postError(ErrorCode.INPUT_INVALID);
            return;
         }
         if (bytes[1].length() != 14) {
            postError(ErrorCode.INPUT_INVALID);
            return;
         }
         if (bytes[2].length() % 2 != 0) {
            postError(ErrorCode.INPUT_INVALID);
            return;
         }
         // The extra entries come from the "15" key; if several keys start with "15", the last in
         // key order wins.
         if (bytes[0].equalsIgnoreCase("15")) {
            newExtraTags = new String[bytes.length - 3];
            for (int j = 0; j < newExtraTags.length; j++) {
               if (bytes[j + 3].length() % 2 != 0) {
                  postError(ErrorCode.INPUT_INVALID);
                  return;
               }
               newExtraTags[j] = bytes[j + 3];
            }
         }
         // Each entry is sent as its first three strings joined, so "AB", a 14-character string
         // and "0102" give 20 characters.
         entries.add(bytes[0] + bytes[1] + bytes[2]);
      }
      
      // Set only once every entry has passed, so a rejected table leaves the previous one.
      tagDataMap = map;
      extraTags = newExtraTags;
      tagCursor = 0;
      extraCursor = 0;
      tagIndexes = new int[entries.size()];
      for (int i = 0; i < keys.length; i++) {
         tagIndexes[i] = ((Integer) keys[i]).intValue();
      }
      
      tagEntries = new String[entries.size()];
      for (int i = 0; i < entries.size(); i++) {
         tagEntries[i] = entries.get(i);
      }
      
      responseMap = new Hashtable<Integer, String>();
      startNextTag();
   }
   
   /**
    * Same connection and busy gate as the other start methods, then SetOnlineTask on a worker
    * thread.
    */
   protected final void setTagResponse(boolean online) {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new SetOnlineTask(this, online)).start();
   }
   
   protected final void runCommand(AuthResult result) {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new SendAuthResultTask(this, result)).start();
   }
   
   protected final void startOnlineTask(boolean go) {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new SetFlagTask(this, go)).start();
   }
   
   /**
    * Resolves the card mode, then requires a checkCardTimeout from 1 to 65535 before starting the
    * check on a worker thread. An absent mode means swipe or insert; the string form expects
    * "SWIPE_INSERT", not the enum name SWIPE_OR_INSERT.
    */
   protected final void startCheckCardWithOptions(Hashtable<String, Object> params) {
      com.bbpos.comm.CardMode mode = null;
      if (params.containsKey("checkCardMode")) {
         Object raw = params.get("checkCardMode");
         if (raw instanceof CardCheckMode) {
            mode = EventConverter.toCardMode((CardCheckMode) raw);
            if (mode == null) {
               postError(ErrorCode.INPUT_INVALID);
               return;
            }
         } else if (raw instanceof String) {
            if (((String) raw).equals("SWIPE")) {
               mode = com.bbpos.comm.CardMode.SWIPE;
            } else if (((String) raw).equals("INSERT")) {
               mode = com.bbpos.comm.CardMode.INSERT;
            } else if (((String) raw).equals("TAP")) {
               mode = com.bbpos.comm.CardMode.TAP;
            } else if (((String) raw).equals("SWIPE_INSERT")) {
               mode = com.bbpos.comm.CardMode.SWIPE_OR_INSERT;
            } else {
               postError(ErrorCode.INPUT_INVALID);
               return;
            }
         } else {
            postError(ErrorCode.INPUT_INVALID);
            return;
         }
      } else {
         mode = com.bbpos.comm.CardMode.SWIPE_OR_INSERT;
      }
      
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      
      try {
         String timeoutStr = (String) params.get("checkCardTimeout");
         String orderId = (String) params.get("orderID");
         String randomNumber = (String) params.get("randomNumber");
         String pinKey = (String) params.get("encPinKey");
         String dataKey = (String) params.get("encDataKey");
         String macKey = (String) params.get("encMacKey");
         String amountStr = (String) params.get("amount");
         // The task starts only when randomNumber is absent or a timeout is given. A missing
         // timeout makes parseInt throw, which is caught and reported as INPUT_INVALID, as is a
         // parameter that is not a String.
         if (randomNumber == null || (timeoutStr != null && randomNumber != null)) {
            int timeout = Integer.parseInt(timeoutStr);
            if (timeout <= 0 || timeout > 65535) {
               postError(ErrorCode.INPUT_OUT_OF_RANGE);
               return;
            }
            final String ooId = orderId;
            final String checkTimeout = timeoutStr;
            final com.bbpos.comm.CardMode readerMode = mode;
            final String encPinKey = pinKey;
            final String encDataKey = dataKey;
            final String encMacKey = macKey;
            final String rndNum = randomNumber;
            final String ptAmount = amountStr;
            new Thread(
               new StartCheckCardTask(
                  this, readerMode, checkTimeout, ooId,
                  rndNum, encPinKey, encDataKey, encMacKey,
                  ptAmount, timeout
               )
            ).start();
            return;
         }
      } catch (Exception e) {
         postError(ErrorCode.INPUT_INVALID);
         return;
      }
      postError(ErrorCode.INPUT_INVALID);
   }
   
   protected final void startCommandString(String command) {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new SendStringTask(this, command)).start();
   }
   
   protected final void startPinEntry(String digits) {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      
      // A badly formatted PIN reports an error and then aborts through AbortTask.
      if (!Pattern.matches("\\d{4,12}", digits)) {
         postError(ErrorCode.INPUT_INVALID_FORMAT);
         startSetupCheck();
         return;
      }
      new Thread(new SendDigitsTask(this, digits)).start();
   }
   
   /**
    * Accepts only 12 characters, converts them pairwise as decimal numbers into six bytes and
    * passes both forms to SendDataTask; "010203040506" gives 1, 2, 3, 4, 5, 6.
    */
   protected final void startAmountCommand(String data) {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      
      if (!(data.length() == 12)) {
         postError(ErrorCode.INPUT_INVALID_FORMAT);
         return;
      }
      
      byte[] payload;
      try {
         payload = new byte[data.length() / 2];
         for (int i = 0; i < data.length() - 1; i += 2) {
            payload[i / 2] = (byte) Integer.parseInt(data.substring(i, i + 2));
         }
      } catch (Exception ex) {
         postError(ErrorCode.INPUT_INVALID_FORMAT);
         return;
      }
      new Thread(new SendDataTask(this, data, payload)).start();
   }
   
   /**
    * This and the start methods below share one gate: outside EMV mode the controller must be
    * open, the headset connected and DeviceConfig idle, otherwise an error is posted and no thread
    * starts.
    */
   protected final void startDeviceCheck() {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new StartDeviceCheckTask(this)).start();
   }
   
   protected final void startSwipeCheck() {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new StartSwipeCheckTask(this)).start();
   }
   
   /**
    * Starts CancelTask on a worker thread; selectOption calls it after rejecting an index.
    */
   protected final void startKeyRequest() {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new CancelTask(this)).start();
   }
   
   /**
    * Starts AbortTask; startPinEntry calls it after rejecting a PIN.
    */
   protected final void startSetupCheck() {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new AbortTask(this)).start();
   }
   
   protected final void startOnlineAuth() {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new EnableTask(this)).start();
   }
   
   protected final void startCardDetect() {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new ResetTask(this)).start();
   }
   
   protected final void startDisplayUpdate() {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new ShutdownTask(this)).start();
   }
   
   /**
    * In EMV mode the data also goes to the delegate, but the busy check and LogTask run in both
    * modes.
    */
   protected static void startReadWithData(String data) {
      if (emvActive) {
         emvController.setParam(data);
      } else {
         ensureActive();
      }
      if (!DeviceConfig.busy) {
         new Thread(new LogTask(data)).start();
      } else {
         postError(ErrorCode.DEVICE_BUSY);
      }
   }
   
   /**
    * Records the reply under the current key and advances the cursor, sending the next entry while
    * any remain. After the last entry, the final reply decides: ending in "9000" continues to
    * completeTagFlow, anything else posts the collected replies. With two entries, the first call
    * sends entry 1 and the second finishes.
    */
   protected final void appendTagResponse(String extra) {
      responseMap.put(tagIndexes[tagCursor], extra);
      tagCursor++;
      if (tagCursor < tagEntries.length) {
         startNextTag();
      }
      if (tagCursor >= tagEntries.length) {
         responseMap.put(tagIndexes[tagCursor - 1], extra);
         if (!extra.endsWith("9000")) {
            postTagResponses(responseMap);
         } else {
            completeTagFlow();
         }
      }
   }
   
   /**
    * Sends the entry at tagCursor through StartNextTagTask, behind the usual connection and busy
    * gate.
    */
   private void startNextTag() {
      if (!emvActive) {
         ensureActive();
         if (!headsetReceiver.connected) {
            postDeviceNotReady();
            return;
         } else if (DeviceConfig.busy) {
            postError(ErrorCode.DEVICE_BUSY);
            return;
         }
      }
      new Thread(new StartNextTagTask(this)).start();
   }
   
   /**
    * Posts the collected replies when there is no table, no extra entries, or extraCursor has
    * reached their end; otherwise CompleteTagTask runs on a worker thread.
    */
   private void completeTagFlow() {
      if (tagDataMap == null || extraTags == null || extraCursor >= extraTags.length) {
         postTagResponses(responseMap);
      } else {
         if (!emvActive) {
            ensureActive();
            if (!headsetReceiver.connected) {
               postDeviceNotReady();
               return;
            } else if (DeviceConfig.busy) {
               postError(ErrorCode.DEVICE_BUSY);
               return;
            }
         }
         new Thread(new CompleteTagTask(this)).start();
      }
   }
   
   /**
    * Creates the EMV session on the uiHandler thread and busy-waits, polling every 10 ms, until
    * the controller exists and the bridge reports closed, then pauses 500 ms more. It must not run
    * on the uiHandler thread, or the posted task could never run and the loop would not end;
    * interrupts are printed and the wait continues.
    */
   protected final void initAndWait(Hashtable<String, String> options) {
      emvController = null;
      ReaderEventBridge bridge = new ReaderEventBridge(this);
      uiHandler.post(new StartSessionTask(this, bridge, options));
      while (emvController == null || !bridge.closed) {
         try {
            Thread.sleep(10);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
      try {
         Thread.sleep(500);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }
   }
}
