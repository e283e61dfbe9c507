/*
 * The main menu activity, built on SwiperController. onCreate points the engine at this activity,
 * wires the push handler, flipper layout and menu list, and schedules a push check. It also
 * finishes a leftover Guide, runs the first-run drawer prompt once, and registers the title and
 * skin callback; if any step throws, it falls back to WelcomeActivity. onPageChanged reapplies the
 * skin and refreshes the top page. Static fields such as menuListView and the badge views are
 * shared with other classes. Pressing back twice within 3 s saves the skin and task order and
 * kills the process.
 */
package com.unionpay.superatmplus;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.model.AppEntry;
import com.midario.client.frame.ui.AttributeHost;
import com.midario.client.frame.ui.Page;
import com.midario.client.frame.ui.ComponentBinder;
import com.unionpay.kalefu.ui.FlipperLayout;
import com.unionpay.kalefu.ui.HPZaker;
import com.unionpay.kalefu.ui.MainMenuPushHandler;
import com.unionpay.superatmplus.alarm.AlarmBroadcast;
import com.unionpay.superatmplus.alarm.AlarmScheduler;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.plugin.SkinPlugin;
import com.unionpay.superatmplus.support.InstanceHolder;
import com.unionpay.superatmplus.support.Notifier;
import com.unionpay.superatmplus.ui.image.ErrorLogger;
import com.unionpay.superatmplus.ui.image.ImageMarker;


import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainMenu extends SwiperController {
	/**
	 * commit() writes synchronously and its result is ignored. Values land in the engine's shared
	 * preferences file.
	 */
	public static void putPreference(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(ClientEngine.sharedPrefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static Page pageManager = null;

	/**
	 * Cached here; filled by onCreate or lazily by getMenuListView.
	 */
	static HPZaker menuListView = null;

	// Applies the skin background for the given key and refreshes the items of the top page
	static void onPageChanged(MainMenu menu, Object skinKey) {
		// The skin is applied only for a non-null String key and when the background view exists
		// in the host activity. Each case without a usable icon or color falls back to the same
		// resource.
		if (skinKey != null) {
			View background = ClientEngine.getInstance().getHostActivity()
					.findViewById(2131099659);
			if (background != null && skinKey instanceof String) {
				AppEntry skin = SkinPlugin.loadSkin((String) skinKey);
				if (skin != null) {
					if (skin.isSelected()) {
						Drawable drawable = skin.getIcon();
						if (drawable != null) {
							background.setBackgroundDrawable(drawable);
						} else {
							background.setBackgroundResource(2130837976);
						}
					} else {
						// An unselected skin stores its color in the title, such as "#FF0000";
						// Color.parseColor throws IllegalArgumentException on a malformed string.
						String color = skin.getTitle();
						if (color != null) {
							background.setBackgroundColor(Color.parseColor(color));
						} else {
							background.setBackgroundResource(2130837976);
						}
					}
				} else {
					background.setBackgroundResource(2130837976);
				}
			}
		}
		Page page = ClientEngine.getInstance().getTopPage();
		Hashtable<Integer, ComponentBinder> items = page.getItems();
		// Each item view that implements Notifier is told to finish, so it can refresh against the
		// new page.
		for (Integer key : items.keySet()) {
			Object item = items.get(key);
			if (item instanceof ComponentBinder) {
				View view = ((ComponentBinder) item).getView();
				if (view instanceof Notifier) {
					((Notifier) view).onFinished();
				}
				continue;
			}
			Logger.logError("MainMenu", "is not Item");
		}
		String pageId = page.getPageId();
		// The flag is cleared before the step back, so one intent causes at most one. The reminder
		// page whose screen the notification's intent closed leaves the engine's page stack.
		if ("settingalarm".equals(pageId) && menu.dropMainMenu) {
			menu.dropMainMenu = false;
			ClientEngine.getInstance().popPage();
		}
		// Back on the menu or order-setting page, the drawer and list are enabled again, the list
		// is refreshed, and the editing and dragging flags are reset.
		if ("mainmenu".equals(pageId) || "ordersetting".equals(pageId)) {
			menu.menuController.drawer.setEnabled(true);
			menuListView.setEnabled(true);
			ClientEngine.getInstance().getActivity();
			if (getMenuListView() != null) {
				ClientEngine.getInstance().getActivity();
				getMenuListView().refresh();
			}
			Logger.logError("Test", "页面id=" + pageId);
			ErrorLogger.editing = false;
			ErrorLogger.dragging = false;
			menuListView.notifyDataSetChanged();
		}
	}

	static HPZaker getMenuListView() {
		// Looked up in the engine's activity. A null result is not cached, so the next call looks
		// again.
		if (menuListView == null) {
			menuListView = (HPZaker) ClientEngine.getInstance().getActivity()
					.findViewById(R.id.hpZaker);
			return menuListView;
		} else {
			return menuListView;
		}
	}

	public static Dialog dialog = null;

	private static void persistTaskList() {
		if (HPZaker.itemOrder != null) {
			// Each key gets a leading comma, which substring(1) strips: ["a","b"] gives ",a,b" and
			// then "a,b". An empty list gives "", and the literal "null" is saved instead.
			StringBuffer buffer = new StringBuffer();
			for (String key : HPZaker.itemOrder) {
				buffer.append("," + key);
			}
			String v = buffer.toString();
			String keyChars = new String(HPZaker.orderKey);
			if (v.length() > 1) {
				ClientEngine.getInstance().saveToPrefs(keyChars,
						(Object) v.substring(1));
			} else {
				ClientEngine.getInstance().saveToPrefs(keyChars,
						(Object) "null");
			}
		}
	}

	@Override
	public final void onViewAttached(View host, d.a.a.c.g attributes) {
		// The host receives the attributes before the superclass handles the view.
		if (host instanceof AttributeHost) {
			((AttributeHost) host).setAttributes(this, host, attributes);
		}
		super.onViewAttached(host, attributes);
	}

	@Override
	public final void onPageAction(d.a.a.c.c_2 callback) {
		super.onPageAction(callback);
		Intent i = new Intent();
		i.setClass(this, Guide.class);
		// The callback reaches Guide through its static field. Request code 3333 comes back to
		// onActivityResult, which only compares list sizes.
		Guide.pendingPage = callback;
		startActivityForResult(i, 3333);
	}

	/**
	 * Snapshot of the item-order size, taken at onCreate and before each launch; -1 means no
	 * snapshot yet.
	 */
	private int lastTaskCount = -1;

	@Override
	public final void launchClass(Class<?> activityClazz) {
		lastTaskCount = HPZaker.itemOrder.size();
		super.launchClass(activityClazz);
	}

	private Toast toast = null;

	@Override
	public final void showToast(Context context, String message) {
		// Cancelling the previous toast makes a new message replace it instead of queueing behind
		// it.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch anywhere on the screen hides the progress dialog.
		this.hideProgress();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final void onPageLoaded() {
		super.onPageLoaded();
		// Alarms are rescheduled every time a page finishes loading.
		AlarmScheduler alarm = new AlarmScheduler();
		alarm.scheduleAlarms(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is refreshed only when the task count changed while another screen was open;
		// for example, 5 before and 6 after triggers a refresh.
		if (lastTaskCount != HPZaker.itemOrder.size()) {
			if (menuListView != null) {
				menuListView.refresh();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private FlipperLayout flipperLayout = null;
	MainMenuPushHandler menuController = null;

	/**
	 * Set by the first back press and read by the second press.
	 */
	static Boolean exitPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			lastTaskCount = HPZaker.itemOrder.size();
			// The engine must point at this activity before initTouchCallback and super.onCreate
			// run.
			ClientEngine.getInstance().setActivity(this);
			initTouchCallback();
			headsetReceiverEnabled = true;
			super.onCreate(savedInstanceState);
			menuController = new MainMenuPushHandler();
			menuController.handlePushIntent(this, getIntent());
			flipperLayout = (FlipperLayout) findViewById(R.id.main_home);
			FlipperLayout layout = this.flipperLayout;
			Logger.logError("MainMenu", "ifActivityBeKilledTodo");
			if (layout == null) {
				startActivity(new Intent(this, WelcomeActivity.class));
				finish();
			}
			menuListView = (HPZaker) this
					.findViewById(R.id.hpZaker);
			flipperLayout.setSlidingDrawer(menuController.drawer);
			flipperLayout.initContentView();
			flipperLayout.layoutPanels();
			Logger.logError("TAG", "doPushCheck");
			AlarmScheduler alarm = new AlarmScheduler();
			// The push check runs 10 000 ms after the menu is created.
			alarm.schedulePush(getApplicationContext(), 10 * 1000);
			// A guide still open is finished and its static field cleared. When logging is
			// enabled, a dialog also opens with three fields prefilled from firstDefault,
			// secondDefault and thirdDefault.
			if (Guide.guideActivity != null) {
				Guide.guideActivity.finish();
				Guide.guideActivity = null;
				if (Logger.enabled) {
					View showSetup = (View) getLayoutInflater().inflate(
							R.layout.input_on, null);
					EditText edtx = (EditText) showSetup
							.findViewById(R.id.edtx);
					EditText dlcity = (EditText) showSetup
							.findViewById(R.id.dlcity);
					EditText dlmoney = (EditText) showSetup
							.findViewById(R.id.dlmoney);
					edtx.setText(firstDefault);
					dlcity.setText(secondDefault);
					dlmoney.setText(thirdDefault);

					Button cancle = (Button) showSetup
							.findViewById(R.id.canclebtn);
					cancle.setOnClickListener(new DismissClickListener(this));
					Button submit = (Button) showSetup
							.findViewById(R.id.submitbtn);
					submit.setOnClickListener(new AddressChangeClickListener(
							this, edtx, dlcity, dlmoney));
					debugDialog = new AlertDialog.Builder(this).setView(
							showSetup).create();
					debugDialog.show();
				}
			}
			// A missing "firstPrompt" preference marks the first run. The drawer opens, a refresh
			// task is posted for 3000 ms later, and "in" is saved so this happens only once. A
			// touch on the drawer or the screen removes the task.
			if (ClientEngine.getInstance().loadFromPrefs("firstPrompt") == null) {
				this.menuController.drawer.open();
				handler = new Handler();
				this.firstPromptTask = new MainMenuRefreshTask(this);
				handler.postDelayed(firstPromptTask, 3000);
				this.menuController.drawer
						.setTouchListener(new TouchRemoveCallbackListener(this));
				ClientEngine.getInstance().saveToPrefs("firstPrompt", (Object) "in");
			}
			ClientEngine.getInstance().getTopPage()
					.setSkin(ErrorLogger.getSkinKey(this));
			// The same object serves as title callback and skin listener, so the cast holds
			// because it was created just above.
			Page.titleCallback = new MainMenuTitleCallback(
					this);
			Page.skinListener = (MainMenuTitleCallback) Page.titleCallback;
		} catch (Exception e) {
			// Any exception during setup sends the user to WelcomeActivity instead of leaving a
			// half-built menu.
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			return;
		}
	}

	Dialog debugDialog;
	String inputAddress;
	String inputCity;
	String inputMoney;

	Handler handler = null;
	Runnable firstPromptTask = null;

	public static ImageMarker menuHelper = null;

	@Override
	public void onDestroy() {
		Logger.logError("MainMenu", "onDestroy----WZ------------------");
		super.onDestroy();
	}

	Timer exitTimer = new Timer();
	/**
	 * Replaced on each first back press by the task scheduled on exitTimer.
	 */
	TimerTask exitTask = new ResetFlagTask(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press: set the flag, show the hint and schedule a task on exitTimer for 3000
			// ms later. A second press while the flag is set saves state and ends the process.
			if (!exitPending) {
				exitPending = true;
				showMessage(this, "再点一次退出");
				exitTask = null;
				exitTask = new ClearFlagTask(this);
				exitTimer.schedule(exitTask, 3000);
			} else {
				String skinKey = ErrorLogger.getSkinKey(ClientEngine.getInstance().getHostActivity());//取到当前主题皮肤key
				ErrorLogger.saveSwiperOutTheme(ClientEngine.getInstance().getHostActivity(), skinKey);
				Application hpApplication = ClientEngine
						.getInstance().getHostActivity().getApplication();
				if (hpApplication instanceof HpApplication) {
					HpApplication hp = (HpApplication) hpApplication;
					List<String> skinPaths = hp.getSkinPaths();
					List<String> rightPaths = new ArrayList<String>();
					// lastSkin becomes the last path without "skin_kt":
					// ["skin_jy/","skin_kt/","skin_ab/"] gives "skin_ab/". An empty or
					// all-"skin_kt" list gives "skin_jy/". Nothing is saved unless the application
					// is an HpApplication.
					if (skinPaths != null && skinPaths.size() > 0) {
						 for (int i = 0; i < skinPaths.size(); i++) {
							 String skinpath = skinPaths.get(i);
							 if (skinpath.contains("skin_kt")) {
								 continue;
							 }
							 rightPaths.add(skinpath);
						}
						 if (rightPaths.size() > 0) {
							 ClientEngine.getInstance().saveToPrefs("lastSkin", (Object) rightPaths.get(rightPaths.size() - 1));
						 }else {
							 ClientEngine.getInstance()
							 .saveToPrefs("lastSkin", (Object) "skin_jy/");
						 }
					} else {
						ClientEngine.getInstance()
								.saveToPrefs("lastSkin", (Object) "skin_jy/");
					}
				}
				Logger.logError("MainMenu", "finish---------------页面");
				// The task order must be saved before the process is killed, since nothing runs
				// after that.
				persistTaskList();
				InstanceHolder.release();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
			// Back is consumed in both branches, so the activity is never finished the normal way.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			// Missing extras default to false. onPageChanged reads this flag to pop the reminder
			// page once.
			dropMainMenu = intent.getBooleanExtra("dropMainMenu", false);
			// A tapped push reaches this running menu here, not in onCreate.
			menuController.handlePushIntent(this, intent);
		}
	}
	
	public	boolean dropMainMenu = false;

	public static View badgeView;
	static public View secondaryMenuView;
	static public View tertiaryMenuView;

	@Override
	protected void onPause() {
		super.onPause();
		Logger.logError("MainMenu", "onPause---WZ-------------------");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logError("MainMenu", "onResume---WZ-------------------");
		
		TextView tv = (TextView) findViewById(R.id.badgeView);
		// The badge shows the stored count only when it is positive and is hidden otherwise.
		int number = AlarmBroadcast.readInputNumber(getApplicationContext(), "inputNumber");
		if (number > 0 && tv != null) {
			tv.setText(String.valueOf(number));
			tv.setVisibility(View.VISIBLE);
		} else if (tv != null) {
			tv.setVisibility(View.GONE);
		}
		// A WelcomeActivity handed over through the application is closed once the menu is
		// visible.
		Object weclome = ((HpApplication) getApplication())
				.takeExtra("WelcomeActivity");
		if (weclome != null) {
			((WelcomeActivity) weclome).finish();
		}
		// Static references are refreshed on each resume so other classes reach this activity's
		// current views.
		badgeView = (View) findViewById(R.id.badgeView);
		secondaryMenuView = (View) findViewById(R.id.massage);
		tertiaryMenuView = (View) findViewById(R.id.skin);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.logError("MainMenu", "onStop---WZ-------------------");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// handler is set together with firstPromptTask, so it is non-null here. The first touch
		// cancels the pending first-run task.
		if (firstPromptTask != null) {
			handler.removeCallbacks(firstPromptTask);
			firstPromptTask = null;
		}
		return super.onTouchEvent(event);
	}

}
