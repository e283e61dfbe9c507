/*
 * Shows fund-detail rows in a paged list. loadItems parses a table into FieldTriple rows and
 * replaces the adapter; appendItems parses further pages and adds them to the existing adapter, so
 * it needs loadItems first. The constructor marks the list as having more pages.
 */
package com.unionpay.kalefu.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.ui.ComponentBinder;
import com.unionpay.superatmplus.model.FieldTriple;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class FunddetailListView extends AbstractItemListView
{
  private FunddetailAdapter adapter;
  DecimalFormat df = new DecimalFormat("0.00");

  public FunddetailListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setHasMore(true);
  }

  /**
   * Each row becomes fmType, fmTime and fmMoney in first, second and third order, with "" for a
   * missing key. Returns null rather than an empty list when there are no rows.
   */
  private static List<FieldTriple> parseFundDetails(d.a.a.c.g dataTable)
  {
    List<FieldTriple> details = new ArrayList<FieldTriple>();
    Vector<d.a.a.c.g> rows = ResponseParser.toTableList(dataTable);
    if ((rows != null) && (!rows.isEmpty()))
    {
      Iterator<d.a.a.c.g> iterator = rows.iterator();
      while (iterator.hasNext()) {
    	FieldTriple fields = new FieldTriple();
        d.a.a.c.g row = iterator.next();
        fields.setFirst(ResponseParser.getString(row, "fmType", ""));
        fields.setThird(ResponseParser.getString(row, "fmMoney", ""));
        fields.setSecond(ResponseParser.getString(row, "fmTime", ""));
        details.add(fields);
      }
    }
    else
    {
      details = null;
    }
    return details;
  }

  @Override
  protected final void updateHeaderHeight(int position)
  {
    // Only a position inside the adapter's current items is reported, and only when the engine
    // finds a binder for this view.
    if ((this.adapter != null) && (this.adapter.getItems() != null) && (this.adapter.getItems().size() > position))
    {
      ComponentBinder binder = ClientEngine.getInstance().findComponent(this);
      if (binder != null)
      {
        binder.fireSelectedChange(this, position);
      }
    }
  }

  @Override
  protected final void loadItems(Activity activity, d.a.a.c.g dataTable)
  {
	  // An empty table gives the new adapter a null list.
	  List<FieldTriple> items = parseFundDetails(dataTable);
    this.adapter = new FunddetailAdapter(this, activity, items);
    setAdapter(this.adapter);
  }

  @Override
  protected final void appendItems(d.a.a.c.g mFieldsTuple)
  {
	  List<FieldTriple> items = parseFundDetails(mFieldsTuple);
    // A null page, meaning no rows, is ignored, so the existing items stay as they are.
    if (items != null)
    {
      this.adapter.addItems(items);
    }
  }
}
