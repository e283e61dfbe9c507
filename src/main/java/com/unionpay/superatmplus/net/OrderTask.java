/*
 * Background job that posts one encrypted payment order and reports the outcome to the shared
 * VposPlugin callback. Each report is an array of a success flag, the order id, a code, a message
 * and an empty string. A "FFF" reply means there is no network. A reply whose first field is 0
 * carries a code and a Base64 message. Any other reply is decrypted with the session key, and its
 * respCode and transStatus decide the result. Exceptions while handling the reply are reported as
 * code FFD.
 */
package com.unionpay.superatmplus.net;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.DialogController;
import com.unionpay.superatmplus.WelcomeActivity;
import com.unionpay.superatmplus.model.TransactionData;
import com.unionpay.superatmplus.plugin.VposPlugin;
import com.unionpay.superatmplus.ui.image.ErrorMessages;

final class OrderTask implements Runnable {
	final byte[] key;
	final String payload;
	final TransactionData order;

	OrderTask(String payload, TransactionData order, byte[] key) {
		this.payload = payload;
		this.order = order;
		this.key = key;
	}

	@Override
	public final void run() {
		new HttpPoster();
		String forReturn = HttpPoster.post(payload, "utf-8",
				WelcomeActivity.GATEWAY_URL); // 提交表单得到数据
		if (forReturn.equals("FFF")) {
			ClientEngine.getInstance().runInActivity(
					VposPlugin.callback,
					new Object[] { 0.0d, order.getOrderId(), "FFF",
							ErrorMessages.getMessage("FFF"), "" });
		} else {
			String[] array = forReturn.split("\\|");
			try {
				if (array[0].equals("0")) {
					String msg = array[2];
					// 关闭等待
					if (DialogController.getInstance() != null) {
						DialogController.getInstance().dismiss();
					}
					byte[] decoded = Base64Utils.base64Decode(msg);
					String str = new String(decoded, "utf-8");
					ClientEngine.getInstance().runInActivity(
							VposPlugin.callback,
							new Object[] { 0.0d, order.getOrderId(), array[1],
									str, "" });
				} else {
					byte[] contentEncyt = DesCipher.decrypt3Des(
							Base64Utils.base64Decode(array[1]), key); // 获得解密好的正确格式的xml数据
					String content = new String(contentEncyt, "utf-8");

					Logger.logDebug("SuperTrans", content);

					final String RESPDESCTMP = "<respDesc>";
					final String RESPCODETMP = "<respCode>";
					final String STATUSTMP = "<transStatus>";
					// Each value is cut out between its opening and closing tags. A missing tag
					// makes indexOf return -1, so substring throws and the catch reports FFD.
					String error = content.substring(content
							.indexOf(RESPCODETMP) + RESPCODETMP.length(),
							content.indexOf("</respCode>"));

					String errorInfo = content.substring(content
							.indexOf(RESPDESCTMP) + RESPDESCTMP.length(),
							content.indexOf("</respDesc>"));
					String status = content.substring(content
							.indexOf(STATUSTMP) + STATUSTMP.length(),
							content.indexOf("</transStatus>"));
					if (error != null) {
						// The first two characters of respCode are dropped, so "0000" becomes
						// "00", the only code that can lead to success.
						String err = error.substring(2);
						if (err.equalsIgnoreCase("00") && status != null) {
							// With code 00, transStatus 2 is reported as FFA, and any other status
							// is reported as success with flag 1.0. With another code, status 3
							// becomes FF9, and the rest report the code with its message text.
							if (status.equalsIgnoreCase("2"))
								ClientEngine.getInstance().runInActivity(
										VposPlugin.callback,
										new Object[] { 0.0d, order.getOrderId(),
												"FFA", ErrorMessages.getMessage("FFA"), "" });
							else
								ClientEngine.getInstance().runInActivity(
										VposPlugin.callback,
										new Object[] { 1.0d, order.getOrderId(),
												"00", "", "" });
						} else if (status != null
								&& status.equalsIgnoreCase("3"))
							ClientEngine.getInstance().runInActivity(
									VposPlugin.callback,
									new Object[] { 0.0d, order.getOrderId(),
											"FF9", ErrorMessages.getMessage("FF9"), "" });
						else {
							ClientEngine.getInstance()
									.runInActivity(
											VposPlugin.callback,
											new Object[] {
													0.0d,
													order.getOrderId(),
													err,
													ErrorMessages.getMessage(err),
													"" });
						}
					} else {
						ClientEngine.getInstance().runInActivity(
								VposPlugin.callback,
										new Object[] { 0.0d, order.getOrderId(),
												error, errorInfo, "" });
					}
					// Clears the shared callback after the decrypted-reply branch. The FFF,
					// field-0 and exception paths leave it set.
					VposPlugin.callback = null;
				}
			} catch (Exception e) {
				if (DialogController.getInstance() != null) {
					DialogController.getInstance().dismiss();
				}
				e.printStackTrace();
				ClientEngine.getInstance().runInActivity(
						VposPlugin.callback,
						new Object[] { 0.0d, order.getOrderId(), "FFD",
								ErrorMessages.getMessage("FFD"), "" });
			}
		}

	}
}
