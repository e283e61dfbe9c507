/*
 * Holds the text and image views of one message row, plus the adapter that created it, so bindView
 * can fill the row through named fields.
 */
package com.unionpay.superatmplus.bank;

import android.widget.ImageView;
import android.widget.TextView;

public final class MessageViewHolder
{

    public TextView titleView;
    public TextView timeView;
    public TextView contentView;
    public ImageView iconView;
    public ImageView arrowView;
    final MessageAdapter adapter; 

    protected MessageViewHolder(MessageAdapter adapter)
    {
        this.adapter = adapter;
    }
}
