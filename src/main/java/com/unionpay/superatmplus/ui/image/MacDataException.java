/*
 * Checked exception that keeps its message in a public field. It logs the message under the
 * "VPOSException" tag when it is created, and again on each printStackTrace call.
 */
package com.unionpay.superatmplus.ui.image;

import com.midario.client.frame.data.Logger;

/**
 * 数据校验异常
 */
public final class MacDataException extends Exception {
	
	public String message = "";
	
	public MacDataException(String message) {
		this.message = message;
		Logger.logError("VPOSException", this.message);
	}
	
	@Override
	public final void printStackTrace() {
		super.printStackTrace();
		Logger.logError("VPOSException", message);
	}
	
}
