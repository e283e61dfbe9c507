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

/**
 * Amount field that uses an in-app number keyboard window in place of the system soft keyboard.
 */
public class CustomCreditKeyBoard extends LinearLayout
    implements AttributeHost
{
    /**
     * These are static and shared by all instances. Each showKeyboard call overwrites them.
     */
    static WindowManager windowManager;
    static WindowManager.LayoutParams layoutParams;
    EditText amountInput;
    NumberKeyBoard keyboard;
    private LayoutInflater inflater;

    public CustomCreditKeyBoard(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.inflater = LayoutInflater.from(paramContext);
        this.inflater.inflate(R.layout.customcreditkeyboard, this);
        this.amountInput = ((EditText)findViewById(R.id.tfCreditcard));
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
                Method localMethod = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                localMethod.setAccessible(true);
                localMethod.invoke(this.amountInput, false);
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
        this.amountInput.setOnFocusChangeListener(new KeyBoardFocusListener(this));
        this.amountInput.setOnTouchListener(new KeyBoardTouchListener(this, paramContext));
    }

    // Shows the number keyboard as an overlay window at the bottom of the screen
    static void showKeyboard(CustomCreditKeyBoard paramBoard, Context paramContext)
    {
        // Each call adds a new keyboard view, and dismiss removes only the one stored last.
        paramBoard.keyboard = new NumberKeyBoard(paramContext);
        windowManager = (WindowManager)paramContext.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
        windowManager.addView(paramBoard.keyboard, layoutParams);
        paramBoard.keyboard.setListener(new KeyBoardInputListener(paramBoard));
    }

    /**
     * Returns the field text as typed. Padding happens only in dismiss.
     */
    @Override
    public final Object getProperty(BaseActivity paramBaseActivity, View paramView, String paramString)
    {
        Object localObject = null;
        if ((!TextUtils.isEmpty(paramString)) && (paramString.compareTo("text") == 0))
            localObject = this.amountInput.getText().toString();
        return localObject;
    }

    /**
     * Does nothing when no keyboard is shown. Otherwise it removes the window, pads the amount and
     * reports focus loss.
     */
    public final void dismiss()
    {
        if (this.keyboard != null)
        {
            windowManager.removeView(this.keyboard);
            this.keyboard = null;
            String str = this.amountInput.getText().toString();
            if (str.length() > 0)
            {
                // Pad the amount to two decimal places
                if (str.indexOf(".") != -1)
                {
                    // Length minus the dot index: a result of 2 means one decimal digit, giving
                    // "5.1" → "5.10", and 1 gives "5." → "5.00". "5.12" stays unchanged.
                    if (str.length() - str.indexOf(".") == 2)
                        str = str + "0";
                    else if (str.length() - str.indexOf(".") == 1)
                        str = str + "00";
                }
                else
                {
                    // A whole number such as "5" becomes "5.00".
                    str = str + ".00";
                }
                this.amountInput.setText(str);
                this.amountInput.setSelection(str.length());
            }
            ComponentBinder binder = ClientEngine.getInstance().findComponent(this);
            if (binder != null)
            {
                binder.onFocusChange(this, false);
            }
        }
    }

    @Override
    public final void setAttributes(BaseActivity paramBaseActivity, View paramView, g paramTable)
    {
    }

    /**
     * Only "text" and "hint" are accepted, with the value cast to String. It returns true just for
     * those two.
     */
    @Override
    public final boolean setProperty(BaseActivity paramBaseActivity, View paramView, String paramString, Object paramObject)
    {
        boolean bool = false;
        Log.e("TAG", "setProperty-------------->" + paramString);
        if (!TextUtils.isEmpty(paramString))
            if (paramString.compareTo("text") == 0)
            {
                Log.e("TAG", "(String)value-------------->" + (String)paramObject);
                this.amountInput.setText((String)paramObject);
                bool = true;
            }
            else if (paramString.compareTo("hint") == 0)
            {
                this.amountInput.setHint((String)paramObject);
                bool = true;
            }
        return bool;
    }
}
