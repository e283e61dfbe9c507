/*
 * Caches the label, name and amount TextViews of one history row, so ReciveHistoryAdapter can
 * rebind recycled rows without calling findViewById again.
 */
package com.unionpay.kalefu.ui;

import android.widget.TextView;

public final class HistoryViewHolder
{
  public TextView amountView;

  final ReciveHistoryAdapter adapter;
  public TextView labelView;
  public TextView nameView;

  public HistoryViewHolder(ReciveHistoryAdapter adapter)
  {
    this.adapter = adapter;
  }
}
