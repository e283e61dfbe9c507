package com.unionpay.superatmplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.bbpos.audio.EmvSwipeController;
import com.bbpos.audio.ReaderStandIn;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.data.KeyManager;
import com.midario.client.frame.ui.Page;
import com.unionpay.kalefu.ui.HPZaker;
import com.unionpay.kalefu.ui.HPZakerAddProject;
import com.unionpay.superatmplus.model.MenuEntry;
import com.unionpay.superatmplus.ui.image.ErrorLogger;
import com.unionpay.superatmplus.scan.CameraManager;
import com.unionpay.superatmplus.server.AppServer;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.internal.bytecode.RobolectricInternals;

/**
 * The app's start under Robolectric (JUnit is Robolectric's host, so this is a test-scoped class).
 * It starts the app server stand-in on this machine (with its sample state) and the card reader
 * stand-in at the audio jack, points the address prefs gs/yl/sc of the address screen and the
 * gateway keys at the server, launches WelcomeActivity and runs the looper while the app opens and
 * closes its screens, as the system would, until the main menu shows; a first run's guide is paged
 * to its end and its button pressed, then the service agreement's. Each screen is printed:
 * activity, page id and the views on screen with their ids and texts, then a dialog, a
 * notification and a toast. Run it with
 *
 *     mvn -q -B test -Dtest=Launcher [-Dlaunch=ACTION,ACTION,...] [-Dlaunch.log=true]
 *
 * where each ACTION is taken on the screen shown, which is printed after it (README.md lists them): tile:FUNCTIONID,
 * drag:FUNCTIONID:FUNCTIONID (or :drop), click:VIEWID, long:VIEWID, text:VIEWID:TEXT, pick:VIEWID:N, item:VIEWID:N,
 * link:ADDRESS, contact:NAME:NUMBER/NUMBER, alarm[:RECEIVER], boot, notification, open:ACTIVITY, install:PACKAGE,
 * back, start, lua:CHUNK, plug[:PATTERN], unplug, pin:DIGITS, card:chip|stripe, give:chip|stripe, wait:MS,
 * until:PAGEID, photo, qr:TEXT, gallery:TEXT. A dialog or a window over the screen takes a touch and the back key
 * first; launch.log prints the app's log. The tests drive the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowImagesMedia.class, instrumentedPackages = "com.unionpay.kalefu.ui.HPZaker")
public class Launcher {
	final AppServer server = new AppServer();
	/** The card reader at the audio jack, installed with the app's start. */
	final ReaderStandIn reader = new ReaderStandIn();
	private EmvSwipeController sdk;
	/** Prints each screen (the launcher's run), or not (the tests'). */
	private boolean verbose;
	private String lastToast;
	private Notification lastNotification;
	/** What the screen shows, drawn at each step. */
	private Bitmap display;
	/** The screens, the one on top last, each with the intent that started it. */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * This runs parallel to screens: the entry at each index is the intent that started the screen
	 * at the same index, so both lists must always be added to and removed from together.
	 */
	private final List<Intent> intents = new ArrayList<Intent>();
	/** The intents of other apps' screens the app started. */
	final List<Intent> outside = new ArrayList<Intent>();

	/** The launcher's actions; a comma in a text or a script chunk stays in its action. */
	private static final String ACTIONS = "tile|drag|click|long|text|pick|item|contact|link|alarm|notification|open|back|"
			+ "start|boot|install|wait|until|plug|unplug|pin|card|give|photo|qr|gallery|lua";

	@Test
	public void run() throws Exception {
		if (Boolean.getBoolean("launch.log")) {
			ShadowLog.stream = System.out;
		}
		verbose = true;
		server.bank().demo();
		start();
		// The split happens only at a comma followed by an action name and then ':', ',' or the
		// end. So "text:5:a,b,click:7" gives "text:5:a,b" and "click:7", and a comma inside a text
		// or a script chunk stays there. An empty property gives one empty action, which act
		// declines and nothing is printed.
		for (String action : System.getProperty("launch", "").split(",(?=(?:" + ACTIONS + ")(?:[:,]|$))")) {
			try {
				// The limit of 3 keeps any colons after the second field inside the last part, as
				// in a text that contains ':'.
				if (!act(action, action.split(":", 3))) {
					continue;
				}
			} catch (RuntimeException fault) {
				throw new IllegalStateException(action + ": " + fault.getMessage(), fault);
			}
			System.out.println("after " + action + ":");
			show();
		}
	}

	/** Takes one action of the launcher's run; whether it is one. */
	private boolean act(String action, String[] arg) throws Exception {
		if (arg[0].equals("tile")) {
			tap(tile(arg[1]));
		} else if (arg[0].equals("drag") && arg[2].equals("drop")) {
			View tile = tile(arg[1]);
			// A supplier, because the drop zone appears only once the tile is lifted.
			drag(tile, () -> dropZone(tile));
		} else if (arg[0].equals("drag")) {
			drag(tile(arg[1]), tile(arg[2]));
		} else if (arg[0].equals("click")) {
			tap(shown(arg[1]));
		} else if (arg[0].equals("long")) {
			longPress(shown(arg[1]));
		} else if (arg[0].equals("open")) {
			start(arg[1]);
		} else if (arg[0].equals("start")) {
			restart();
			// The first-run drawer closes after three seconds.
			settle(3500);
		} else if (arg[0].equals("boot")) {
			boot();
		} else if (arg[0].equals("install")) {
			install(arg[1]);
		} else if (arg[0].equals("alarm")) {
			fireAlarm(arg.length > 1 ? arg[1] : null);
		} else if (arg[0].equals("notification")) {
			tapNotification();
		} else if (arg[0].equals("text")) {
			type(shown(arg[1]), arg.length > 2 ? arg[2] : "");
		} else if (arg[0].equals("link")) {
			follow(action.substring("link:".length()));
		} else if (arg[0].equals("pick")) {
			pick(shown(arg[1]), Integer.parseInt(arg[2]));
		} else if (arg[0].equals("item")) {
			View list = shown(arg[1]);
			// the calendar's flipper (id 55) shows the month's day grid
			tapItem((AbsListView) (list instanceof ViewAnimator ? ((ViewAnimator) list).getCurrentView() : list), Integer.parseInt(arg[2]));
		} else if (arg[0].equals("photo")) {
			photo(Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888));
		} else if (arg[0].equals("qr")) {
			qr(action.substring(3));
		} else if (arg[0].equals("gallery")) {
			gallery(action.substring(8));
		} else if (arg[0].equals("lua")) {
			script(action.substring(4));
			settle(300);
		} else if (arg[0].equals("until")) {
			// This waits in real time, because a page may be waiting on the reader.
			await(() -> arg[1].equalsIgnoreCase(pageId()) && !waiting());
		} else if (arg[0].equals("back")) {
			if (exits(this::back)) {
				// the app's process ended: no screen shows until the next start
				screens.clear();
				intents.clear();
			}
		} else if (arg[0].equals("plug") || arg[0].equals("unplug")) {
			if (arg.length > 1) {
				// This sets the pattern on the server's terminal record for this reader's serial
				// number, before the plug.
				server.bank().terminals.get(reader.csn).pattern = arg[1];
			}
			plug(arg[0].equals("plug"));
		} else if (arg[0].equals("pin")) {
			pin(arg[1]);
		} else if (arg[0].equals("card")) {
			card(arg[1].equals("chip") ? ReaderStandIn.CHIP_CARD : ReaderStandIn.STRIPE_CARD);
		} else if (arg[0].equals("give")) {
			reader.present(arg[1].equals("chip") ? ReaderStandIn.CHIP_CARD : ReaderStandIn.STRIPE_CARD);
			settle(3000);
		} else if (arg[0].equals("contact")) {
			pickContact(arg[1], arg[2].split("/"));
		} else if (arg[0].equals("wait")) {
			settle(Integer.parseInt(arg[1]));
		} else {
			return false;
		}
		return true;
	}

	/** The app's process ends here, and the server, the reader and the reader SDK the app opened with it. */
	@After
	public void stopServer() {
		server.stop();
		reader.remove();
		if (sdk != null) {
			sdk.close();
		}
		// The static reference is cleared so that a later test's app does not find this run's
		// swiper.
		SwiperController.bbposSwiper = null;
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

	/**
	 * Starts the app and plugs the reader in, which its terminal at the server lets open without the
	 * reader PIN; runs until the main menu shows again and its drawer has closed.
	 */
	void startWithReader() throws Exception {
		// The terminal is marked as not needing the reader PIN before the app is started.
		server.bank().terminals.get(reader.csn).needPwd = false;
		start();
		plug(true);
		settle(() -> top() instanceof MainMenu);
		// the menu's drawer closes again
		settle(3500);
	}

	/** Starts the server and the app, and runs it until the guide or the main menu shows. */
	void launch(Class<? extends Activity> launcher) throws Exception {
		// The address prefs below are taken from baseUrl, so they are written only after the
		// server has started.
		server.start(0);
		reader.install();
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
		process(launcher);
	}

	/** A new process of the app opens that screen; runs until the guide or the main menu shows. */
	private void process(Class<? extends Activity> launcher) throws Exception {
		// The engine's singletons are those of a new process.
		ClientEngine.getInstance().reset();
		DataCodec.reset();
		KeyManager.clearAll();
		// No page of the ended process may stay current when the new one starts.
		ClientEngine.setCurrentPage(null);
		open(new Intent(RuntimeEnvironment.getApplication(), launcher));
		// The guide shows only on a first run; otherwise the main menu comes up directly.
		settle(() -> top() instanceof Guide || top() instanceof MainMenu);
	}

	/**
	 * The app starts again from its launcher after its process ended: the ended process's screens are
	 * gone, and the tile order (HPZaker's static part, where the class is instrumented) is read again.
	 */
	void restart() throws Exception {
		screens.clear();
		intents.clear();
		// This re-runs HPZaker's static initializer, which works only because the @Config
		// instruments that class.
		RobolectricInternals.performStaticInitialization(HPZaker.class);
		// A static flag left by the ended process; a new process starts with it false.
		MainMenu.exitPending = false;
		process(WelcomeActivity.class);
	}

	/**
	 * The device restarts: the alarms the app set are gone, and the system sends BOOT_COMPLETED to
	 * the receivers the manifest registers for it.
	 */
	void boot() throws Exception {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Alarms do not survive a restart, so every alarm is cancelled before BOOT_COMPLETED is
		// sent.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			alarms.cancel(alarm.operation);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle(300);
	}

	/** Another app of that package (such as a chat client) is installed on the device. */
	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Starts the app's screen of that class (a simple name) from outside, as am start -n does. */
	void start(String activity) throws Exception {
		open(new Intent().setClassName(RuntimeEnvironment.getApplication(), getClass().getPackage().getName() + "." + activity));
		settle(300);
	}

	/**
	 * Pages the guide to its end and presses its button, then the service agreement's; runs until the
	 * main menu shows.
	 */
	void finishGuide() throws Exception {
		ViewPager pages = (ViewPager) top().findViewById(R.id.guidePages);
		// The pager jumps without animation; settle(0) then runs one step so that the last page is
		// laid out before its button is tapped.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
		settle(0);
		tap(top().findViewById(R.id.goHome));
		// The service agreement, whose button goes on to the main menu.
		settle(() -> top() instanceof ServiceAgreement);
		show();
		tap(top().findViewById(R.id.btn_gotoMainMenu));
		settle(() -> top() instanceof MainMenu);
	}

	Activity top() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
	}

	/**
	 * The order follows the platform: the old top pauses, the new screen is created, started and
	 * resumed, and only then does the old top stop.
	 */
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
		// Some real time passes on every step, so work on threads other than the main looper, such
		// as the server's and the reader's, can advance between looper runs.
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
			// An intent with no component was not resolved to a class of this app, so it is kept
			// in outside for answering later by photo, gallery or pickContact.
			if (started.getComponent() == null) {
				// A screen of another app (an installer, a browser, the dialer): noted, not run.
				outside.add(started);
				if (verbose) {
					System.out.println("(another app is started: " + started + ")");
				}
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
				// These screens only get finished here; the loop below closes them during this
				// same step.
				screens.get(i).get().finish();
			}
			screens.get(running).newIntent(started);
		}
		// The walk goes from the top down, so removing entry i never shifts the screens still to
		// be checked. Screens finished above a single-task screen are all closed in the same step.
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> screen = screens.get(i);
			if (!screen.get().isFinishing()) {
				continue;
			}
			// Only the top screen is resumed, so only the top screen needs pausing before it
			// stops.
			boolean wasTop = i == screens.size() - 1;
			if (wasTop) {
				screen.pause();
			}
			screen.stop().destroy();
			screens.remove(i);
			Intent intent = intents.remove(i);
			if (wasTop && !screens.isEmpty()) {
				Activity below = top();
				// A screen not started for a result makes receiveResult throw, and in that case
				// there is nothing to deliver.
				try {
					shadowOf(below).receiveResult(intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
				} catch (RuntimeException notForResult) {
				}
				// The screen now on top goes through onRestart and onResume, as when the one above
				// it closes on a device.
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
		// 400 steps of 50 ms give the 20 seconds of the app's clock.
		for (int i = 0; i < 400 && !until.getAsBoolean(); i++) {
			step(50);
		}
		if (!until.getAsBoolean()) {
			throw new IllegalStateException("the app did not get there:\n" + screen());
		}
	}

	/**
	 * Runs the app until the condition holds, its clock in step with real time, in which the
	 * reader talks; for at most 30 seconds.
	 */
	void await(BooleanSupplier until) throws Exception {
		// This is bounded by the wall clock, not by the app's clock. Each step advances the looper
		// 5 ms after sleeping 5 ms, so the looper keeps pace with the reader's real-time exchange.
		for (long end = System.currentTimeMillis() + 30000; !until.getAsBoolean(); step(5)) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("the app did not get there:\n" + screen());
			}
		}
	}

	/** Runs the app for that many milliseconds of its clock (at least one step). */
	void settle(long millis) throws Exception {
		// The end is counted inclusively from 0 in steps of 50 ms. settle(0) runs one step (50 ms
		// of the app's clock), and settle(300) runs seven steps (350 ms).
		for (long t = 0; t <= millis; t += 50) {
			step(50);
		}
	}

	/** Taps the view as a finger does, at its centre, and lets the app answer. */
	void tap(View view) throws Exception {
		press(view, 0);
	}

	/** Holds a finger on the view until a long press, and lets go. */
	void longPress(View view) throws Exception {
		press(view, 1000);
	}

	/** Touches the view at its centre, holds it that many milliseconds and lets go; the app answers. */
	private void press(View view, long hold) throws Exception {
		// A dialog's or an overlay window's views have a different root, and touch events sent to
		// the activity would not reach them, so they are clicked directly.
		if (view.getRootView() != top().getWindow().getDecorView()) {
			// A view of a dialog or a window over the screen.
			if (hold > 0) {
				view.performLongClick();
			} else {
				view.performClick();
			}
			settle(300);
			return;
		}
		float[] at = centre(view);
		long now = SystemClock.uptimeMillis();
		Activity activity = top();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		if (hold > 0) {
			settle(hold);
		}
		// The release is at least 50 ms after the touch. After a hold, the uptime has already
		// moved on by the hold that settle ran, so the press lasts long enough to count as a long
		// press.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, Math.max(now + 50, SystemClock.uptimeMillis()), MotionEvent.ACTION_UP, at[0], at[1], 0));
		settle(300);
	}

	/** Taps the row of the list's items at that index (from 0, header rows not counted). */
	void tapItem(AbsListView list, int index) throws Exception {
		// List positions count header rows. Index 2 in a list with one header is position 3.
		int position = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.setSelection(position);
		settle(0);
		// Child views exist only for the visible rows, so the child is found by offsetting from
		// the first visible position once setSelection has scrolled the row into view.
		tap(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	/**
	 * Answers the contact picker the app asked for with a contact of that name and phone numbers,
	 * as the contacts app does: the contact's uri comes back, and the contacts provider (here
	 * Robolectric's content resolver) has the contact and its numbers.
	 */
	void pickContact(String name, String... numbers) throws Exception {
		// The contact's id is 1, the same id the phone rows below refer to.
		Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1);
		RoboCursor person = new ContactsCursor();
		person.setColumnNames(Arrays.asList(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME));
		person.setResults(new Object[][] { { 1, name } });
		RoboCursor phones = new ContactsCursor();
		phones.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER));
		Object[][] rows = new Object[numbers.length][];
		for (int i = 0; i < numbers.length; i++) {
			rows[i] = new Object[] { 1, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, numbers[i] };
		}
		phones.setResults(rows);
		shadowOf(top().getContentResolver()).setCursor(contact, person);
		shadowOf(top().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
		// The result answers the newest outside intent, which is taken to be the picker request.
		shadowOf(top()).receiveResult(outside.get(outside.size() - 1), Activity.RESULT_OK, new Intent().setData(contact));
		settle(300);
	}

	/** A provider's cursor that a screen may manage (deactivate on stop, requery on restart). */
	private static final class ContactsCursor extends RoboCursor {
		@Override
		public void deactivate() {
		}

		/**
		 * Reports success, so a cursor the screen manages stays in use after the screen restarts.
		 */
		@Override
		public boolean requery() {
			return true;
		}
	}

	/** Scrolls the view onto the screen; its centre in the window. */
	private float[] centre(View view) throws Exception {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		settle(0);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre is in window coordinates. A view at (100, 200) that is 80×40 is touched at
		// (140, 220).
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
		// The grid's tiles page by page, in its order (a dragged tile is drawn over the others).
		List<View> tiles = new ArrayList<View>();
		// The grid's private field, read by reflection, holds the tiles per page in their order.
		for (List<View> page : ReflectionHelpers.<List<List<View>>>getField(grid, "pages")) {
			tiles.addAll(page);
		}
		for (MenuEntry entry : HPZaker.entries) {
			if (entry.functionId.equals(functionId) && order.contains(String.valueOf(entry.id))) {
				// The function's position in the order is taken as the index among the grid's
				// tiles, page by page. Child 0 of the tile is its button.
				return ((ViewGroup) tiles.get(order.indexOf(String.valueOf(entry.id)))).getChildAt(0);
			}
		}
		throw new IllegalArgumentException("no tile " + functionId);
	}

	/** The ids of the main menu's tiles in the grid's order: the add tile (the last entry) last. */
	private static List<String> shown() {
		// The last entry is the add tile, and it is moved to the end wherever itemOrder has it.
		// With itemOrder [3, 12, 0] and 13 entries, the result is [3, 0, 12].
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

	/**
	 * The view of that id (a name, or a number set in code) in the dialog or window shown over the
	 * screen, the newest first, as they take a touch first (in a dialog also the platform's button1
	 * to button3); else on the screen on top (also one a page made while shown).
	 */
	View view(String id) {
		// A digit-only id is taken as a numeric id set in code; any other id is looked up by name
		// through the engine.
		int app = id.matches("\\d+") ? Integer.parseInt(id) : ClientEngine.getInstance().getResourceId(id, "id");
		int platform = top().getResources().getIdentifier(id, "id", "android");
		for (View window : windows()) {
			View view = window.findViewById(app);
			view = view != null ? view : window.findViewById(platform);
			if (view != null) {
				return view;
			}
		}
		return top().findViewById(app);
	}

	/** The view of that id on screen, as view(id) finds it; it is an error when none shows. */
	private View shown(String id) {
		View view = view(id);
		if (view == null) {
			throw new IllegalArgumentException("no view " + id + " on the screen\n" + screen());
		}
		return view;
	}

	/** The windows the app put over its screens (a number keyboard, a dialog), the newest first. */
	private List<View> windows() {
		List<View> windows = new ArrayList<View>();
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(top().getWindowManager())).getViews()) {
			// The activity's own window is skipped. Adding each remaining window at the front
			// reverses the window manager's order, so the newest window comes first.
			if (((WindowManager.LayoutParams) window.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
				windows.add(0, window);
			}
		}
		return windows;
	}

	/** Types the text into the view, or into the first text field inside it, in place of its text. */
	void type(View view, String text) throws Exception {
		TextView field = view instanceof TextView ? (TextView) view : field(view);
		field.requestFocus();
		field.setText(text);
		settle(0);
	}

	private static EditText field(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText field = field(((ViewGroup) view).getChildAt(i));
			if (field != null) {
				return field;
			}
		}
		return null;
	}

	/** Chooses the n-th item (from 1) of a list or a spinner, as a tap on it does. */
	void pick(View view, int n) throws Exception {
		AdapterView<?> list = (AdapterView<?>) view;
		if (list instanceof Spinner) {
			// A spinner is chosen by selection, which fires its item-selected listener. n counts
			// from 1, so position n−1 is used.
			list.setSelection(n - 1);
		} else {
			// A new row view is built for the click, so the row need not be on screen.
			list.performItemClick(list.getAdapter().getView(n - 1, null, list), n - 1, list.getItemIdAtPosition(n - 1));
		}
		settle(300);
	}

	/**
	 * The web view on screen opens the address (or its page's N-th link, from 1; a relative address
	 * is taken from its page's), as a tap on a link does: through its WebViewClient.
	 */
	void follow(String address) throws Exception {
		WebView web = webView(top().getWindow().getDecorView());
		String page = shadowOf(web).getLastLoadedUrl();
		// A number picks the page's N-th link, counting from 1. An address with "://" is used as
		// it is. Otherwise the address is resolved against the page's directory, so "a.html" on
		// ".../help/index.html" gives ".../help/a.html".
		String url = address.matches("\\d+") ? links(page).get(Integer.parseInt(address) - 1)
				: address.contains("://") ? address : page.substring(0, page.lastIndexOf('/') + 1) + address;
		StringBuilder ascii = new StringBuilder();
		for (char c : url.toCharArray()) {
			// Each character at or above 128 is percent-encoded in UTF-8 on its own ("é" becomes
			// "%C3%A9"). ASCII characters, spaces included, are left unchanged.
			ascii.append(c < 128 ? String.valueOf(c) : java.net.URLEncoder.encode(String.valueOf(c), "UTF-8"));
		}
		// The app's WebViewClient is called directly, so the app decides what happens to the
		// address; the web view itself loads nothing here.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ascii.toString());
		settle(300);
	}

	private static WebView webView(View view) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView web = webView(((ViewGroup) view).getChildAt(i));
			if (web != null) {
				return web;
			}
		}
		// Children are searched before the view itself, depth first.
		return view instanceof WebView ? (WebView) view : null;
	}

	/** The links (href) of the page at that address; none when it is not a web page. */
	static List<String> links(String url) {
		return links(url, fetch(url));
	}

	/** The links of that page, read from the address it has. */
	private static List<String> links(String url, String page) {
		List<String> links = new ArrayList<String>();
		// Form actions are listed alongside hrefs.
		Matcher href = Pattern.compile("(?:href|action)=\"([^\"]*)\"").matcher(page);
		while (href.find()) {
			links.add(href.group(1).contains("://") ? href.group(1) : url.substring(0, url.lastIndexOf('/') + 1) + href.group(1));
		}
		return links;
	}

	/** The page at that address: an asset of the app, or one of this machine's servers (no other is fetched). */
	private static String fetch(String url) {
		String asset = "file:///android_asset/";
		// Only app assets and localhost servers are read. For any other address the resource is
		// null, which try-with-resources allows, and nothing is closed.
		try (java.io.InputStream in = url.startsWith(asset) ? RuntimeEnvironment.getApplication().getAssets().open(url.substring(asset.length()))
				: url.matches("https?://(127\\.0\\.0\\.1|localhost)[:/].*") ? new java.net.URL(url).openStream() : null) {
			return in == null ? "" : new String(in.readAllBytes(), "UTF-8");
		} catch (Exception notAPage) {
			return "";
		}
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
		// Holding for a second starts the grid's drag before any move is sent.
		settle(1000);
		int[] at = new int[2];
		// The target is looked up only after the long press, because a drop zone shows only while
		// a tile is being dragged.
		to.get().getLocationInWindow(at);
		float[] end = { at[0] + to.get().getWidth() / 2f, at[1] + to.get().getHeight() / 2f };
		// The finger moves in four equal steps. From (0, 0) to (100, 40), it passes (25, 10), (50,
		// 20), (75, 30) and (100, 40).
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
			// The visible ImageView directly inside the grid is its drop zone.
			if (grid.getChildAt(i) instanceof ImageView && grid.getChildAt(i).getVisibility() == View.VISIBLE) {
				return grid.getChildAt(i);
			}
		}
		throw new IllegalStateException("no drop zone shows");
	}

	/**
	 * The time of the next alarm the app has set for that receiver (a simple class name, or any
	 * receiver when null) comes: the system sends its intent.
	 */
	void fireAlarm(String receiver) throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// The match is on "." plus the name, so "Foo" does not match "BarFoo". Only the first
			// alarm that matches is fired.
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

	/**
	 * A script follows the reader's state (vpos.isConnect); the reader is plugged into the jack, or
	 * pulled out, and the app runs until the reader screen has the server's answer.
	 */
	void plug(boolean in) throws Exception {
		// The callback is registered before the plug, so the state change it reports is printed.
		script("vpos.isConnect(function(...) connected = {...} print('isConnect', ...) end)");
		reader.plug(top(), in);
		settle(300);
		if (in) {
			// Kept so that the @After method can close it.
			sdk = SwiperController.bbposSwiper.swiper;
			// Waits until the reader screen shows its keypad, or its title has moved on from the
			// connecting status.
			await(() -> top() instanceof SwiperCardPasswordActivity && (keypad().isShown()
					|| !text(R.id.tv_title).equals(top().getString(R.string.vpos_status_text3))));
		}
	}

	/** Taps the digits on the reader's PIN keypad; runs until the server has answered. */
	void pin(String digits) throws Exception {
		for (char digit : digits.toCharArray()) {
			// The keypad keys are found by the names btn_0 to btn_9.
			tap(top().findViewById(top().getResources().getIdentifier("btn_" + digit, "id", top().getPackageName())));
		}
		// The step is done when the keypad hides or the PIN field has been cleared.
		await(() -> !keypad().isShown() || text(R.id.tv_input_pin).isEmpty());
	}

	/**
	 * A script waits for a card (vpos.waitSwipe) and has its data encrypted by the reader
	 * (vpos.encryptData, with the card PIN 123456); the reader is given the card.
	 */
	void card(ReaderStandIn.Card card) throws Exception {
		// swiped and encrypted are set to nil first, so the await below only returns on this
		// card's data.
		script("swiped, encrypted = nil vpos.waitSwipe(function(...) swiped = {...} print('waitSwipe', ...) "
				+ "vpos.encryptData('123456', nil, function(code, data) encrypted = data print('encryptData', code) "
				+ "for k, v in pairs(data) do print('', k, v) end end, '8') end)");
		reader.present(card);
		await(() -> DataCodec.getInstance().getGlobal("encrypted") != null);
	}

	/** The camera answers the screen's request for a picture with this one; runs for a second. */
	void photo(Bitmap picture) throws Exception {
		// The newest outside intent is taken to be the camera request, and it is used up here.
		shadowOf(top()).receiveResult(outside.remove(outside.size() - 1), Activity.RESULT_OK, new Intent().putExtra("data", picture));
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
			step(5);
		}
	}

	/**
	 * The scan screen's camera sees a QR code of the text in the middle of its next preview frame
	 * (its preview surface appears first if it has not); runs until the screen is gone or a toast
	 * shows, for at most 5 seconds.
	 */
	void qr(String text) throws Exception {
		ScanActivity scan = (ScanActivity) top();
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		// The camera opens in the surface callbacks. The list is copied first, so it stays the
		// same while the callbacks run, even if one of them changes it.
		if (!scan.getCameraManager().isOpen()) {
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
					shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
				callback.surfaceCreated(preview.getHolder());
			}
		}
		Point size = scan.getCameraManager().getPreviewSize();
		// The code's side is half the preview height. A 640×480 preview gets a 240×240 code,
		// offset by (200, 120).
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.y / 2, size.y / 2);
		// A YUV 4:2:0 frame: width×height luminance bytes, then half as many again for colour. For
		// 640×480 that is 460800 bytes. Only the luminance is written, and the colour bytes stay
		// 0.
		byte[] frame = new byte[size.x * size.y * 3 / 2];
		for (int y = 0; y < size.y; y++) {
			for (int x = 0; x < size.x; x++) {
				int cx = x - (size.x - code.getWidth()) / 2;
				int cy = y - (size.y - code.getHeight()) / 2;
				boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
				frame[y * size.x + x] = (byte) (dark ? 0 : 255);
			}
		}
		// The preview callback is sent through the manager's private camera.
		Field camera = CameraManager.class.getDeclaredField("camera");
		camera.setAccessible(true);
		shadowOf((Camera) camera.get(scan.getCameraManager())).invokePreviewCallback(frame);
		// The toast shown before this frame, so that a new toast ends the wait below.
		String toast = ShadowToast.getTextOfLatestToast();
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && top() == scan
				&& java.util.Objects.equals(toast, ShadowToast.getTextOfLatestToast());) {
			step(5);
		}
	}

	/** The gallery answers the screen's request for a picture with one of a QR code of the text. */
	void gallery(String text) throws Exception {
		gallery(text, 200, 200);
	}

	/** The gallery answers with a picture of that size, the code in its middle. */
	void gallery(String text, int width, int height) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Black is 0 and white is 0xFFFFFF, in RGB.
				image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		// The same cache file is overwritten on every call.
		javax.imageio.ImageIO.write(image, "png", file);
		shadowOf(top()).receiveResult(outside.remove(outside.size() - 1), Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(file)));
		settle(300);
	}

	/** Whether a waiting dialog shows (the app waits for the reader or a server). */
	boolean waiting() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing ProgressDialog counts as waiting.
		return dialog instanceof android.app.ProgressDialog && dialog.isShowing();
	}

	/** Runs a piece of script as a page's script runs. */
	void script(String lua) {
		DataCodec.getInstance().execute(lua.getBytes(StandardCharsets.UTF_8), false, "launcher");
	}

	private View keypad() {
		return top().findViewById(R.id.vpos_result);
	}

	String text(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** The message of the alert shown, or null. */
	String alert() {
		View message = ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null
				: ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
		return message == null ? null : ((TextView) message).getText().toString();
	}

	/** The message of the dialog shown (an alert or a waiting dialog), or null. */
	String dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View waiting = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
		// The app's alert comes first; otherwise the platform message of a waiting dialog is used.
		return alert() != null ? alert() : waiting == null ? null : ((TextView) waiting).getText().toString();
	}

	/** The texts of the views with that id under the view. */
	static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<String>();
		if (view.getId() == id && view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
		}
		return texts;
	}

	/** A step of a test that may throw. */
	interface Step {
		void run() throws Exception;
	}

	/**
	 * Takes the step, which is to end the app's process; its exit is stopped here, so that the test
	 * goes on. Whether the process ended.
	 */
	boolean exits(Step step) throws Exception {
		// The empty checkPermission allows every other check, including the
		// setSecurityManager(null) in the finally block, which a plain SecurityManager would
		// refuse. Only System.exit is stopped, and it unwinds out of the step as a
		// SecurityException.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			step.run();
			return false;
		} catch (SecurityException exit) {
			return true;
		} finally {
			// Removed on every path, so no later code runs with the exit blocked.
			System.setSecurityManager(null);
		}
	}

	/** Presses and releases the back key: the newest dialog or window over the screen takes it, else the screen. */
	void back() throws Exception {
		List<View> over = windows();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (over.isEmpty()) {
				top().dispatchKeyEvent(key);
			} else {
				// The newest window over the screen gets both the down and the up key events.
				over.get(0).dispatchKeyEvent(key);
			}
		}
		settle(300);
	}

	/** The page id of the screen on top, or null. */
	String pageId() {
		Activity activity = top();
		Page page = activity instanceof com.midario.client.frame.BaseActivity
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
	 * dialog that shows over it, and a notification and a toast shown since the last look.
	 */
	String screen() {
		Activity activity = top();
		StringBuilder out = new StringBuilder("== " + (activity == null ? "no screen" : activity.getClass().getSimpleName()
				+ " (page " + pageId() + ", skin " + ErrorLogger.getSkinKey(activity) + ")") + "\n");
		if (activity != null) {
			describe(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ", out);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("  dialog ").append(dialog.getClass().getSimpleName()).append('\n');
			describe(dialog.getWindow().getDecorView(), "    ", out);
		}
		for (View window : activity == null ? new ArrayList<View>() : windows()) {
			// A dialog's window is already printed above, so only the other windows are listed
			// here.
			if (dialog == null || !dialog.isShowing() || window != dialog.getWindow().getDecorView()) {
				out.append("  window\n");
				describe(window, "    ", out);
			}
		}
		List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Notifications are compared by identity, so only one posted since the last look is
		// printed.
		if (!posted.isEmpty() && posted.get(posted.size() - 1) != lastNotification) {
			lastNotification = posted.get(posted.size() - 1);
			out.append("  notification \"").append(lastNotification.extras.getCharSequence(Notification.EXTRA_TITLE))
					.append(": ").append(lastNotification.extras.getCharSequence(Notification.EXTRA_TEXT)).append("\"\n");
		}
		Toast toast = ShadowToast.getLatestToast();
		// Compared by text: a new toast with the same text as the last one is not printed again.
		if (toast != null && !ShadowToast.getTextOfLatestToast().equals(lastToast)) {
			lastToast = ShadowToast.getTextOfLatestToast();
			out.append("  toast \"").append(lastToast).append("\"\n");
		}
		return out.toString();
	}

	private static void describe(View view, String indent, StringBuilder out) {
		// A web view is described even when it reports no visible rect.
		if (view.getVisibility() != View.VISIBLE || !(view instanceof WebView) && !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		String id = null;
		if (view.getId() != View.NO_ID) {
			// An id set in code has no resource name, so the lookup throws and the view is left
			// unnamed.
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException noName) {
			}
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		// A view with neither an id nor text is not printed, but its children still are, at the
		// same indent.
		if (id != null || !text.isEmpty()) {
			out.append(indent).append(view.getClass().getSimpleName()).append(id == null ? "" : " " + id)
					.append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
			indent += "  ";
		}
		if (view instanceof WebView) {
			// Robolectric draws no page: its address, its text and its links.
			String url = shadowOf((WebView) view).getLastLoadedUrl();
			out.append(indent).append("page ").append(url).append('\n');
			String page = fetch(url);
			String shown = page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
			out.append(indent).append("  \"").append(shown).append("\"\n");
			List<String> links = links(url, page);
			for (int i = 0; i < links.size(); i++) {
				out.append(indent).append("  link ").append(i + 1).append(' ').append(links.get(i)).append('\n');
			}
		} else if (view instanceof HPZaker || view instanceof HPZakerAddProject) {
			// The tiles, in the grid's order.
			for (String order : view instanceof HPZaker ? shown() : addable()) {
				// Each id in the order is used as an index into entries.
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
