/*
 * Builds and shows an alert dialog from values captured at construction, and is run on the UI
 * thread by BaseActivity.showAlert through runOnUiThread. The constructor always makes the dialog
 * cancelable and leaves the negative and neutral buttons unset, so only the title, message and
 * positive listener come from the caller.
 */
package com.midario.client.frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

final class AlertDialogTask
  implements Runnable
{
  final BaseActivity activity;
  private Context context;
  private String title;
  private String message;
  private boolean cancelable;
  private OnClickListener positiveListener;
  private OnClickListener negativeListener;
  private String neutralText;
  private OnClickListener neutralListener;

  public AlertDialogTask(BaseActivity activity, Context context, String title, String message, OnClickListener listener)
  {
    this.activity = activity;
    this.context = context;
    this.title = title;
    this.message = message;
    this.cancelable = true;
    this.positiveListener = listener;
    this.negativeListener = null;
    this.neutralText = null;
    this.neutralListener = null;

    
  }

  @Override
  public final void run()
  {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
    dialogBuilder.setTitle(this.title);
    dialogBuilder.setMessage(this.message);
    // The positive button label is a fixed resource id, and the caller's listener handles its
    // click.
    dialogBuilder.setPositiveButton(17039370, this.positiveListener);
    dialogBuilder.setNeutralButton(this.neutralText, this.neutralListener);
    // The constructor sets this listener to null and nothing shown changes it, so a dialog built
    // here gets no negative button.
    if (this.negativeListener != null)
    {
      dialogBuilder.setNegativeButton(17039360, this.negativeListener);
    }
    dialogBuilder.setCancelable(this.cancelable);

    AlertDialog dialog = dialogBuilder.create();
    dialog.show();
  }
}
