/*
 * Vertical layout that shows a single ReminderTimeView seeded from the current time at
 * construction. The view is registered with the top page, and its value is exposed through
 * getProperty and the "text" property.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 自定义控件，提醒的设置包括一个时间显示的控件
 *
 */
public class HPRemaindSet extends LinearLayoutWidget {

	private Context context;
	//专门显示时间的控件
	private ReminderTimeView digitView;

	public HPRemaindSet(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		//设置控件竖向显示
		this.setOrientation(LinearLayout.VERTICAL);

		//获取控件上 android:tag 属性的值
		String tag = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
		
		//获取当前时间
		Calendar calendar = Calendar.getInstance();
		DecimalFormat df = new DecimalFormat("00");
		// The android:tag selects the mode: "day" or no tag shows the two-digit day of month with
		// length 5, and any other tag shows hours and minutes, so 09:05 gives "0905" with length
		// 2.
		if (tag != null) {
			if (tag.equals("day")) {
				showDigits(df.format(calendar.get(Calendar.DAY_OF_MONTH)), 5);
			} else {
				showDigits(df.format(calendar.get(Calendar.HOUR_OF_DAY)) +
						df.format(calendar.get(Calendar.MINUTE)), 2);
			}
		} else {
			showDigits(df.format(calendar.get(Calendar.DAY_OF_MONTH)), 5);

		}

	}

	private void showDigits(String num, int length) {
		digitView = new ReminderTimeView(context, length);
		digitView.setValue(num);
		// The view is added before its layout params are read, because addView assigns default
		// LinearLayout params and the cast below depends on them.
		addView(digitView);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) digitView.getLayoutParams();
		params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.margin_top);

		View v = digitView;
		v.setLayoutParams(params);

		ClientEngine.getInstance().getTopPage().registerView(digitView);
	}

	@Override
	public final Object getProperty(BaseActivity activity, View view,
			String name) {

		// Returns the digit value whatever name is asked for.
		return digitView.getValue();
	}


	@Override
	public final boolean setProperty(BaseActivity activity, View view,
			String name, Object value) {
		boolean ret = false;

		if (name.equals("text")) {
			ret = true;
			digitView.setValue(value.toString());
		}

		return ret;
	}

}
