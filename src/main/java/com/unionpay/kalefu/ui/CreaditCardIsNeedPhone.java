package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The phone fields are visible only while the slip button is checked.
 */
public class CreaditCardIsNeedPhone extends LinearLayout
{
    MidarioInput phoneInput;
    EditText phoneEdit;
    private SlipButton slipButton;

    public CreaditCardIsNeedPhone(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        paramContext.getSystemService("layout_inflater");
        LayoutInflater.from(paramContext).inflate(2130903095, this);
        this.slipButton = ((SlipButton)findViewById(2131099774));
        this.phoneInput = ((MidarioInput)findViewById(2131099894));
        this.phoneEdit = ((EditText)findViewById(2131099895));
        // Matches the fields to the slip button's state at inflation. Later toggles go through the
        // listener.
        if (!this.slipButton.isChecked())
        {
            this.phoneInput.setVisibility(8);
            this.phoneEdit.setVisibility(8);
        }
        this.slipButton.setOnToggleListener(new CreditCardPhoneVisibilityListener(this));
    }
}
