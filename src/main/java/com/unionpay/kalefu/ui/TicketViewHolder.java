/*
 * Holds the text and image views of one ticket row, plus the TicketListAdapter it was made for.
 * The view fields start null and are assigned from outside the class.
 */
package com.unionpay.kalefu.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one ticket row.
 */
final class TicketViewHolder
{
  TextView trainView;
  TextView fromStationEnView;
  TextView fromStationView;
  TextView fromTimeView;
  TextView toStationEnView;
  TextView toStationView;
  TextView toTimeView;
  TextView leftTicketText;
  TextView leftTicketInfo;
  TextView rightTicketText;
  TextView rightTicketInfo;
  ImageView leftImage;
  ImageView rightImage;
  final TicketListAdapter owner;

  private TicketViewHolder(TicketListAdapter owner)
  {
    this.owner = owner;
  }

  TicketViewHolder(TicketListAdapter owner, byte paramByte)
  {
    this(owner);
  }
}
