/*
 * Two-state slide switch drawn by hand from three bitmaps: an on background, an off background and
 * a slider. Touch events update the slider position and the checked flag, and onDraw turns both
 * into the picture. A listener hears of each change made by touch. The host framework reads and
 * writes the state through the key on, with 1 meaning on and 0 meaning off.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;
import com.midario.client.frame.ui.ComponentBinder;


public class SlipButton extends Button implements View.OnTouchListener,
		AttributeHost {
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap sliderBitmap;

	private String focusImage = "";
	/**
	 * thumbX is the last touch x in view pixels; onDraw reads it to place the slider and to choose
	 * the background.
	 */
	private float downX, thumbX;
	private boolean dragging;
	private boolean checked;
	/**
	 * Set by setChecked; the next onDraw forces the on image and the right-hand slider position,
	 * then clears it.
	 */
	private boolean pendingSwitch;

	private Rect onRect;
	private Rect offRect;

	private CheckedChangeListener listener;
	private boolean hasListener;
	private String switchType;

	/** 设置可见性时是否同时设置父组件 */
	public boolean hideParent = true;

	public SlipButton(Context context, AttributeSet attr) {
		super(context, attr);
		checked = false;
		switchType = "";
		hasListener = false;
		// The switch type comes from android:tag. It must be read before setTag replaces the tag
		// with noTouchTag, because initView uses it to choose the on background.
		switchType = attr.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "tag");

		initView();
		setTag(ComponentBinder.noTouchTag);

		if (switchType != null && switchType.equals("onValueChange")) {
			setOnToggleListener(new SlipChangeListener(this));
		}
	}

	private Bitmap loadBitmap(int resourceId) {
		return BitmapFactory.decodeResource(getResources(), resourceId);
	}

	private void initView() {
		setBackgroundColor(Color.TRANSPARENT);

		int bgResource = R.drawable.switch_bg;
		if (switchType != null) {
			if (switchType.equals("accounttransfer")) {
				bgResource = R.drawable.switch_bg_accountransfer;
			} else if (switchType.equals("train")) {
				bgResource = R.drawable.switch_on_water;
			}
		}
		onBitmap = loadBitmap(bgResource);
		offBitmap = loadBitmap(R.drawable.switch_bg_off);
		sliderBitmap = loadBitmap(R.drawable.slip_button);
		setWidth(onBitmap.getWidth());

		// Slider rest positions: offRect sits at the left edge and onRect is flush with the right
		// edge. With a 100 px background and a 40 px slider, onRect.left is 60.
		offRect = new Rect(0, 0, sliderBitmap.getWidth(),
				sliderBitmap.getHeight());
		onRect = new Rect(offBitmap.getWidth() - sliderBitmap.getWidth(), 0,
				offBitmap.getWidth(), sliderBitmap.getHeight());

		setOnTouchListener(this);
	}

	@Override
	public final Object getProperty(BaseActivity host, View parent, String key) {
		Double result = new Double(0);
		if (key.equals("on")) {
			return checked ? new Double(1) : new Double(0);
		}
		return result;
	}

	@Override
	public final void setAttributes(BaseActivity host, View parent, d.a.a.c.g data) {

	}

	public final void setOnToggleListener(CheckedChangeListener listener) {
		this.hasListener = true;
		this.listener = listener;
	}

	public final void setSwitchType(String switchType) {
		this.switchType = switchType;
		initView();
	}

	public final void setChecked(boolean on) {
		pendingSwitch = on;
		checked = on;

		invalidate();
	}

	public final boolean isChecked() {
		return checked;
	}

	@Override
	public final boolean setProperty(BaseActivity host, View parent,
			String key, Object value) {
		boolean result = false;
		if (key.equals("focusimage")) {
			focusImage = value.toString();
		}
		if (key.equals("on")) {
			if (value instanceof Boolean) {
				setChecked(((Boolean) value).booleanValue());
			} else {
				// A Double counts as on only when it equals 1.0; a value of any other type fails
				// the cast.
				setChecked((((Double) value).doubleValue() - 1) == 0);
			}
		}
		// The focusimage override is checked on every setProperty call, so once it is set the on
		// bitmap is reloaded each time. Returns false for all keys.
		int aleardyFochus = -1;
		if (focusImage.equals("switch_on_water")) {
			aleardyFochus = R.drawable.switch_on_water;
		} else if (focusImage.equals("switch_on_elec")) {
			aleardyFochus = R.drawable.switch_on_elec;
		} else if (focusImage.equals("switch_on_gas")) {
			aleardyFochus = R.drawable.switch_on_gas;
		}

		if (aleardyFochus != -1) {
			onBitmap = loadBitmap(aleardyFochus);
		}

		return result;
	}

	public final void resetChecked() {
		// Clears the flag without a redraw or a listener call.
		checked = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float x = 0;

		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		float y = 0;
		if (thumbX < onBitmap.getWidth() / 2) {
			y = thumbX - sliderBitmap.getWidth();
		} else {
			y = onBitmap.getWidth() - sliderBitmap.getWidth();
		}

		// Left of half the background width shows the off image; integer division means a 101 px
		// width gives 50.
		Bitmap bg = (thumbX < onBitmap.getWidth() / 2) ? offBitmap : onBitmap;
		canvas.drawBitmap(bg, matrix, paint);

		// 滑动
		if (dragging) {
			if (thumbX >= onBitmap.getWidth()) {
				// While dragging, the slider is centred under the finger: with width 100, slider
				// 40 and thumbX 70, x is 50.
				x = onBitmap.getWidth() - sliderBitmap.getWidth() / 2;
			} else if (thumbX < 0) {
				x = 0;
			} else {
				x = thumbX - sliderBitmap.getWidth() / 2;
			}
		} else {// 静止
			if (checked) {
				x = onRect.left;
				canvas.drawBitmap(onBitmap, matrix, paint);
			} else {
				x = offRect.left;
				canvas.drawBitmap(offBitmap, matrix, paint);
			}
		}

		// Checked after the cases above, so for one frame a pending switch wins over both dragging
		// and the stored state.
		if (pendingSwitch) {
			canvas.drawBitmap(onBitmap, matrix, paint);
			x = onRect.left;
			pendingSwitch = !pendingSwitch;
		}

		// x is clamped to the range from 0 to width minus slider width, so an x of 80 becomes 60
		// in the example above.
		if (x < 0) {
			x = 0;
		} else if (x > onBitmap.getWidth() - sliderBitmap.getWidth()) {
			x = onBitmap.getWidth() - sliderBitmap.getWidth();
		}

		canvas.drawBitmap(sliderBitmap, x, 4, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean previousState;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			thumbX = event.getX();
			break;
		case MotionEvent.ACTION_DOWN:
			// A press outside the on bitmap's area returns false without starting a drag.
			if (event.getX() > onBitmap.getWidth()
					|| event.getY() > onBitmap.getHeight()) {
				return false;
			}
			dragging = true;
			downX = event.getX();
			thumbX = downX;
			break;
		// Cancel decides from the last move position and up decides from the release position. In
		// both cases a position at or past half the width means on, and the listener only hears of
		// an actual change.
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			previousState = checked;
			checked = (thumbX >= onBitmap.getWidth() / 2);
			thumbX = (checked) ? (onBitmap.getWidth() - sliderBitmap.getWidth() / 2)
					: (thumbX - sliderBitmap.getWidth() / 2);
			if (hasListener && previousState != checked) {
				listener.onCheckedChanged(checked);
			}
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			previousState = checked;
			checked = (event.getX() >= onBitmap.getWidth() / 2);
			thumbX = (checked) ? (onBitmap.getWidth() - sliderBitmap.getWidth() / 2)
					: (thumbX - sliderBitmap.getWidth() / 2);
			if (hasListener && previousState != checked) {
				listener.onCheckedChanged(checked);
			}
			break;
		default:
			break;
		}

		invalidate();
		return true;
	}

	@Override
	public void setVisibility(int visibility) {
		// With hideParent set, the parent gets the same visibility before this view does.
		if (this.hideParent) {
			((View) getParent()).setVisibility(visibility);
		}
		super.setVisibility(visibility);
	}
}
