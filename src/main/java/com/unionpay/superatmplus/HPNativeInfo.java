package com.unionpay.superatmplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.midario.client.frame.ClientEngine;

/**
 * Native side of the entry script. The frame's calls on the activity reach the hooks the screens
 * override: onEvent gives onInitData, onPageAction (ui.showGuide) gives onPrepare, onPageLoaded
 * gives onReady and launchClass gives onOpenMain. It also holds the server settings: the addresses
 * saved under "gs", "yl" and "sc" by the address screens, or the engine's defaults when none is
 * saved, and the URLs built on them.
 */
public class HPNativeInfo extends ContactSlideActivity {

	/** App server ("gs"): checkUpCsn.do, swiperLogin.do, pushAndroid.do and the web pages. */
	public static String firstDefault = ClientEngine.serverUrl;
	/** Card server ("yl"): card messages and fee payments. */
	public static String secondDefault = ClientEngine.serverUrl;
	/** Pay server ("sc"): gateway and payment plugin orders. */
	public static String thirdDefault = ClientEngine.payServerUrl;

	public static String serverUrl;
	public static String baseUrl;
	public static String defaultUrl;
	public static String jiaofeiBaseUrl;
	public static String GATEWAY_URL;
	public static String payPluginUrl;
	public static String helpUrl;
	public static String homeUrl;
	public static String swipePayUrl;
	public static String marketEventUrl;

	/**
	 * Gateway RSA public key (Base64 X.509) and channels, by amount (TransactionRequests). A run
	 * against another gateway sets the key of that gateway.
	 */
	public static String HIGH_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5UqU12I7kubSPfg81YDy9nY8CteVYM71OAPRgj/5N86B3qq7MV4L1z71OnIjPnK2gCr4FfuNIzdjwfG3pL47TItYVIoRGmxr+aauj95V3FrEoB6pooyxi4d+VrIw3cUnPIsAosD7M4xGtqzE3cKMqTy/9rt+3RSgfVWQ/9gChywIDAQAB";
	public static final String HIGH_CHANNEL_NAME = "SUBATM_HIGH";
	public static final String HIGH_CHANNEL_ID = "0002";
	/**
	 * Starts as the same key as HIGH, so until one is set the two channels differ only in name and
	 * id.
	 */
	public static String LOW_PUBLIC_KEY = HIGH_PUBLIC_KEY;
	public static final String LOW_CHANNEL_NAME = "SUBATM_LOW";
	public static final String LOW_CHANNEL_ID = "0001";

	protected boolean resumed = false;

	/**
	 * Reads the saved addresses and builds the URLs on them.
	 */
	static void loadAddresses(Context context) {
		// A missing key falls back to the current static value, so a later call without saved
		// addresses keeps what an earlier call set.
		SharedPreferences prefs = context.getSharedPreferences(ClientEngine.sharedPrefsName, Context.MODE_PRIVATE);
		firstDefault = prefs.getString("gs", firstDefault);
		secondDefault = prefs.getString("yl", secondDefault);
		thirdDefault = prefs.getString("sc", thirdDefault);
		serverUrl = firstDefault;
		baseUrl = firstDefault;
		// URLs are built by plain concatenation, so a saved address has to end with "/" to give
		// ".../klf/help.html".
		helpUrl = firstDefault + "klf/help.html";
		homeUrl = firstDefault + "shop/index.html";
		swipePayUrl = firstDefault + "shop/swipePay.html";
		marketEventUrl = firstDefault + "marketEvent.html";
		defaultUrl = secondDefault + "UPCards";
		jiaofeiBaseUrl = secondDefault;
		GATEWAY_URL = thirdDefault + "GwBiz";
		payPluginUrl = thirdDefault + "payOrder.do";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loaded before super.onCreate, so the URLs are already set when the parent's onCreate
		// runs.
		loadAddresses(this);
		super.onCreate(savedInstanceState);
	}

	/** The script state was created: register plugins and fill the script's init data. */
	public void onInitData(d.a.a.c.f state, d.a.a.c.g initData) {
	}

	/** ui.showGuide: the callback continues the script. */
	public void onPrepare(d.a.a.c.c_2 callback) {
	}

	/** The page of this screen is loaded. */
	public void onReady() {
	}

	/** A page is to be shown in a new screen of that class. */
	public void onOpenMain(Class<?> activityClass) {
		super.launchClass(activityClass);
	}

	/** A touch: restarts the screen's idle timer, if it keeps one. */
	public void resetIdleTimer() {
	}

	@Override
	public void onEvent(d.a.a.c.f event, d.a.a.c.g data) {
		// The parent handles the event first; the hook runs after it.
		super.onEvent(event, data);
		onInitData(event, data);
	}

	@Override
	public void onPageAction(d.a.a.c.c_2 callback) {
		super.onPageAction(callback);
		onPrepare(callback);
	}

	@Override
	public void onPageLoaded() {
		super.onPageLoaded();
		onReady();
	}

	@Override
	public void launchClass(Class<?> activityClass) {
		// The launch happens only through onOpenMain, so an override that does not call super
		// stops the new screen from opening.
		onOpenMain(activityClass);
	}
}
