/*
 * Applies ProgressBarWaiting.counter to the bar on the handler's thread. Once counter equals the
 * bar's maximum and buttons is non-null and non-empty, it invokes buttons[0] and then calls
 * ProgressBarWaiting.clearButtons.
 */
package com.unionpay.kalefu.ui;

final class ProgressUpdateRunnable
  implements Runnable
{
  final ProgressRunnable progressRunner;

  ProgressUpdateRunnable(ProgressRunnable progressRunner)
  {
    this.progressRunner = progressRunner;
  }

  public final void run()
  {
    this.progressRunner.waiting.progressBar.setProgress(this.progressRunner.waiting.counter);
    if ((this.progressRunner.waiting.progressBar.getMax() == this.progressRunner.waiting.counter) && (this.progressRunner.waiting.buttons != null) && (this.progressRunner.waiting.buttons.length > 0))
    {
      this.progressRunner.waiting.buttons[0].invoke();
      ProgressBarWaiting.clearButtons(this.progressRunner.waiting);
    }
  }
}
