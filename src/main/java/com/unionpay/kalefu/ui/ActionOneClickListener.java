/*
 * Dialog button callback that invokes the first DialogCommand of the array
 * DialogBuilder.setActions hands in, whatever button index is reported.
 */
package com.unionpay.kalefu.ui;

import android.content.DialogInterface;

import com.midario.client.frame.ui.DialogCommand;

/**
 * 消息提示框的第一个菜单
 * 
 */
class ActionOneClickListener implements DialogInterface.OnClickListener {

	final DialogBuilder builder;
	final DialogCommand[] actions;

	ActionOneClickListener(DialogBuilder builder, DialogCommand[] actions) {
		this.builder = builder;
		this.actions = actions;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		actions[0].invoke();
	}
}
