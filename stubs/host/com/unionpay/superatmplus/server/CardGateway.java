/*
 * Stand-in for the app server that can't be had (host side, test build only): the card side.
 *  - UPCards XML (<cupMobile application="UPCards"><transaction type="X.APReq">...): balance
 *    enquiry, the reader's bank-card list commands (BillEnquiry VI01 / VI02), and any transaction
 *    with a transAmount; on jiaofei?query|pay the bill enquiry and the bill payment. The reader
 *    fields (accountNumber1/2, pin, track2Data, transAmount, order and merchant ids) are
 *    Crypto.readerEncrypt'ed with the key of the reader named by cardSerialNumber (its CSN).
 *  - A UPCards transaction but the enquiries (so also jiaofei?pay) and a GwBiz 2001 payment must
 *    name that reader's terminal id (<terminal id>, <terminalId>, reader-encrypted), else: 03.
 *  - GwBiz gateway: "B64(channelId)|B64(RSA(3DES key))|B64(3DES(xml))", transCodes 1001 fee
 *    table, 2001 payment, 4001 card status; replies "1|B64(3DES(xml))", or "0|code|B64(text)" when
 *    the request can't be read.
 */
package com.unionpay.superatmplus.server;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

final class CardGateway {
	private static final Map<String, String> MESSAGES = Map.of("03", "该刷卡器未登记", "05", "收款人信息有误",
			"12", "该笔交易已处理，请勿重复提交", "13", "金额有误", "14", "无效卡号", "15", "收款卡号有误", "25", "未查询到记录",
			"40", "不支持的交易", "51", "余额不足", "55", "密码错误");
	private final Bank bank;
	private final KeyPair rsa;

	CardGateway(Bank bank) {
		this.bank = bank;
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			rsa = g.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	String publicKey() {
		return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
	}

	/** The text of the first <name>...</name>, entities undone; null when absent or empty. */
	static String tag(String xml, String name) {
		int a = xml.indexOf("<" + name + ">");
		int b = a < 0 ? -1 : xml.indexOf("</" + name + ">", a);
		String v = b < 0 ? null : xml.substring(a + name.length() + 2, b);
		return v == null || v.isEmpty() || v.equals("null") ? null : unescape(v);
	}

	static String attr(String xml, String element, String name) {
		Matcher m = Pattern.compile("<" + element + "\\b[^>]*\\b" + name + "=\"([^\"]*)\"").matcher(xml);
		return m.find() && !m.group(1).isEmpty() ? unescape(m.group(1)) : null;
	}

	private static String unescape(String v) {
		return v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	private static String escape(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A reader-encrypted value, or null when absent or not decryptable under the reader's key. */
	private static String field(Bank.Terminal t, String value) {
		byte[] plain = value == null ? null : Crypto.readerDecrypt(t.key, value);
		return plain == null ? null : Crypto.stripZeros(plain);
	}

	/**
	 * The card of a request: the PAN of its track 2 ("PAN=YYMM..." or "PAN D YYMM..."), else of
	 * accountNumber1 (the PAN, or on the chip path the reader's encrypted PAN, encrypted once more).
	 */
	private Bank.Card card(Bank.Terminal t, String xml) {
		String track = field(t, tag(xml, "track2Data"));
		if (track != null) {
			return bank.cards.get(track.split("[=D]")[0]);
		}
		String pan = field(t, tag(xml, "accountNumber1"));
		if (pan != null && !bank.cards.containsKey(pan) && field(t, pan) != null) {
			pan = field(t, pan);
		}
		return pan == null ? null : bank.cards.get(pan);
	}

	/** The 6 PIN digits of the reader's PIN block 06 PPPPPP FFFFFFFF ("" when unreadable). */
	private static String pin(Bank.Terminal t, String value) {
		byte[] block = value == null ? null : Crypto.readerDecrypt(t.key, value);
		String hex = block == null ? "" : Crypto.hex(block);
		return hex.matches("06\\d{6}F{8}") ? hex.substring(2, 8) : "";
	}

	private static long cents(String s) {
		try {
			return s == null ? -1 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A UPCards request (jiaofei: it came to jiaofei?query|pay). */
	String upcards(String xml, boolean jiaofei) {
		String type = attr(xml, "transaction", "type");
		String name = type == null ? "" : type.replace(".APReq", "");
		StringBuilder extra = new StringBuilder();
		String code;
		String serial = null;
		synchronized (bank) {
			Bank.Terminal t = bank.terminal(tag(xml, "cardSerialNumber"));
			String amount = t == null ? null : field(t, tag(xml, "transAmount"));
			String service = tag(xml, "serviceInfo");
			if (t == null) {
				code = "03";
			} else if (name.equals("BalanceEnquiry")) {
				Bank.Card c = card(t, xml);
				code = c == null ? "14" : pin(t, tag(xml, "pin")).equals(c.pin) ? "00" : "55";
				if (code.equals("00")) {
					bind(t, c);
					extra.append("<accountBalance currency=\"156\">").append(c.balance).append("</accountBalance>");
				}
			} else if (name.equals("BillEnquiry") && jiaofei) {
				code = billQuery(service, extra);
			} else if (name.equals("BillEnquiry")) {
				code = readerCommand(t, service == null ? "" : service, extra);
			} else if (!t.terminalId.equals(field(t, attr(xml, "terminal", "id")))) {
				code = "03";
			} else if (amount == null) {
				code = "40";
			} else {
				Bank.Order o = jiaofei ? payBill(t, xml, service, cents(amount), name)
						: transfer(t, xml, cents(amount), name);
				code = o.code;
				serial = o.serial;
			}
			if (serial == null) {
				serial = bank.nextSerial();
			}
		}
		if (jiaofei && !code.equals("00")) {
			extra.append("<serviceInfo><![CDATA[{\"form\":[{\"type\":\"string\",\"label\":\"")
					.append(name.equals("BillEnquiry") ? "查询失败" : "缴费失败").append("\",\"value\":\"")
					.append(MESSAGES.getOrDefault(code, "交易失败")).append("\"}]}]]></serviceInfo>");
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><cupMobile application=\"UPCards\" version=\"1.01\">"
				+ "<transaction type=\"" + name + ".APRsp\"><submitTime>" + Bank.now("yyyyMMddHHmmss")
				+ "</submitTime><responseCode>" + code + "</responseCode><transSerialNumber>" + serial
				+ "</transSerialNumber><settleDate>" + Bank.now("MMdd") + "</settleDate>" + extra
				+ "</transaction></cupMobile>";
	}

	private static void bind(Bank.Terminal t, Bank.Card c) {
		if (!t.cards.contains(c.pan)) {
			t.cards.add(c.pan);
		}
	}

	/** VI01: the reader's card list; VI02 + 20-char PAN: delete one. Both answer with the list. */
	private String readerCommand(Bank.Terminal t, String command, StringBuilder extra) {
		String op = command.length() >= 4 ? command.substring(0, 4) : command;
		if (op.equals("VI02") && !t.cards.remove(command.substring(4).trim())) {
			return "25";
		}
		if (!op.equals("VI01") && !op.equals("VI02")) {
			return "40";
		}
		StringBuilder list = new StringBuilder(op).append(String.format(Locale.US, "%02d", t.cards.size()));
		for (String pan : t.cards) {
			list.append(String.format("%-20s", pan));
		}
		extra.append("<serviceInfo>").append(list).append("</serviceInfo>");
		return "00";
	}

	/**
	 * jiaofei?query, serviceInfo "type|account[|yyyyMM]": the account's unpaid bills (of that month) as
	 * JSON (index from 0).
	 */
	private String billQuery(String query, StringBuilder extra) {
		String[] q = (query == null ? "" : query).split("\\|");
		StringBuilder items = new StringBuilder();
		String holder = null;
		long total = 0;
		int n = 0;
		for (Bank.Bill b : bank.bills) {
			if (q.length >= 2 && b.type.equals(q[0]) && b.account.equals(q[1])) {
				holder = b.holder;
				if (!b.paid && (q.length < 3 || b.updateTime.startsWith(q[2]))) {
					total += b.amount;
					items.append(n > 0 ? "," : "").append("{\"index\":\"").append(n++).append("\",\"id\":")
							.append(AppServer.json(b.id)).append(",\"usr_num\":").append(AppServer.json(b.account))
							.append(",\"updateTime\":").append(AppServer.json(b.updateTime))
							.append(",\"amount\":\"").append(Bank.yuan(b.amount)).append("\",\"data\":{\"title\":")
							.append(AppServer.json(b.title)).append("}}");
				}
			}
		}
		if (holder == null) {
			return "25";
		}
		extra.append("<serviceInfo><![CDATA[{\"type\":").append(AppServer.json(q[0])).append(",\"account\":")
				.append(AppServer.json(q[1])).append(",\"form\":[{\"id\":\"ufee_usr_name\",\"type\":\"string\",")
				.append("\"label\":\"户名\",\"value\":").append(AppServer.json(holder))
				.append("},{\"id\":\"ufee_total\",\"type\":\"string\",\"label\":\"应缴金额\",\"value\":\"")
				.append(Bank.yuan(total)).append("\"}],\"bills\":[").append(items).append("]}]]></serviceInfo>");
		return "00";
	}

	/** jiaofei?pay: serviceInfo ends with the bill id ("type|account|id"); amount must match. */
	private Bank.Order payBill(Bank.Terminal t, String xml, String service, long amount, String type) {
		String id = service == null ? "" : service.substring(service.lastIndexOf('|') + 1);
		Bank.Bill bill = null;
		for (Bank.Bill b : bank.bills) {
			bill = b.id.equals(id) ? b : bill;
		}
		Bank.Order o = new Bank.Order();
		o.code = bill == null ? "25" : bill.paid ? "12" : bill.amount != amount ? "13" : null;
		if (o.code == null) {
			Bank.Card c = card(t, xml);
			o = bank.pay(c, pin(t, tag(xml, "pin")), amount, 0, null, "jiaofei:" + bill.type + ":" + bill.account,
					type, field(t, attr(xml, "order", "id")));
			if (o.code.equals("00")) {
				bill.paid = true;
				bind(t, c);
			}
		}
		return o;
	}

	/** Any other UPCards transaction: amount from the card to accountNumber2's card or the merchant. */
	private Bank.Order transfer(Bank.Terminal t, String xml, long amount, String type) {
		Bank.Card c = card(t, xml);
		String toPan = field(t, tag(xml, "accountNumber2"));
		Bank.Card to = toPan == null ? null : bank.cards.get(toPan);
		if (toPan != null && to == null) {
			Bank.Order o = new Bank.Order();
			o.code = "15";
			return o;
		}
		Bank.Order o = bank.pay(c, pin(t, tag(xml, "pin")), amount, 0, to, field(t, attr(xml, "merchant", "id")), type,
				field(t, attr(xml, "order", "id")));
		if (o.code.equals("00")) {
			bind(t, c);
		}
		return o;
	}

	private static byte[] tdes(byte[] key, byte[] data, boolean encrypt) throws Exception {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
		return c.doFinal(data);
	}

	/** A GwBiz gateway request. */
	String gwbiz(String body) {
		Base64.Decoder b64 = Base64.getDecoder();
		String[] parts = body.trim().split("\\|");
		byte[] key;
		String channelId;
		String xml;
		try {
			channelId = new String(b64.decode(parts[0]), StandardCharsets.UTF_8);
			Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
			key = rsaCipher.doFinal(b64.decode(parts[1]));
			xml = new String(tdes(key, b64.decode(parts[2]), false), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "0|FFD|" + Base64.getEncoder().encodeToString("报文无法解析".getBytes(StandardCharsets.UTF_8));
		}
		String transCode = String.valueOf(attr(xml, "subatm", "transCode"));
		StringBuilder rsp = new StringBuilder();
		String code;
		synchronized (bank) {
			if (!channelId.equals(attr(xml, "subatm", "channelId"))) {
				code = "05";
			} else if (transCode.equals("1001")) {
				code = "00";
				rsp.append("<feeDesc>").append(bank.feeDesc()).append("</feeDesc>");
			} else if (transCode.equals("4001")) {
				Bank.Card c = bank.cards.get(String.valueOf(tag(xml, "cardNum")));
				code = c == null ? "14" : "00";
				rsp.append("<openStatus>").append(c != null && c.open ? 1 : 0).append("</openStatus><cardName>")
						.append(c == null ? "" : escape(c.name)).append("</cardName>");
			} else if (transCode.equals("2001")) {
				Bank.Order o = gatewayPayment(xml);
				code = o.code;
				rsp.append("<channelOrderId>").append(escape(String.valueOf(tag(xml, "channelOrderId"))))
						.append("</channelOrderId><transSerialNumber>").append(o.serial == null ? "" : o.serial)
						.append("</transSerialNumber><transStatus>").append(code.equals("00") ? 1 : 2)
						.append("</transStatus>");
			} else {
				code = "40";
			}
		}
		String reply = "<subatm application=\"GwBiz.Rsp\" version=\"1.0.0\" transCode=\"" + escape(transCode)
				+ "\" channelId=\"" + escape(channelId) + "\" sendTime=\"" + Bank.now("yyyyMMddHHmmss")
				+ "\"><respCode>00" + code + "</respCode><respDesc>"
				+ (code.equals("00") ? "交易成功" : MESSAGES.getOrDefault(code, "交易失败")) + "</respDesc>" + rsp
				+ "</subatm>";
		try {
			return "1|" + Base64.getEncoder().encodeToString(tdes(key, reply.getBytes(StandardCharsets.UTF_8), true));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * GwBiz 2001: channelOrderAmt (cents) plus fee from the swiped card (PIN block in <pan>) to the
	 * card acccountNum, whose holder must be accountName.
	 */
	private Bank.Order gatewayPayment(String xml) {
		Bank.Terminal t = bank.terminal(tag(xml, "cardSerialNumber"));
		Bank.Card to = bank.cards.get(String.valueOf(tag(xml, "acccountNum")));
		Bank.Order o = new Bank.Order();
		o.code = t == null || !t.terminalId.equals(field(t, tag(xml, "terminalId"))) ? "03"
				: to == null ? "15" : !to.name.equals(tag(xml, "accountName")) ? "05" : null;
		if (o.code != null) {
			return o;
		}
		Bank.Card from = card(t, xml);
		o = bank.pay(from, pin(t, tag(xml, "pan")), cents(tag(xml, "channelOrderAmt")), Math.max(0, cents(tag(xml, "fee"))),
				to, null, "GwBiz", tag(xml, "channelOrderId"));
		if (o.code.equals("00")) {
			bind(t, from);
		}
		return o;
	}
}
