/*
 * List adapter that shows the received-payment HistoryRecords for ReciveHistoryListView. Rows are
 * recycled through convertView, with a HistoryViewHolder cached in each view's tag. Every row
 * shows a fixed label, the record's name, and its amount in green with a "+" in front. addRecords
 * appends more records and tells the list to redraw.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.superatmplus.R;
import java.util.ArrayList;
import java.util.List;

final class ReciveHistoryAdapter extends BaseAdapter
{
  private List<HistoryRecord> records;
  private LayoutInflater inflater;

  final ReciveHistoryListView view;

  public ReciveHistoryAdapter(ReciveHistoryListView view, Context context, List records)
  {
    this.view = view;
    // A null list is replaced by an empty ArrayList, so getCount returns 0 instead of throwing.
    if (records == null)
      records = new ArrayList();
    // The caller's list is kept by reference, so addRecords appends to that same list.
    this.records = records;
    this.inflater = LayoutInflater.from(context);
  }

  public final void addRecords(List<HistoryRecord> records)
  {
    this.records.addAll(records);
    // Without this call the ListView would not pick up the appended rows or the new count.
    notifyDataSetChanged();
  }

  public final int getCount()
  {
    return this.records.size();
  }

  public final Object getItem(int position)
  {
    return this.records.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    HistoryViewHolder holder;
    // A recycled row already holds its holder in its tag, so findViewById runs only for newly
    // inflated rows.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.recivehistory_item, null);
      holder = new HistoryViewHolder(this);
      holder.labelView = ((TextView)convertView.findViewById(R.id.type));
      holder.nameView = ((TextView)convertView.findViewById(R.id.date));
      holder.amountView = ((TextView)convertView.findViewById(R.id.tfMoney));
      convertView.setTag(holder);
    }
    else
    {
      holder = (HistoryViewHolder)convertView.getTag();
    }
    HistoryRecord record = this.records.get(position);
    holder.labelView.setText(this.view.getResources().getString(R.string.recive_history_label));
    holder.nameView.setText(record.name);
    holder.amountView.setTextColor(this.view.getResources().getColor(R.color.color_money_green));
    // Example: an amount of "123.45" is shown as "+123.45". The amount was formatted earlier by
    // HistoryRecord.setAmount.
    holder.amountView.setText("+" + record.amount);
    return convertView;
  }
}
