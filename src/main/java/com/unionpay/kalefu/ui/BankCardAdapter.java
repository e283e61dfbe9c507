/*
 * Renders each BankCardItem of a ListBankCard as a row with the bank name, a masked tail number
 * and a logo looked up by name. A new row is inflated on every call. Only while the list is in
 * editing mode is the row wrapped in a SwipeDeleteLayout that receives the shared card list and
 * adapter.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;

final class BankCardAdapter extends BaseAdapter
{
    BankCardAdapter(final ListBankCard card) {
        super();
        this.card = card;
    }
    
    public final int getCount() {
        return this.card.cards.size();
    }
    
    public final Object getItem(final int n) {
        return null;
    }
    
    public final long getItemId(final int n) {
        return 0L;
    }
    
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        final BankCardViewHolder holder = new BankCardViewHolder(this.card, (byte)0);
        inflate = this.card.inflater.inflate(R.layout.bank_card_list_item, (ViewGroup)null);
        holder.nameView = (TextView)inflate.findViewById(R.id.bank_name);
        holder.numberView = (TextView)inflate.findViewById(R.id.bank_number);
        holder.iconView = (ImageView)inflate.findViewById(R.id.bank_icon);
        Log.e("TAG.........", "............" + n);
        final BankCardItem bank = this.card.cards.get(n);
        holder.nameView.setText(bank.bankName);
        // Only the last four characters of cardNumber fill the bank_tail_number format, e.g.
        // 6222021234 gives 1234; cardNumber needs at least four characters.
        final String string = String.format(this.card.getResources().getString(R.string.bank_tail_number), new Object[] { bank.cardNumber.substring(bank.cardNumber.length() - 4) });
        holder.numberView.setText(string);
        Log.e("TAG", "bank.cardPic = " + bank.cardPic);
        if(bank.cardPic != null && !"".equals(bank.cardPic))
        {
	        // The name is cut at the first dot and the rest resolved as a drawable name, e.g.
	        // abc.png looks up drawable abc; a name without a dot leaves the layout's icon.
	        int pos = bank.cardPic.indexOf(".");
	        if(pos != -1)
	        {
	            String pic = bank.cardPic.substring(0, pos);
	            Log.e("TAG", "pic = " + pic);
	            int bank_logo_resid = ClientEngine.getInstance().getResourceId(pic, "drawable");
	            holder.iconView.setImageResource(bank_logo_resid);
	        }
        }
        if (this.card.editing) {
            return (View)new SwipeDeleteLayout(this.card.getContext(), n, this.card, inflate, holder.numberView, null, this.card.cards, this.card.adapter, false, null, true);
        }
        return inflate;
    }
    
    final ListBankCard card;
}
