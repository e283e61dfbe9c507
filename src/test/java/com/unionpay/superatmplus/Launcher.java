package com.unionpay.superatmplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentUris;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bbpos.audio.EmvSwipeController;
import com.bbpos.audio.ReaderStandIn;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.data.KeyManager;
import com.midario.client.frame.ui.Page2;
import com.unionpay.kalefu.ui.HPZaker;
import com.unionpay.superatmplus.model.MenuEntry;
import com.unionpay.superatmplus.server.AppServer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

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
 * the main-menu tile of that function (e.g. tile:btnBalanceEnquiry), drag:FUNCTIONID:FUNCTIONID
 * drags the first tile onto the second's place, click:VIEWID taps the view of that id (on the
 * screen or in a dialog over it), item:VIEWID:N taps row N (from 0) of that list, text:VIEWID:TEXT
 * puts the text into that field, contact:NAME:NUMBER/NUMBER answers the contact picker the app
 * asked for with a contact of that name and numbers, back
 * presses the back key, plug and unplug put the reader into the jack and take it out (a script
 * following it through vpos.isConnect), pin:DIGITS taps the reader PIN keypad, card:chip and
 * card:stripe have a script wait for a card (vpos.waitSwipe, then vpos.encryptData) and present the
 * reader's chip card or swipe its stripe card, wait:MS lets MS milliseconds pass; launch.log prints
 * the app's log. The tests drive the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	final AppServer server = new AppServer();
	/** The card reader at the audio jack, installed with the app's start. */
	final ReaderStandIn reader = new ReaderStandIn();
	private EmvSwipeController sdk;
	/** Prints each screen (the launcher's run), or not (the tests'). */
	private boolean verbose;
	private String lastToast;
	/** The screens, the one on top last, each with the intent that started it. */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Intent> intents = new ArrayList<Intent>();
	/** The last screen of another app the app asked for, such as the contact picker. */
	Intent asked;

	@Test
	public void run() throws Exception {
		if (Boolean.getBoolean("launch.log")) {
			ShadowLog.stream = System.out;
		}
		verbose = true;
		server.bank().demo();
		start();
		for (String action : System.getProperty("launch", "").split(",")) {
			String[] arg = action.split(":");
			if (arg[0].equals("tile")) {
				tap(tile(arg[1]));
			} else if (arg[0].equals("drag")) {
				drag(tile(arg[1]), tile(arg[2]));
			} else if (arg[0].equals("click")) {
				tap(view(arg[1]));
			} else if (arg[0].equals("item")) {
				tapItem((AbsListView) view(arg[1]), Integer.parseInt(arg[2]));
			} else if (arg[0].equals("text")) {
				type(view(arg[1]), arg.length > 2 ? arg[2] : "");
			} else if (arg[0].equals("back")) {
				back();
			} else if (arg[0].equals("plug") || arg[0].equals("unplug")) {
				plug(arg[0].equals("plug"));
			} else if (arg[0].equals("pin")) {
				pin(arg[1]);
			} else if (arg[0].equals("card")) {
				card(arg[1].equals("chip") ? ReaderStandIn.CHIP_CARD : ReaderStandIn.STRIPE_CARD);
			} else if (arg[0].equals("contact")) {
				pickContact(arg[1], arg[2].split("/"));
			} else if (arg[0].equals("wait")) {
				settle(Integer.parseInt(arg[1]));
			} else {
				continue;
			}
			System.out.println("after " + action + ":");
			show();
		}
	}

	/** The app's process ends here, and the server, the reader and the reader SDK the app opened with it. */
	@After
	public void stopServer() {
		server.stop();
		reader.remove();
		if (sdk != null) {
			sdk.close();
		}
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

	/** Starts the server and the app, and runs it until the guide or the main menu shows. */
	void launch(Class<? extends Activity> launcher) throws Exception {
		server.start(0);
		reader.install();
		RuntimeEnvironment.getApplication().getSharedPreferences(ClientEngine.sharedPrefsName, 0).edit()
				.putString("gs", server.baseUrl()).putString("yl", server.baseUrl())
				.putString("sc", server.baseUrl()).commit();
		HPNativeInfo.HIGH_PUBLIC_KEY = server.gatewayPublicKey();
		HPNativeInfo.LOW_PUBLIC_KEY = server.gatewayPublicKey();
		// The engine's singletons are those of a new process.
		ClientEngine.getInstance().reset();
		DataCodec.reset();
		KeyManager.clearAll();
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

	/** One step of the app: due messages run, started screens open, finished ones close. */
	private void step(long millis) throws Exception {
		Thread.sleep(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (started.getComponent() != null) {
				open(started);
			} else {
				// Another app's screen (contacts, dialer, browser): it stays asked for.
				asked = started;
			}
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

	/** Runs the app until the condition holds, for at most 20 seconds of its clock. */
	void settle(BooleanSupplier until) throws Exception {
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
		for (long end = System.currentTimeMillis() + 30000; !until.getAsBoolean(); step(5)) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("the app did not get there:\n" + screen());
			}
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
		Activity activity = top();
		if (view.getRootView() == activity.getWindow().getDecorView()) {
			activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
			activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		} else {
			// a dialog's window
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		}
		settle(300);
	}

	/** The view of that id name (the app's, else Android's) on the screen on top, or in a dialog over it. */
	View view(String id) {
		int res = top().getResources().getIdentifier(id, "id", top().getPackageName());
		res = res != 0 ? res : top().getResources().getIdentifier(id, "id", "android");
		View view = top().findViewById(res);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return view != null || dialog == null || !dialog.isShowing() ? view : dialog.findViewById(res);
	}

	/** Taps the row of the list's items at that index (from 0, header rows not counted). */
	void tapItem(AbsListView list, int index) throws Exception {
		int position = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.setSelection(position);
		settle(0);
		tap(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	/** Puts the text into the field as typed, and lets the app answer. */
	void type(View field, String text) throws Exception {
		field.requestFocus();
		((TextView) field).setText(text);
		settle(300);
	}

	/**
	 * Answers the contact picker the app asked for with a contact of that name and phone numbers,
	 * as the contacts app does: the contact's uri comes back, and the contacts provider (here
	 * Robolectric's content resolver) has the contact and its numbers.
	 */
	void pickContact(String name, String... numbers) throws Exception {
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
		shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(contact));
		asked = null;
		settle(300);
	}

	/** A provider's cursor that a screen may manage (deactivate on stop, requery on restart). */
	private static final class ContactsCursor extends RoboCursor {
		@Override
		public void deactivate() {
		}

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
		return new float[] { at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f };
	}

	/** The grid's tile (its button) of the main-menu function, e.g. "btnBalanceEnquiry". */
	View tile(String functionId) {
		HPZaker grid = (HPZaker) top().findViewById(R.id.hpZaker);
		for (MenuEntry entry : HPZaker.entries) {
			if (entry.functionId.equals(functionId)) {
				return ((ViewGroup) grid.getChildAt(HPZaker.itemOrder.indexOf(String.valueOf(entry.id)))).getChildAt(0);
			}
		}
		throw new IllegalArgumentException("no tile " + functionId);
	}

	/** Touches the first view, holds it until a long press, moves onto the second and lets go. */
	void drag(View from, View to) throws Exception {
		float[] start = centre(from);
		float[] end = centre(to);
		long now = SystemClock.uptimeMillis();
		Activity activity = top();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
		settle(1000);
		for (int i = 1; i <= 4; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					start[0] + (end[0] - start[0]) * i / 4, start[1] + (end[1] - start[1]) * i / 4, 0));
			settle(0);
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, end[0], end[1], 0));
		settle(300);
	}

	/**
	 * A script follows the reader's state (vpos.isConnect); the reader is plugged into the jack, or
	 * pulled out, and the app runs until the reader screen has the server's answer.
	 */
	void plug(boolean in) throws Exception {
		script("vpos.isConnect(function(...) connected = {...} print('isConnect', ...) end)");
		reader.plug(top(), in);
		settle(300);
		if (in) {
			sdk = SwiperController.bbposSwiper.swiper;
			await(() -> top() instanceof SwiperCardPasswordActivity && (keypad().isShown()
					|| !text(R.id.tv_title).equals(top().getString(R.string.vpos_status_text3))));
		}
	}

	/** Taps the digits on the reader's PIN keypad; runs until the server has answered. */
	void pin(String digits) throws Exception {
		for (char digit : digits.toCharArray()) {
			tap(top().findViewById(top().getResources().getIdentifier("btn_" + digit, "id", top().getPackageName())));
		}
		await(() -> !keypad().isShown() || text(R.id.tv_input_pin).isEmpty());
	}

	/**
	 * A script waits for a card (vpos.waitSwipe) and has its data encrypted by the reader
	 * (vpos.encryptData, with the card PIN 123456); the reader is given the card.
	 */
	void card(ReaderStandIn.Card card) throws Exception {
		script("swiped, encrypted = nil vpos.waitSwipe(function(...) swiped = {...} print('waitSwipe', ...) "
				+ "vpos.encryptData('123456', nil, function(code, data) encrypted = data print('encryptData', code) "
				+ "for k, v in pairs(data) do print('', k, v) end end, '8') end)");
		reader.present(card);
		await(() -> DataCodec.getInstance().getGlobal("encrypted") != null);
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
	 * dialog that shows over it, and a toast shown since the last look.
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
		if (asked != null) {
			out.append("  asks for ").append(asked.getAction()).append(' ').append(asked.getData()).append('\n');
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
		if (view instanceof HPZaker) {
			// The tiles, in the grid's order.
			for (String order : HPZaker.itemOrder) {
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
