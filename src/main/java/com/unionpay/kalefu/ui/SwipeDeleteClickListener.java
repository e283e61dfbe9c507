/*
 * Click handler for a SwipeDeleteLayout's delete button; it acts only while the delete panel is
 * visible. It stores the row height in SwipeDeleteLayout.lastHeight. ListSettingAlarm rows then
 * start the animated collapse through startDelete, and other rows ask their ComponentBinder to
 * remove the item at once.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class SwipeDeleteClickListener implements View.OnClickListener {
    final SwipeDeleteLayout owner;
    final View itemView;
    final int position;

    SwipeDeleteClickListener(SwipeDeleteLayout owner, View itemView, int position) {
        this.owner = owner;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (owner.contentView.getVisibility() == View.VISIBLE) {
            // startDelete reads this shared value as the height the collapse starts from.
            SwipeDeleteLayout.lastHeight = this.itemView.getHeight();
            ComponentBinder re;
            if (owner.itemView instanceof ListSettingAlarm) {
                owner.startDelete();
                return;
            }

            re = ClientEngine.getInstance().findComponent(owner.itemView);
            if (re != null) {
                re.fireRemoveItem(owner.itemView, position);
            }
        }
    }
}
