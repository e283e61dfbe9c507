/*
 * Public entry point that keeps one shared instance wrapping a TransactionController built from
 * the first Context and listener. Each instance method forwards straight to one controller method,
 * so the behaviour lives in TransactionController. close shuts that controller and clears the
 * shared instance, so the next getInstance builds a fresh one.
 */
package com.bbpos.audio;

import android.content.Context;

import java.util.Hashtable;

public final class EmvSwipeController {

	/**
	 * Set by the first successful getInstance and cleared by close. While it is null, the next
	 * getInstance creates a new controller.
	 */
	private static EmvSwipeController instance;

	private TransactionController controller;

	private EmvSwipeController(Context context, SwipeListener listener) {
		controller = new TransactionController(context, listener);
	}

	/**
	 * The listener is checked on every call, but the context only when creating. For example, a
	 * second call with a null context and a non-null listener succeeds and just swaps the
	 * listener.
	 */
	public static EmvSwipeController getInstance(Context context, SwipeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("EmvSwipeControllerListener cannot be null");
		}
		if (instance == null) {
			if (context == null) {
				throw new IllegalArgumentException("Context cannot be null");
			}
			instance = new EmvSwipeController(context, listener);
		} else {
			// With an existing instance, the new listener replaces the static one that the notify
			// tasks read, and the context argument is ignored.
			TransactionController.listener = listener;
		}
		return instance;
	}

	public final void stop() {
		controller.startDeviceCheck();
	}

	public final void selectApplication(int index) {
		controller.selectOption(index);
	}

	public final void sendAuthResult(AuthResult result) {
		controller.runCommand(result);
	}

	public final void submitString(String pin) {
		controller.startPinEntry(pin);
	}

	public final void setConfig(Hashtable<String, Object> config) {
		controller.startCheckCardWithOptions(config);
	}

	public final void setEnabled(boolean enabled) {
		controller.startOnlineTask(enabled);
	}

	public final boolean startTransaction(String transactionType, String amount, String cashback, Options options) {
		return controller.validateAndSetAmount(transactionType, amount, cashback, options);
	}

	public final void resume() {
		controller.startSwipeCheck();
	}

	public final void sendData(String config) {
		controller.startCommandString(config);
	}

	public final void setOnlineTags(Hashtable<String, Object> optionalConfig) {
		controller.startTransactionWithParams(optionalConfig);
	}

	public final void setForceOnline(boolean bForceOnline) {
		controller.setTagResponse(bForceOnline);
	}

	public final void abort() {
		controller.startKeyRequest();
	}

	public final void submitPin(String amount) {
		controller.startAmountCommand(amount);
	}

	public final void setAidList(Hashtable<Integer, String[]> aidList) {
		controller.setTagMap(aidList);
	}

	public final void finish() {
		controller.startSetupCheck();
	}

	public final void setLanguage(String messageID) {
		controller.startReadWithData(messageID);
	}

	public final void requestOnline() {
		controller.startOnlineAuth();
	}

	public final void cancel() {
		controller.startCardDetect();
	}

	public final void reset() {
		controller.startDisplayUpdate();
	}

	public final void initialize() {
		controller.stopCardReading();
	}

	public final void stopReading() {
		controller.startCardReading();
	}

	public final static Hashtable<String, String> parseTags(String s) {
		return TagParser.parse(s);
	}

	public final static String processString(String payload) {
		return TransactionController.filterTlv(payload);
	}

	public final void clearData() {
		controller.cancelTransaction();
	}

	public final void requestPin() {
		controller.startCheckCard();
	}

	/**
	 * closeController runs before the instance is cleared. Calls made afterwards through an old
	 * reference still forward to the closed controller.
	 */
	public final void close() {
		controller.closeController();
		instance = null;
	}

}
