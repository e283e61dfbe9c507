/*
 * A Runnable that hides the given PromptLinearlayout by setting its visibility to GONE when it
 * runs.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class HideRunnable
  implements Runnable
{
  final PromptLinearlayout layout;

  HideRunnable(PromptLinearlayout layout)
  {
    this.layout = layout;
  }

  public final void run()
  {
    this.layout.setVisibility(View.GONE);
  }
}
