/*
 * Checked-change callback on a CreaditCardIsNeedPhone: checked shows both phoneInput and
 * phoneEdit, and unchecked hides both with GONE, so after each call the two views share one
 * visibility.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class CreditCardPhoneVisibilityListener implements CheckedChangeListener {
    final CreaditCardIsNeedPhone owner;

    CreditCardPhoneVisibilityListener(CreaditCardIsNeedPhone owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        if (isChecked) {
            this.owner.phoneInput.setVisibility(View.VISIBLE);
            this.owner.phoneEdit.setVisibility(View.VISIBLE);
            return;
        }
        this.owner.phoneInput.setVisibility(View.GONE);
        this.owner.phoneEdit.setVisibility(View.GONE);
    }
}
