package com.unionpay.kalefu.ui;

/**
 * Refreshes the zaker view on the handler's thread.
 */
final class CompleteRunnable
  implements Runnable
{
  final CompleteTimerTask task;

  CompleteRunnable(CompleteTimerTask paramCompleteTimerTask)
  {
    this.task = paramCompleteTimerTask;
  }

  public final void run()
  {
    this.task.clickListener.item.page.getZaker().refresh();
  }
}
