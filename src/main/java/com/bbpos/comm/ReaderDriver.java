/*
 * Listener that the controller's tasks call: each task reads controller.listener when it runs and
 * invokes one method here. For example, IntegerTableTask calls onUpdateTable and ReleaseTask calls
 * onHalt. Some events have no method here, so their tasks only read the listener.
 */
package com.bbpos.comm;

import java.util.Hashtable;
import java.util.List;

/**
 * Callbacks of ReaderController, delivered on the thread that created it.
 */
public interface ReaderDriver {
	void onIdle();

	void onBatteryLevel(BatteryLevel level2);

	void onStatus(CardMode cardMode);

	void onSwipeDetected(CardType cardType, Hashtable<String, String> hashTable);

	void onPrompt(DisplayMessage displayMessage);

	void onCommandError(ErrorCode errorCode);

	void onResult(EmvResult emvResult);

	void onDataEvent(EmvTag emvTag);

	void onMessage(String message);

	void onDataTable(Hashtable<String, String> table);

	/**
	 * Called by StringListEventTask with its list only.
	 */
	void onStringList(List<String> options);

	void onFlag(boolean online);

	void onFlagMessage(boolean flag, String message);

	void onApduResponse(boolean online, Hashtable<String, String> table);

	void onStringArray(String[] array);

	/**
	 * Called by StartTask.
	 */
	void onStop();

	void onSecondaryMessage(String message);

	void onSecondaryTable(Hashtable<String, String> table);

	void onDataList(List<EmvTag> tags);

	void onSecondaryFlag(boolean flag);

	void onSecondaryFlagMessage(boolean flag, String message);

	void onAtrResponse(boolean flag, Hashtable<String, String> table);

	void onSecondaryStringArray(String[] stringArray);

	void onFinish();

	void onTextNotice(String notice);

	void onNoticeTable(Hashtable<String, String> table);

	void onNoticeFlag(boolean flag);

	void onReset();

	void onTextAlert(String message);

	void onAlertTable(Hashtable<String, String> table);

	void onAlertFlag(boolean flag);

	void onEnd();

	void onTextUpdate(String message);

	/**
	 * Called by IntegerTableTask; its keys are numbers, not tag names.
	 */
	void onUpdateTable(Hashtable<Integer, String> table);

	void onRelease();

	void onTextWarning(String message);

	/**
	 * Called by ReleaseTask.
	 */
	void onHalt();

	void onTextInfo(String message);

	/**
	 * Called by StopTask.
	 */
	void onAbort();

	void onTextError(String message);

	void onComplete();

	/**
	 * Called by ResetSessionTask.
	 */
	void onMarkClosed();

	/**
	 * Called by StopSessionTask.
	 */
	void onMarkDone();
}
