/*
 * Builds and at once shows a password-entry dialog from the acc_pwd_query_dialog layout. Tapping
 * outside does not close it. The constructor wires the close button to a DialogDismissListener and
 * the confirm button to a PasswordConfirmListener, each given this dialog. setMessage later stores
 * the caller's listener in okListener and shows or hides the message line.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public final class AccountPwdDialog extends Dialog {

  private TextView messageView;
  private Button confirmButton;
  Context context;
  AccountPWDEdit pwdEdit;
  View.OnClickListener okListener;

  public AccountPwdDialog(Context context) {
    super(context, R.style.Translucent_NoTitle);
    this.context = context;
    Log.e("TAG", ">>>>>>>>AccountPWDDialog");
    setCanceledOnTouchOutside(false);
    LayoutInflater inflater = getLayoutInflater();
    View layoutView = inflater.inflate(R.layout.acc_pwd_query_dialog, null);
    layoutView.findViewById(R.id.close_btn).setOnClickListener(
            new DialogDismissListener(this));
    confirmButton = (Button) layoutView.findViewById(R.id.account_pwd_confirm_button);
    pwdEdit = (AccountPWDEdit) layoutView.findViewById(R.id.account_pwd_edit);
    messageView = (TextView) layoutView.findViewById(R.id.account_pwd_message);
    confirmButton.setOnClickListener(new PasswordConfirmListener(this));
    setContentView(layoutView);
    show();
    // The width is set after show(). The cast needs the context passed in to be an Activity, or a
    // ClassCastException is thrown.
    Display displaysMetrics = ((Activity) this.context).getWindowManager()
            .getDefaultDisplay();
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // Example: a 1080-pixel-wide display gives a dialog 980 pixels wide.
    lp.width = displaysMetrics.getWidth() - 100;
    getWindow().setAttributes(lp);
  }

  public void setMessage(final View.OnClickListener okListener, String message) {
    this.okListener = okListener;
    // A null or empty message sets the text view to GONE, so it takes no space in the layout.
    if (message == null || message.length() == 0) {
      messageView.setVisibility(View.GONE);
    } else {
      messageView.setVisibility(View.VISIBLE);
      messageView.setText(message);
    }
  }

}
