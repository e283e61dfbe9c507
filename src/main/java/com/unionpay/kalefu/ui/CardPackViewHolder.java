/*
 * Holds the image, title and arrow views of one card pack row; the byte-taking constructor
 * forwards to the private one.
 */
package com.unionpay.kalefu.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class CardPackViewHolder
{
	private CardPackViewHolder(final ListCardPack pack) {
		super();
		this.pack = pack;
	}

	CardPackViewHolder(final ListCardPack listCardPack, final byte b)
	{
		this(listCardPack);
	}

	ImageView arrowIcon;
	ImageView iconView;
	TextView titleView;
	final ListCardPack pack;
}
