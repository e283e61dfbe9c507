package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

/**
 * Passes the selected pay-type position to the bound component.
 */
final class PayTypeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectPayTypeListView view;

  PayTypeItemClickListener(SelectPayTypeListView paramSelectPayTypeListView)
  {
    this.view = paramSelectPayTypeListView;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
       ComponentBinder binder = ClientEngine.getInstance().findComponent(this.view);
       if (binder != null)
       {
         binder.fireSelectedChange(this.view, paramInt);
       }
  }
}
