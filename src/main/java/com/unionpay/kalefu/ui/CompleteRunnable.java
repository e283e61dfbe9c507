/*
 * Posted to the page's Handler by CompleteTimerTask. When it runs, it follows item and page to the
 * HPZaker grid and asks it to refresh.
 */
package com.unionpay.kalefu.ui;

final class CompleteRunnable
  implements Runnable
{
  final CompleteTimerTask task;

  CompleteRunnable(CompleteTimerTask task)
  {
    this.task = task;
  }

  public final void run()
  {
    this.task.clickListener.item.page.getZaker().refresh();
  }
}
