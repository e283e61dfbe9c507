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

/**
 * Ticket summary for one train. Header fields go to text views; seat names and prices are kept in
 * arrays.
 */
public class BookingMsgView extends BlankRelativeLayout
{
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

  public BookingMsgView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    LayoutInflater.from(paramContext).inflate(R.layout.bookingmsgview, this);
    this.trainTypeView = ((TextView)findViewById(R.id.trainType));
    this.trainNoView = ((TextView)findViewById(R.id.trainNumber));
    this.goTimeView = ((TextView)findViewById(R.id.goTime));
    this.toTimeView = ((TextView)findViewById(R.id.toTime));
    this.depStaView = ((TextView)findViewById(R.id.goArr));
    this.arrStaView = ((TextView)findViewById(R.id.toArr));
    this.fullTimeView = ((TextView)findViewById(R.id.fullTime));
  }

  /**
   * Every key is cast directly: "valid" must be a Double and the text fields Strings, or a
   * ClassCastException results. A null table leaves the view unchanged.
   */
  private void bindTicket(g paramDataTable)
  {
    if (paramDataTable != null)
    {
      this.trainNo = (String)paramDataTable.a("trainNo");
      this.valid = (Double)paramDataTable.a("valid");
      this.depSta = (String)paramDataTable.a("depSta");
      this.arrSta = (String)paramDataTable.a("arrSta");
      this.goTime = (String)paramDataTable.a("goTime");
      this.toTime = (String)paramDataTable.a("toTime");
      this.fullTime = (String)paramDataTable.a("fullTime");
      this.trainType = (String)paramDataTable.a("trainType");
      // The seat arrays are sized from the "seat" rows and replaced on every bind.
      Vector<?> localVector = ResponseParser.toVector((g)paramDataTable.a("seat"));
      this.seatNames = new String[localVector.size()];
      this.seatPrices = new String[localVector.size()];
      Double[] arrayOfDouble = new Double[localVector.size()];
      for (int i = 0; i < localVector.size(); i++)
      {
        this.seatNames[i] = (String)((g)localVector.get(i)).a("name");
        this.seatPrices[i] = (String)((g)localVector.get(i)).a("price");
        arrayOfDouble[i] = (Double)((g)localVector.get(i)).a("vilid");
      }
      // Views are only updated after every field has been read, so a failed cast leaves the
      // previous texts showing.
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
  public final void setAttributes(BaseActivity paramBaseActivity, View paramView, g paramDataTable)
  {
    if (paramDataTable != null)
    {
      // Only the "items" sub-table is bound; setProperty takes the table exactly as given.
      bindTicket(ResponseParser.getSubTable(paramDataTable, "items"));
    }
  }

  @Override
  public final boolean setProperty(BaseActivity paramBaseActivity, View paramView, String paramString, Object paramObject)
  {
    boolean i = false;
    if (paramString.compareTo("items") == 0)
    {
      // Returns true for "items" even when the value is null and nothing changed.
      bindTicket((g)paramObject);
      i = true;
    }
    return i;
  }
}
