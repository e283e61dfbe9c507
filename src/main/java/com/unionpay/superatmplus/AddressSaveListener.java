/*
 * On click, copies the text of TestActivity's three static inputs into the activity's value fields
 * and shows a confirmation dialog. The 取消 label sits on the positive button and only dismisses.
 * The 确定 label sits on the negative button and runs AddressConfirmListener, which saves the copied
 * values.
 */
package com.unionpay.superatmplus;

import android.app.AlertDialog;
import android.view.View;

/**
 * 地址点击保存监听
 * 
 */
final class AddressSaveListener implements View.OnClickListener {
	final TestActivity activity;

	AddressSaveListener(TestActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.valueOne = TestActivity.firstInput.getText().toString();
		this.activity.valueTwo = TestActivity.secondInput.getText().toString();
		this.activity.valueThree = TestActivity.thirdInput.getText().toString();
		new AlertDialog.Builder(this.activity).setTitle("提示")
				.setMessage("确认修改地址？修改后会自动退出程序，重新启动程序后新地址生效")
				.setPositiveButton("取消", new AddressCancelListener(this))
				.setNegativeButton("确定", new AddressConfirmListener(this))
				.show();
	}
}
