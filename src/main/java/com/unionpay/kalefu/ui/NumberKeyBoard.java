package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public final class NumberKeyBoard extends AbstractTableLayout implements
		android.view.View.OnClickListener {

	/**
	 * Digit key ids; every one must exist in the inflated layout or setOnClickListener throws.
	 */
	private static final int keyIds[] = { 2131100255, 2131100245, 2131100246,
			2131100247, 2131100248, 2131100249, 2131100250, 2131100251,
			2131100252, 2131100253, 2131100254 };
	private ValueCallback listener;
	private LayoutInflater inflater;

	public NumberKeyBoard(Context context) {
		this(context, ((byte) (0)));
	}

	private NumberKeyBoard(Context context, byte byte0) {
		super(context);
		Log.e("TAG", "NumberKeyBoard----------------------");
		inflater = LayoutInflater.from(context);
		inflater.inflate(2130903186, this);
		for (int index = 0; index < keyIds.length; index++) {
			Button button = (Button) findViewById(keyIds[index]);
			button.setOnClickListener(this);
		}
		View deleteButton = findViewById(2131100256);
		deleteButton.setOnClickListener(this);
		View btnCancel = findViewById(2131100243);
		btnCancel.setOnClickListener(this);
		View btnConfirm = findViewById(2131100244);
		btnConfirm.setOnClickListener(this);
	}

	public final void setListener(ValueCallback valueCallback) {
		listener = valueCallback;
	}

	/**
	 * A listener must be set before any click except cancel, or confirm, delete and digits throw.
	 */
	public final void onClick(View v) {
		switch (v.getId()) {
		// Cancel has a listener but does nothing here.
		case 2131100243:
			break;

		case 2131100244:
			listener.onConfirm();
			break;

		case 2131100256:
			listener.onCancel();
			break;

		// Any other id is a digit button; its label text is passed on as the entered value.
		default:
			String text = ((Button) v).getText().toString();
			listener.onTextEntered(text);
			break;
		}
	}
}
