package com.unionpay.superatmplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bbpos.audio.ReaderStandIn;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.ui.Page2;
import com.unionpay.kalefu.ui.HPZaker;
import com.unionpay.kalefu.ui.HPZakerAddProject;
import com.unionpay.superatmplus.model.MenuEntry;
import com.unionpay.superatmplus.server.AppServer;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/**
 * The app's start under Robolectric (JUnit is Robolectric's host, so this is a test-scoped class).
 * It starts the app server stand-in on this machine (with its sample state) and the card reader
 * stand-in at the audio jack, points the address prefs gs/yl/sc of the address screen and the
 * gateway keys at the server, launches WelcomeActivity and runs the looper while the app opens and
 * closes its screens, as the system would, until the main menu shows; a first run's guide is paged
 * to its end and its button pressed. Each screen is printed: activity, page id and the views on
 * screen with their ids and texts, then a dialog and a toast. Run it with
 *
 *     mvn -q -B test -Dtest=Launcher [-Dlaunch=ACTION,ACTION,...] [-Dlaunch.log=true]
 *
 * where each ACTION is taken on the screen shown, which is printed after it: tile:FUNCTIONID taps
 * the main-menu tile of that function (e.g. tile:btnBalanceEnquiry; on the add-tile page, the tile
 * that adds it), drag:FUNCTIONID:FUNCTIONID
 * drags the first tile onto the second's place (drag:FUNCTIONID:drop onto the drop zone), click:VIEWID taps the view of that id (in a
 * dialog that shows, else on the screen),
 * type:VIEWID:TEXT types the text into that field, alarm[:RECEIVER] lets the time of the next
 * alarm the app set (for that receiver class, e.g. AlarmBroadcast) come, notification taps the app's last notification, back presses the back key, plug and unplug put the reader into the jack and take it out, card:chip
 * and card:stripe present the reader's chip card or swipe its stripe card, wait:MS lets MS
 * milliseconds pass; launch.log prints the app's log. The tests drive the app through the same
 * methods.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	final AppServer server = new AppServer();
	/** The card reader at the audio jack; the launcher's run installs it. */
	final ReaderStandIn reader = new ReaderStandIn();
	/** Prints each screen (the launcher's run), or not (the tests'). */
	private boolean verbose;
	private String lastToast;
	private Notification lastNotification;
	/** What the screen shows, drawn at each step. */
	private Bitmap display;
	/** The screens, the one on top last, each with the intent that started it. */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Intent> intents = new ArrayList<Intent>();
	/** The intents the app sent to other apps, in order. */
	final List<Intent> toOtherApps = new ArrayList<Intent>();
	private int toOtherAppsShown;

	@Test
	public void run() throws Exception {
		if (Boolean.getBoolean("launch.log")) {
			ShadowLog.stream = System.out;
		}
		verbose = true;
		server.bank().demo();
		reader.install();
		start();
		for (String action : System.getProperty("launch", "").split(",")) {
			String[] arg = action.split(":");
			if (arg[0].equals("tile")) {
				tap(tile(arg[1]));
			} else if (arg[0].equals("drag") && arg[2].equals("drop")) {
				View tile = tile(arg[1]);
				drag(tile, () -> dropZone(tile));
			} else if (arg[0].equals("drag")) {
				drag(tile(arg[1]), tile(arg[2]));
			} else if (arg[0].equals("click")) {
				tap(view(arg[1]));
			} else if (arg[0].equals("type")) {
				type(arg[1], arg[2]);
			} else if (arg[0].equals("alarm")) {
				fireAlarm(arg.length > 1 ? arg[1] : null);
			} else if (arg[0].equals("notification")) {
				tapNotification();
			} else if (arg[0].equals("back")) {
				back();
			} else if (arg[0].equals("plug") || arg[0].equals("unplug")) {
				reader.plug(top(), arg[0].equals("plug"));
				settle(3000);
			} else if (arg[0].equals("card")) {
				reader.present(arg[1].equals("chip") ? ReaderStandIn.CHIP_CARD : ReaderStandIn.STRIPE_CARD);
				settle(3000);
			} else if (arg[0].equals("wait")) {
				settle(Integer.parseInt(arg[1]));
			} else {
				continue;
			}
			System.out.println("after " + action + ":");
			show();
		}
	}

	@After
	public void stopServer() {
		server.stop();
		reader.remove();
	}

	/** Starts the server and the app, and runs it until the main menu shows. */
	void start() throws Exception {
		launch(WelcomeActivity.class);
		if (top() instanceof Guide) {
			show();
			finishGuide();
		}
		// The first run's drawer closes again after three seconds.
		settle(3500);
		show();
	}

	/** Starts the server and the app, and runs it until the guide or the main menu shows. */
	void launch(Class<? extends Activity> launcher) throws Exception {
		server.start(0);
		RuntimeEnvironment.getApplication().getSharedPreferences(ClientEngine.sharedPrefsName, 0).edit()
				.putString("gs", server.baseUrl()).putString("yl", server.baseUrl())
				.putString("sc", server.baseUrl()).commit();
		HPNativeInfo.HIGH_PUBLIC_KEY = server.gatewayPublicKey();
		HPNativeInfo.LOW_PUBLIC_KEY = server.gatewayPublicKey();
		// View animations run as the screen is drawn, as on a device.
		ShadowView.setUseRealViewAnimations(true);
		// The device is on a wifi network.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The engine's singletons are those of a new process.
		ClientEngine.getInstance().reset();
		DataCodec.reset();
		ClientEngine.setCurrentPage(null);
		open(new Intent(RuntimeEnvironment.getApplication(), launcher));
		settle(() -> top() instanceof Guide || top() instanceof MainMenu);
	}

	/** Pages the guide to its end and presses its button; runs until the main menu shows. */
	void finishGuide() throws Exception {
		ViewPager pages = (ViewPager) top().findViewById(R.id.guidePages);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
		settle(0);
		tap(top().findViewById(R.id.goHome));
		settle(() -> top() instanceof MainMenu);
	}

	Activity top() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
	}

	private void open(Intent intent) throws Exception {
		if (!screens.isEmpty()) {
			screens.get(screens.size() - 1).pause();
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
		screens.add(screen);
		intents.add(intent);
		screen.setup();
		if (screens.size() > 1) {
			screens.get(screens.size() - 2).stop();
		}
	}

	/**
	 * One step of the app: due messages run, the screen is drawn (so what moves as it draws, such
	 * as a scrolling panel or an animated view, moves), started screens open, finished ones close.
	 */
	private void step(long millis) throws Exception {
		Thread.sleep(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		View window = top() == null ? null : top().getWindow().getDecorView();
		if (window != null && window.getWidth() > 0 && window.getHeight() > 0) {
			if (display == null || display.getWidth() != window.getWidth() || display.getHeight() != window.getHeight()) {
				display = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			}
			window.draw(new Canvas(display));
		}
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (started.getComponent() == null || !started.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				// Another app's screen (dialer, browser, SMS, a share target): the intent is kept.
				toOtherApps.add(started);
				continue;
			}
			int running = singleTask(started);
			if (running < 0) {
				open(started);
				continue;
			}
			// A single-task screen already running comes to the front with the new intent; the
			// screens above it close.
			for (int i = running + 1; i < screens.size(); i++) {
				screens.get(i).get().finish();
			}
			screens.get(running).newIntent(started);
		}
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> screen = screens.get(i);
			if (!screen.get().isFinishing()) {
				continue;
			}
			boolean wasTop = i == screens.size() - 1;
			if (wasTop) {
				screen.pause();
			}
			screen.stop().destroy();
			screens.remove(i);
			Intent intent = intents.remove(i);
			if (wasTop && !screens.isEmpty()) {
				Activity below = top();
				try {
					shadowOf(below).receiveResult(intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
				} catch (RuntimeException notForResult) {
				}
				screens.get(screens.size() - 1).restart().resume();
			}
		}
	}

	/** The index of the running screen the intent is for, if its launch mode is single task; else -1. */
	private int singleTask(Intent intent) throws Exception {
		if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
				== ActivityInfo.LAUNCH_SINGLE_TASK) {
			for (int i = 0; i < screens.size(); i++) {
				if (screens.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
					return i;
				}
			}
		}
		return -1;
	}

	/** Runs the app until the condition holds, for at most 20 seconds of its clock. */
	void settle(BooleanSupplier until) throws Exception {
		for (int i = 0; i < 400 && !until.getAsBoolean(); i++) {
			step(50);
		}
		if (!until.getAsBoolean()) {
			throw new IllegalStateException("the app did not get there:\n" + screen());
		}
	}

	/** Runs the app for that many milliseconds of its clock (at least one step). */
	void settle(long millis) throws Exception {
		for (long t = 0; t <= millis; t += 50) {
			step(50);
		}
	}

	/** Taps the view as a finger does, at its centre, and lets the app answer. */
	void tap(View view) throws Exception {
		float[] at = centre(view);
		long now = SystemClock.uptimeMillis();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && view.getRootView() == dialog.getWindow().getDecorView()) {
			dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
			dialog.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		} else {
			Activity activity = top();
			activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
			activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		}
		settle(300);
	}

	/** The view of that id name in the dialog showing over the screen, else on the screen. */
	View view(String id) {
		int resId = top().getResources().getIdentifier(id, "id", top().getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(resId) : null;
		return view != null ? view : top().findViewById(resId);
	}

	/** Scrolls the view onto the screen; its centre in the window. */
	private float[] centre(View view) throws Exception {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		settle(0);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new float[] { at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f };
	}

	/**
	 * The grid's tile (its button) of the main-menu function, e.g. "btnBalanceEnquiry": on the main
	 * menu, or on the add-tile page (whose grid holds the functions not on the menu).
	 */
	View tile(String functionId) {
		ViewGroup grid = (ViewGroup) top().findViewById(R.id.hpZaker);
		List<String> order = grid != null ? shown() : addable();
		if (grid == null) {
			grid = (ViewGroup) top().findViewById(R.id.lvOrderSetting);
		}
		for (MenuEntry entry : HPZaker.entries) {
			if (entry.functionId.equals(functionId) && order.contains(String.valueOf(entry.id))) {
				return ((ViewGroup) grid.getChildAt(order.indexOf(String.valueOf(entry.id)))).getChildAt(0);
			}
		}
		throw new IllegalArgumentException("no tile " + functionId);
	}

	/** The ids of the main menu's tiles in the grid's order: the add tile (the last entry) last. */
	private static List<String> shown() {
		String add = String.valueOf(HPZaker.entries.get(HPZaker.entries.size() - 1).id);
		List<String> ids = new ArrayList<String>(HPZaker.itemOrder);
		ids.remove(add);
		ids.add(add);
		return ids;
	}

	/** The ids of the functions not on the main menu, as the add-tile page lists them. */
	private static List<String> addable() {
		List<String> ids = new ArrayList<String>();
		for (MenuEntry entry : HPZaker.entries) {
			if (!HPZaker.itemOrder.contains(String.valueOf(entry.id))) {
				ids.add(String.valueOf(entry.id));
			}
		}
		return ids;
	}

	/** Touches the first view, holds it until a long press, moves onto the second and lets go. */
	void drag(View from, View to) throws Exception {
		drag(from, () -> to);
	}

	/**
	 * Touches the view, holds it until a long press, moves onto the view the grid shows then (a
	 * tile, or its drop zone) and lets go.
	 */
	void drag(View from, Supplier<View> to) throws Exception {
		float[] start = centre(from);
		long now = SystemClock.uptimeMillis();
		Activity activity = top();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
		settle(1000);
		int[] at = new int[2];
		to.get().getLocationInWindow(at);
		float[] end = { at[0] + to.get().getWidth() / 2f, at[1] + to.get().getHeight() / 2f };
		for (int i = 1; i <= 4; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					start[0] + (end[0] - start[0]) * i / 4, start[1] + (end[1] - start[1]) * i / 4, 0));
			settle(0);
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, end[0], end[1], 0));
		settle(300);
	}

	/** The drop zone of the grid that holds the view, while a tile is dragged (its only image). */
	static View dropZone(View tile) {
		ViewGroup grid = (ViewGroup) tile.getParent();
		while (!(grid instanceof PagedDragDropGrid)) {
			grid = (ViewGroup) grid.getParent();
		}
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i) instanceof ImageView && grid.getChildAt(i).getVisibility() == View.VISIBLE) {
				return grid.getChildAt(i);
			}
		}
		throw new IllegalStateException("no drop zone shows");
	}

	/** Types the text into the text field of that view id, as the keyboard does. */
	void type(String viewId, String text) throws Exception {
		TextView field = (TextView) top().findViewById(top().getResources().getIdentifier(viewId, "id", top().getPackageName()));
		field.requestFocus();
		field.setText(text);
		settle(0);
	}

	/**
	 * The time of the next alarm the app has set for that receiver (a simple class name, or any
	 * receiver when null) comes: the system sends its intent.
	 */
	void fireAlarm(String receiver) throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (receiver == null || shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName().endsWith("." + receiver)) {
				alarms.fireAlarm(alarm);
				settle(300);
				return;
			}
		}
		throw new IllegalStateException("no alarm set for " + receiver);
	}

	/** Taps the notification the app posted last: the system sends its intent. */
	void tapNotification() throws Exception {
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		posted.get(posted.size() - 1).contentIntent.send();
		settle(300);
	}

	/** Presses and releases the back key. */
	void back() throws Exception {
		Activity activity = top();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle(300);
	}

	/** The page id of the screen on top, or null. */
	String pageId() {
		Activity activity = top();
		Page2 page = activity instanceof com.midario.client.frame.BaseActivity
				? ((com.midario.client.frame.BaseActivity) activity).getPage() : null;
		return page == null ? null : page.getPageId();
	}

	private void show() {
		if (verbose) {
			System.out.print(screen());
		}
	}

	/**
	 * The screen on top: activity, page id, and each view on screen with its id and text; then a
	 * dialog that shows over it, and the intents sent to other apps, a notification and a toast
	 * since the last look.
	 */
	String screen() {
		Activity activity = top();
		StringBuilder out = new StringBuilder("== " + (activity == null ? "no screen" : activity.getClass().getSimpleName()
				+ " (page " + pageId() + ")") + "\n");
		if (activity != null) {
			describe(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ", out);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("  dialog ").append(dialog.getClass().getSimpleName()).append('\n');
			describe(dialog.getWindow().getDecorView(), "    ", out);
		}
		List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		if (!posted.isEmpty() && posted.get(posted.size() - 1) != lastNotification) {
			lastNotification = posted.get(posted.size() - 1);
			out.append("  notification \"").append(lastNotification.extras.getCharSequence(Notification.EXTRA_TITLE))
					.append(": ").append(lastNotification.extras.getCharSequence(Notification.EXTRA_TEXT)).append("\"\n");
		}
		for (; toOtherAppsShown < toOtherApps.size(); toOtherAppsShown++) {
			out.append("  to another app: ").append(toOtherApps.get(toOtherAppsShown).toUri(0)).append('\n');
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && !ShadowToast.getTextOfLatestToast().equals(lastToast)) {
			lastToast = ShadowToast.getTextOfLatestToast();
			out.append("  toast \"").append(lastToast).append("\"\n");
		}
		return out.toString();
	}

	private static void describe(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		String id = null;
		if (view.getId() != View.NO_ID) {
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException noName) {
			}
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		if (id != null || !text.isEmpty()) {
			out.append(indent).append(view.getClass().getSimpleName()).append(id == null ? "" : " " + id)
					.append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
			indent += "  ";
		}
		if (view instanceof HPZaker || view instanceof HPZakerAddProject) {
			// The tiles, in the grid's order.
			for (String order : view instanceof HPZaker ? shown() : addable()) {
				MenuEntry entry = HPZaker.entries.get(Integer.parseInt(order));
				out.append(indent).append("tile ").append(entry.functionId).append(" \"").append(entry.title).append("\"\n");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), indent, out);
			}
		}
	}
}
