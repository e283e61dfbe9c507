/*
 * Adapter that shows each Credential in the HPListRefundBank's banks list as one row, with
 * getSecret as the name text and getCode as the icon.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.model.Credential;

/**
 * 银行列表的列表项适配器
 * 
 */
class BankListAdapter extends BaseAdapter {

	final HPListRefundBank bank;

	BankListAdapter(HPListRefundBank bank){
		this.bank = bank;
	}
	
	@Override
	public final int getCount() {
		return bank.banks.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		BankViewHolder holder = new BankViewHolder(bank, (byte)0);
		// A new row is inflated on every call, so convertView is not reused here.
		convertView = bank.inflater.inflate(R.layout.list_bank_item, null);
		holder.iconView = (ImageView) convertView
				.findViewById(R.id.bankimg);
		holder.nameView = (TextView) convertView
				.findViewById(R.id.listname);
		holder.nameView.setText(bank.banks.get(position).getSecret());

		// getCode goes straight to setImageResource, so it must be a drawable resource id.
		holder.iconView.setImageResource(bank.banks.get(position).getCode());

		return convertView;
	}
}
