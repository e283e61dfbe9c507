package com.unionpay.kalefu.ui;

/**
 * Handler-side step that shows the current value and fires the finish callback once the bar is
 * full.
 */
final class ProgressUpdateRunnable
  implements Runnable
{
  final ProgressRunnable progressRunner;

  ProgressUpdateRunnable(ProgressRunnable paramProgressRunnable)
  {
    this.progressRunner = paramProgressRunnable;
  }

  public final void run()
  {
    this.progressRunner.waiting.progressBar.setProgress(this.progressRunner.waiting.progressValue);
    // Only the first callback is called, and only when the array is non-null and non-empty.
    if ((this.progressRunner.waiting.progressBar.getMax() == this.progressRunner.waiting.progressValue) && (this.progressRunner.waiting.callbacks != null) && (this.progressRunner.waiting.callbacks.length > 0))
    {
      this.progressRunner.waiting.callbacks[0].onFinish();
      // Completion is reported only after the callback has run.
      ProgressBarWaiting.onWaitingDone(this.progressRunner.waiting);
    }
  }
}
