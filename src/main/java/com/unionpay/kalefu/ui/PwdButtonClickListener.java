/*
 * Sends the tag string of the tapped key as a value change. The change goes to the ComponentBinder
 * registered under the SkinPWDButton's id on ClientEngine's top page.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class PwdButtonClickListener
  implements View.OnClickListener
{
  final SkinPWDButton button;

  PwdButtonClickListener(SkinPWDButton button)
  {
    this.button = button;
  }

  public final void onClick(View view)
  {
    ComponentBinder binder = ClientEngine.getInstance().getTopPage().findComponent(button.getId());
    // Precondition: a binder must be registered for this id, and the clicked view's tag must be a
    // String, or this line throws.
    binder.fireValueChange((String)view.getTag());
  }
}
