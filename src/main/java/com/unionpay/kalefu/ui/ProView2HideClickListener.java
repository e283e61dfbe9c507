/*
 * Click listener that sets the proview2 it holds to GONE, hiding the whole guide view.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class ProView2HideClickListener implements View.OnClickListener {
	final proview2 proview;

	ProView2HideClickListener(proview2 proview) {
		this.proview = proview;
	}

	public final void onClick(View view) {
		this.proview.setVisibility(View.GONE);
	}
}
