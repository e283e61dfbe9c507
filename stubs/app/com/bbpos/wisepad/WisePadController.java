// Stand-in for WisePadController of the reader maker's WisePad SDK (a Bluetooth reader the app does not use):
// only the members com.bbpos.comm calls. No reader is attached, so it is never connected and starts nothing.
package com.bbpos.wisepad;

import android.content.Context;

import java.util.Hashtable;

public class WisePadController {

	public enum CheckCardMode {
		SWIPE, INSERT, TAP, SWIPE_OR_INSERT
	}

	public enum ConnectionMode {
		NONE, AUDIO, BLUETOOTH_2, BLUETOOTH_4, SERIAL
	}

	public enum TransactionType {
		GOODS, SERVICES, CASHBACK, INQUIRY, TRANSFER, PAYMENT, REFUND
	}

	public enum EmvOption {
		START, START_WITH_FORCE_ONLINE
	}

	public enum CurrencyCharacter {
		A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, SPACE
	}

	/** Callbacks of the controller; the app's listener implements none. */
	public interface WisePadControllerListener {
	}

	private final WisePadControllerListener listener;

	public WisePadController(Context context, WisePadControllerListener listener) {
		this.listener = listener;
	}

	/** No reader is connected. */
	public ConnectionMode getConnectionMode() {
		return ConnectionMode.NONE;
	}

	/** Checks the amount as a reader would; true when it is a positive decimal with a currency and type. */
	public boolean setAmount(String amount, String cashbackAmount, String currencyCode, TransactionType transactionType,
			CurrencyCharacter[] currencyCharacters) {
		return amount != null && amount.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(amount) > 0
				&& currencyCode != null && transactionType != null;
	}

	public void checkCard(Hashtable<String, Object> params) {
	}

	public void cancelCheckCard() {
	}

	public void startEmv(Hashtable<String, Object> params) {
	}

	public void selectApplication(int index) {
	}

	public void cancelSelectApplication() {
	}

	public void sendTerminalTime(String terminalTime) {
	}

	public void sendOnlineProcessResult(String tlv) {
	}

	public void sendVerifyIDResult(boolean verified) {
	}

	public void sendFinalConfirmResult(boolean confirmed) {
	}

	public void getDeviceInfo() {
	}

	public void getEmvCardNumber() {
	}

	public void stopBTv2() {
	}

	public void disconnectBTv4() {
	}
}
