/*
 * Caches the label view of one GameStyleAdapter row; the row keeps it as its tag.
 */
package com.unionpay.kalefu.ui;

import android.widget.TextView;

public final class GameStyleViewHolder {

    final GameStyleAdapter adapter;

    public GameStyleViewHolder(GameStyleAdapter adapter) {

        this.adapter = adapter;
    }

    TextView labelText;
}
