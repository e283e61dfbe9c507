/*
 * Copies SwiperCardProgress's current mProgressStep into its progress bar. ProgressAnimator posts
 * one of these after every step.
 */
package com.unionpay.kalefu.ui;

final class ProgressPostRunnable
  implements Runnable
{
  final ProgressAnimator animator;

  ProgressPostRunnable(ProgressAnimator animator)
  {
    this.animator = animator;
  }

  public final void run()
  {
    // The step is read when this runs, not when it was posted, so it may show a later value than
    // the step that posted it.
    this.animator.progress.mProgress.setProgress(this.animator.progress.mProgressStep);
  }
}
