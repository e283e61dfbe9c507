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
    this.animator.progress.mProgress.setProgress(this.animator.progress.mProgressStep);
  }
}
