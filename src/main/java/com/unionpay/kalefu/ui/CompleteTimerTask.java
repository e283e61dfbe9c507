/*
 * A Timer task that PageItemClickListener schedules. Timer runs its tasks on its own thread, so
 * this task only posts a CompleteRunnable to the page's Handler and does not touch any views
 * itself.
 */
package com.unionpay.kalefu.ui;

import java.util.TimerTask;

final class CompleteTimerTask extends TimerTask
{
  final PageItemClickListener clickListener;

  CompleteTimerTask(PageItemClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  public final void run()
  {
    this.clickListener.item.page.handler.post(new CompleteRunnable(this));
  }
}
