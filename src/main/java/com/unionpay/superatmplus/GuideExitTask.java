/*
 * Runs the page stored in Guide.pendingPage with no arguments, then clears it so a later run
 * cannot repeat it.
 */
package com.unionpay.superatmplus;

import com.midario.client.frame.ClientEngine;

final class GuideExitTask implements Runnable {

	final Guide guide;

	GuideExitTask(Guide guide) {
		this.guide = guide;
	}
	@Override
	public void run() {
		ClientEngine.getInstance().runInActivity(Guide.pendingPage, new Object[0]);
		Guide.pendingPage=null;
	}

}
