/*
 * Runs the collapse of a SwipeDeleteLayout row as a chain of messages that carry its height in
 * arg1. While the height is positive, it is applied and a message with a smaller height is sent.
 * At zero or below, the entry at position is removed from the list, the adapter is refreshed, and
 * ListSettingAlarm rows notify their ComponentBinder.
 */
package com.unionpay.kalefu.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class SwipeDeleteHandler extends Handler {
    final SwipeDeleteLayout owner;

    SwipeDeleteHandler(SwipeDeleteLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ComponentBinder re;
        if (msg.arg1 > 0) {
            // shrink the row step by step until its height reaches zero
            owner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, msg.arg1));
            // Halving with a minimum step of 1 always reaches 0, for example 100, 50, 25, 13, 7,
            // 4, 2, 1, 0.
            int y = msg.arg1 / 2;
            Message temp = new Message();
            if (y == 0) {
                temp.arg1 = msg.arg1 - 1;
                owner.handler.sendMessage(temp);
            } else {
                temp.arg1 = msg.arg1 - y;
                owner.handler.sendMessage(temp);
            }
        } else {
            // Also reached at once when startDelete sends the initial lastHeight of -1.
            owner.list.remove(owner.position);
            if (owner.adapter != null) {
                owner.adapter.notifyDataSetChanged();
            }
            if (owner.itemView instanceof ListSettingAlarm) {
                re = ClientEngine.getInstance().findComponent(owner.itemView);
                if (re != null) {
                    re.fireRemoveItem(owner.itemView, owner.position);
                }
            }
        }
    }
}
