/*
 * Groups the title, value, special and long-text views that ConfirmItemAdapter.getView looks up
 * and fills for one confirmation row.
 */
package com.unionpay.kalefu.ui;

import android.widget.TextView;

public final class ConfirmViewHolder
{
  final ConfirmItemAdapter adapter;
  AutoOpenText longTextView;
  TextView specialView;
  TextView titleView;
  TextView valueView;

  public ConfirmViewHolder(ConfirmItemAdapter adapter)
  {
    this.adapter = adapter;
  }
}
