/*
 * Numeric keypad view that inflates its key layout into itself and forwards presses to one
 * ValueCallback. Each digit key sends its button label through onTextEntered, the delete key calls
 * onCancel, the OK key calls onConfirm, and the cancel key does nothing. setListener must be
 * called before any key is pressed, since onClick uses the listener without a null check.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import com.unionpay.superatmplus.R;

public final class NumberKeyBoard extends AbstractTableLayout implements
		android.view.View.OnClickListener {

	/**
	 * Eleven key ids, each cast to Button in the constructor, so every one must be a Button in the
	 * layout; their labels become the entered text.
	 */
	private static final int keyIds[] = { R.id.hpKbNum0, R.id.hpKbNum1, R.id.hpKbNum2,
			R.id.hpKbNum3, R.id.hpKbNum4, R.id.hpKbNum5, R.id.hpKbNum6, R.id.hpKbNum7,
			R.id.hpKbNum8, R.id.hpKbNum9, R.id.hpKbNum10 };
	private ValueCallback listener;
	private LayoutInflater inflater;

	public NumberKeyBoard(Context context) {
		this(context, ((byte) (0)));
	}

	private NumberKeyBoard(Context context, byte byte0) {
		super(context);
		Log.e("TAG", "NumberKeyBoard----------------------");
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.numberkeybord, this);
		for (int index = 0; index < keyIds.length; index++) {
			Button button = (Button) findViewById(keyIds[index]);
			button.setOnClickListener(this);
		}
		View deleteButton = findViewById(R.id.hpKbDelete);
		deleteButton.setOnClickListener(this);
		View btnCancel = findViewById(R.id.hpKbCancal);
		btnCancel.setOnClickListener(this);
		View btnConfirm = findViewById(R.id.hpKbOk);
		btnConfirm.setOnClickListener(this);
	}

	public final void setListener(ValueCallback valueCallback) {
		listener = valueCallback;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.hpKbCancal:
			break;

		case R.id.hpKbOk:
			listener.onConfirm();
			break;

		case R.id.hpKbDelete:
			listener.onCancel();
			break;

		default:
			// Only the keyIds buttons reach this branch, since they and the three named keys are
			// the only views given this listener.
			String text = ((Button) v).getText().toString();
			listener.onTextEntered(text);
			break;
		}
	}
}
