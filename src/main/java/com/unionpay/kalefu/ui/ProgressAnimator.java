/*
 * A background loop that moves SwiperCardProgress.mProgressStep one unit at a time toward
 * mSwiperStep * 10. It posts each value to the progress bar through the handler. When the step
 * reaches the target, it posts ProgressDoneRunnable to show the step label.
 */
package com.unionpay.kalefu.ui;

final class ProgressAnimator
  implements Runnable
{
  final SwiperCardProgress progress;

  ProgressAnimator(SwiperCardProgress progress)
  {
    this.progress = progress;
  }

  public final void run()
  {
    // Example: with mProgressStep 20 and mSwiperStep 3, the target is 30, which takes 10 steps of
    // 5 ms each. The sleep means this must run off the UI thread.
    while (this.progress.mProgressStep != this.progress.mSwiperStep * 10)
    {
      if (this.progress.mProgressStep < this.progress.mSwiperStep * 10)
        this.progress.mProgressStep++;
      else
        this.progress.mProgressStep--;
      try
      {
        Thread.sleep(5L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      this.progress.mHandler.post(new ProgressPostRunnable(this));
    }
    this.progress.mHandler.post(new ProgressDoneRunnable(this));
  }
}
