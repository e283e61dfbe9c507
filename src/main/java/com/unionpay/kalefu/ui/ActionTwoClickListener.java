/*
 * Dialog button callback that invokes the second DialogCommand of that array; setActions attaches
 * it only when that entry is non-null.
 */
package com.unionpay.kalefu.ui;

import android.content.DialogInterface;

import com.midario.client.frame.ui.DialogCommand;

/**
 * 消息提示框的第二个菜单
 * 
 */
class ActionTwoClickListener implements DialogInterface.OnClickListener {

	final DialogBuilder builder;
	final DialogCommand[] actions;

	ActionTwoClickListener(DialogBuilder builder, DialogCommand[] actions) {
		this.builder = builder;
		this.actions = actions;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		actions[1].invoke();
	}
}
