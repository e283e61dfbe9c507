/*
 * Stand-in for the app server that can't be had (host side, test build only): the train ticket
 * desk. It keeps a timetable, the seats sold on each day, each terminal user's passengers and the
 * ticket orders, and answers the train actions of the page script from them:
 *  - trainQuery.do fromStation, toStation, date (yyyy-MM-dd): the trains between the two stations
 *    that day, each bookable (valid 1) while a seat class has seats left;
 *  - trainPassengers.do: the user's passengers; trainSavePassenger.do name, idNo, idType[, index]
 *    adds one (or changes the index-th, 1-based) and answers the list;
 *  - trainAddresses.do: the user's invoice mailing addresses; trainSaveAddress.do name, address,
 *    postcode[, index] adds one (or changes the index-th) and answers the list;
 *  - trainOrder.do trainNo, date, seat, passengers (ID numbers, comma-separated), contactName,
 *    contactPhone, invoice ("1" wants one), address: holds the seats and answers the order id, the
 *    amount and the merchant the card payment goes to;
 *  - trainOrderState.do orderId: paid once the card gateway booked the order's amount to the
 *    desk's merchant under that order id (Bank.orders).
 * Replies are errCode "0" or errCode "1" with the reason.
 */
package com.unionpay.superatmplus.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Railway {
	/** Days ahead, today included, that tickets are sold. */
	public static final int PRESALE_DAYS = 20;
	/** The merchant the card payments of ticket orders go to. */
	public static final String MERCHANT_ID = "898110041110001";
	public static final String MERCHANT_NAME = "铁路客票";

	public static final class Seat {
		public final String name;
		/** In cents. */
		public long price;
		/** Seats of this class on each day's train. */
		public int capacity;

		Seat(String name, long price, int capacity) {
			this.name = name;
			this.price = price;
			this.capacity = capacity;
		}
	}

	public static final class Train {
		public final String no;
		public String type;
		public String from;
		public String to;
		/** HH:mm */
		public String goTime;
		public String toTime;
		public String fullTime;
		public final List<Seat> seats = new ArrayList<>();

		Train(String no) {
			this.no = no;
		}
	}

	public static final class Passenger {
		public String name;
		public String idNo;
		public String idType;
	}

	public static final class Order {
		public String orderId;
		public Train train;
		public String date;
		public Seat seat;
		public final List<Passenger> passengers = new ArrayList<>();
		public String contactName;
		public String contactPhone;
		public String address;
		/** In cents. */
		public long amount;
		public boolean paid;
	}

	private final Bank bank;
	public final List<Train> trains = new ArrayList<>();
	/** Terminal user id → that user's passengers. */
	public final Map<String, List<Passenger>> passengers = new LinkedHashMap<>();
	/** Terminal user id → that user's mailing addresses, each {name, address, postcode}. */
	public final Map<String, List<String[]>> addresses = new LinkedHashMap<>();
	public final List<Order> orders = new ArrayList<>();

	Railway(Bank bank) {
		this.bank = bank;
	}

	/** A train with its seat classes, each "name:price in cents:seats". */
	public synchronized Train addTrain(String no, String type, String from, String to, String goTime, String toTime,
			String fullTime, String... seats) {
		Train t = new Train(no);
		t.type = type;
		t.from = from;
		t.to = to;
		t.goTime = goTime;
		t.toTime = toTime;
		t.fullTime = fullTime;
		for (String s : seats) {
			String[] f = s.split(":");
			t.seats.add(new Seat(f[0], Long.parseLong(f[1]), Integer.parseInt(f[2])));
		}
		trains.add(t);
		return t;
	}

	/** Seats of that class on that day's train not yet held by an order. */
	synchronized int left(Train t, String date, Seat s) {
		int left = s.capacity;
		for (Order o : orders) {
			if (o.train == t && o.seat == s && o.date.equals(date)) {
				left -= o.passengers.size();
			}
		}
		return left;
	}

	/** The answer to a train action, or null when the action is none of the desk's. */
	Map<String, Object> answer(String action, Map<String, String> p, String uid) {
		synchronized (bank) {
			switch (action) {
			case "trainQuery.do":
				return query(p);
			case "trainPassengers.do":
				return passengerList(uid);
			case "trainSavePassenger.do":
				return savePassenger(p, uid);
			case "trainAddresses.do":
				return addressList(uid);
			case "trainSaveAddress.do":
				return saveAddress(p, uid);
			case "trainOrder.do":
				return order(p, uid);
			case "trainOrderState.do":
				return orderState(p);
			default:
				return null;
			}
		}
	}

	private Map<String, Object> query(Map<String, String> p) {
		String date = p.get("date");
		if (!onSale(date)) {
			return AppServer.error("1", "请选择" + PRESALE_DAYS + "天预售期内的日期");
		}
		List<Object> items = new ArrayList<>();
		for (Train t : trains) {
			if (!t.from.equals(p.get("fromStation")) || !t.to.equals(p.get("toStation"))) {
				continue;
			}
			List<Object> seats = new ArrayList<>();
			boolean any = false;
			for (Seat s : t.seats) {
				boolean left = left(t, date, s) > 0 && !departed(t, date);
				any |= left;
				Map<String, Object> seat = new LinkedHashMap<>();
				seat.put("name", s.name);
				seat.put("price", Bank.yuan(s.price));
				seat.put("vilid", left ? 1 : 0);
				seats.add(seat);
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("trainNo", t.no);
			row.put("trainType", t.type);
			row.put("valid", any ? 1 : 0);
			row.put("depSta", t.from);
			row.put("arrSta", t.to);
			row.put("goTime", t.goTime);
			row.put("toTime", t.toTime);
			row.put("fullTime", t.fullTime);
			row.put("seat", seats);
			items.add(row);
		}
		Map<String, Object> m = AppServer.error("0", "");
		m.put("items", items);
		return m;
	}

	/** Whether tickets of that day (yyyy-MM-dd) are sold: from today on, within the presale days. */
	private static boolean onSale(String date) {
		Calendar day = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		f.setLenient(false);
		try {
			day.setTime(f.parse(String.valueOf(date)));
		} catch (ParseException e) {
			return false;
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar last = (Calendar) today.clone();
		last.add(Calendar.DATE, PRESALE_DAYS);
		return !day.before(today) && day.before(last);
	}

	/** Whether that day's train has left already (a train of today whose time has passed). */
	private static boolean departed(Train t, String date) {
		return date.equals(Bank.now("yyyy-MM-dd")) && t.goTime.compareTo(Bank.now("HH:mm")) <= 0;
	}

	private Map<String, Object> passengerList(String uid) {
		List<Object> items = new ArrayList<>();
		for (Passenger x : passengers.getOrDefault(uid, List.of())) {
			items.add(Arrays.asList(x.name, x.idNo, x.idType));
		}
		Map<String, Object> m = AppServer.error("0", "");
		m.put("items", items);
		return m;
	}

	private Map<String, Object> savePassenger(Map<String, String> p, String uid) {
		List<Passenger> list = passengers.computeIfAbsent(uid, k -> new ArrayList<>());
		String name = p.getOrDefault("name", "").trim();
		String idNo = p.getOrDefault("idNo", "").trim().toUpperCase(Locale.US);
		String idType = p.getOrDefault("idType", "二代身份证");
		int index = p.get("index") == null ? 0 : (int) Double.parseDouble(p.get("index"));
		if (name.isEmpty()) {
			return AppServer.error("1", "请输入乘车人姓名");
		}
		if (idType.equals("二代身份证") ? !idCardNo(idNo) : idNo.isEmpty()) {
			return AppServer.error("1", "证件号码有误");
		}
		for (int i = 0; i < list.size(); i++) {
			if (i != index - 1 && list.get(i).idNo.equals(idNo)) {
				return AppServer.error("1", "该乘车人已存在");
			}
		}
		if (index > list.size()) {
			return AppServer.error("1", "乘车人不存在");
		}
		Passenger x = index > 0 ? list.get(index - 1) : new Passenger();
		x.name = name;
		x.idNo = idNo;
		x.idType = idType;
		if (index <= 0) {
			list.add(x);
		}
		return passengerList(uid);
	}

	/** An 18-character resident ID number: 17 digits and the ISO 7064 MOD 11-2 check character. */
	static boolean idCardNo(String s) {
		if (!s.matches("\\d{17}[0-9X]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (s.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return s.charAt(17) == "10X98765432".charAt(sum % 11);
	}

	private Map<String, Object> addressList(String uid) {
		List<Object> items = new ArrayList<>();
		for (String[] a : addresses.getOrDefault(uid, List.of())) {
			items.add(Arrays.asList(a));
		}
		Map<String, Object> m = AppServer.error("0", "");
		m.put("items", items);
		return m;
	}

	private Map<String, Object> saveAddress(Map<String, String> p, String uid) {
		List<String[]> list = addresses.computeIfAbsent(uid, k -> new ArrayList<>());
		String[] a = { p.getOrDefault("name", "").trim(), p.getOrDefault("address", "").trim(),
				p.getOrDefault("postcode", "").trim() };
		int index = p.get("index") == null ? 0 : (int) Double.parseDouble(p.get("index"));
		if (a[0].isEmpty() || a[1].isEmpty()) {
			return AppServer.error("1", "请填写收件人和详细地址");
		} else if (!a[2].matches("\\d{6}")) {
			return AppServer.error("1", "邮政编码为6位数字");
		} else if (index > list.size()) {
			return AppServer.error("1", "地址不存在");
		}
		if (index > 0) {
			list.set(index - 1, a);
		} else {
			list.add(a);
		}
		return addressList(uid);
	}

	private Map<String, Object> order(Map<String, String> p, String uid) {
		Train t = null;
		for (Train x : trains) {
			if (x.no.equals(p.get("trainNo"))) {
				t = x;
			}
		}
		Seat seat = null;
		for (Seat s : t == null ? List.<Seat>of() : t.seats) {
			if (s.name.equals(p.get("seat"))) {
				seat = s;
			}
		}
		String date = p.get("date");
		if (seat == null || !onSale(date)) {
			return AppServer.error("1", "车次或席别有误，请重新查询");
		}
		Order o = new Order();
		List<Passenger> known = passengers.getOrDefault(uid, List.of());
		for (String idNo : p.getOrDefault("passengers", "").split(",")) {
			for (Passenger x : known) {
				if (x.idNo.equals(idNo)) {
					o.passengers.add(x);
				}
			}
		}
		String phone = p.getOrDefault("contactPhone", "");
		boolean invoice = "1".equals(p.get("invoice"));
		if (o.passengers.isEmpty()) {
			return AppServer.error("1", "请选择乘车人");
		} else if (p.getOrDefault("contactName", "").trim().isEmpty() || !phone.matches("1\\d{10}")) {
			return AppServer.error("1", "请填写联系人姓名和11位手机号码");
		} else if (invoice && p.getOrDefault("address", "").trim().isEmpty()) {
			return AppServer.error("1", "请填写发票邮寄地址");
		} else if (departed(t, date)) {
			return AppServer.error("1", "该车次已发车");
		} else if (left(t, date, seat) < o.passengers.size()) {
			return AppServer.error("1", "余票不足");
		}
		o.orderId = "T" + Bank.now("yyyyMMddHHmmss") + String.format(Locale.US, "%04d", orders.size() + 1);
		o.train = t;
		o.date = date;
		o.seat = seat;
		o.contactName = p.get("contactName").trim();
		o.contactPhone = phone;
		o.address = invoice ? p.get("address").trim() : null;
		o.amount = seat.price * o.passengers.size();
		orders.add(o);
		Map<String, Object> m = AppServer.error("0", "");
		m.put("orderId", o.orderId);
		m.put("amount", Bank.yuan(o.amount));
		m.put("merchantId", MERCHANT_ID);
		m.put("merchantName", MERCHANT_NAME);
		return m;
	}

	private Map<String, Object> orderState(Map<String, String> p) {
		Order o = null;
		for (Order x : orders) {
			if (x.orderId.equals(p.get("orderId"))) {
				o = x;
			}
		}
		if (o == null) {
			return AppServer.error("1", "订单不存在");
		}
		Bank.Order payment = bank.findOrder(o.orderId);
		o.paid = payment != null && MERCHANT_ID.equals(payment.to) && payment.amount == o.amount;
		Map<String, Object> m = AppServer.error("0", "");
		m.put("state", o.paid ? "1" : "0");
		m.put("errMsg", o.paid ? "出票成功，请凭乘车人证件到车站取票" : "订单尚未支付");
		return m;
	}

	/** Sample trains between some of the stations of train_list.txt, both ways. */
	synchronized void demo() {
		addTrain("G101", "高铁", "北京", "上海", "07:00", "12:38", "5小时38分", "二等座:55300:500", "一等座:93300:50");
		addTrain("D321", "动车", "北京", "上海", "21:23", "09:13", "11小时50分", "二等卧:61000:100", "一等卧:75000:2");
		addTrain("T109", "其他", "北京", "上海", "20:05", "10:50", "14小时45分", "硬卧:30400:0", "软卧:47600:0");
		addTrain("G102", "高铁", "上海", "北京", "06:44", "12:23", "5小时39分", "二等座:55300:500", "一等座:93300:50");
		addTrain("G79", "高铁", "北京", "广州", "10:00", "18:01", "8小时1分", "二等座:86250:500", "一等座:137950:50");
		addTrain("G80", "高铁", "广州", "北京", "10:00", "18:01", "8小时1分", "二等座:86250:500", "一等座:137950:50");
		addTrain("G7501", "高铁", "上海", "杭州", "06:38", "07:42", "1小时4分", "二等座:7300:500", "一等座:11700:50");
		addTrain("G7502", "高铁", "杭州", "上海", "08:02", "09:06", "1小时4分", "二等座:7300:500", "一等座:11700:50");
	}
}
