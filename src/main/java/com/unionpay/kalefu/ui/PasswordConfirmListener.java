/*
 * Confirm handler for AccountPwdDialog. A password of exactly six characters goes to okListener
 * and the dialog closes; any other length shows a toast and the dialog stays.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.Toast;

final class PasswordConfirmListener
        implements View.OnClickListener {

    final AccountPwdDialog dialog;

    PasswordConfirmListener(AccountPwdDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        String password = dialog.pwdEdit.getPassword();
        if (password.length() != 6)
            Toast.makeText(dialog.context, "输入正确的密码", Toast.LENGTH_LONG).show();
        else if (dialog.okListener != null) {
            // The password travels on the view's tag, so okListener reads it with v.getTag().
            v.setTag(password);
            dialog.okListener.onClick(v);
            dialog.dismiss();
        }
    }
}
