/*
 * Builds the XML requests for limit queries (transCode 1001), payments (2001) and card queries
 * (4001), and parses fee-rate and open-status replies. Each send method picks the high or low
 * channel from the sign of the details amount. It then encrypts the XML with a fresh 24-byte
 * Triple-DES session key, wraps that key with the channel's RSA public key, and starts a task on a
 * new thread with the payload and the raw key. The tasks call back into parseFeeInfo,
 * parseOpenResult or notifyResult, which deliver the result to the shared VposPlugin callback.
 */
package com.unionpay.superatmplus.net;

import android.util.Base64;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.WelcomeActivity;
import com.unionpay.superatmplus.model.ChannelConfig;
import com.unionpay.superatmplus.model.TextBuffers;
import com.unionpay.superatmplus.model.TransactionData;
import com.unionpay.superatmplus.plugin.VposPlugin;
import com.unionpay.superatmplus.swipe.PosResultReporter;
import com.unionpay.superatmplus.ui.image.ErrorMessages;

import d.a.a.c.g;
import d.a.a.c.h;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 与服务器交易有关的操作
 */
public final class TransactionRequests {

	/**
	 * 解析费率
	 */
	private static int parseFeeRates(g preferenceInfo, int start,
			String[] array) {
		// Reads one five-field block at start: a type letter A or B (any case), maxAmount, feeRate
		// in percent, minFee and maxFee. It returns the index after the block, or -1 when start is
		// past the end or the field is not A/B. For example, ["A","5000","0.6","2","50"] read from
		// 0 gives feeRate 0.006 and returns 5. A block cut short throws
		// ArrayIndexOutOfBoundsException.
		int next = -1;
		if (start < array.length
				&& (array[start].equalsIgnoreCase("A") || array[start]
						.equalsIgnoreCase("B"))) {
			g feeRates = new h((byte) 0);
			preferenceInfo.a(array[start++], feeRates);
			feeRates.a("maxAmount", array[start++]);
			feeRates.a("feeRate",
					Double.parseDouble(array[start++]) / 100.0d);
			feeRates.a("minFee", array[start++]);
			feeRates.a("maxFee", array[start++]);
			next = start;
		}
		return next;
	}

	/**
	 * Any positive amount selects the high channel's key, name and id. Zero, a negative amount or
	 * NaN selects the low channel. A null Double throws NullPointerException when it is unboxed.
	 */
	private static ChannelConfig selectConfig(Double details) {
		if (details.doubleValue() > 0) {
			return new ChannelConfig(WelcomeActivity.HIGH_PUBLIC_KEY,
					WelcomeActivity.HIGH_CHANNEL_NAME,
					WelcomeActivity.HIGH_CHANNEL_ID);
		}
		return new ChannelConfig(WelcomeActivity.LOW_PUBLIC_KEY,
				WelcomeActivity.LOW_CHANNEL_NAME,
				WelcomeActivity.LOW_CHANNEL_ID);
	}

	/**
	 * Sends a limit query for account type K, stamped with the current local time. FormRequestTask
	 * routes the reply to parseFeeInfo or notifyResult. Key-wrapping and encryption exceptions
	 * reach the caller before any thread starts.
	 */
	public static void sendLimitQuery(double details)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		ChannelConfig config = selectConfig(details);

		StringBuilder message = new StringBuilder();
		message.append("<subatm application=\"GwBiz.Req\" version=\"1.0.0\" channelName=\"");
		message.append(config.channelName);
		message.append("\" sendTime=\"");
		message.append(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
				.format(new Date()));
		message.append("\" sendSeqId=\"");
		message.append("");
		message.append("\" transCode=\"");
		message.append("1001");
		message.append("\" channelId=\"");
		message.append(config.channelId);
		message.append("\">");

		message.append("<accountType>K</accountType>");
		message.append("</subatm>");

		// The session key is used twice: RSA-wrapped for the server, and kept raw in the task so
		// the task can decrypt the reply.
		byte[] keys = randomKey();
		// Because randomKey limits every byte to 0x00-0x7F, each byte becomes one single-byte
		// UTF-8 character. The bytes rsaEncrypt encrypts therefore equal the 24 key bytes.
		String strKey = RsaUtils.rsaEncrypt(new String(keys, "utf-8"),
				config.publicKey);
		Logger.logDebug("TAG", "strkey:------" + strKey);

		byte[] contentyt = message.toString().getBytes("utf-8");
		byte[] contentEncyt = DesCipher.encrypt3Des(contentyt, keys);
		// Flag 2 is Base64.NO_WRAP, so no line breaks enter the pipe-separated payload.
		String strcontent = Base64.encodeToString(contentEncyt, 2);

		Logger.logDebug("TAG", "strkey:" + strcontent);

		byte[] serial = config.channelId.getBytes();
		String strSerial = Base64.encodeToString(serial, 2);

		// Payload layout: Base64 channel id | Base64 RSA-wrapped key | Base64 Triple-DES
		// ciphertext.
		StringBuilder build = new StringBuilder();
		build.append(strSerial);
		build.append("|");
		build.append(strKey);
		build.append("|");
		build.append(strcontent);
		String content = build.toString();
		FormRequestTask rq = new FormRequestTask(content, keys);
		(new Thread(rq)).start();
	}

	/**
	 * Builds the payment request from the order, the card buffers and serviceInfo, encrypts it
	 * like the other requests, and starts an OrderTask. serviceInfo must split on | into at least
	 * three fields: account name, amount and fee. For "Name|1500.0|12.9", the amount tag gets 1500
	 * and the fee tag gets 12.
	 */
	public static void sendPayment(TextBuffers buffers, TransactionData payment,
			Double details) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// 选择当前的配置信息
		ChannelConfig config = selectConfig(details);

		String[] strs = payment.getServiceInfo().split("\\|");
		// An amount that cannot be parsed throws NumberFormatException out of this method, unlike
		// the fee below.
		Double amount = Double.parseDouble(strs[1]);
		String s = strs[2];
		// A fee that BigDecimal cannot parse is sent as its original text instead of failing the
		// request.
		try {
			BigDecimal bd = new BigDecimal(s);
			int i = bd.intValue();
			s = i + "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		StringBuilder message = new StringBuilder();
		message.append("<subatm application=\"GwBiz.Req\" version=\"1.0.0\" channelName=\"");
		message.append(config.channelName);
		message.append("\" sendTime=\"");
		message.append(buffers.getSubmitTime());
		message.append("\" sendSeqId=\"");
		message.append("");
		message.append("\" transCode=\"");
		message.append("2001");
		message.append("\" channelId=\"");
		message.append(config.channelId);
		message.append("\">");

		message.append("<channelOrderId>");
		message.append(payment.getOrderId());
		message.append("</channelOrderId>");

		message.append("<channelOrderTime>");
		message.append(buffers.getSubmitTime());
		message.append("</channelOrderTime>");

		message.append("<channelOrderAmt>");
		message.append(payment.getFormattedAmount());
		message.append("</channelOrderAmt>");

		message.append("<channelOrderCurrency>");
		message.append("156");
		message.append("</channelOrderCurrency>");

		message.append("<channelOrderDesc></channelOrderDesc><gwType>05</gwType><bizType>04</bizType>");

		message.append("<transType>");
		message.append("02");
		message.append("</transType>");

		message.append("<cardNum>");
		message.append(String.valueOf(PosResultReporter.keyChars));
		message.append("</cardNum>");

		message.append("<acccountNum>");
		message.append(payment.getAccount2());
		message.append("</acccountNum>");

		message.append("<bankCode></bankCode>");

		message.append("<accountName>");
		message.append(strs[0]);
		message.append("</accountName>");

		message.append("<amount>");
		message.append(amount.intValue());
		message.append("</amount>");

		message.append("<fee>");
		message.append(s);
		message.append("</fee>");

		message.append("<userName>");
		// When a block is null, StringBuilder appends the text "null" inside the tag.
		message.append(payment.block3 == null ? null : String.valueOf(payment.block3));
		message.append("</userName>");

		message.append("<idNum>");
		message.append(payment.block1 == null ? null : String.valueOf(payment.block1));
		message.append("</idNum>");

		message.append("<mobileNum>");
		message.append(payment.block2 == null ? null : String.valueOf(payment.block2));
		message.append("</mobileNum>");
		message.append("<feeType>01</feeType>");
		message.append("<accountType>K</accountType>");
		message.append("<channelType>");
		message.append("01");
		message.append("</channelType>");

		message.append("<terminalId>");
		message.append(buffers.getTerminalId());
		message.append("</terminalId>");

		message.append("<encryChannelOrderId>");
		message.append("");
		message.append("</encryChannelOrderId>");

		message.append("<encryAmt>");
		message.append(buffers.getTransAmount());
		message.append("</encryAmt>");

		message.append("<encryCurrency>");
		message.append(buffers.getCurrency());
		message.append("</encryCurrency>");

		message.append("<pan>");
		message.append(buffers.getPin());
		message.append("</pan>");

		message.append("<accountNumber1>");
		message.append(buffers.getAccountNumber1());
		message.append("</accountNumber1>");

		message.append("<track2Data>");
		message.append(buffers.getTrack2Data());
		message.append("</track2Data>");

		message.append("<accountNumber2>");
		message.append(buffers.getAccountNumber2());
		message.append("</accountNumber2>");

		message.append("<cardSerialNumber>");
		message.append(buffers.getCardSerialNumber());
		message.append("</cardSerialNumber>");

		message.append("<mac>");
		message.append(buffers.getMac());
		message.append("</mac>");

		message.append("<dynamicKeyData>");
		message.append(buffers.getDynamicKeyData());
		message.append("</dynamicKeyData>");
		// The IC tags are added only when getDcData is non-empty. Otherwise the request carries no
		// ICNumber, ICData or expireDate.
		if (buffers.getDcData() != null
				&& buffers.getDcData().length() > 0) {
			message.append("<ICNumber>");
			message.append(buffers.getIcNumber());
			message.append("</ICNumber>");
			message.append("<ICData>");
			message.append(buffers.getDcData());
			message.append("</ICData>");
			message.append("<expireDate>");
			message.append(buffers.getExpireDate());
			message.append("</expireDate>");
		}
		message.append("<checkType>3</checkType>");
		message.append("</subatm>");

		byte[] keys = randomKey();
		String strKey = RsaUtils.rsaEncrypt(new String(keys, "utf-8"),
				config.publicKey);

		byte[] contentyt = message.toString().getBytes("utf-8");
		byte[] contentEncyt = DesCipher.encrypt3Des(contentyt, keys);
		String strcontent = Base64.encodeToString(contentEncyt, 2);

		byte[] serial = config.channelId.getBytes();
		String strSerial = Base64.encodeToString(serial, 2);

		StringBuilder build = new StringBuilder();
		build.append(strSerial);
		build.append("|");
		build.append(strKey);
		build.append("|");
		build.append(strcontent);
		String content = build.toString();

		// The order travels with the task, so every callback can report its order id.
		OrderTask rq = new OrderTask(content, payment, keys);
		(new Thread(rq)).start();

	}

	/**
	 * If exactly one of flagInfo and preferenceInfo is non-null, that table is reported. If both
	 * or neither are set, null is sent. The flag is 1.0 only for error "0000". The code that is
	 * sent drops the first two characters, so "0000" goes out as "00". error must be non-null and
	 * at least two characters long.
	 */
	static void notifyResult(g flagInfo, g preferenceInfo,
			String errorInfo, String error) {

		// 获取第一个dataTable
		if (flagInfo == null && preferenceInfo != null) {
			flagInfo = preferenceInfo;
		} else if (flagInfo != null && preferenceInfo == null) {
			preferenceInfo = flagInfo;
		} else {
			preferenceInfo = null;
		}

		Double flag = 1.0;
		if (!error.equals("0000")) {
			flag = 0.0;
		}

		ClientEngine.getInstance().runInActivity(VposPlugin.callback,
				new Object[] { flag, preferenceInfo, error.substring(2), errorInfo });
	}

	public static void parseFeeInfo(String responsexml) {

		// 获得错误文本数据
		String errorInfo = ErrorMessages.getMessage("");

		String tempString = null;
		String FEEDESCTEMP = "<feeDesc>";

		// 第一个tag费率标签
		g preferenceInfo = new h((byte) 0);

		String feeDesc = responsexml.substring(
				FEEDESCTEMP.length() + responsexml.indexOf(FEEDESCTEMP),
				responsexml.indexOf("</feeDesc>"));
		String[] array = feeDesc.split("[|]");

		// 提取respCode
		String RESPCODETEMP = "<respCode>";
		String error = responsexml
				.substring(
						responsexml.indexOf(RESPCODETEMP) + RESPCODETEMP.length(),
						responsexml.indexOf("</respCode>"));

		// 提取A和B两项费率
		int next = Math.max(0, parseFeeRates(preferenceInfo, 0, array));
		if (next != -1) {
			// Math.max keeps the first block's end when no second block follows.
			next = Math.max(next, parseFeeRates(preferenceInfo, next, array));
		}

		// 提取费率范围
		if (array.length > next) {
			int start = next;
			// A non-numeric count throws NumberFormatException, which FormRequestTask catches and
			// reports as FFD.
			int count = Integer.parseInt(array[start++]);
			// 如果费率范围的种数大于0
			if (count > 0) {
				g feeScale = new h((byte) 0);
				g dtOut = new h((byte) 0);
				g dtIn = new h((byte) 0);

				int out = 0;
				int in = 0;

				for (int i = 0; i < count; i++) {
					tempString = array[start + i];
					// 如果是传入类别，则在传入的费率范围里放入该卡bin
					if (tempString.startsWith("I")) {
						dtIn.a(in++, tempString.substring(1));
						// 如果是传出类别，则在传出的费率范围里放入该卡bin
					} else if (tempString.startsWith("O")) {
						dtOut.a(out++, tempString.substring(1));
						// 没有 I / O 前缀的卡bin，同时放入传出和传入的费率范围
					} else {
						dtOut.a(out++, tempString);
						dtIn.a(in++, tempString);
					}
				}

				feeScale.a("outBins", dtOut);
				feeScale.a("inBins", dtIn);

				start += count;
				feeScale.a("outRate", Double.parseDouble(array[start++]));
				feeScale.a("inRate", Double.parseDouble(array[start++]));

				preferenceInfo.a("prefBins", feeScale);
			}
		}

		// Passing the table as preferenceInfo with flagInfo null makes notifyResult report this
		// table.
		notifyResult(null, preferenceInfo, errorInfo, error);
	}

	/**
	 * 生成24字节的3DES会话密钥，每个字节限制在0x00-0x7F之间
	 */
	private static byte[] randomKey() {
		// Masking with 0x7f clears each byte's top bit, so the key survives the byte-to-String
		// conversion in the send methods unchanged.
		byte[] keys = new byte[24];
		new SecureRandom().nextBytes(keys);
		for (int i = 0; i < keys.length; i++) {
			keys[i] &= 0x7f;
		}
		return keys;

	}

	/**
	 * Sends a card query with transCode 4001 and the current local time. cardnum is appended as
	 * is. QueryTask decrypts the reply and hands it to parseOpenResult.
	 */
	public static void sendCardQuery(String cardnum, double details)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		ChannelConfig config = selectConfig(details);

		StringBuilder message = new StringBuilder();
		message.append("<subatm application=\"GwBiz.Req\" version=\"1.0.0\" channelName=\"");
		message.append(config.channelName);
		message.append("\" sendTime=\"");
		// sendTime is 14 digits in the device's default time zone.
		message.append(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
				.format(new Date()));
		message.append("\" sendSeqId=\"");
		message.append("");
		message.append("\" transCode=\"");
		message.append("4001");
		message.append("\" channelId=\"");
		message.append(config.channelId);
		message.append("\">");

		message.append("<cardNum>");
		message.append(cardnum);
		message.append("</cardNum>");
		message.append("</subatm>");

		byte[] keys = randomKey();
		String strKey = RsaUtils.rsaEncrypt(new String(keys, "utf-8"),
				config.publicKey);

		byte[] contentyt = message.toString().getBytes("utf-8");
		byte[] contentEncyt = DesCipher.encrypt3Des(contentyt, keys);
		String strcontent = Base64.encodeToString(contentEncyt, 2);

		byte[] serial = config.channelId.getBytes();
		String strSerial = Base64.encodeToString(serial, 2);

		StringBuilder build = new StringBuilder();
		build.append(strSerial);
		build.append("|");
		build.append(strKey);
		build.append("|");
		build.append(strcontent);
		String content = build.toString();

		QueryTask rq = new QueryTask(content, keys);
		(new Thread(rq)).start();
	}

	/**
	 * Extracts respCode, respDesc, openStatus and cardName from the decrypted reply by tag
	 * position. It reports them through notifyResult as flagInfo, with respDesc as the message. A
	 * missing tag throws, and QueryTask catches that as FFD.
	 */
	static void parseOpenResult(final String respxml) {

		final String RESPCODETMP = "<respCode>";
		String STATUSTMP = "<openStatus>";
		String NAMETMP = "<cardName>";
		String DESCRITMP = "<respDesc>";

		String error = respxml.substring(respxml.indexOf(RESPCODETMP)
				+ RESPCODETMP.length(), respxml.indexOf("</respCode>"));
		g dataTable = new h((byte) 0);
		String description = respxml.substring(
				DESCRITMP.length() + respxml.indexOf(DESCRITMP),
				respxml.indexOf("</respDesc>"));
		// openStatus must be an integer. It is passed on as a Double, so 1 becomes 1.0.
		int count = Integer.parseInt(respxml.substring(STATUSTMP.length()
				+ respxml.indexOf(STATUSTMP), respxml.indexOf("</openStatus>")));
		dataTable.a("flag", Double.valueOf(count));
		String name = respxml.substring(NAMETMP.length()
				+ respxml.indexOf(NAMETMP), respxml.indexOf("</cardName>"));
		dataTable.a("name", name);
		dataTable.a("description", description);

		notifyResult(dataTable, null, description, error);

	}

}
