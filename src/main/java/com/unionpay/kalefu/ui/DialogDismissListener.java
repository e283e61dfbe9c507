/*
 * Click listener that dismisses the given AccountPwdDialog, whichever view it is attached to.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
    DialogDismissListener(final AccountPwdDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
    
    final AccountPwdDialog dialog;
}
