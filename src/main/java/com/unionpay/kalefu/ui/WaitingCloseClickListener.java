/*
 * Close-button handler for ProgressBarWaiting. If the dialog is showing, it dismisses the dialog,
 * drops the reference to it and calls ProgressBarWaiting.clearButtons.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class WaitingCloseClickListener
  implements View.OnClickListener
{
  final ProgressBarWaiting waiting;

  WaitingCloseClickListener(ProgressBarWaiting paramProgressBarWaiting)
  {
    this.waiting = paramProgressBarWaiting;
  }

  public final void onClick(View paramView)
  {
    if ((this.waiting.dialog != null) && (this.waiting.dialog.isShowing()))
    {
      this.waiting.dialog.dismiss();
      // Clearing the reference makes a second click do nothing, because the null check above
      // fails.
      this.waiting.dialog = null;
      ProgressBarWaiting.clearButtons(this.waiting);
    }
  }
}
