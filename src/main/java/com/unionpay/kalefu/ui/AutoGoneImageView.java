/*
 * A TextView that starts gone, and each time it is set to VISIBLE it posts a HideImageRunnable to
 * run 3000 ms later.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoGoneImageView extends TextView
{
  public AutoGoneImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setVisibility(View.GONE);
    scheduleHide();
  }

  private void scheduleHide()
  {
    // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread.
    // Earlier posts are not cancelled, so every VISIBLE call adds another runnable.
    new Handler().postDelayed(new HideImageRunnable(this), 3000L);
  }

  @Override
  public void setVisibility(int visibility)
  {
    super.setVisibility(visibility);
    if (visibility == View.VISIBLE)
      scheduleHide();
  }
}
