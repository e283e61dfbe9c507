/*
 * Copies three text fields into the MainMenu on click, then asks for confirmation in a dialog
 * whose cancel button only dismisses it and whose confirm button saves the values and exits the
 * app.
 */
package com.unionpay.superatmplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class AddressChangeClickListener implements View.OnClickListener {

	final EditText gsField;
	final EditText ylField;
	final EditText scField;
	final MainMenu menu;

	AddressChangeClickListener(MainMenu menu, EditText gsText, EditText ylText,
			EditText scText) {
		this.menu = menu;
		this.gsField = gsText;
		this.ylField = ylText;
		this.scField = scText;
	}

	@Override
	public void onClick(View v) {
		// The values are copied before the dialog opens, so cancelling still leaves them on the
		// menu.
		menu.inputAddress = gsField.getText().toString();
		menu.inputCity = ylField.getText().toString();
		menu.inputMoney = scField.getText().toString();

		new AlertDialog.Builder(menu).setTitle("提示")
				.setMessage("确认修改地址？修改后会自动退出程序，重新启动程序后新地址生效")
				.setPositiveButton("取消", new CancelAddressListener(this))
				.setNegativeButton("确定", new SaveAddressConfirmListener(this))
				.show();
	}
}
