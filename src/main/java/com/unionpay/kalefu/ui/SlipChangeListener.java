/*
 * Reports a SlipButton toggle to the ComponentBinder registered under the button's id on
 * ClientEngine's top page. The value is sent as the string "true" or "false", and nothing is sent
 * when no binder is found.
 */
package com.unionpay.kalefu.ui;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class SlipChangeListener
  implements CheckedChangeListener
{
  final SlipButton button;

  SlipChangeListener(SlipButton button)
  {
    this.button = button;
  }

  public final void onCheckedChanged(boolean checked)
  {
    ComponentBinder binder = ClientEngine.getInstance().getTopPage().findComponent(button.getId());
    if (binder != null)
    {
      binder.fireValueChange("" + checked);
    }
  }
}
