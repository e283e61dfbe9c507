/*
 * Base list adapter for Details messages. getView inflates a fresh bm_messagebox_list_item row,
 * gathers its views into a MessageViewHolder stored as the row's tag, and passes it to the
 * overridable bindView. The view bindView returns is what the list shows. The item list is held by
 * reference, so addItems appends to the caller's list, and subclasses share it through getItems.
 */
package com.unionpay.superatmplus.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.model.Details;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	private List<Details> items;

	public MessageAdapter(Context context, List<Details> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	private static TextView findTextView(View view, int viewId) {
		return (TextView) view.findViewById(viewId);
	}

	protected View bindView(Details item, MessageViewHolder holder, View view,
			int position) {
		// The default binding prefixes the date with "时间：" and the summary with "内容："; a null item
		// leaves the texts as inflated.
		if (item != null) {
			holder.titleView.setText(item.getTitle());
			holder.timeView.setText("时间："+item.getDate());
			holder.contentView.setText("内容："+item.getSummary());
		}
		return view;
	}

	public final void addItems(List<Details> items) {

		// Null or empty input is ignored, as is an adapter built with a null list.
		// notifyDataSetChanged is not called, so callers must refresh.
		if( this.items!=null && items!=null && items.size()>0 ){
			this.items.addAll(items);
		}
	}

	public final List<Details> getItems() {
		return items;
	}

	public int getCount() {
		// A null list counts as empty, so the list never asks getView for a row in that case.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row and creates a new holder.
		MessageViewHolder holder = new MessageViewHolder(this);

		View view = inflater.inflate(R.layout.bm_messagebox_list_item, null);

		holder.titleView = findTextView(view, R.id.bm_listitem_title_id);
		holder.timeView = findTextView(view, R.id.bm_listitem_maketime_id);
		holder.contentView = findTextView(view, R.id.bm_listitem_content_id);
		
		holder.iconView = (ImageView)view.findViewById(R.id.bm_list_indicator_id);
		holder.arrowView = (ImageView)view.findViewById(R.id.bm_listitem_arrow_id);

		view.setTag(holder);

		return bindView(items.get(position), holder, view, position);
	}
}
