/*
 * Amount field that blocks the system soft keyboard and shows NumberKeyBoard in an overlay window
 * instead. The focus and touch listeners attached in the constructor receive this view.
 * showKeyboard adds the overlay; dismiss removes it, pads the amount to two decimals and tells the
 * ComponentBinder that the field lost focus. windowManager and layoutParams are static, so all
 * instances share the ones set by the latest showKeyboard, and dismiss needs showKeyboard to have
 * run first.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;
import com.midario.client.frame.ui.AttributeHost;

import com.unionpay.superatmplus.R;
import java.lang.reflect.Method;

import d.a.a.c.g;

public class CustomCreditKeyBoard extends LinearLayout
    implements AttributeHost
{
    static WindowManager windowManager;
    static WindowManager.LayoutParams layoutParams;
    EditText amountInput;
    NumberKeyBoard keyboard;
    private LayoutInflater inflater;

    public CustomCreditKeyBoard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.customcreditkeyboard, this);
        this.amountInput = ((EditText)findViewById(R.id.tfCreditcard));
        // Long press is off, so the selection and paste menus don't open on the field.
        this.amountInput.setLongClickable(false);
        // Keep the system soft keyboard from showing for this field
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            this.amountInput.setInputType(InputType.TYPE_NULL);
        }
        else
        {
            try
            {
                // Later versions call setShowSoftInputOnFocus by reflection; if that fails, the
                // trace is printed and the field keeps its default behavior.
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(this.amountInput, false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        this.amountInput.setOnFocusChangeListener(new KeyBoardFocusListener(this));
        this.amountInput.setOnTouchListener(new KeyBoardTouchListener(this, context));
    }

    // Shows the number keyboard as an overlay window at the bottom of the screen
    static void showKeyboard(CustomCreditKeyBoard board, Context context)
    {
        board.keyboard = new NumberKeyBoard(context);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE keeps input focus in the amount field, and NOT_TOUCH_MODAL lets touches
        // outside the keyboard reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
        windowManager.addView(board.keyboard, layoutParams);
        // Key presses reach the board through KeyBoardInputListener, which is set after the window
        // is added.
        board.keyboard.setListener(new KeyBoardInputListener(board));
    }

    @Override
    public final Object getProperty(BaseActivity activity, View view, String key)
    {
        Object value = null;
        // A null or empty key gives null.
        if ((!TextUtils.isEmpty(key)) && (key.compareTo("text") == 0))
            value = this.amountInput.getText().toString();
        return value;
    }

    public final void dismiss()
    {
        // dismiss sets keyboard to null, so a second call does nothing.
        if (this.keyboard != null)
        {
            windowManager.removeView(this.keyboard);
            this.keyboard = null;
            String amount = this.amountInput.getText().toString();
            if (amount.length() > 0)
            {
                // Pad the amount to two decimal places
                if (amount.indexOf(".") != -1)
                {
                    // The digits after the point are length minus index: "12.5" gives 2 and
                    // becomes "12.50", and "12." gives 1 and becomes "12.00". "12.34" is left as
                    // it is, and "12" becomes "12.00".
                    if (amount.length() - amount.indexOf(".") == 2)
                        amount = amount + "0";
                    else if (amount.length() - amount.indexOf(".") == 1)
                        amount = amount + "00";
                }
                else
                {
                    amount = amount + ".00";
                }
                this.amountInput.setText(amount);
                // The caret moves to the end of the padded text.
                this.amountInput.setSelection(amount.length());
            }
            // Focus loss is reported even when the field is empty.
            ComponentBinder binder = ClientEngine.getInstance().findComponent(this);
            if (binder != null)
            {
                binder.onFocusChange(this, false);
            }
        }
    }

    @Override
    public final void setAttributes(BaseActivity activity, View view, g table)
    {
    }

    @Override
    public final boolean setProperty(BaseActivity activity, View view, String key, Object value)
    {
        boolean handled = false;
        Log.e("TAG", "setProperty-------------->" + key);
        if (!TextUtils.isEmpty(key))
            if (key.compareTo("text") == 0)
            {
                // value must be a String for both keys; other types fail the cast.
                Log.e("TAG", "(String)value-------------->" + (String)value);
                this.amountInput.setText((String)value);
                handled = true;
            }
            else if (key.compareTo("hint") == 0)
            {
                this.amountInput.setHint((String)value);
                handled = true;
            }
        // true only for "text" and "hint"; a null or empty key gives false.
        return handled;
    }
}
