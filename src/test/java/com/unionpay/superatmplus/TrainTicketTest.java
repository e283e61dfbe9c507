/*
 * Drives the train-ticket flow end to end through a `Launcher` that runs the app under Robolectric
 * against a local server, then checks both the screens and the orders the server recorded. Private
 * helpers wrap the recurring steps: waiting for a server answer (a showing `ProgressDialog` means
 * a request is still out), tapping a calendar day, tapping PIN keys by their label, and building a
 * booking with one passenger. Before each test the shared static exit flag and the bank data are
 * reset, and after each test the server is stopped.
 */
package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.unionpay.kalefu.datapicker.CalendarDay;
import com.unionpay.kalefu.datapicker.DatePickerActivity;
import com.bbpos.audio.ReaderStandIn;
import com.unionpay.superatmplus.server.Bank;
import com.unionpay.superatmplus.server.Railway;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Train tickets from the main menu (tile btnTrainTicket, script train.hps): stations from the city
 * picker, the date from the calendar, the trains of a day, passengers, the contact (picked from
 * the contacts), the invoice address, the order and its card payment, against the server
 * stand-in's timetable.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainTicketTest {
	/**
	 * JUnit makes a new test instance per test method, so every test gets its own `Launcher` and
	 * never sees another test's screens.
	 */
	private final Launcher app = new Launcher();

	@Before
	public void sampleState() {
		// `exitPending` is static, so it outlives a test within the same JVM and must be cleared
		// here.
		MainMenu.exitPending = false;
		// The tests depend on `railway.orders` starting empty: one asserts `isEmpty()` and others
		// read `get(0)` as the order they placed.
		app.server.bank().demo();
	}

	/** Starts the app and opens the train tickets from the main menu. */
	private void open() throws Exception {
		app.start();
		app.tap(app.tile("btnTrainTicket"));
	}

	@After
	public void stop() {
		// Runs even when a test fails, so each test's server is shut down.
		app.stopServer();
	}

	private void item(String list, int index) throws Exception {
		// The view found by id is cast to `AbsListView`, so `list` must name a list-type view.
		app.tapItem((AbsListView) app.view(list), index);
	}

	/** Runs the app until the server answered and the page shows the answer. */
	private void answered() throws Exception {
		// Request and answer have no fixed duration, so this polls until no progress dialog is
		// showing.
		app.await(() -> !waiting());
		// The settle gives the page time to show the answer once the dialog has closed.
		app.settle(300);
	}

	private static boolean waiting() {
		// Only the most recent dialog is checked, so an older progress dialog behind a newer
		// dialog counts as not waiting.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}

	/** Taps that day (days from today) on the calendar shown. */
	private void pickDay(int fromToday) throws Exception {
		assertTrue(app.top() instanceof DatePickerActivity);
		// Uses the same pattern as `day()`, so the parse gives local midnight of that day.
		// `Date.equals` below then matches only cells tagged with exactly that instant.
		Date day = new SimpleDateFormat("yyyy-MM-dd").parse(day(fromToday));
		// The current child of the flipper is the month on display, so a day in another month is
		// not found.
		ViewGroup month = (ViewGroup) ((ViewFlipper) app.top().findViewById(55)).getCurrentView();
		for (int i = 0; i < month.getChildCount(); i++) {
			if (day.equals(month.getChildAt(i).getTag())) {
				app.tap(month.getChildAt(i));
				// Returns at the first match. When no cell matches, nothing is tapped and nothing
				// fails here; the caller's next assertion on the date catches it.
				return;
			}
		}
	}

	/** Taps the PIN pad's keys that show these digits. */
	private void pinKeys(String digits) throws Exception {
		for (char digit : digits.toCharArray()) {
			// The keypad's digits are shuffled, so each of the ten keys is checked by its label
			// rather than by its position; a digit with no matching key is skipped.
			for (int i = 0; i <= 9; i++) {
				TextView key = (TextView) app.view("digits_" + i);
				if (key.getText().toString().equals(String.valueOf(digit))) {
					app.tap(key);
				}
			}
		}
	}

	/** yyyy-MM-dd of the day that many days from today. */
	private static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		// `Calendar.add` carries into the month and year, e.g. Jan 31 plus 1 gives Feb 1.
		day.add(Calendar.DATE, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	/** The trains of tomorrow between the default stations (北京, 上海). */
	private void tomorrowsTrains() throws Exception {
		// The first query shows today's trains. Stepping to the next day sends another request, so
		// both steps wait for the answer.
		app.tap(app.view("btnQuery"));
		answered();
		app.tap(app.view("btntraindatenext"));
		answered();
	}

	/** Chooses a new passenger for the booking shown. */
	private void bookingWithPassenger() throws Exception {
		// Picks the first seat row of the booking page, then adds a passenger and confirms that
		// passenger on the selection page, ending back on the booking.
		item("lvTrainInfo", 0);
		answered();
		app.tap(app.view("train_add_passenger_button"));
		app.type(app.view("passengerName"), "张三");
		app.type(app.view("passengerId"), "11010519491231002X");
		app.tap(app.view("btnConfirm"));
		answered();
		item("lvPassenger", 0);
		app.tap(app.view("btnConfirm"));
	}

	@Test
	public void aTicketIsOrderedFromTheMainMenuUpToItsCardPayment() throws Exception {
		open();
		assertEquals("trainindex", app.pageId());
		app.tap(app.view("tv1"));
		assertTrue(app.top() instanceof TrainCityActivity);
		assertEquals("出发", app.text("tipRet"));
		// Index 1 of the city list becomes the departure, asserted as 上海 below.
		item("list", 1);
		app.tap(app.view("tv2"));
		assertEquals("到达", app.text("tipRet"));
		// Typing into the filter narrows the list, so index 0 is then the arrival 杭州.
		app.type(app.view("train_citys_filter"), "杭");
		item("list", 0);
		assertEquals("上海", app.text("tv1"));
		assertEquals("杭州", app.text("tv2"));

		// tomorrow, from the calendar
		app.tap(app.view("spDate"));
		pickDay(1);
		assertEquals(day(1), app.text("trainDate"));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		assertEquals(CalendarDay.formatWeekday(tomorrow), app.text("trainWeek"));

		app.tap(app.view("btnQuery"));
		answered();
		assertEquals("trainticket", app.pageId());
		assertEquals(day(1), app.text("traindate"));
		// The timetable has a single train between 上海 and 杭州 tomorrow.
		assertEquals("共1趟车次", app.text("tfRecordCount"));
		assertEquals("G7501", app.text("train"));
		item("lvTrainTicket", 0);
		assertEquals("ticketbooking", app.pageId());
		assertEquals("G7501", app.text("trainNumber"));
		assertEquals("二等座 ￥73.00", app.text("tfSeatPrice"));

		item("lvTrainInfo", 0);
		answered();
		assertEquals("selectpassenger", app.pageId());
		app.tap(app.view("train_add_passenger_button"));
		app.type(app.view("passengerName"), "张三");
		app.type(app.view("passengerId"), "11010519491231002X");
		app.tap(app.view("btnConfirm"));
		answered();
		assertEquals("张三", app.text("passenger_name"));
		item("lvPassenger", 0);
		app.tap(app.view("btnConfirm"));
		assertEquals("ticketbooking", app.pageId());
		assertEquals("张三", app.text("nameId"));
		assertEquals("应付金额 ￥73.00", app.text("tfServiceAmount"));

		// the contact from the contacts
		app.tap(app.view("contact_chooser"));
		app.pickContact("李四", "13911112222");
		assertEquals("李四", app.text("txt_typing"));
		assertEquals("13911112222", app.text("contact_phone_number"));
		app.tap(app.view("btnGoPay"));
		answered();
		assertEquals(View.VISIBLE, app.view("confirmView").getVisibility());
		// The first order in the list is the one just placed, because the list starts empty.
		Railway.Order order = app.server.bank().railway.orders.get(0);
		assertEquals("13911112222", order.contactPhone);
		assertEquals("G7501", order.train.no);
		assertEquals(day(1), order.date);
		// The amount is in cents: 7300 is ￥73.00, the seat price shown above.
		assertEquals(7300, order.amount);

		// no reader in the jack: the payment asks for it
		app.tap(app.view("btnPay"));
		// `open()` used `start()`, not `startWithReader()`, so no reader is attached when paying.
		assertEquals("请先插入刷卡器", app.text("dialog_content"));
	}

	@Test
	public void theDateBarStaysWithinThePresaleAndASoldOutTrainCannotBeChosen() throws Exception {
		open();
		app.tap(app.view("btnQuery"));
		answered();
		// Today is the first day of the presale, so the previous-day button stays on today and
		// sends no request.
		app.tap(app.view("btntraindateprev"));
		assertEquals(day(0), app.text("traindate"));
		app.tap(app.view("btntraindatenext"));
		answered();
		assertEquals(day(1), app.text("traindate"));
		assertEquals("共3趟车次", app.text("tfRecordCount"));
		// the day after, from the calendar
		app.tap(app.view("traindate"));
		// D321's first class sells out: its column shows none left, second class its seats
		app.server.bank().railway.trains.get(1).seats.get(1).capacity = 0;
		// The capacity was changed before this day's query, so the query sees D321's first class
		// as sold out.
		pickDay(2);
		answered();
		assertEquals(day(2), app.text("traindate"));
		ListView trains = (ListView) app.view("lvTrainTicket");
		// D321 is the second train, the row just after the list's header views.
		View d321 = trains.getChildAt(trains.getHeaderViewsCount() + 1);
		assertEquals("  ---", ((TextView) d321.findViewById(R.id.ticket_right_info)).getText().toString());
		assertFalse("  ---".equals(((TextView) d321.findViewById(R.id.ticket_left_info)).getText().toString()));
		// T109 has no seats left
		item("lvTrainTicket", 2);
		assertEquals("trainticket", app.pageId());
		item("lvTrainTicket", 1);
		assertEquals("ticketbooking", app.pageId());
		assertEquals("D321", app.text("trainNumber"));
		assertEquals(day(2), app.text("tfGoDate"));
	}

	@Test
	public void anOrderWithoutPassengerContactOrInvoiceAddressIsRefusedWithTheReason() throws Exception {
		open();
		tomorrowsTrains();
		item("lvTrainTicket", 0);
		app.tap(app.view("btnGoPay"));
		assertEquals("请添加乘车人", app.text("dialog_content"));
		app.tap(app.view("positiveButton"));

		bookingWithPassenger();
		app.type(app.view("txt_typing"), "张三");
		// Nine digits fail the 11-digit phone check.
		app.type(app.view("contact_phone_number"), "138001380");
		app.tap(app.view("btnGoPay"));
		answered();
		assertEquals("请填写联系人姓名和11位手机号码", app.text("dialog_content"));
		app.tap(app.view("positiveButton"));

		app.type(app.view("contact_phone_number"), "13800138000");
		// Turning the invoice switch on makes an invoice address required.
		app.tap(app.view("swithButton"));
		app.tap(app.view("btnGoPay"));
		answered();
		assertEquals("请填写发票邮寄地址", app.text("dialog_content"));
		app.tap(app.view("positiveButton"));
		assertEquals(View.GONE, app.view("confirmView").getVisibility());
		// None of the refused attempts reached the server as an order.
		assertTrue(app.server.bank().railway.orders.isEmpty());

		app.tap(app.view("btnInvoiceAddress"));
		answered();
		app.tap(app.view("btnAddAddress"));
		app.type(app.view("name"), "张三");
		app.type(app.view("address"), "北京市东城区东长安街1号");
		app.type(app.view("postr"), "100006");
		app.tap(app.view("btnConfirm"));
		answered();
		// a reload that finds no addresses empties the list (it kept showing the old row)
		ListView addresses = (ListView) app.view("lvAddress");
		// Setting the items to an empty object must leave the list with no rows.
		app.script("ui.setProperty('lvAddress', 'items', {})");
		app.settle(100);
		assertEquals(0, addresses.getChildCount());
		// Opening the add-address page and going back triggers another load of the address list.
		app.tap(app.view("btnAddAddress"));
		app.back();
		answered();
		// the first address is checked
		app.tap(app.view("btnConfirm"));
		assertEquals("北京市东城区东长安街1号", app.text("lightinvumid_textViewValue"));
		app.tap(app.view("btnGoPay"));
		answered();
		assertEquals(View.VISIBLE, app.view("confirmView").getVisibility());
		// The order's address joins name, street and postcode with single spaces.
		assertEquals("张三 北京市东城区东长安街1号 100006", app.server.bank().railway.orders.get(0).address);
	}

	@Test
	public void aPaidOrderIssuesTheTicketsAndGoesBackToTheQuery() throws Exception {
		// Unlike `open()`, this starts with a reader attached, so the payment can read a card.
		app.startWithReader();
		app.tap(app.tile("btnTrainTicket"));
		tomorrowsTrains();
		item("lvTrainTicket", 0);
		bookingWithPassenger();
		app.type(app.view("txt_typing"), "张三");
		app.type(app.view("contact_phone_number"), "13800138000");
		app.tap(app.view("btnGoPay"));
		answered();
		app.tap(app.view("btnPay"));
		app.reader.present(ReaderStandIn.STRIPE_CARD);
		app.await(() -> "pwdscreen".equals(app.pageId()));
		// the PIN on the keypad, whose digits are shuffled: a short PIN is refused, a digit taken back
		pinKeys("12345");
		app.tap(app.view("confirm_button"));
		assertEquals("请输入6位银行卡密码", app.text("dialog_content"));
		app.tap(app.view("positiveButton"));
		pinKeys("9");
		// A sixth digit shows the sixth dot, and backspace removes it again.
		assertEquals(View.VISIBLE, app.view("pin_dot_6").getVisibility());
		app.tap(app.view("button_backspace"));
		assertEquals(View.GONE, app.view("pin_dot_6").getVisibility());
		pinKeys("6");
		assertEquals("123456", app.text("pp_password"));
		app.tap(app.view("confirm_button"));
		// Issuing the ticket takes an unknown number of steps, so the test waits for the result
		// dialog itself.
		app.await(() -> app.view("positiveButton") != null && app.text("dialog_content").startsWith("出票"));
		assertEquals("出票成功，请凭乘车人证件到车站取票", app.text("dialog_content"));
		Railway.Order order = app.server.bank().railway.orders.get(0);
		assertTrue(order.paid);
		// The payment is taken to be the bank's most recent order and is linked to the railway
		// order by `orderId`.
		Bank.Order payment = app.server.bank().orders.get(app.server.bank().orders.size() - 1);
		assertEquals(order.orderId, payment.orderId);
		assertEquals(Railway.MERCHANT_ID, payment.to);
		assertEquals(55300, payment.amount);
		app.tap(app.view("positiveButton"));
		assertEquals("trainindex", app.pageId());
	}
}
