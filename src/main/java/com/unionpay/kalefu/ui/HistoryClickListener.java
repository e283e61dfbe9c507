/*
 * Opens a single-choice dialog over the history spinner's labels, with nothing preselected (-1).
 * It keeps the component and dataKey so that HistoryChoiceListener can pass them on.
 */
package com.unionpay.kalefu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.midario.client.frame.ClientEngine;

final class HistoryClickListener implements View.OnClickListener {
	
	final HistoryInputView owner;
	final Context context;
	final d.a.a.c.c_2 component;
	final String dataKey;
	
	HistoryClickListener(HistoryInputView owner, Context context, d.a.a.c.c_2 cb, String key) {
		super();
		this.owner = owner;
		this.context = context;
		component = cb;
		dataKey = key;
	}

	public final void onClick(View view) {
		// An empty history shows a short message instead of an empty dialog.
		if (owner.historySpinner.getCount() == 0) {
			ClientEngine.getInstance().runOnUiWithString("暂无历史记录");
			return;
		}
		(new android.app.AlertDialog.Builder(context)).setTitle(
				"\u8bf7\u9009\u62e9\u5386\u53f2\u8bb0\u5f55").setSingleChoiceItems(
				owner.historySpinner.labels, -1, new HistoryChoiceListener(this)).show();
	}
}
