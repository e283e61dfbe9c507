/*
 * Background job that posts one card query to the gateway. When the reply's first field is 0,
 * field 2 is Base64-decoded and shown as UI text. Otherwise field 1 is decrypted with the
 * request's session key and passed to the open-result parser. Any exception closes the wait dialog
 * and shows the FFD message.
 */
package com.unionpay.superatmplus.net;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.DialogController;
import com.unionpay.superatmplus.WelcomeActivity;
import com.unionpay.superatmplus.ui.image.ErrorMessages;

final class QueryTask implements Runnable {

	final byte[] key;
	final String payload;

	QueryTask(String payload, byte[] key) {
		this.payload = payload;
		this.key = key;
	}

	@Override
	public final void run() {
		new HttpPoster();
		String forReturn = HttpPoster.post(payload, "utf-8",
				WelcomeActivity.GATEWAY_URL); // 提交表单得到数据
		Logger.logDebug("SuperTrans", forReturn);
		// A "FFF" or empty reply splits into a single field, so reading field 1 throws and lands
		// in the catch.
		String[] array = forReturn.split("\\|");
		try {
			if (array[0].equals("0")) {
				DialogController.getInstance().dismiss();
				byte[] decoded = Base64Utils.base64Decode(array[2]);
				String str = new String(decoded, "utf-8");
				ClientEngine.getInstance().runOnUiWithString(str);
			} else {
				byte[] contentEncyt = DesCipher.decrypt3Des(
						Base64Utils.base64Decode(array[1]), key); // 获得解密好的正确格式的xml数据
				String content = new String(contentEncyt, "utf-8");
				Logger.logDebug("SuperTrans", content);
				TransactionRequests.parseOpenResult(content); // 解析开通结果
			}
		} catch (Exception e) {
			DialogController.getInstance().dismiss();
			ClientEngine.getInstance().runOnUiWithString(
					ErrorMessages.getMessage("FFD") + "[FFD]");
			e.printStackTrace();
		}

	}

}
