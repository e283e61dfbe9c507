/*
 * Posted by ProgressAnimator once the progress reaches its target. It calls
 * SwiperCardProgress.showStepLabel on the handler's thread.
 */
package com.unionpay.kalefu.ui;

final class ProgressDoneRunnable
  implements Runnable
{
  final ProgressAnimator animator;

  ProgressDoneRunnable(ProgressAnimator animator)
  {
    this.animator = animator;
  }

  public final void run()
  {
    SwiperCardProgress.showStepLabel(this.animator.progress);
  }
}
