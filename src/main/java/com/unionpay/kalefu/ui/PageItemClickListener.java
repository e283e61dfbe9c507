/*
 * Handles a tap on a menu row's done/add icon. The first tap on an index records it in
 * HPZaker.itemOrder and shows the done image. It also restarts the page's shared Timer, so the
 * grid refreshes 500 ms later through CompleteTimerTask. Taps on an index already recorded do
 * nothing.
 */
package com.unionpay.kalefu.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.util.Timer;

final class PageItemClickListener
  implements View.OnClickListener
{
  final PageItemView item;
  final int index;

  PageItemClickListener(PageItemView item, int index)
  {
    this.item = item;
    this.index = index;
  }

  public final void onClick(View view)
  {
    // Indices are stored as strings; for example, index 3 is stored as "3". PageItemView and
    // ScrollPageView look them up the same way.
    if (!HPZaker.itemOrder.contains("" + this.index))
    {
      HPZaker.itemOrder.add("" + this.index);
      Drawable doneDrawable = ErrorLogger.loadSkinDrawable("main/main_done.png", this.item.page.context);
      if (doneDrawable != null)
      {
        this.item.holder.doneView.setImageDrawable(null);
        this.item.holder.doneView.setImageDrawable(doneDrawable);
        doneDrawable.setCallback(null);
      }
      // A cancelled Timer cannot schedule again, so a new one is always created. Cancelling the
      // old Timer drops its pending refresh, so several taps within 500 ms end in a single
      // refresh.
      if (this.item.page.timer == null)
      {
        this.item.page.timer = new Timer();
      }
      else
      {
        this.item.page.timer.cancel();
        this.item.page.timer = new Timer();
      }
      this.item.page.timer.schedule(new CompleteTimerTask(this), 500L);
    }
  }
}
