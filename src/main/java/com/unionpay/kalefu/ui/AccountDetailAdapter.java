/*
 * Backs a list view of account transactions, turning each TokenSet into a row: the third value is
 * the name, the second is the date and the first is the amount, colored by sign. Rows are recycled
 * through a holder kept in each row's tag. addItems appends a further batch and refreshes the
 * list.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.model.TokenSet;

import java.util.ArrayList;
import java.util.List;

/*
 * 查询账户明细列表适配器
 */
final class AccountDetailAdapter extends BaseAdapter {

	final AccountDetailListView listView;
	private List<TokenSet> items = null;
	private LayoutInflater inflater = null;

	/* 初始化数据 */
	public AccountDetailAdapter(AccountDetailListView listView, Context context, List tokens) {
		this.listView = listView;
		// Keeps the passed list itself rather than a copy, so later addItems calls append to the
		// caller's list; null starts with an empty list.
		this.items = tokens != null ? tokens : new ArrayList<TokenSet>();
		this.inflater = LayoutInflater.from(context);
	}

	/* 继续加载 */
	public final void addItems(List<TokenSet> tokens) {
		// tokens must be non-null, since addAll throws on null. notifyDataSetChanged makes the
		// list view query getCount again and redraw.
		this.items.addAll(tokens);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position serves as the id; items are only ever appended here, so existing rows
		// keep their ids.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 视图控件缓存
		ItemViewHolder holder = null;

		// A null convertView means there is no row to recycle: inflate one and cache its three
		// text views in the tag, so reuse skips findViewById.
		if (convertView == null) {
			// 加载子项视图
			convertView = this.inflater.inflate(R.layout.trans_account_detailitem, null);
			// 实例化控件
			holder = new ItemViewHolder(this);
			holder.primaryText = (TextView) convertView.findViewById(R.id.text1);
			holder.secondaryText = (TextView) convertView.findViewById(R.id.text2);
			holder.tertiaryText = (TextView) convertView.findViewById(R.id.text3);
			// 绑定对象
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// 获得子项数据
		TokenSet tokenSet = this.items.get(position);
		String transName = tokenSet.getThird();
		holder.primaryText.setText(transName);
		String transDate = tokenSet.getSecond();
		holder.secondaryText.setText(transDate);

		// 要显示的字符串
		String transAmt = tokenSet.getFirst();

		/* 收入支出处理 */
		if (transAmt.indexOf("-") != -1) {
			// 支出
			holder.tertiaryText.setTextColor(Color.RED);
		} else {
			// 划入
			holder.tertiaryText.setTextColor(listView.getResources().getColor(R.color.trans_DARKGREEN));
		}
		// The color above depends on whether the amount text contains a minus anywhere: "-12.50"
		// shows red and "12.50" shows dark green.
		holder.tertiaryText.setText(tokenSet.getFirst());
		return convertView;
	}

}
