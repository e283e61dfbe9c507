/*
 * Routes host calls to a card reader in one of two ways. When the static WisePadController is set,
 * most calls are forwarded to it. Otherwise they go to a ResponseHandler that tracks the current
 * LinkType (audio, Bluetooth 2 or 4, serial). Results for the host are wrapped in small Runnable
 * tasks and posted to a Handler, so ReaderDriver callbacks run on the thread that built the
 * controller, in the order they were posted. The registered headset receiver doubles as the
 * released flag: after release(), calls that would reach the ResponseHandler throw
 * IllegalStateException. The static wisePad and audioDevice fields are shared by every instance
 * and are written from both the caller's thread and the handler thread.
 */
package com.bbpos.comm;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

import com.bbpos.audio.EmvSwipeController;
import com.bbpos.wisepad.WisePadController;

import java.util.Hashtable;
import java.util.List;

/** central routing: media → callbacks */
public final class ReaderController {

  // ─── members & fields ──────────────────────────────────
   Context context;
   /**
    * Host callback target; CallbackTask and EventFlushTask read it through their owner reference
    * only when they run.
    */
   ReaderDriver listener;
   /**
    * Holds the current LinkType and does the non-WisePad work; several methods here clear its
    * useSimpleMode and batteryLowWarned flags directly before posting a task.
    */
   ResponseHandler modeManager;
   /** shared library helpers */
   private static SerialPortHelper       serialPortHelper;
   /**
    * Static, so the native-library helpers are created lazily by initLibraries and then reused by
    * later calls and by every other controller instance.
    */
   private static SerialLibrary          serialLibrary;
   /**
    * Parser handed to PosLibrary when that is created; parseKeyValues uses TlvParser's static
    * parse instead.
    */
   private static TlvParser              posHelper;
   private static PosLibrary             posLibrary;
   /**
    * Non-null from construction until release(); ensureNotReleased treats null as released, and
    * isReady and resumeSession read its plugged and connected flags.
    */
   private          HeadsetReceiver          headsetReceiver;
   private          SerialManager            serialManager;

   BluetoothManager         bluetoothManager;
   /**
    * Music stream volume captured in the constructor so release() can set STREAM_MUSIC back to
    * that level.
    */
   private int              savedVolume    = 0;

  /**
   * Set by the first resumeSession() call and never cleared in this class, so only that first call
   * can reset or stop the session.
   */
  boolean                  sessionStarted = false;

  /**
   * The no-argument Handler binds to the Looper of the constructing thread, so that thread needs a
   * Looper, and every posted task runs on it in posting order.
   */
  Handler                  handler        = new Handler();


  /** Vendor-supplied SDK controller; when set, calls are forwarded to it */
  protected static WisePadController wisePad;
  /** Audio-jack device controller */
  protected static EmvSwipeController audioDevice;
  /** Dialog that shows the message sent to the reader's display, when the host has one open. */
  static android.app.AlertDialog messageDisplay;

  // ─── constructor ───────────────────────────────────────
  public ReaderController(Context con, ReaderDriver listener) {
    // Keeps the application-wide context for system services and the receiver registration, rather
    // than the Context passed in.
    this.context   = con.getApplicationContext();
    this.listener  = listener;
    // The helpers receive this controller while it is still being built, before the headset
    // receiver exists.
    this.modeManager      = new ResponseHandler(this);
    this.bluetoothManager = new BluetoothManager(con, this);
    this.serialManager    = new SerialManager(this);

    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    savedVolume     = am.getStreamVolume(AudioManager.STREAM_MUSIC);

    IntentFilter jackFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    headsetReceiver = new HeadsetReceiver(this);
    // From this point headsetReceiver is non-null, which is the condition ensureNotReleased
    // checks.
    context.registerReceiver(headsetReceiver, jackFilter);
  }
  /**
   * Guards every call that reaches the ResponseHandler; it throws IllegalStateException once
   * release() has cleared headsetReceiver.
   */
  private void ensureNotReleased() {
    if (headsetReceiver == null) {
      throw new IllegalStateException("BBDeviceController has been deleted already");
    }
  }
  // ─── init native libs ───────────────────────────────
  private InitResult initLibraries() {
    // 1) try to load the serial port .so …
    try {
      // Loaded in this order, so when both libraries are missing, SERIAL_PORT_LIB_NOT_FOUND is the
      // result reported.
      System.loadLibrary("serial_port");
    } catch (UnsatisfiedLinkError e) {
      return InitResult.SERIAL_PORT_LIB_NOT_FOUND;
    }
    // 2) try to load the POS .so …
    try {
      System.loadLibrary("pos");
    } catch (UnsatisfiedLinkError e) {
      return InitResult.POS_LIB_NOT_FOUND;
    }

    // 3) create helpers if needed
    if (serialLibrary == null) {
      // The null check on serialLibrary guards both serial objects; once created they are kept for
      // every later call.
      serialPortHelper = new SerialPortHelper();
      serialLibrary    = new SerialLibrary();
    }
    if (posLibrary == null) {
      posHelper      = new TlvParser();
      // The parser is passed into PosLibrary, so the two are always created together under the
      // posLibrary null check.
      posLibrary     = new PosLibrary(posHelper);
    }

    // 4) check their status
    int s1 = serialLibrary.getStatus();
    int s2 = posLibrary.getStatus();
    // Both libraries must report status 1 for the result to be OK.
    if (s1 == 1 && s2 == 1) {
      return InitResult.OK;
    }
    // The serial library is checked first. For example, s1=0 and s2=0 gives SERIAL_PORT_LIB_ERROR,
    // while s1=1 and s2=0 gives POS_LIB_ERROR.
    return s1 != 1
            ? InitResult.SERIAL_PORT_LIB_ERROR
            : InitResult.POS_LIB_ERROR;
  }
  // ─── parse a string into key/value pairs ───────────
  public static Hashtable<String,String> parseKeyValues(String hex) {
    // Decodes the hex text with TlvParser and turns the result into a string table; it is static
    // and needs no controller instance.
    return HexUtil.toTable(TlvParser.parse(hex));
  }
  // ─── stop current command ──────────────────────────
  public final void stopCommand() {
    // With a WisePad controller attached, stopping a command is not offered and CMD_NOT_SUPPORT is
    // posted instead; the released check runs only on the other path.
    if (wisePad != null) {
      postError(ErrorCode.CMD_NOT_SUPPORT);
    } else {
      ensureNotReleased();
      modeManager.stopCommand();
    }
  }
  // ─── start/stop audio ──────────────────────────────
  public final void startAudio() {
    ensureNotReleased();
    // Only NONE mode may open an audio link; openLink gets null parameters here, unlike in
    // startAudioWithParams.
    if (modeManager.getMode() == LinkType.NONE) {
      try {
        modeManager.openLink(LinkType.AUDIO, null);
      } catch (Exception e) {
        // Any exception from openLink becomes an asynchronous FAIL_TO_START_AUDIO error instead of
        // reaching the caller.
        postError(ErrorCode.FAIL_TO_START_AUDIO);
      }
    } else if (modeManager.getMode() != LinkType.AUDIO) {
      postError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE);
    }
    // (no-op if already in AUDIO mode)
  }

  public final void stopAudio() {
    ensureNotReleased();
    if (modeManager.getMode() == LinkType.AUDIO) {
      // The device is reset and closed before the link is closed. The shared static is then
      // cleared, so a later initAudioDevice waits for a fresh assignment.
      if (audioDevice != null) {
        EmvSwipeController dev = audioDevice;
        dev.initialize();
        dev.close();
        audioDevice = null;
      }
      modeManager.closeIfMode(LinkType.AUDIO);
      // AudioLinkState is stopped only when it reports active, the same check release() uses.
      if (AudioLinkState.active) {
        AudioLinkState.stop();
      }
    }
    else if (modeManager.getMode() == LinkType.NONE) {
      // Stopping with no link open is an error; in Bluetooth or serial mode the call does nothing.
      postError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE);
    }
  }
  // ─── start/stop Bluetooth ──────────────────────────
  public final void startBluetoothV2() {
    ensureNotReleased();
    // Unlike startAudio, no mode check is made before the Bluetooth 2 connect request.
    bluetoothManager.connectV2();
    modeManager.closeIfMode(LinkType.BLUETOOTH_2);
  }

  public final void startBluetoothV4() {
    ensureNotReleased();
    // Same pattern as startBluetoothV4's counterpart for Bluetooth 2, using connectV4 and
    // BLUETOOTH_4.
    bluetoothManager.connectV4();
    modeManager.closeIfMode(LinkType.BLUETOOTH_4);
  }
  // ─── start serial ──────────────────────────────────
  public final void startSerial() {
    ensureNotReleased();
    // The serial link starts only when both native libraries load and report ready; any other
    // InitResult is dropped without posting an error.
    if (initLibraries() == InitResult.OK) {
      // Starts the manager first, then the serial library, then the POS library.
      serialManager.start();
      serialLibrary.start();
      posLibrary.start();
    }
    modeManager.closeIfMode(LinkType.SERIAL);
  }
  // ─── query mode ────────────────────────────────────
  public final LinkType getMode() {
    ensureNotReleased();
    return modeManager.getMode();
  }
  // ─── resume session if plugged ────────────────────
  public final void resumeSession() {    ensureNotReleased();
    // Acts only on the first call, and only when the receiver's connected flag is set; its plugged
    // flag then chooses between resetting and stopping the session.
    if (!sessionStarted && headsetReceiver.connected) {
      if (headsetReceiver.plugged) {
        resetSession();
      } else {
        stopSession();
      }
    }
    // Set even when nothing ran, so a first call made before the receiver is connected makes every
    // later call skip the check as well.
    sessionStarted = true;
  }
  // ─── release helper ───────────────────────────────
  public final void release() {    if (getMode() == LinkType.AUDIO
            || getMode() == LinkType.BLUETOOTH_2
            || getMode() == LinkType.BLUETOOTH_4) {
      // getMode() runs ensureNotReleased, so a second release() throws before any cleanup. Only
      // audio and Bluetooth links are closed here; a serial link is left as it is.
      modeManager.closeIfMode(getMode());
    }
    try {
      // Unregister failures, such as a receiver that is no longer registered, are swallowed so the
      // volume restore and the rest of release still run.
      context.unregisterReceiver(headsetReceiver);
    } catch (Exception ignored) {
    }
    ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
            .setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
    // Cleared only after unregistering, because that call needs the receiver; from here on,
    // ensureNotReleased throws.
    headsetReceiver = null;
    if (AudioLinkState.active) {
      AudioLinkState.stop();
    }
  }
  // ─── check ready ──────────────────────────────────
  public final boolean isReady() {
    ensureNotReleased();
    if (getMode() == LinkType.AUDIO) {
      // Audio mode counts as ready only while the jack is reported plugged. Bluetooth and serial
      // modes count as ready as soon as the mode is set, and NONE never does.
      return headsetReceiver.plugged;
    }
    if (getMode() == LinkType.BLUETOOTH_2
            || getMode() == LinkType.BLUETOOTH_4
            || getMode() == LinkType.SERIAL) {
      return true;
    }
    return false;  }

  // ─── initialize audio device and wait until ready ──
  protected final void initAudioDevice() {
    // Creates the adapter and posts AudioStartTask, which fetches the EmvSwipeController on the
    // handler thread, then blocks the calling thread.
    DeviceEventAdapter adapter = new DeviceEventAdapter(this);
    handler.post(new AudioStartTask(this, adapter));
    // Polls every 10 ms until the task has stored audioDevice and the adapter's closed flag is
    // set. If called on the handler's own thread, the posted task could not run while this loop
    // spins. An interrupt is printed and polling continues.
    while (audioDevice == null || !adapter.closed) {
      try { Thread.sleep(10); }
      catch (InterruptedException e) { e.printStackTrace(); }
    }
    // After both conditions hold, the thread waits a further fixed 500 ms before returning.
    try { Thread.sleep(500); }
    catch (InterruptedException e) { e.printStackTrace(); }
  }

  // ─── post a simple int event ─────────────────────────
  protected final void postEvent(final int value) {
    // Every postEvent variant wraps its arguments in a task and returns at once; the listener is
    // called later, on the handler thread.
    handler.post(new IntEventTask(this, value));
  }

  // ─── post an event with boolean ────────────────────
  public final void postEvent(final int value, final boolean flag) {
    handler.post(new IntBoolEventTask(this, value, flag));
  }

  // ─── report battery level ─────────────────────────────
  protected final void postEvent(final BatteryLevel batteryLevel) {
    handler.post(new BatteryLevelTask(this, batteryLevel));
  }

  // ─── report new CardMode ────────────────────────────
  protected final void postEvent(final CardMode cardMode) {
    handler.post(new SetModeTask(this, cardMode));
  }

  // ─── report card data as string ────────────────────
  protected final void postEvent(final CardType cardType, final String cardData) {
    handler.post(new ReportCardTextTask(this, cardType, cardData));
  }

  // ─── report card data as map ───────────────────────
  protected final void postEvent(final CardType cardType, final Hashtable<String,String> cardData) {
    handler.post(new ReportCardTask(this, cardType, cardData));
  }

  // ─── report display message ────────────────────────
  protected final void postEvent(final DisplayMessage displayMessage) {
    // The message reaches the listener through CallbackTask's call to onPrompt.
    handler.post(new CallbackTask(this, displayMessage));
  }

  // ─── forward error code ────────────────────────────
  protected final void postError(final ErrorCode errorCode) {
    // Clears the simple-mode flag before queuing the error, so the flag is already false when the
    // error task runs.
    modeManager.useSimpleMode = false;
    handler.post(new ErrorEventTask(this, errorCode));
  }

  // ─── report PIN entry result ───────────────────────
  protected final void postEvent(final PinEntryResult result, final String pin) {
    handler.post(new ReportValueTextTask(this, result, pin));
  }

  // ─── report PIN setting table ─────────────────────
  protected final void postEvent(final PinResult settingTable, final Hashtable<String,String> blob) {
    handler.post(new ReportSettingTableTask(this, settingTable, blob));
  }

  // ─── post connection type event ────────────────────
  protected final void postEvent(final ConnectionType flush) {
    // The ConnectionType is stored in EventFlushTask, whose run() calls onReset without it.
    handler.post(new EventFlushTask(this, flush));
  }

  // ─── post print result ────────────────────────────
  protected final void postEvent(final PrintResult printResult) {
    handler.post(new SetStateTask(this, printResult));
  }

  // ─── post test result action ──────────────────────
  protected final void postEvent(final TestItem testItem, final TestResult result, final String details) {
    handler.post(new TestItemResultTask(this, testItem, result, details));
  }

  // ─── post test result ────────────────────────────
  protected final void postEvent(final TestItem testItem, final String result) {
    handler.post(new TestResultTask(this, testItem, result));
  }

  // ─── report reader outcome ─────────────────────────
  protected final void postEvent(final ReaderOutcome outcome) {
    handler.post(new ReportOutcomeTask(this, outcome));
  }

  // ─── report reader outcome with data ──────────────
  protected final void postEvent(final ReaderOutcome outcome, final String data) {
    handler.post(new ReportOutcomeTextTask(this, outcome, data));
  }

  // ─── set EMV result action ────────────────────────
  protected final void postEvent(final EmvResult emvResult) {
    handler.post(new SetResultTask(this, emvResult));
  }

  // ─── set single EMV tag info ──────────────────────
  protected final void postEvent(final EmvTag emvTag) {
    handler.post(new SetInfoTask(this, emvTag));
  }

  // ─── post text event ──────────────────────────────
  protected final void postEvent(final String text) {
    // Delivered to the listener's onMessage by StringEventTask.
    handler.post(new StringEventTask(this, text));
  }

  // ─── post data table event ────────────────────────
  protected final void postEvent(Hashtable<String,String> map) {
    handler.post(new SetValueTableTask(this, map));
  }

  // ─── post list of EmvTag entries ──────────────────
  protected final void postEvent(final List<EmvTag> list) {
    handler.post(new SetListTask(this, list));
  }

  // ─── post string list event ──────────────────────
  protected final void postEvent(final List<String> aidsList, final boolean ok) {
    handler.post(new StringListEventTask(this, aidsList, ok));
  }

  // ─── post boolean event ───────────────────────────
  protected final void postEvent(final boolean flag) {
    handler.post(new SetReadyFlagTask(this, flag));
  }

  // ─── post boolean + text event ────────────────────
  protected final void postEvent(final boolean flag, final String reason) {
    handler.post(new SetFlagTextTask(this, flag, reason));
  }

  // ─── post boolean + table event ───────────────────
  protected final void postEvent(final boolean flag, final Hashtable<String,String> settingsTable) {
    handler.post(new SetFlagTableTask(this, flag, settingsTable));
  }

  // ─── post string array event ───────────────────────
  protected final void postEvent(final String[] devices) {
    handler.post(new SendArrayTask(this, devices));
  }

  // ─── wait for device ready ───────────────────────
  protected final void waitForDeviceReady() {
    // Blocks, polling every 10 ms, until the static wisePad field is non-null. As with
    // initAudioDevice, calling this on the handler's own thread would keep the posted task from
    // running.
    handler.post(new WaitForReadyTask(this));
    while (wisePad == null) {
      try { Thread.sleep(10); }
      catch (InterruptedException e) { e.printStackTrace(); }
    }
  }

  // ─── select application by index ──────────────────
  public final void selectApplication(int index) {
    // With WisePad attached, the index goes straight to it and the released check is skipped;
    // otherwise ResponseHandler receives it.
    if (wisePad != null) {
      wisePad.selectApplication(index);
    } else {
      ensureNotReleased();
      modeManager.runAsyncIndex(index);
    }
  }

  // ─── dispatch text event ──────────────────────────
  protected final void postEvent2(final String log) {
    handler.post(new SendXmlTask(this, log));
  }

  // ─── dispatch data map ────────────────────────────
  protected final void postEvent2(final Hashtable<String,String> data) {
    handler.post(new SetTableTask(this, data));
  }

  // ─── dispatch boolean flag ───────────────────────
  protected final void postEvent2(final boolean flag) {
    handler.post(new SetFlagTask(this, flag));
  }

  // ─── dispatch boolean+text event ─────────────────
  protected final void postEvent2(final boolean flag, final String message) {
    handler.post(new SetFlagTextAltTask(this, flag, message));
  }

  // ─── dispatch data table ─────────────────────────
  protected final void postEvent2(final boolean flag, final Hashtable<String,String> data) {
    handler.post(new ReadFlagTableTask(this, flag, data));
  }

  // ─── dispatch string array event ──────────────────
  protected final void postEvent2(final String[] items) {
    handler.post(new SetArrayAltTask(this, items));
  }

  // ─── retrieve context ────────────────────────────
  protected final Context getContext() {
    return context;
  }

  // ─── post text event ────────────────────────────
  protected final void postEvent3(final String message) {
    handler.post(new SendKsnTask(this, message));
  }

  // ─── post data table event ───────────────────────
  protected final void postEvent3(final Hashtable<String,String> data) {
    handler.post(new SetTableAltTask(this, data));
  }

  // ─── post boolean flag ────────────────────────────
  protected final void postEvent3(final boolean flag) {
    handler.post(new ReadFlagTask(this, flag));
  }

  // ─── post boolean flag with data table ────────────
  protected final void postEvent3(final boolean flag, final Hashtable<String,String> byteData) {
    handler.post(new FlagTableReportTask(this, flag, byteData));
  }
  
  // ─── reset driver flag and post ────────────────────
  protected final void resetPending() {
    // Clears batteryLowWarned before queuing ReadDriverTask; clearPendingCheck does the same
    // before queuing CheckDriverTask.
    modeManager.batteryLowWarned = false;
    handler.post(new ReadDriverTask(this));
  }

  // ─── send string data ──────────────────────────────
  protected final void postEvent4(final String data) {
    handler.post(new SendStringTask(this, data));
  }

  // ─── process table data ────────────────────────────
  protected final void postEvent4(final Hashtable<String,String> tableData) {
    handler.post(new SendReplyTableTask(this, tableData));
  }

  // ─── post boolean event ────────────────────────────
  protected final void postEvent4(final boolean volumeState) {
    handler.post(new ReadFlagAltTask(this, volumeState));
  }

  // ─── disconnect Bluetooth v2 ───────────────────────
  protected final void disconnectBluetoothV2() {
    // Stops and drops the WisePad controller only when it is connected over Bluetooth 2; the
    // disconnect task is posted either way.
    if (wisePad != null && wisePad.getConnectionMode() == WisePadController.ConnectionMode.BLUETOOTH_2) {
      wisePad.stopBTv2();
      wisePad = null;
    }
    handler.post(new BluetoothV2DisconnectTask(this));
  }

  // ─── post text event ───────────────────────────────
  protected final void postEvent5(final String data) {
    handler.post(new SendEmvTask(this, data));
  }

  // ─── forward response map ──────────────────────────
  protected final void postEvent5(final Hashtable<String,String> response) {
    handler.post(new SendTableTask(this, response));
  }

  // ─── post boolean event ─────────────────────────────
  protected final void postEvent5(final boolean reconnect) {
    handler.post(new FlagNotifyTask(this, reconnect));
  }

  // ─── reset flag and post ───────────────────────────
  protected final void clearPendingCheck() {
    modeManager.batteryLowWarned = false;
    handler.post(new CheckDriverTask(this));
  }

  // ─── send text payload ─────────────────────────────
  protected final void postEvent6(final String payload) {
    handler.post(new SendTextTask(this, payload));
  }

  // ─── send data table ────────────────────────────────
  protected final void postEvent6(final Hashtable<Integer,String> dataTable) {
    handler.post(new IntegerTableTask(this, dataTable));
  }

  // ─── post boolean flag ─────────────────────────────
  protected final void postEvent6(final boolean isReady) {
    handler.post(new SetResultFlagTask(this, isReady));
  }

  // ─── disconnect Bluetooth v4 ───────────────────────
  protected final void disconnectBluetoothV4() {
    // Stops and drops the WisePad controller only when it is connected over Bluetooth 4, using
    // disconnectBTv4; the disconnect task is posted either way.
    if (wisePad != null && wisePad.getConnectionMode() == WisePadController.ConnectionMode.BLUETOOTH_4) {
      wisePad.disconnectBTv4();
      wisePad = null;
    }
    handler.post(new DisconnectBluetoothV4Task(this));
  }

  // ─── post text event ────────────────────────────────
  protected final void postEvent7(final String handshake) {
    handler.post(new ReadTextTask(this, handshake));
  }

  // ─── check card ───────────────────────────────────
  public final void checkCard(Hashtable<String, Object> checkCardParams) {
    if (wisePad != null) {
      WisePadController.CheckCardMode checkCardMode;
      // A missing key or table gives null, which fails the instanceof test and reports
      // INPUT_INVALID.
      Object obj = checkCardParams == null ? null : checkCardParams.get("checkCardMode");
      // Only a CardMode value passes this test; any other type, or a missing key, leads to
      // INPUT_INVALID.
      if (obj instanceof CardMode) {
        CardMode cm = (CardMode) obj;
        checkCardMode = null;
        if (cm != null) {
          // SwitchMaps turns the CardMode ordinal into a case number, and that number selects
          // WisePad's own enum value; for example, a mode mapped to 3 becomes TAP.
          switch (SwitchMaps.cardModeMap()[cm.ordinal()]) {
            case 1:
              checkCardMode = WisePadController.CheckCardMode.SWIPE;
              break;
            case 2:
              checkCardMode = WisePadController.CheckCardMode.INSERT;
              break;
            case 3:
              checkCardMode = WisePadController.CheckCardMode.TAP;
              break;
            case 4:
              checkCardMode = WisePadController.CheckCardMode.SWIPE_OR_INSERT;
              break;
          }
        }
        // The caller's table is changed in place: its CardMode value is replaced by the WisePad
        // enum before the table is handed over.
        checkCardParams.put("checkCardMode", checkCardMode);
        wisePad.checkCard(checkCardParams);
      } else {
        postError(ErrorCode.INPUT_INVALID);
      }
    } else {
      ensureNotReleased();
      // Without WisePad, the table goes to ResponseHandler unchanged, after the released check.
      modeManager.runAsyncTable(checkCardParams);
    }
  }

  // ─── reset flag and post boolean event ───────────
  protected final void postEvent7(final boolean done) {
    // Clears the simple-mode flag before posting, as postError does.
    modeManager.useSimpleMode = false;
    handler.post(new SimpleModeTask(this, done));
  }

  // ─── post driver event ───────────────────────────
  protected final void postEvent() {
    handler.post(new ReadDriverAltTask(this));
  }

  // ─── send command payload ──────────────────────────
  protected final void postEvent8(final String command) {
    handler.post(new CommandTextTask(this, command));
  }

  // ─── send final confirmation result ───────────────────
  public final void sendFinalConfirmResult(boolean confirmed) {
    if (wisePad != null) {
      // The WisePad path skips the released check; the other path needs an unreleased controller.
      wisePad.sendFinalConfirmResult(confirmed);
    } else {
      ensureNotReleased();
      modeManager.sendFinalConfirmResult(confirmed);
    }
  }

  // ─── set transaction parameters ──────────────────
  public final boolean setTransaction(Hashtable<String, Object> params) {
    boolean result;
    if (wisePad != null) {
      String amount_str;
      String cashbackAmount_str;
      String currencyCode;
      WisePadController.CurrencyCharacter[] currencyCharacters;
      WisePadController.TransactionType transactionType = null;
      try {
        // String concatenation turns a missing amount into the text "null" and a number into its
        // decimal text; for example, 12.5 becomes "12.5".
        amount_str = "" + params.get("amount");
        cashbackAmount_str = "" + params.get("cashbackAmount");
        // A currency code that is not a String, or a wrong type for transactionType or
        // currencyCharacters, throws ClassCastException, which the catch turns into INPUT_INVALID
        // and a false result.
        currencyCode = (String) params.get("currencyCode");
        TransactionType tt = (TransactionType) params.get("transactionType");
        if (tt != null) {
          // A missing transactionType stays null and is passed to setAmount as null.
          switch (SwitchMaps.transactionTypeMap()[tt.ordinal()]) {
            case 1:
              transactionType = WisePadController.TransactionType.GOODS;
              break;
            case 2:
              transactionType = WisePadController.TransactionType.SERVICES;
              break;
            case 3:
              transactionType = WisePadController.TransactionType.CASHBACK;
              break;
            case 4:
              transactionType = WisePadController.TransactionType.INQUIRY;
              break;
            case 5:
              transactionType = WisePadController.TransactionType.TRANSFER;
              break;
            case 6:
              transactionType = WisePadController.TransactionType.PAYMENT;
              break;
            case 7:
              transactionType = WisePadController.TransactionType.REFUND;
              break;
          }
        }
        CurrencySymbol[] cc = (CurrencySymbol[]) params.get("currencyCharacters");
        currencyCharacters = SwitchMaps.convertCharacters(cc);
      } catch (Exception e) {
        // Also covers a null params table, since params.get then throws NullPointerException.
        postError(ErrorCode.INPUT_INVALID);
        result = false;
        return result;
      }
      // The WisePad result is returned directly; the other path returns ResponseHandler's
      // startTransaction result.
      result = wisePad.setAmount(amount_str, cashbackAmount_str, currencyCode, transactionType, currencyCharacters);
    } else {
      ensureNotReleased();
      result = modeManager.startTransaction(params);
    }
    return result;
  }

  // ─── send command text ───────────────────────────
  protected final void postEvent9(final String cmd) {
    handler.post(new CommandTextAltTask(this, cmd));
  }

  // ─── start EMV processing ──────────────────────────
  public final void startEmv(Hashtable<String, Object> params) {
    if (wisePad != null) {
      WisePadController.EmvOption opt;
      Object obj = params.get("emvOption");
      // A missing key or a value that is not an EmvOption is reported as INPUT_INVALID.
      if (obj instanceof EmvOption) {
        EmvOption emvOpt = (EmvOption) obj;
        opt = null;
        if (emvOpt != null) {
          switch (SwitchMaps.emvOptionMap()[emvOpt.ordinal()]) {
            case 1:
              opt = WisePadController.EmvOption.START;
              break;
            case 2:
              opt = WisePadController.EmvOption.START_WITH_FORCE_ONLINE;
              break;
          }
        }
        // As in checkCard, the caller's table is rewritten in place with the WisePad option before
        // it is forwarded.
        params.put("emvOption", opt);
        wisePad.startEmv(params);
      } else {
        postError(ErrorCode.INPUT_INVALID);
      }
    } else {
      ensureNotReleased();
      modeManager.runAsyncMap(params);
    }
  }

  // ─── send verification result ─────────────────────
  public final void sendVerifyIdResult(boolean verified) {
    if (wisePad != null) {
      // The WisePad path skips the released check; ResponseHandler receives the flag only on an
      // unreleased controller.
      wisePad.sendVerifyIDResult(verified);
    } else {
      ensureNotReleased();
      modeManager.runAsyncBool(verified);
    }
  }

  // ─── trigger generic event ──────────────────────────
  protected final void postEvent2() {
    handler.post(new RunDriverTask(this));
  }

  // ─── post start event ─────────────────────────────
  protected final void postEvent3() {
    handler.post(new StartTask(this));
  }

  // ─── apply configuration ──────────────────────────
  public final void configure(Hashtable<Integer, String[]> config) {
    if (wisePad != null) {
      // Configuration is not offered with WisePad attached, so CMD_NOT_SUPPORT is posted instead.
      postError(ErrorCode.CMD_NOT_SUPPORT);
    } else {
      ensureNotReleased();
      modeManager.startAsyncEf(config);
    }
  }

  // ─── post clear event ────────────────────────────
  protected final void postEvent4() {
    handler.post(new ClearTask(this));
  }

  // ─── send online authorization response ───────────
  public final void sendOnlineResult(String onlineResponse) {
    if (wisePad != null) {
      // The response text is forwarded unchanged to whichever path is active.
      wisePad.sendOnlineProcessResult(onlineResponse);
    } else {
      ensureNotReleased();
      modeManager.runAsyncText(onlineResponse);
    }
  }

  // ─── start audio with parameters ─────────────────
  public final void startAudioWithParams(Hashtable<String,String> paramTable) {
    ensureNotReleased();
    // Same mode rules as startAudio, but the parameter table is passed through to openLink.
    if (modeManager.getMode() == LinkType.NONE) {
      try {
        modeManager.openLink(LinkType.AUDIO, paramTable);
      } catch (Exception e) {
        postError(ErrorCode.FAIL_TO_START_AUDIO);
      }
    } else if (modeManager.getMode() != LinkType.AUDIO) {
      postError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE);
    }
  }

  // ─── post close event ─────────────────────────────
  protected final void postEvent5() {
    handler.post(new CloseTask(this));
  }

  // ─── issue free-form text command ──────────────────
  public final void sendCommand(String command) {
    if (wisePad != null) {
      // Free-form commands are not offered with WisePad attached, so CMD_NOT_SUPPORT is posted.
      postError(ErrorCode.CMD_NOT_SUPPORT);
    } else {
      ensureNotReleased();
      modeManager.startSessionWithText(command);
    }
  }

  // ─── post disconnect event ─────────────────────────
  protected final void postEvent6() {
    handler.post(new DisconnectTask(this));
  }

  // ─── send current time string ────────────────────
  public final void sendTerminalTime(String timeStr) {
    if (wisePad != null) {
      // The time text is forwarded unchanged; the released check applies only to the
      // ResponseHandler path.
      wisePad.sendTerminalTime(timeStr);
    } else {
      ensureNotReleased();
      modeManager.runAsyncOutput(timeStr);
    }
  }

  // ─── post release event ───────────────────────────
  protected final void postEvent7() {
    handler.post(new ReleaseTask(this));
  }

  // ─── set new driver parameter ─────────────────────
  public final void setParam(String paramValue) {
    ensureNotReleased();
    // There is no WisePad branch here; the value always goes to ResponseHandler.displayMessage
    // after the released check.
    modeManager.displayMessage(paramValue);
  }

  // ─── post stop event ─────────────────────────────
  protected final void postEvent8() {
    handler.post(new StopTask(this));
  }

  // ─── post driver event ────────────────────────────
  protected final void postEvent9() {
    handler.post(new DriverEventTask(this));
  }

  // ─── post driver reset event ──────────────────────
  protected final void postEvent10() {
    handler.post(new PeekDriverTask(this));
  }

  // ─── reset flags and post session reset ──────────
  protected final void resetSession() {
    // Clears both ResponseHandler flags before posting, so they are already false when
    // ResetSessionTask runs.
    modeManager.useSimpleMode = false;
    modeManager.batteryLowWarned = false;
    handler.post(new ResetSessionTask(this));
  }

  // ─── release audio device, restart audio if active, post stop ─
  protected final void stopSession() {
    modeManager.useSimpleMode = false;
    // The audio device is torn down only if one exists. Only then, with an audio link, is the link
    // closed and startAudio called again; startAudio opens a new link if the mode is NONE at that
    // point and does nothing if it is still AUDIO.
    if (audioDevice != null) {
      EmvSwipeController dev = audioDevice;
      dev.initialize();
      dev.close();
      audioDevice = null;
      if (getMode() == LinkType.AUDIO) {
        modeManager.closeIfMode(LinkType.AUDIO);
        startAudio();
      }
    }
    // StopSessionTask is posted whether or not a device existed.
    handler.post(new StopSessionTask(this));
  }

  // ─── post no-op event ─────────────────────────────
  protected final void postEvent11() {
    // NoopTask and StopAllTask are built without a controller reference.
    handler.post(new NoopTask());
  }

  // ─── post stop-all event ──────────────────────────
  protected final void postEvent12() {
    handler.post(new StopAllTask());
  }

  // ─── cancel card check ────────────────────────────
  public final void cancelCheckCard() {
    if (wisePad != null) {
      // The WisePad path skips the released check; the other path cancels through ResponseHandler.
      wisePad.cancelCheckCard();
    } else {
      ensureNotReleased();
      modeManager.cancelCheckCard();
    }
  }

  // ─── cancel operation ─────────────────────────────
  public final void cancelOperation() {
    if (wisePad != null) {
      // Cancelling an operation is not offered with WisePad attached, so CMD_NOT_SUPPORT is
      // posted.
      postError(ErrorCode.CMD_NOT_SUPPORT);
    } else {
      ensureNotReleased();
      modeManager.cancelOperation();
    }
  }
  // ─── cancel application selection ─────────────────
  public final void cancelSelectApplication() {
    if (wisePad != null) {
      wisePad.cancelSelectApplication();
    } else {
      ensureNotReleased();
      // Same split as the other forwarding methods: WisePad first, with the released check only on
      // the ResponseHandler path.
      modeManager.cancelSelectApplication();
    }
  }
  // ─── query device information ──────────────────────
  public final void getDeviceInfo() {
    if (wisePad != null) {
      // Returns nothing here; both paths only start the request.
      wisePad.getDeviceInfo();
    } else {
      ensureNotReleased();
      modeManager.getDeviceInfo();
    }
  }
  // ─── get EMV card number ───────────────────────────
  public final void getEmvCardNumber() {
    // Same split as getDeviceInfo: WisePad first, with the released check only on the
    // ResponseHandler path.
    if (wisePad != null) {
      wisePad.getEmvCardNumber();
    } else {
      ensureNotReleased();
      modeManager.getEmvCardNumber();
    }
  }

}
