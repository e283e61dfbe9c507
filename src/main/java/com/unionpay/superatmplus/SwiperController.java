/*
 * Base activity for card-swiper screens that keeps swiper state in static fields shared by every
 * subclass instance: dialogs, buffer, session, event handler and driver. Request code 10086 in
 * onActivityResult creates the driver and event handler. resetSwiper tears them down and moves the
 * card password screen to its success state when a buffer is pending. The show methods either
 * switch the current SwiperCardPasswordActivity to a new state or start one for result.
 * sendSwiperResult hands a code and message to the VposPlugin callback.
 */
package com.unionpay.superatmplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.ui.DialogController;
import com.unionpay.superatmplus.lib.ConnectorCallback;
import com.unionpay.superatmplus.lib.SwiperBridge;
import com.unionpay.superatmplus.lib.TransactionRequestSender;
import com.unionpay.superatmplus.model.AppConfig;
import com.unionpay.superatmplus.plugin.VposPlugin;
import com.unionpay.superatmplus.swipe.PosResultReporter;
import com.unionpay.superatmplus.swipe.SwiperEventHandler;
import com.unionpay.superatmplus.swipe.SwiperSession;
import com.unionpay.superatmplus.ui.image.ErrorLogger;
import com.unionpay.superatmplus.ui.image.ErrorMessages;

public class SwiperController extends HPNativeInfo {

	/**
	 * Read in both onCreate and onDestroy, so the receiver is registered and unregistered under
	 * the same condition; it stays false unless a subclass sets it before calling super.onCreate.
	 */
	protected boolean headsetReceiverEnabled = false;

	private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);
	/**
	 * A non-null buffer makes resetSwiper show the success state on the card password screen;
	 * resetSwiper and WelcomeActivity.onInitData set it back to null.
	 */
	public static char[] swiperBuffer = null;
	public static Dialog alertDialog = null;
	public static Dialog confirmDialog = null;
	/**
	 * Created only on request code 10086, and only when still null; resetSwiper releases it and
	 * sets it back to null.
	 */
	public static SwiperEventHandler bbposSwiper = null;
	public static SwiperSession swiperReader = null;
	public static ConnectorCallback swiperDriver = null;

	/**
	 * The whole body sits in one try block, so an exception at any step skips every step after it,
	 * including closing the session and releasing the event handler.
	 */
	public final void resetSwiper() {
		try {
			if (SwiperController.alertDialog != null) {
				SwiperController.alertDialog.cancel();
				SwiperController.alertDialog = null;

			}
			if (SwiperController.confirmDialog != null) {
				SwiperController.confirmDialog.cancel();
				SwiperController.confirmDialog = null;
			}
			// If the active skin path is "skin/skin_kt/", the skin stored under "lastSkin" is restored
			// and the path that was active is saved in its place.
			String lastSkin = ErrorLogger
					.getSkinKey(getApplicationContext());
			Logger.logDebug("TAG", "checkUserSkin" + lastSkin);
			if (lastSkin.equalsIgnoreCase("skin/skin_kt/")) {
				String Skin = (String) ClientEngine.getInstance().loadFromPrefs(
						"lastSkin");
				// Order matters: lastSkin is read before saveToPrefs overwrites it with the kt
				// path, so the two values swap places.
				ErrorLogger.saveSkinKey(getApplicationContext(), Skin);
				Logger.logDebug("TAG", "checkUserSkin" + lastSkin);
				ClientEngine.getInstance().saveToPrefs("lastSkin", lastSkin);
			}
			// With a pending buffer, a SwiperCardPasswordActivity that is already current is wiped
			// and set to STATE_SUCCESS in place; otherwise a new one is started for result with
			// STATE_SUCCESS in its type extra.
			if (SwiperController.swiperBuffer != null) {
				Activity activityInStack = ClientEngine.getInstance()
						.getActivity();
				boolean midscreen=activityInStack instanceof SwiperCardPasswordActivity;
				if (midscreen) {
					SwiperCardPasswordActivity activity = (SwiperCardPasswordActivity) ClientEngine
							.getInstance().getActivity();
					clearPasswordFields(activity);
					activity.setState(SwiperCardPasswordActivity.STATE_SUCCESS);
				} else {
					Intent intent = new Intent();
					intent.putExtra("type",
							SwiperCardPasswordActivity.STATE_SUCCESS);
					intent.setClass(SwiperController.this,
							SwiperCardPasswordActivity.class);
					SwiperController.this.startActivityForResult(intent, 0);
				}
			}
			ClientEngine.getInstance().putData(
					String.valueOf(TransactionRequestSender.cardInfoKey), null);
			if (ClientEngine.getInstance() != null) {
				ClientEngine.getInstance().putData("onOpenAndEnableSuccess",
						"0");
				SwiperController.swiperBuffer = null;
				// The connect callback gets 0.0 only when the first VposPlugin instance exists and
				// a callback is registered.
				if (VposPlugin.sInstanceList != null
						&& VposPlugin.sInstanceList[0] != null
						&& VposPlugin.isConnectCallback != null) {
					ClientEngine.getInstance().runInActivity(
							VposPlugin.isConnectCallback,
							new Object[] { Double.valueOf(0.0) });
				}

				if (ClientEngine.getInstance() != null
						&& ClientEngine.getInstance().getTopPage() != null
						&& ClientEngine.getInstance().getTopPage().getName()
								.equalsIgnoreCase("SwiperScreen")) {
					ClientEngine.getInstance().getActivity();
					View conSwipe = BaseActivity.findPageView("conSwipe");
					if (conSwipe != null) {
						conSwipe.setVisibility(View.GONE);
					}
				}
				// On the PWDScreen or fillinfocard page the framework dialog is dismissed and the
				// script's goLastPage global is called with no arguments.
				if (DialogController.getInstance() != null
						&& ClientEngine.getInstance().getTopPage() != null
						&& (ClientEngine.getInstance().getTopPage().getName()
								.equalsIgnoreCase("PWDScreen") || ClientEngine
								.getInstance().getTopPage().getName()
								.equalsIgnoreCase("fillinfocard"))) {
					DialogController.getInstance().dismiss();
					DataCodec.getInstance().callGlobal("goLastPage", new Object[0]);
				}
				if (PosResultReporter.isDebug) {
				}
			}
			// A session is built here when none exists only so that closeService can be called on
			// it; the field is then nulled, so the next swipe starts with no session.
			if (SwiperController.swiperReader == null) {
				SwiperController.swiperReader = new SwiperSession(this);
			}
			SwiperController.swiperReader.closeService();
			SwiperController.swiperReader = null;
			if (SwiperController.bbposSwiper != null) {
				SwiperController.bbposSwiper.releaseSwiper();
				SwiperController.bbposSwiper = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Clears the SWIPER_TYPE preference, then shows the locked state: the current password screen
	 * is reused after its input is wiped, or a new one is started with STATE_LOCKED in the type
	 * extra.
	 */
	public final void showCardPasswordInput() {
		ClientEngine.getInstance().saveToPrefs("SWIPER_TYPE", null);
		Activity activityInStack = ClientEngine.getInstance().getActivity();
		boolean midscreen=activityInStack instanceof SwiperCardPasswordActivity;
		if (midscreen) {
			SwiperCardPasswordActivity activity = (SwiperCardPasswordActivity) ClientEngine
					.getInstance().getActivity();
			clearPasswordFields(activity);
			activity.setState(SwiperCardPasswordActivity.STATE_LOCKED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("type", SwiperCardPasswordActivity.STATE_LOCKED);
			intent.setClass(SwiperController.this,
					SwiperCardPasswordActivity.class);
			SwiperController.this.startActivityForResult(intent, 0);

		}
	}

	/**
	 * Unlike the password variant, the screen's input is not wiped and no type extra is sent; the
	 * fade transition is used only when a new screen is started.
	 */
	public final void showCardInput() {
		Activity activityInStack = ClientEngine.getInstance().getActivity();
		boolean midscreen=activityInStack instanceof SwiperCardPasswordActivity;
		if (midscreen) {
			SwiperCardPasswordActivity activity = (SwiperCardPasswordActivity) ClientEngine
					.getInstance().getActivity();
			activity.setState(SwiperCardPasswordActivity.STATE_ENTER);
		} else {
			Intent intent = new Intent();
			intent.setClass(SwiperController.this,
					SwiperCardPasswordActivity.class);
			SwiperController.this.startActivityForResult(intent, 0);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

		}
	}

	/**
	 * Does nothing unless the activity, its PIN input and its message view all exist; each PIN dot
	 * is reset to the off image.
	 */
	private static void clearPasswordFields(SwiperCardPasswordActivity activity) {
		if (activity != null && activity.getPinInput() != null
				&& activity.getMessageView() != null) {
			activity.getPinInput().setText("");
			activity.getMessageView().setText("");
			ImageView[] dots = activity.getPinDots();
			if (dots != null && dots.length > 0) {
				for (int i = 0; i < dots.length; i++) {
					dots[i].setImageResource(R.drawable.pos_input_off_bg);
				}
			}
		}
	}

	/**
	 * A null config becomes one with response code FFC. The FFF code and the default failure
	 * message apply only when the config has no response code. For example, code FFC gives retcode
	 * FFC and whatever message ErrorMessages returns for FFC. The callback is cleared afterwards,
	 * so each registered callback gets one result.
	 */
	public static void sendSwiperResult(AppConfig appConfig) {

		if (appConfig == null) {
			appConfig = new AppConfig();
			appConfig.settings.setResponseCode("FFC");
		}
		String retmsg = "系统故障！";
		String retcode = "FFF";
		if (appConfig.settings.getResponseCode() != null) {
			retcode = appConfig.settings.getResponseCode();
			retmsg = ErrorMessages.getMessage(appConfig.settings.getResponseCode());
		}
		// For transaction type 8 the serial number is passed twice, as the second and the fifth
		// argument; every other type passes four arguments.
		if (TransactionRequestSender.transType == 8
				&& VposPlugin.callback != null) {

			String orderInfo = appConfig.settings.getSerialNumber();
			ClientEngine.getInstance().runInActivity(
					VposPlugin.callback,
					new Object[] { Double.valueOf(0.0), orderInfo, retcode,
							retmsg, orderInfo });
		} else {
			ClientEngine.getInstance()
					.runInActivity(
							VposPlugin.callback,
							new Object[] { Double.valueOf(0.0),
									appConfig.settings.getSerialNumber(), retcode,
									retmsg });
		}
		VposPlugin.callback = null;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10086 switches to IC mode whatever the result code. It sets the preference and
		// lets a new SwiperBridge replace any earlier driver, and it creates the event handler
		// only when none exists.
		if (requestCode == 10086) {
			Logger.logDebug("TAG", "IC");
			ClientEngine.getInstance().saveToPrefs("SWIPER_TYPE", "IC");
			SwiperController.swiperDriver = new SwiperBridge();
			if (SwiperController.bbposSwiper == null) {
				System.out.println("bbposswiper      null");
				SwiperController.bbposSwiper = new SwiperEventHandler(this);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (headsetReceiverEnabled) {
			IntentFilter filterHeadset = new IntentFilter();
			filterHeadset.addAction(Intent.ACTION_HEADSET_PLUG);
			filterHeadset.addCategory(Intent.CATEGORY_DEFAULT);
			this.registerReceiver(headsetReceiver, filterHeadset);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (headsetReceiverEnabled) {
				if (headsetReceiver != null) {
					this.unregisterReceiver(headsetReceiver);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
