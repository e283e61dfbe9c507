/*
 * Inflates a layout that holds a PasswordViewEdit and asks for focus on it at construction. It
 * then attaches a focus listener and a text watcher, both of which receive this view.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class PasswordView extends LinearLayout {
	private Context context;
	PasswordViewEdit passwordEdit;
	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.password_view, this);
		passwordEdit = (PasswordViewEdit) this.findViewById(R.id.password_edit);
		passwordEdit.requestFocus();
		passwordEdit
				.setOnFocusChangeListener(new PasswordViewFocusListener(this));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
	}
	
}
