/*
 * Forwards a tap on an item in SelectPayTypeListView to the ComponentBinder that ClientEngine
 * finds for that view, as a change of selected index. Taps are ignored when no binder is found.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class PayTypeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectPayTypeListView view;

  PayTypeItemClickListener(SelectPayTypeListView view)
  {
    this.view = view;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
       ComponentBinder binder = ClientEngine.getInstance().findComponent(this.view);
       if (binder != null)
       {
         // this.view is the list view, not the tapped row that arrives as the view parameter.
         binder.fireSelectedChange(this.view, position);
       }
  }
}
