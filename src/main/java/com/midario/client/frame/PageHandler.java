/*
 * Handler that, for any message it receives, runs the activity's onOpenPage again with the page
 * id, parameters and stack flag last stored by openPage.
 */
package com.midario.client.frame;

import android.os.Handler;
import android.os.Message;

final class PageHandler extends Handler
{
  final BaseActivity activity;

  PageHandler(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
	  activity.onOpenPage(activity.pageId, activity.pageParams, activity.addToStack);
  }
}
