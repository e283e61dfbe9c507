/*
 * Edit field that sets itself as its only input filter, rejecting edits that would exceed 30
 * characters and dropping input equal to a single space.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * 实现类似文件历史查找的输入效果
 */
public class HPEditTextGameUser extends HistoryInput implements InputFilter {


	public HPEditTextGameUser(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[]{this});
	}


	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		//过滤长度，过滤空格
		try {
			// The new length is the old length minus the replaced span plus the inserted span, so
			// 29 characters with 2 inserted and 0 replaced gives 31 and the edit is refused.
			if ((dest.toString().length() - (dend - dstart) + (end - start)) > 30) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (source.equals(" ")) {
			return "";
		}
		return source;
	}
}
