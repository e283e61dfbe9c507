/*
 * A background loop for ProgressBarWaiting. It raises counter by one every 30 ms until counter
 * reaches the bar's maximum, and posts a ProgressUpdateRunnable after each increase.
 */
package com.unionpay.kalefu.ui;

final class ProgressRunnable
  implements Runnable
{
  final ProgressBarWaiting waiting;

  ProgressRunnable(ProgressBarWaiting waiting)
  {
    this.waiting = waiting;
  }

  public final void run()
  {
    // Example: with a maximum of 100 and counter starting at 0, the loop runs 100 times over about
    // 3 seconds. The sleep means this must run off the UI thread.
    while (this.waiting.counter < this.waiting.progressBar.getMax())
    {
      this.waiting.counter++;
      try
      {
        Thread.sleep(30L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      this.waiting.handler.post(new ProgressUpdateRunnable(this));
    }
  }
}
