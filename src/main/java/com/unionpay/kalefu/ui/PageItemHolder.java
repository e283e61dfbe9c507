/*
 * Per-row view references for PageItemView: the icon, the divider line, the name, the group title
 * bar with its text, and the done/add toggle image. The constructor with the byte parameter
 * ignores the byte and delegates to the private one.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PageItemHolder
{
  ImageView iconView;
  ImageView lineView;
  TextView nameView;
  View titleBarView;
  TextView titleView;
  ImageView doneView;
  final ScrollPageView owner;

  private PageItemHolder(ScrollPageView owner)
  {
    this.owner = owner;
  }

  PageItemHolder(ScrollPageView owner, byte paramByte)
  {
    this(owner);
  }
}
