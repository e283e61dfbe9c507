/*
 * Sends an edited account input to the list's onBlurCommand on focus loss. On focus gain it
 * snapshots the text into the list-wide pendingText, and on loss it compares against that
 * snapshot, so a gain must come first.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.ClientEngine;

final class AccountFocusListener implements View.OnFocusChangeListener
{
    AccountFocusListener(final AccountAdapter this$1, final AccountViewHolder holder, final int position) {
        super();
        this.adapter = this$1;
        this.holder = holder;
        this.position = position;
    }
    
    public final void onFocusChange(final View view, final boolean b) {
        if (b) {
            this.adapter.account.pendingText = this.holder.inputView.getText().toString();
            return;
        }
        final String string = this.holder.inputView.getText().toString();
        // Skipped when itemIds is empty; otherwise the id at this row's position and the new text
        // are passed, so itemIds must cover every row.
        if (string != null && !string.equals(this.adapter.account.pendingText) && this.adapter.account.itemIds.size() > 0) {
            final ClientEngine instance = ClientEngine.getInstance();
            final Object itemId = this.adapter.account.itemIds.get(this.position);
            instance.runInActivity(this.adapter.account.onBlurCommand, new Object[] { itemId, string });
        }
    }
    
    final AccountAdapter adapter;
    final AccountViewHolder holder;
    final int position;
}
