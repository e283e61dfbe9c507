package com.unionpay.kalefu.ui;

import android.util.Log;

import com.midario.client.frame.ClientEngine;

/**
 * Passes bank index or value selections to the bound component.
 */
final class SubBankCallback
  implements ValueSelectedListener
{
  final SubBankView view;

  SubBankCallback(SubBankView paramSubBankView)
  {
    this.view = paramSubBankView;
  }

  public final void onIndexSelected(int paramInt)
  {
     Log.e("TAG", "msg------onBankSelected position=" + paramInt);
    // If no component is bound to this view, this throws.
    ClientEngine.getInstance().findComponent(this.view).fireSelectedChange(this.view, paramInt);
  }

  public final void onValueSelected(String paramString)
  {
     ClientEngine.getInstance().findComponent(this.view).fireValueChange(paramString);
  }
}
