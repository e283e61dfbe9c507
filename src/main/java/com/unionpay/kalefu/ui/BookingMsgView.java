/*
 * A train ticket summary. bindTicket copies train number, type, stations and times from a table
 * into fields and the matching TextViews. It also fills seatNames and seatPrices from the table's
 * "seat" entry. setAttributes passes the "items" sub-table, and setProperty("items") passes its
 * value directly; a null table changes nothing.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.superatmplus.R;
import d.a.a.c.g;

import java.util.Vector;

public class BookingMsgView extends BlankRelativeLayout
{
  /**
   * Parallel arrays: seatNames[i] and seatPrices[i] describe the same seat.
   */
  String[] seatNames;
  String[] seatPrices;
  private TextView arrStaView;
  private String arrSta = "";
  private TextView depStaView;
  private String depSta = "";
  private TextView fullTimeView;
  private String fullTime = "";
  private TextView goTimeView;
  private String goTime = "";
  private TextView toTimeView;
  private String toTime = "";
  private TextView trainNoView;
  private String trainNo = "";
  private TextView trainTypeView;
  private String trainType = "";
  private Double valid;

  public BookingMsgView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.bookingmsgview, this);
    this.trainTypeView = ((TextView)findViewById(R.id.trainType));
    this.trainNoView = ((TextView)findViewById(R.id.trainNumber));
    this.goTimeView = ((TextView)findViewById(R.id.goTime));
    this.toTimeView = ((TextView)findViewById(R.id.toTime));
    this.depStaView = ((TextView)findViewById(R.id.goArr));
    this.arrStaView = ((TextView)findViewById(R.id.toArr));
    this.fullTimeView = ((TextView)findViewById(R.id.fullTime));
  }

  private void bindTicket(g table)
  {
    if (table != null)
    {
      // Each value is cast directly, so a value of another type, such as a number under trainNo,
      // throws ClassCastException.
      this.trainNo = (String)table.a("trainNo");
      this.valid = (Double)table.a("valid");
      this.depSta = (String)table.a("depSta");
      this.arrSta = (String)table.a("arrSta");
      this.goTime = (String)table.a("goTime");
      this.toTime = (String)table.a("toTime");
      this.fullTime = (String)table.a("fullTime");
      this.trainType = (String)table.a("trainType");
      Vector<?> seats = ResponseParser.toVector((g)table.a("seat"));
      // Both seat arrays are sized to the seat count and replaced on every bind, which keeps their
      // indexes aligned.
      this.seatNames = new String[seats.size()];
      this.seatPrices = new String[seats.size()];
      Double[] seatValid = new Double[seats.size()];
      for (int i = 0; i < seats.size(); i++)
      {
        this.seatNames[i] = (String)((g)seats.get(i)).a("name");
        this.seatPrices[i] = (String)((g)seats.get(i)).a("price");
        seatValid[i] = (Double)((g)seats.get(i)).a("vilid");
      }
      // The views are updated only after all fields are read, so a cast failure above leaves the
      // displayed text as it was, though some fields may already hold new values.
      this.trainTypeView.setText(this.trainType);
      this.trainNoView.setText(this.trainNo);
      this.goTimeView.setText(this.goTime);
      this.toTimeView.setText(this.toTime);
      this.depStaView.setText(this.depSta);
      this.arrStaView.setText(this.arrSta);
      this.fullTimeView.setText(this.fullTime);
    }
  }

  @Override
  public final void setAttributes(BaseActivity activity, View view, g table)
  {
    if (table != null)
    {
      bindTicket(ResponseParser.getSubTable(table, "items"));
    }
  }

  @Override
  public final boolean setProperty(BaseActivity activity, View view, String key, Object value)
  {
    boolean handled = false;
    if (key.compareTo("items") == 0)
    {
      // Always reports "items" as handled; bindTicket ignores a null value.
      bindTicket((g)value);
      handled = true;
    }
    return handled;
  }
}
