/*
 * Shows the activity's shared progress dialog on the UI thread, creating it on first use and
 * reusing it afterwards. The constructor fixes no title, style 0, not cancelable and a maximum of
 * 100, so only the message varies.
 */
package com.midario.client.frame;

import android.app.ProgressDialog;
import android.content.Context;

final class ProgressDialogTask
  implements Runnable
{
  final BaseActivity activity;
  private Context context;
  private String title;
  private String message;
  private int progressStyle;
  private boolean cancelable;
  private int maxProgress;

  public ProgressDialogTask(BaseActivity activity, Context context, String message)
  {
    this.activity = activity;
    this.context = context;
    this.title = null;
    this.message = message;
    this.progressStyle = 0;
    this.cancelable = false;
    this.maxProgress = 100;
  }

  @Override
  public final void run()
  {
    if (this.activity.progressDialog == null)
    {
      this.activity.progressDialog = new ProgressDialog(this.context);
    } else {
		// This task already runs on the UI thread, so hideProgress's runOnUiThread cancels the
		// dialog at once. An open dialog is therefore closed before it is set up again and shown.
		this.activity.hideProgress();
	}

    this.activity.progressDialog.setTitle(this.title);
    this.activity.progressDialog.setMessage(this.message);
    this.activity.progressDialog.setProgressStyle(this.progressStyle);
    this.activity.progressDialog.setCancelable(this.cancelable);
    this.activity.progressDialog.setMax(this.maxProgress);

    this.activity.progressDialog.show();
  }
}
