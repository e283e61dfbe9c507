/*
 * Shows a fixed two-entry list of repayment options. The constructor builds each entry as a map
 * keyed by view names, binds the maps through a SimpleAdapter to train_select_paytype_item rows,
 * and sends item clicks to a PayTypeItemClickListener given this list.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.midario.client.frame.ClientEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPayTypeListView extends ListView {
	public SelectPayTypeListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Each map key must appear in the adapter's from array; its position there pairs it with
		// the view id at the same position in the to array, e.g. "tvTitle" with R.id.tvTitle.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> item;
		item = new HashMap<String, Object>();
		item.put("tvLable", "(推荐)");
		item.put("ivIcon", R.drawable.train_withdraw_ico_1);
		item.put("tvTitle", "超级还款");
		item.put("tvCharge", "");
		item.put("tvArriveTime", "到账时间：实时到账");
		list.add(item);

		item = new HashMap<String, Object>();
		item.put("tvLable", "");
		item.put("ivIcon", R.drawable.train_withdraw_ico_2);
		item.put("tvTitle", "普通还款");
		item.put("tvCharge", "手续费：0手续费");
		item.put("tvArriveTime", "到账时间：最迟T+3工作日到账");
		list.add(item);

		// The adapter takes the engine's current activity as its context, not the constructor's
		// context.
		SimpleAdapter sa = new SimpleAdapter(ClientEngine.getInstance()
				.getActivity(), list, R.layout.train_select_paytype_item,
				new String[] { "ivIcon", "tvTitle", "tvCharge", "tvArriveTime",
						"tvLable" }, new int[] { R.id.ivIcon, R.id.tvTitle,
						R.id.tvCharge, R.id.tvArriveTime, R.id.tvLable });
		setAdapter(sa);

		setOnItemClickListener(new PayTypeItemClickListener(this));
	}

}
