/*
 * Click handler that opens the account history view's items dialog, but only when that view holds
 * at least one item; otherwise the click does nothing.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

class AccountHistoryClickListener implements View.OnClickListener {

    final AccountHistroyView accountHisView;

    AccountHistoryClickListener(AccountHistroyView v) {
        accountHisView = v;
    }
    
    @Override
   public void onClick(View v) {
        if (accountHisView.items != null && accountHisView.items.length > 0) {
            accountHisView.showItemsDialog();
        }

    }
}
