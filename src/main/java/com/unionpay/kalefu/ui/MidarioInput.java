/*
 * Compound text field built from the handpayinput layout: an AutoCompleteTextView plus a contact
 * button that is shown for phone-number hints. The client framework drives it through named
 * properties: "items" installs a SuggestionAdapter over a list of strings, and "text" sets or
 * reads the field. A picked contact comes back through onResult, which puts the number into the
 * field with its spaces removed, and onFinished reloads the button skin. Focus and key handling go
 * to InputFocusListener and InputKeyListener, and hideSoftInput is the shared helper for closing
 * the keyboard.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.WelcomeActivity;
import com.unionpay.superatmplus.support.Notifier;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.util.ArrayList;
import java.util.Vector;

public class MidarioInput extends BlankRelativeLayout implements
		ResultCallback, Notifier {
	AutoCompleteTextView input;
	private String[] itemArray;
	Context context;
	public static String keyName = "MidarioInput_KEY";
	/**
	 * Static and overwritten by every new instance, so it holds the id of the last MidarioInput
	 * built.
	 */
	public static int lastInputId = -1;
	private String value;
	private Button button;
	protected ArrayList<String> items;
	private String fullText;
	private String rawValue;

	public MidarioInput(final Context context) {
		this(context, null);
	}

	public MidarioInput(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MidarioInput(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		lastInputId = getId();
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.handpayinput, this);
		input = (AutoCompleteTextView) findViewById(R.id.actvInput);
		button = (Button) findViewById(R.id.ivContact);

		// The view tag names the button's drawable. The extension is cut at the first dot, so
		// "phone/phone_book.png" is looked up as "phone/phone_book", and a result of -1 keeps the
		// layout's default background.
		String imageName = (String) getTag();
		if (imageName != null) {
			final int end = imageName.indexOf(".");
			if (end != -1) {
				imageName = imageName.substring(0, end);
			}
			final int imageId = ClientEngine.getInstance().getResourceId(
					imageName, "drawable");
			if (imageId != -1) {
				button.setBackgroundResource(imageId);
			}
		}

		final TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.MidarioInput, defStyle, 0);
		// Attribute index 1 of MidarioInput sets the maximum text length, defaulting to 50. It is
		// applied below as a LengthFilter.
		int length = array.getInt(1, 50);
		array.recycle();

		final String hint = attrs != null ? attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "hint") : null;
		if (hint != null) {
			try {
				// A hint given as a resource reference arrives as "@" plus the numeric id. Only
				// the phone-number and mobile-number hints show the contact button.
				if (hint.startsWith("@")) {
					final int resId = Integer.parseInt(hint.substring(1));
					input.setHint(resId);
					if (resId == R.string.hint_phone_number
							|| resId == R.string.hint_mobile_number) {
						button.setVisibility(View.VISIBLE);
					}
				} else {
					if (hint.equals(this.getResources().getString(
							R.string.hint_phone_number))) {
						button.setVisibility(View.VISIBLE);
					}
					input.setHint(hint);
					// Literal hints get 10dp of left padding and right padding equal to the camera
					// drawable's intrinsic width plus 6 px.
					input.setPadding((int) getResources().getDimension(
							R.dimen.ten_dp), 0, getResources()
							.getDrawable(R.drawable.camera)
							.getIntrinsicWidth() + 6, 0);
				}
			} catch (Exception e) {
				// A hint that fails, such as an "@" value that is not a number, is only logged.
				// The length filter and listeners are still set.
				ErrorLogger.printIfDebug(e);
			}
		}

		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				length) });
		input.setOnFocusChangeListener(new InputFocusListener(this));
		input.setOnKeyListener(new InputKeyListener(this));
		button.setOnClickListener(new ContactPickListener(this));
	}

	// 隐藏软键盘，失败时忽略
	static void hideSoftInput(final MidarioInput midarioInput) {
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
		try {
			((InputMethodManager) midarioInput.context
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(midarioInput.input.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/**
	 * A null argument keeps the previous suggestions. The values are copied into both itemArray
	 * and items, and the adapter is built over items.
	 */
	private void loadItems(final d.a.a.c.g itemsTable) {
		if (itemsTable != null) {
			final Vector<?> values = ResponseParser.toVector(itemsTable);
			final int len = values.size();
			itemArray = new String[len];
			items = new ArrayList<String>();
			for (int i = 0; i < len; i++) {
				items.add((String) values.get(i));
				itemArray[i] = (String) values.get(i);
			}

			SuggestionAdapter adapter = new SuggestionAdapter(this, items, this);

			input.setAdapter(adapter);

			// More than three suggestions cap the drop-down at 28% of the screen height, for
			// example 358 px on a 1280 px screen. Three or fewer keep the default height.
			if (len > 3) {
				input.setDropDownHeight((int) (WelcomeActivity.screenHeight * 0.28));
			}
		}
	}

	@Override
	public final Object getProperty(final BaseActivity bActivity,
			final View view, final String name) {
		Object result = null;
		if (!TextUtils.isEmpty(name)) {
			if (name.compareTo("text") == 0) {
				final String txt = input.getText().toString();
				// Both branches of the length test return the text as typed, spaces included. An
				// empty field gives null.
				if (!TextUtils.isEmpty(txt)) {
					// 屏蔽去除空格功能，如果用户输入了空格按用户输入处理
					if (txt.length() < 11) {
						result = txt;
						result = txt;
					} else {
						result = txt;
					}
				}
			}
		}
		return result;
	}

	@Override
	public final void setAttributes(final BaseActivity bActivity,
			final View view, final d.a.a.c.g table) {
		if (table != null) {
			final d.a.a.c.g itemsTable = ResponseParser.getSubTable(table,
					"items");
			loadItems(itemsTable);
		}
	}

	@Override
	public final void onResult(final String name, final String value) {
		// Spaces are removed, and value keeps only the last 11 characters: "+86 139 1234 5678"
		// becomes "+8613912345678" in the field and "13912345678" in value. rawValue holds the
		// text without spaces, and fullText holds that text twice, joined by a space.
		String newValue = value.replaceAll(" ", "");
		String nValue = value.replaceAll(" ", "");
		this.value = newValue;
		int len = newValue.length();
		if (len > 11) {
			this.value = newValue.substring(len - 11);
		}
		this.rawValue = nValue;
		this.fullText = newValue + " " + nValue;
		input.setText(newValue);
		// Moves the cursor to the end of the new text.
		input.setSelection(input.length());
	}

	@Override
	public final boolean setProperty(final BaseActivity bActivity,
			final View view, final String name, final Object value) {
		boolean result = false;
		if (name.compareTo("items") == 0) {
			// Every "items" call is logged at error level together with its value, which must be a
			// d.a.a.c.g.
			Logger.logError("MidarioInput", "setProperty...value=" + value);
			final d.a.a.c.g itemsTable = (d.a.a.c.g) value;
			loadItems(itemsTable);
			result = true;
		} else if (name.compareTo("text") == 0) {
			// fullText is replaced with the given String, which is shown as is; value and rawValue
			// are left unchanged.
			fullText = (String) value;
			input.setText(fullText);
			result = true;
		}
		return result;
	}

	@Override
	public final void onFinished() {
		final String imageName = (String) getTag();
		if (imageName != null) {
			// Only the phone-book tag is reskinned: the skin drawable is used when ErrorLogger
			// returns one, and otherwise the bundled phone_book resource.
			if (("phone/phone_book.png").equals(imageName)) {
				final Drawable img = ErrorLogger
						.loadSkinDrawable(imageName, ClientEngine.getInstance()
								.getActivity());
				if (img != null) {
					button.setBackgroundDrawable(img);
				} else {
					button.setBackgroundResource(R.drawable.phone_book);
				}
			}
		}
	}
}
