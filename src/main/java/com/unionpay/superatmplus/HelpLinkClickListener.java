/*
 * Opens the help page in UrlDialogActivity, passing its address as the "url" extra.
 */
package com.unionpay.superatmplus;

import android.content.Intent;
import android.view.View;

final class HelpLinkClickListener implements View.OnClickListener {
	final ScanActivity activity;

	HelpLinkClickListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent toUrl = new Intent(
				activity.getApplicationContext(),
				UrlDialogActivity.class);
		toUrl.putExtra("url",
				"http://www.paymentco.example/web/msf/help.html");
		// The result comes back to onActivityResult with request code 100.
		activity.startActivityForResult(toUrl, 100);
		// The 0 means the leaving screen gets no animation.
		activity.overridePendingTransition(R.anim.dialog_show,
				0);
	}
}
