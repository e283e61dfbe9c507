/*
 * Caches the name text and row layout of one GamesAdapter row; the byte-argument constructor only
 * forwards to the private one.
 */
package com.unionpay.kalefu.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

final class GamesViewHolder {

    final GamesAdapter adapter;

    private GamesViewHolder(GamesAdapter adapter) {

        this.adapter = adapter;
    }

    GamesViewHolder(GamesAdapter adapter, byte marker) {

        this(adapter);
    }

    TextView     nameText;
    LinearLayout rowLayout;
}
