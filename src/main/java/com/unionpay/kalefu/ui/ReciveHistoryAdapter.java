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

/**
 * Adapter for received-history rows; it reuses recycled views through a holder.
 */
final class ReciveHistoryAdapter extends BaseAdapter
{
  private List<HistoryRecord> records;
  private LayoutInflater inflater;

  final ReciveHistoryListView view;

  /**
   * A null list is replaced by an empty ArrayList, so addRecords and getCount always have a list.
   */
  public ReciveHistoryAdapter(ReciveHistoryListView paramReciveHistoryListView, Context paramContext, List paramList)
  {
    this.view = paramReciveHistoryListView;
    if (paramList == null)
      paramList = new ArrayList();
    this.records = paramList;
    this.inflater = LayoutInflater.from(paramContext);
  }

  /**
   * New records are appended to the end, and the list is refreshed straight away.
   */
  public final void addRecords(List<HistoryRecord> paramList)
  {
    this.records.addAll(paramList);
    notifyDataSetChanged();
  }

  public final int getCount()
  {
    return this.records.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.records.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    HistoryViewHolder localHistoryViewHolder;
    // A row is inflated only when there is no recycled view; recycled views keep their holder in
    // their tag.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.recivehistory_item, null);
      localHistoryViewHolder = new HistoryViewHolder(this);
      localHistoryViewHolder.labelView = ((TextView)paramView.findViewById(R.id.type));
      localHistoryViewHolder.nameView = ((TextView)paramView.findViewById(R.id.date));
      localHistoryViewHolder.amountView = ((TextView)paramView.findViewById(R.id.tfMoney));
      paramView.setTag(localHistoryViewHolder);
    }
    else
    {
      localHistoryViewHolder = (HistoryViewHolder)paramView.getTag();
    }
    HistoryRecord localHistoryRecord = this.records.get(paramInt);
    // Every row shows the same label string.
    localHistoryViewHolder.labelView.setText(this.view.getResources().getString(R.string.recive_history_label));
    localHistoryViewHolder.nameView.setText(localHistoryRecord.name);
    localHistoryViewHolder.amountView.setTextColor(this.view.getResources().getColor(R.color.color_money_green));
    // Amounts are always shown as income, with a leading "+".
    localHistoryViewHolder.amountView.setText("+" + localHistoryRecord.amount);
    return paramView;
  }
}
