/*
 * List view of Credential entries. setAttributes and setProperty("items") both feed loadBanks,
 * which turns each row of the items into a Credential in banks. It then installs a fresh
 * BankListAdapter bound to this view.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.superatmplus.model.Credential;


import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 提现方式银行卡显示控件
 *
 */
public class HPListRefundBank extends PluginListView{
	
	/**
	 * Null until the first loadBanks call with non-null items; rebuilt from scratch on each such
	 * call.
	 */
	List<Credential> banks = null;
	LayoutInflater inflater;

	public HPListRefundBank(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.setOnItemClickListener(new BankItemClickListener(this));

	}

	private void loadBanks(d.a.a.c.g items) {
		if (items != null) {
			Vector<?> vec;
			banks = new ArrayList<Credential>();
			vec = ResponseParser.toTableList(items);
			if (vec != null && !vec.isEmpty()) {
				int size = vec.size();
				for (int j = 0; j < size; j++) {
					Vector<?> sub = ResponseParser.toVector((d.a.a.c.g)vec.get(j));
					// Row entry 1 goes in as the first Credential argument and entry 0 as the
					// second.
					Credential credential = new Credential((String) sub.get(1),
							(String) sub.get(0));
					banks.add(credential);
				}
			}
			// The adapter is reset even when no rows were found, which leaves banks empty.
			setAdapter(new BankListAdapter(this));
		}
	}

	@Override
	public final void setAttributes(BaseActivity activity, View view,
			d.a.a.c.g dt) {
		d.a.a.c.g items = ResponseParser.getSubTable(dt, "items");
		if (items != null) {
			this.loadBanks(items);
		}
	}

	@Override
	public final boolean setProperty(BaseActivity activity, View view,
			String name, Object value) {
		if (name.equals("items")) {
			this.loadBanks((d.a.a.c.g) value);
		}
		// Returns false even after loading "items".
		return false;
	}


}
