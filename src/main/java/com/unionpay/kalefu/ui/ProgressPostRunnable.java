package com.unionpay.kalefu.ui;

/**
 * Shows the current offset on the bar, on the handler's thread.
 */
final class ProgressPostRunnable
  implements Runnable
{
  final ProgressAnimator animator;

  ProgressPostRunnable(ProgressAnimator paramProgressAnimator)
  {
    this.animator = paramProgressAnimator;
  }

  public final void run()
  {
    this.animator.progress.progressBar.setProgress(this.animator.progress.progressOffset);
  }
}
