/*
 * Inflates the game account photo item layout into itself, using the engine's current activity
 * rather than the context it was given.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.midario.client.frame.ClientEngine;

public class GameAccountRelativeLayout extends RelativeLayout
{
  public GameAccountRelativeLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater.from(ClientEngine.getInstance().getActivity()).inflate(R.layout.game_account_photo_item, this);
  }
}
