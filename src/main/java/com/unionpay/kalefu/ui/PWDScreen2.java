/*
 * Builds an on-screen PIN pad from an inflated keyboard layout. It has ten digit keys whose labels
 * are shuffled each time a screen is constructed, backspace, clear and confirm keys, a masked text
 * field that holds the entry, and six dot images that mirror how many digits are typed. Key
 * listeners receive this screen, and the static helpers appendDigit, deleteLastDigit and
 * checkPasswordLength act on it. A too-short entry sets pendingListener and posts a title-and-text
 * message to the AlertMessageHandler.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class PWDScreen2 extends LinearLayout {
	/**
	 * Layout ids of the ten digit keys, in the order numberButtons is filled. This order does not
	 * decide which digit a key shows.
	 */
	private static final int[] keyButtonIds = { R.id.digits_1, R.id.digits_2,
			R.id.digits_3, R.id.digits_4, R.id.digits_5, R.id.digits_6,
			R.id.digits_7, R.id.digits_8, R.id.digits_9, R.id.digits_0 };

	private Button[] numberButtons;

	private ImageButton backspaceButton;

	private ImageButton clearButton;

	private ImageButton confirmButton;

	/**
	 * Ids of the six dots. Dot i is the one shown for the (i+1)-th typed digit.
	 */
	private static final int[] pinDotIds = { R.id.pin_dot_1, R.id.pin_dot_2,
			R.id.pin_dot_3, R.id.pin_dot_4, R.id.pin_dot_5, R.id.pin_dot_6 };

	private LinearLayout keyboard;

	/**
	 * Static, so every PWDScreen2 writes into and reads from the same six slots. The screen
	 * constructed last leaves its own dot views here.
	 */
	static ImageView[] pinDots = new ImageView[6];

	private boolean enabled = true;

	private TextView titleText;

	private String hintText;

	TextView hintView;

	TextView passwordInput;

	/**
	 * Both are set to 6 in the constructor. checkPasswordLength rejects entries shorter than
	 * minLength, and appendDigit ignores keys once the entry reaches maxLength.
	 */
	int maxLength, minLength;
	
	Context context;

	public PWDScreen2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.maxLength = 6;
		this.minLength = 6;
		this.context = context;
		// Inflated without a parent. It is added to this layout only at the end of the
		// constructor, after every child lookup and listener is in place.
		keyboard = (LinearLayout) (((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.keyboards, null));
		numberButtons = new Button[keyButtonIds.length];
		for (int i = 0; i < numberButtons.length; i++) {
			numberButtons[i] = (Button) keyboard.findViewById(keyButtonIds[i]);
		}
		backspaceButton = (ImageButton) keyboard
				.findViewById(R.id.button_backspace);
		confirmButton = (ImageButton) keyboard
				.findViewById(R.id.confirm_button);
		clearButton = (ImageButton) keyboard.findViewById(R.id.clear_button);
		titleText=(TextView)keyboard.findViewById(R.id.inputpwd_title);
		for (int i = 0; i < pinDots.length; i++) {
			pinDots[i] = (ImageView) keyboard.findViewById(pinDotIds[i]);

		}
		titleText.setText("请输入银行密码");
		// hintText
		hintView = (TextView) keyboard.findViewById(R.id.hint_inputpwd);
		passwordInput = (TextView) keyboard.findViewById(R.id.pp_password);
		// hintText has no value yet at this point, so the hint line starts hidden.
		if(TextUtils.isEmpty(this.hintText)){
			hintView.setVisibility(View.GONE);
			}
			else{
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(this.hintText);
			}
		// TYPE_NULL keeps the system soft keyboard from opening for this field, so digits come
		// only from the on-screen keys. The transformation method masks them.
		passwordInput.setInputType(android.text.InputType.TYPE_NULL);
		passwordInput.setTransformationMethod(new PasswordTransformationMethod());
		OnTouchListener ontouch = new PasswordTouchListener(this);
		if (numberButtons != null) {

			// Pool of the digit strings 0 to 9. Each key draws one at random and removes it, so
			// every digit lands on exactly one key. For example, with 4 left in the pool,
			// Math.random() 0.6 gives index 2.
			Vector<String> numbers = new Vector<String>();

			for (int i = 0; i < 10; i++) {
				numbers.add(i + "");
			}

			// place the digits on the keys in random order
			for (int i = 0; i < numberButtons.length; i++) {
				String num = null;
				if (numbers.size() > 0) {
					int numIndex = (int) (Math.random() * numbers.size());

					num = numbers.elementAt(numIndex);
					numbers.remove(numIndex);
				}
				numberButtons[i].setText(num);
				numberButtons[i]
						.setOnClickListener(new PasswordKeyClickListener(this));
				numberButtons[i].setOnTouchListener(ontouch);
			}
		}
		ClearClickListener clearclick = new ClearClickListener(this);
		if (confirmButton != null) {
			confirmButton.setOnClickListener(clearclick);
		}
		DeleteClickListener deLeteClickListener = new DeleteClickListener(this);
		if (backspaceButton != null) {
			backspaceButton.setOnClickListener(deLeteClickListener);
		}
		if (clearButton != null) {
			clearButton.setOnClickListener(new ClearAllClickListener(this));
		}
		this.addView(keyboard);
	}

	/**
	 * Reads the current entry, or uses an empty string when there is no field. When the entry is
	 * shorter than minLength, it sends a Message whose Bundle carries "title" and "msg", setting
	 * pendingListener first. With 4 digits and minLength 6 the message is sent; with 6 digits
	 * nothing happens.
	 */
	static void checkPasswordLength(PWDScreen2 screen) {
		String password = screen.passwordInput != null ? screen.passwordInput
				.getText().toString() : "";
		if (password.length() < screen.minLength) {
			String msg = "错误原因：密码至少" + screen.minLength + "位。";
			String title = screen.getResources().getString(
					android.R.string.dialog_alert_title);
			screen.pendingListener = screen.alertListener;
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("msg", msg);
			message.setData(bundle);
			screen.handler.sendMessage(message);
		}
	}

	/**
	 * Adds one digit unless maxLength is reached, then shows the dot for the new last position.
	 * Example: entry "12" (length 2) becomes "123" and pinDots[2] is shown. The dot step tests the
	 * length before appending, so at length 6 no dot is touched.
	 */
	static void appendDigit(PWDScreen2 screen, String digit) {
		String text = "";
		if (screen.passwordInput != null) {
			text = screen.passwordInput.getText().toString();
		}
		int length = text.length();
		if (length < screen.maxLength && screen.passwordInput != null) {
			screen.passwordInput.setText(text + digit);
		}
		if (length < 6) {
			pinDots[screen.passwordInput.getText().toString().length() - 1]
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the pressed key in the hint line while it is held, and hides it on release.
	 */
	final void showKeyHint(boolean visible, String key) {
		handler.post(new PwdHintUpdater(this, key, visible));
	}

	/**
	 * Only constructs a PasswordResultNotifier from the screen, message and success flag. The
	 * instance is not stored.
	 */
	static void showResult(PWDScreen2 screen, boolean success, String message) {
		new PasswordResultNotifier(screen, message, success);
	}

	/**
	 * Removes the last character and fades out the dot at that position. Example: entry "123"
	 * gives length 3, the text becomes "12", and pinDots[2] fades over 200 ms and is then hidden.
	 * With an empty entry the dot index is clamped to 0 and nothing is animated.
	 */
	static void deleteLastDigit(PWDScreen2 screen) {
		int length;
		if (screen.passwordInput != null) {
			String text = screen.passwordInput.getText().toString();
			length = text.length();
			if (length > 0) {
				screen.passwordInput.setText(text.substring(0, length - 1));
			}
		} else {
			length = 0;
		}
		ImageView dot = pinDots[length - 1 >= 0 ? length - 1 : 0];
		if (length != 0) {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(200);
			dot.startAnimation(animation);
			dot.setVisibility(View.GONE);
		}
	}

	/**
	 * Field initializers run before the constructor body. So handler and alertListener already
	 * exist when the constructor hands this screen to the key listeners.
	 */
	Handler handler = new AlertMessageHandler(this);
	protected final DialogInterface.OnClickListener alertListener = new NoOpDialogListener(this);
	/**
	 * Set to alertListener by checkPasswordLength just before an alert message is sent.
	 */
	DialogInterface.OnClickListener pendingListener;
	TextView titleView;
}
