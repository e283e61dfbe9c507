/*
 * Passes SubBankView's selection callbacks on to the ComponentBinder that ClientEngine finds for
 * the view. An index pick becomes fireSelectedChange with the view and position, and a text pick
 * becomes fireValueChange. Both do nothing when no binder is found.
 */
package com.unionpay.kalefu.ui;

import android.util.Log;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class SubBankCallback
  implements ValueSelectedListener
{
  final SubBankView view;

  SubBankCallback(SubBankView view)
  {
    this.view = view;
  }

  public final void onIndexSelected(int position)
  {
     // Every index selection is logged at error level under the tag "TAG".
     Log.e("TAG", "msg------onBankSelected position=" + position);
    ComponentBinder binder = ClientEngine.getInstance().findComponent(this.view);
    if (binder != null)
    {
      binder.fireSelectedChange(this.view, position);
    }
  }

  public final void onValueSelected(String value)
  {
     ComponentBinder binder = ClientEngine.getInstance().findComponent(this.view);
     if (binder != null)
     {
       binder.fireValueChange(value);
     }
  }
}
