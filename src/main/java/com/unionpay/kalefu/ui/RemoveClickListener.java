/*
 * Deletes one history suggestion when the delete icon on its row is clicked. The string is removed
 * from the adapter's filtered items and looked up by value in the owning MidarioInput's items. On
 * the first match, that index is reported to the target's component binder, then the string is
 * dropped from originalItems and the list is refreshed.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class RemoveClickListener implements View.OnClickListener {
    final SuggestionAdapter adapter;
    final int position;

    RemoveClickListener(SuggestionAdapter suggestionAdapter, int i) {
        this.adapter = suggestionAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        // position was fixed when the row was bound; for example, removing "abd" at position 1
        // with owner.items ["x","abd"] reports index 1, and with no match the adapter is not
        // notified.
        String temp = this.adapter.items.remove(this.position);
        if (this.adapter.owner.items != null && this.adapter.owner.items.size() > 0) {
            for (int i = 0; i < this.adapter.owner.items.size(); i++) {
                String sTemp = this.adapter.owner.items.get(i);
                if (temp != null && sTemp != null && temp.equals(sTemp)) {
                    ComponentBinder binder = ClientEngine.getInstance().findComponent(this.adapter.target);
                    if (binder != null) {
                        binder.fireRemoveItem(this.adapter.target, i);
                    }
                    this.adapter.originalItems.remove(temp);
                    this.adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
