package com.unionpay.kalefu.ui;

/**
 * Posted task that hides the prompt layout.
 */
final class HideRunnable
  implements Runnable
{
  final PromptLinearlayout layout;

  HideRunnable(PromptLinearlayout paramPromptLinearlayout)
  {
    this.layout = paramPromptLinearlayout;
  }

  public final void run()
  {
    // 8 is View.GONE, so the layout no longer takes up space.
    this.layout.setVisibility(8);
  }
}
