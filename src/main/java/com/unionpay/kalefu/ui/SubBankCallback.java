package com.unionpay.kalefu.ui;

import android.util.Log;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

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
    ComponentBinder binder = ClientEngine.getInstance().findComponent(this.view);
    if (binder != null)
    {
      binder.fireSelectedChange(this.view, paramInt);
    }
  }

  public final void onValueSelected(String paramString)
  {
     ComponentBinder binder = ClientEngine.getInstance().findComponent(this.view);
     if (binder != null)
     {
       binder.fireValueChange(paramString);
     }
  }
}
