/*
 * Cancels the activity's shared progress dialog on the UI thread, and does nothing if no dialog
 * has been created yet.
 */
package com.midario.client.frame;

final class CancelProgressTask
  implements Runnable
{
  final BaseActivity activity;

  CancelProgressTask(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.cancel();
  }
}
