package com.unionpay.kalefu.ui;

import android.view.View;

/**
 * Shows the phone input and its hint together when checked and hides both when unchecked, so they
 * never differ in visibility.
 */
final class CreditCardPhoneVisibilityListener implements CheckedChangeListener {
    final CreaditCardIsNeedPhone owner;

    CreditCardPhoneVisibilityListener(CreaditCardIsNeedPhone owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        if (isChecked) {
            this.owner.phoneLayout.setVisibility(View.VISIBLE);
            this.owner.phoneHint.setVisibility(View.VISIBLE);
            return;
        }
        this.owner.phoneLayout.setVisibility(View.GONE);
        this.owner.phoneHint.setVisibility(View.GONE);
    }
}
