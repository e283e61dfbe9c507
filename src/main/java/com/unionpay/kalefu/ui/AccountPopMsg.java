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
  public AccountPopMsg(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // Inflated with no parent, so the root's layout_ attributes are dropped and addView gives it
    // default layout params.
    RelativeLayout localRelativeLayout = (RelativeLayout)LayoutInflater.from(paramContext).inflate(R.layout.accounttransferhelpmsg, null);
    ((Button)localRelativeLayout.findViewById(R.id.accountTransferHelpMsg)).setOnClickListener(new AccountPopMsgHideClickListener(this));
    addView(localRelativeLayout);
  }
}
