/*
 * A LinearLayout that inflates the account-transfer help layout, adds it as its child, and wires
 * that layout's button to an AccountPopMsgHideClickListener that holds this view.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.unionpay.superatmplus.R;

public class AccountPopMsg extends LinearLayout
{
  public AccountPopMsg(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Inflated with a null root, so the XML root's layout params are dropped and addView supplies
    // default ones.
    RelativeLayout root = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.accounttransferhelpmsg, null);
    ((Button)root.findViewById(R.id.accountTransferHelpMsg)).setOnClickListener(new AccountPopMsgHideClickListener(this));
    addView(root);
  }
}
