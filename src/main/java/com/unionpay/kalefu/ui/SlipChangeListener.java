package com.unionpay.kalefu.ui;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

/**
 * Sends a switch change to its binder as "true" or "false".
 */
final class SlipChangeListener
  implements CheckedChangeListener
{
  final SlipButton button;

  SlipChangeListener(SlipButton paramSlipButton)
  {
    this.button = paramSlipButton;
  }

  public final void onCheckedChanged(boolean paramBoolean)
  {
    ComponentBinder p = ClientEngine.getInstance().getTopPage().findComponent(button.getId());
    if (p != null)
    {
      p.fireValueChange("" + paramBoolean);
    }
  }
}
