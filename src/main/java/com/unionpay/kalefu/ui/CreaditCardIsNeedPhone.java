/*
 * Optional phone section: a slip toggle above a MidarioInput and a remark field. Both fields start
 * hidden when the toggle is unchecked at construction. Later toggles go to
 * CreditCardPhoneVisibilityListener, which receives this view and can reach the package-private
 * fields.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.unionpay.superatmplus.R;

public class CreaditCardIsNeedPhone extends LinearLayout
{
    MidarioInput phoneInput;
    EditText phoneEdit;
    private SlipButton slipButton;

    public CreaditCardIsNeedPhone(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.creadcardisneedphone, this);
        this.slipButton = ((SlipButton)findViewById(R.id.btnNeedOrNot));
        this.phoneInput = ((MidarioInput)findViewById(R.id.tfPhone));
        this.phoneEdit = ((EditText)findViewById(R.id.tfRemark));
        if (!this.slipButton.isChecked())
        {
            this.phoneInput.setVisibility(View.GONE);
            this.phoneEdit.setVisibility(View.GONE);
        }
        this.slipButton.setOnToggleListener(new CreditCardPhoneVisibilityListener(this));
    }
}
