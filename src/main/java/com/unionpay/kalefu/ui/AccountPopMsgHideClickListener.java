/*
 * Click listener that sets the AccountPopMsg it holds to GONE, hiding it and freeing its layout
 * space.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class AccountPopMsgHideClickListener implements View.OnClickListener {
    final AccountPopMsg msg;

    AccountPopMsgHideClickListener(AccountPopMsg msg) {
        this.msg = msg;
    }

    public final void onClick(View view) {
        this.msg.setVisibility(View.GONE);
    }
}
