/*
 * Forwards selections in SubBankNameView to the ComponentBinder that ClientEngine finds for it.
 * Selections at a negative position are dropped.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class SubBankItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final SubBankNameView view;

  SubBankItemSelectedListener(SubBankNameView view)
  {
    this.view = view;
  }

  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
     ComponentBinder binder =ClientEngine.getInstance().findComponent(this.view);
    if ((binder != null) && (position >= 0))
    {
      // Here view is the selected row that the AdapterView passes in, not this.view.
      binder.fireSelectedChange(view, position);
    }
  }

  /**
   * When the selection is cleared, nothing is reported to the binder.
   */
  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
