/*
 * Renders each entry of a ListCardPack as a row whose image is the entry's getCode value used as a
 * drawable id and whose title is its getSecret text. Every row is newly inflated and wrapped in a
 * SwipeDeleteLayout with the shared cards list and adapter. It is then recorded in the list's
 * itemViews by position, replacing any earlier view there.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.superatmplus.model.Credential;

final class CardPackAdapter extends BaseAdapter
{
	CardPackAdapter(final ListCardPack pack) {
		super();
		this.pack = pack;
	}

	@Override
	public final int getCount()
	{
		return this.pack.cards.size();
	}

	@Override
	public final Object getItem(final int n) {
		return null;
	}

	@Override
	public final long getItemId(final int n) {
		return 0L;
	}

	@Override
	public final View getView(final int position, View inflate, final ViewGroup viewGroup)
	{
		final CardPackViewHolder holder = new CardPackViewHolder(this.pack, (byte)0);
		inflate = this.pack.inflater.inflate(R.layout.card_pack_item, null);
		holder.iconView = (ImageView)inflate.findViewById(R.id.card_img);
		holder.titleView = (TextView)inflate.findViewById(R.id.card_name);
		holder.arrowIcon = (ImageView)inflate.findViewById(R.id.right_icon);
		// getCode must yield a valid drawable resource id.
		holder.iconView.setImageResource(this.pack.cards.get(position).getCode());
		holder.titleView.setText(this.pack.cards.get(position).getSecret());
		inflate = (View)new SwipeDeleteLayout(this.pack.getContext(), position, this.pack, inflate, holder.titleView, null, this.pack.cards, this.pack.adapter, this.pack.editing, holder.iconView, false);
		this.pack.itemViews.put(position, (SwipeDeleteLayout)inflate);
		return inflate;
	}

	final ListCardPack pack;
}
