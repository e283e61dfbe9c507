/*
 * One received-payment entry for ReciveHistoryListView: a name plus an amount string. setAmount
 * turns a minor-unit count into a value with two decimals.
 */
package com.unionpay.kalefu.ui;

import java.text.DecimalFormat;

final class HistoryRecord
{
  public String amount;
  private DecimalFormat format = new DecimalFormat("0.00");
  public String name;

  final ReciveHistoryListView view;

  public HistoryRecord(ReciveHistoryListView view)
  {
    this.view = view;
  }

  public final void setAmount(String minorUnits)
  {
    if ((minorUnits == null) || ("".equals(minorUnits)))
    {
      this.amount = "0.00";
      return;
    }
    // Examples: "12345" becomes 123.45 and then "123.45", and "5" becomes "0.05". Text that is not
    // numeric throws NumberFormatException.
    this.amount = this.format.format(Double.parseDouble(minorUnits) / 100.0D);
  }
}
