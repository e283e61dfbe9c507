/*
 * Stand-in for the app server that can't be had (host side, test build only): the state it keeps
 * and answers from (readers, cards, bills, orders, pushes, downloads, fee table, bound users).
 * Tests and the launcher set it through these public members before or between requests; the
 * server reads and changes it under this object's lock.
 */
package com.unionpay.superatmplus.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class Bank {
	/** Wrong reader PINs in a row that lock the reader. */
	public static final int MAX_PIN_TRIES = 3;

	/** A card reader, known by its CSN (the KSN's csn, upper case). */
	public static final class Terminal {
		public final String csn;
		/** The terminal id the server gave the reader (checkUpCsn.do tells the app); card requests name it. */
		public String terminalId;
		/** 32 hex digits: the reader's 3DES field key, shared with the reader stand-in. */
		public String key;
		/** Whether checkUpCsn.do asks for the reader PIN (needPwd "01"). */
		public boolean needPwd;
		public String pin = "1234";
		/** checkUpCsn.do pattern; "KT01" selects the kt skin. */
		public String pattern = "00";
		/** The app channel (appCode) the reader is sold to; null accepts any. */
		public String channel;
		public int failures;
		public boolean locked;
		/** PANs of the cards used on this reader: the VI01 bank-card list. */
		public final List<String> cards = new ArrayList<>();
		/** The owner's mobile (bound by a code sent to it), ID card and photo (JPEG), which raise the limits. */
		public String mobile;
		public String smsCode;
		public String certName;
		public String certNo;
		public byte[] photo;

		/** 1, 2 with a bound mobile, 3 with also the ID card and the photo. */
		public int level() {
			return mobile == null ? 1 : certNo != null && photo != null ? 3 : 2;
		}

		Terminal(String csn, String key) {
			this.csn = csn;
			this.key = key;
		}
	}

	public static final class Card {
		public final String pan;
		public String name;
		public String bank;
		public String province = "";
		public String pic = "";
		/** 6-digit PIN, checked against the reader's PIN block. */
		public String pin;
		/** In cents. */
		public long balance;
		/** Answer of the card-status query (GwBiz 4001). */
		public boolean open = true;

		Card(String pan) {
			this.pan = pan;
		}
	}

	/** A utility bill (water, electricity, gas, landline) of one account. */
	public static final class Bill {
		public final String id;
		public String type;
		public String account;
		public String holder;
		/** yyyyMMdd of the bill's issue; bills are grouped by its first six characters. */
		public String updateTime;
		public String title;
		public long amount;
		public boolean paid;

		Bill(String id) {
			this.id = id;
		}
	}

	/** A payment the server has booked (or, with code other than "00", refused). */
	public static final class Order {
		public String code = "00";
		public String serial;
		public String orderId;
		public String type;
		public String from;
		public String to;
		public long amount;
		public long fee;
		public String time;
	}

	/** What pushAndroid.do hands out to one channel. */
	public static final class Push {
		public String type;
		public String content;
		public long delayMillis;
	}

	/** One fee band of the GwBiz 1001 fee table (feeRate in percent). */
	public static final class Fee {
		public String maxAmount;
		public String feeRate;
		public String minFee;
		public String maxFee;

		public Fee(String maxAmount, String feeRate, String minFee, String maxFee) {
			this.maxAmount = maxAmount;
			this.feeRate = feeRate;
			this.minFee = minFee;
			this.maxFee = maxFee;
		}
	}

	public final Map<String, Terminal> terminals = new LinkedHashMap<>();
	public final Map<String, Card> cards = new LinkedHashMap<>();
	public final List<Bill> bills = new ArrayList<>();
	public final List<Order> orders = new ArrayList<>();
	public final Map<String, Push> pushes = new LinkedHashMap<>();
	/** Files served by GET <base>download/<name>. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	/** Terminal user ids the server issued, each with the CSN of the reader it opened (or null). */
	public final Map<String, String> users = new LinkedHashMap<>();
	/** Single and daily transfer limits (yuan) of the levels 1 to 3. */
	public String[][] limits = { { "5000", "10000" }, { "20000", "50000" }, { "50000", "200000" } };
	public Fee feeA = new Fee("5000000", "0.5", "200", "2500");
	public Fee feeB = new Fee("100000000", "0.3", "500", "5000");
	/** Preferential card BINs: "I" prefix incoming only, "O" outgoing only, bare both ways. */
	public final List<String> prefBins = new ArrayList<>(Arrays.asList("622588", "O621700"));
	public String outRate = "0.1";
	public String inRate = "0.1";
	/** The top-up desk: the game catalogue and the top-up orders. */
	public final Shop shop = new Shop(this);
	/** The train ticket desk: timetable, passengers and ticket orders. */
	public final Railway railway = new Railway(this);
	private long serials = 0;

	public synchronized Terminal addTerminal(String csn, String keyHex) {
		Terminal t = new Terminal(csn.toUpperCase(Locale.US), keyHex);
		t.terminalId = String.format(Locale.US, "%08d", terminals.size() + 1);
		terminals.put(t.csn, t);
		return t;
	}

	public synchronized Card addCard(String pan, String name, String bankName, long balanceCents, String pin) {
		Card c = new Card(pan);
		c.name = name;
		c.bank = bankName;
		c.balance = balanceCents;
		c.pin = pin;
		cards.put(pan, c);
		return c;
	}

	public synchronized Bill addBill(String type, String account, String holder, String updateTime, long amountCents) {
		Bill b = new Bill("B" + (bills.size() + 1));
		b.type = type;
		b.account = account;
		b.holder = holder;
		b.updateTime = updateTime;
		b.amount = amountCents;
		b.title = updateTime.substring(0, 4) + "年" + updateTime.substring(4, 6) + "月账单";
		bills.add(b);
		return b;
	}

	public synchronized void setPush(String channel, String type, String content, long delayMillis) {
		Push p = new Push();
		p.type = type;
		p.content = content;
		p.delayMillis = delayMillis;
		pushes.put(channel, p);
	}

	public synchronized void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	synchronized Terminal terminal(String csn) {
		return csn == null ? null : terminals.get(csn.toUpperCase(Locale.US));
	}

	/** Cents as yuan text, "1234" → "12.34". */
	static String yuan(long cents) {
		return (cents < 0 ? "-" : "") + Math.abs(cents) / 100 + "." + String.format(Locale.US, "%02d", Math.abs(cents) % 100);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/**
	 * The fee table as GwBiz 1001's feeDesc: A|max|rate|min|max|B|...|count|bins...|outRate|inRate
	 * (the client reads both bands before the bins); a band set to null is left out.
	 */
	synchronized String feeDesc() {
		StringBuilder sb = new StringBuilder();
		for (Fee f : new Fee[] { feeA, feeB }) {
			if (f == null) {
				continue;
			}
			sb.append(f == feeA ? "A|" : "B|").append(f.maxAmount).append('|').append(f.feeRate).append('|')
					.append(f.minFee).append('|').append(f.maxFee).append('|');
		}
		sb.append(prefBins.size());
		for (String bin : prefBins) {
			sb.append('|').append(bin);
		}
		if (!prefBins.isEmpty()) {
			sb.append('|').append(outRate).append('|').append(inRate);
		}
		return sb.toString();
	}

	/**
	 * Books amount (+ fee) from one card to another card or a merchant. pin null skips the PIN
	 * check (the caller checked it). The result's code is "00" or the refusal: 14 unknown card,
	 * 55 wrong PIN, 13 bad amount, 12 order id used before, 51 not enough money.
	 */
	synchronized Order pay(Card from, String pin, long amount, long fee, Card to, String merchant, String type, String orderId) {
		Order o = new Order();
		o.type = type;
		o.orderId = orderId;
		o.amount = amount;
		o.fee = fee;
		o.time = now("yyyyMMddHHmmss");
		if (from == null) {
			o.code = "14";
		} else if (pin != null && !pin.equals(from.pin)) {
			o.code = "55";
		} else if (amount <= 0 || fee < 0) {
			o.code = "13";
		} else if (orderId != null && !orderId.isEmpty() && findOrder(orderId) != null) {
			o.code = "12";
		} else if (from.balance < amount + fee) {
			o.code = "51";
		}
		if (!o.code.equals("00")) {
			return o;
		}
		from.balance -= amount + fee;
		if (to != null) {
			to.balance += amount;
		}
		o.from = from.pan;
		o.to = to != null ? to.pan : merchant;
		o.serial = String.format(Locale.US, "%012d", ++serials);
		orders.add(o);
		return o;
	}

	synchronized Order findOrder(String orderId) {
		for (Order o : orders) {
			if (orderId.equals(o.orderId)) {
				return o;
			}
		}
		return null;
	}

	/** A serial for replies that book nothing (enquiries). */
	synchronized String nextSerial() {
		return String.format(Locale.US, "%012d", ++serials);
	}

	/**
	 * A sample reader, two cards and some bills, for a server started from main. The launcher
	 * sets its own state the same way.
	 */
	public synchronized void demo() {
		Terminal t = addTerminal("A1B2C3D4E5F60718", "0123456789ABCDEFFEDCBA9876543210");
		t.needPwd = true;
		t.mobile = "13800138000";
		Card c = addCard("6225880112345678", "张三", "招商银行", 1234567, "123456");
		c.province = "上海";
		t.cards.add(c.pan);
		addCard("6217001234567890123", "李四", "建设银行", 50000, "654321").province = "北京";
		// the cards of the reader stand-in (ReaderStandIn.CHIP_CARD, STRIPE_CARD)
		addCard("6228480402564890018", "张三", "农业银行", 800000, "123456");
		addCard("6222020200112233445", "李四", "工商银行", 300000, "123456");
		addBill("water", "0012345678", "张三", "20140401", 4560);
		addBill("water", "0012345678", "张三", "20140501", 3820);
		addBill("electricity", "1002003004", "张三", "20140501", 12075);
		addBill("gas", "3300112233", "张三", "20140501", 6800);
		addBill("landline", "02112345678", "张三", "20140501", 9900);
		setPush("COLOURFUL.C", "06", "本月账单已出，请及时缴费", 3600000L);
		shop.demo();
		railway.demo();
		putFile("skin_diamond.zip", themeZip("skin_diamond", 0xB69350));
		putFile("skin_kitty.zip", themeZip("skin_kitty", 0xB46758));
		putFile("skin_tennis.zip", themeZip("skin_tennis", 0x874B92));
	}

	/** The main menu's images a theme carries (skin paths under main/). */
	static final String[] THEME_IMAGES = { "transfer", "credit", "balance", "game", "qq", "_99shop", "movie", "phone",
			"wfee", "efee", "gfee", "ofee", "qgjf", "main_train", "alarm", "icon_add", "andr_delete", "main_done", "main_add" };

	/**
	 * A downloadable theme as the app unpacks it into its skin folder: NAME/main/ with the main
	 * menu's colours (main_color.txt) and one plain image in the theme's colour per main-menu image.
	 */
	public static byte[] themeZip(String name, int rgb) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			zip.putNextEntry(new ZipEntry(name + "/"));
			zip.putNextEntry(new ZipEntry(name + "/main/"));
			String colour = String.format(Locale.US, "#%06X", rgb);
			zip.putNextEntry(new ZipEntry(name + "/main/main_color.txt"));
			zip.write(("{\"main_line_color\":\"" + colour + "\",\"main_title_bg_color\":\"" + colour
					+ "\",\"main_title_bg_font_color\":\"#FFFFFF\",\"main_Application_font_color\":\"#333333\"}")
					.getBytes(StandardCharsets.UTF_8));
			BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 32; x++) {
				for (int y = 0; y < 32; y++) {
					image.setRGB(x, y, rgb);
				}
			}
			for (String file : THEME_IMAGES) {
				zip.putNextEntry(new ZipEntry(name + "/main/" + file + ".png"));
				ImageIO.write(image, "png", zip);
			}
			zip.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
