/*
 * Linear layout wrapping an HPSubBankEditView inflated from perfect_register_geval_subbank. The
 * host framework feeds it through setProperty: items replaces the bank list, backGroud sets a gray
 * background, and text sets the text. getProperty returns null for every key, and setAttributes
 * does nothing.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.AttributeHost;
import com.unionpay.superatmplus.model.ResultMessage;


import java.util.ArrayList;
import java.util.List;

public class SubBankView extends LinearLayout implements AttributeHost {

	private HPSubBankEditView bankEditView;

	public SubBankView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The tag is read before inflating; the tag noHint clears the edit view's hint.
		String siginal = (String) super.getTag();
		// 加载布局
		LayoutInflater.from(context).inflate(
				R.layout.perfect_register_geval_subbank, this);

		// 获取组件
		bankEditView = (HPSubBankEditView) this
				.findViewById(R.id.gEval_subBank_editText);

		// 增加回调控件
		bankEditView.setListener(new SubBankCallback(this));

		// 判断是否有提示语
		if (siginal != null && siginal.equals("noHint")) {
			// 不需要提示语
			bankEditView.setHint("");
		}
	}

	@Override
	public final Object getProperty(BaseActivity host, View parent, String key) {
		Object result = null;

		return result;
	}

	@Override
	public final void setAttributes(BaseActivity host, View parent, d.a.a.c.g data) {
	}

	@Override
	public final boolean setProperty(BaseActivity host, View parent, String key,
			Object value) {
		Log.e("TAG", ">>>>>>>>>>>>>!!!!!!!!!");

		boolean result = false;

		if (key.compareTo("items") == 0) {

			// A null table still calls setBanks, with an empty list.
			d.a.a.c.g table = (d.a.a.c.g) value;

			List<ResultMessage> mList = new ArrayList<ResultMessage>();
			if (table != null) {
				// The loop runs from 1 to table.length() inclusive, because this d.a.a.c.g is read
				// with 1-based indices.
				for (int i = 1; i < table.length() + 1; i++) {
					String bankName = (String) table.get(i);
					Logger.logDebug("Test", "bankName="+bankName);
					ResultMessage m = new ResultMessage();
					m.setMessage(bankName);
					mList.add(m);
				}
			}
			// 刷新数据
			bankEditView.setBanks(mList);

		} else if (key.compareTo("backGroud") == 0) {
			// 设置背景色
			this.bankEditView.setBackgroundColor(getResources().getColor(
					R.color.gray));
		} else if (key.compareTo("text") == 0) {
			// The value must be a String here, and a d.a.a.c.g for items; other types fail the
			// cast.
			bankEditView.setText((String) value);
		}

		// Returns false for every key, whether handled or not.
		return result;
	}
}
