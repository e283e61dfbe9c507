/*
 * Handles a tap in the account history dialog by copying the chosen entry into the view's edit
 * text.
 */
package com.unionpay.kalefu.ui;

import android.content.DialogInterface;

final class AccountHistoryItemClickListener implements DialogInterface.OnClickListener {

  final AccountHistroyView view;

  AccountHistoryItemClickListener(AccountHistroyView view) {
    this.view = view;
  }

  @Override
  public final void onClick(DialogInterface dialog, int index) {
    view.editText.setText(view.items[index]);
    // Moves the cursor to the end of the inserted entry.
    view.editText.setSelection(view.items[index].length());
  }

}
