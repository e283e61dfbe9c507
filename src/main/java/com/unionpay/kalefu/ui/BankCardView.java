/*
 * A row showing the first bank card from a response table. It shows the card name, the last four
 * digits formatted into bank_card_tail, and a logo drawable looked up from the picture file name.
 * The row is inflated in the constructor but added to this layout only on the first bind that gets
 * past the early returns, so the view is empty until data arrives. Data comes through
 * setAttributes, from the "items" sub-table, or through setProperty("items").
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.data.KeyManager;
import com.unionpay.superatmplus.R;
import d.a.a.c.g;

import java.util.Vector;

public class BankCardView extends LinearLayoutWidget
{
  private RelativeLayout root;
  private TextView nameView;
  private TextView numberView;
  private ImageView logoView;

  public BankCardView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    Log.e("TAG", ">>>>>>>>>>>>BankCardView");
    Object tag = getTag();
    LayoutInflater inflater = LayoutInflater.from(context);
    root = ((RelativeLayout)inflater.inflate(R.layout.list_item_bankcard, null));
    // A tag of "inputBg" gives the row the input background; any other tag is ignored.
    if (tag != null&&"inputBg".equals((String)tag)) {
			root.setBackgroundResource(R.drawable.input);
		}
    nameView = ((TextView)root.findViewById(R.id.tv_bank_name));

    numberView = ((TextView)root.findViewById(R.id.tv_bank_num));

    logoView = ((ImageView)root.findViewById(R.id.image_bank_icon));

    // The right icon is shown whether or not any data is bound.
    root.findViewById(R.id.iconBankRight).setVisibility(View.VISIBLE);
  }

  private void bindCard(g datatable)
  {
    if (datatable == null){
    	return;
    }
    Vector<g> rows = ResponseParser.toTableList(datatable);
    if ((rows == null) || (rows.isEmpty())) {
      return;
    }
    // Only the first row is used; any later rows are ignored.
    datatable = rows.get(0);
    // Both the number and the name pass through KeyManager "apppayserver" encrypt with mode 0
    // before use.
    String cardNumber = KeyManager.getInstance("apppayserver").encrypt(ResponseParser.getString(datatable, "cardNum", ""), 0);
    String text = KeyManager.getInstance("apppayserver").encrypt(ResponseParser.getString(datatable, "cardName", ""), 0);
    String cardPic = ResponseParser.getString(datatable, "cardPic", "");
    nameView.setText(text);

    // The card number needs at least four characters, or substring throws
    // StringIndexOutOfBoundsException. Example: a number ending in 1234 passes "1234" to the
    // format.
    text = String.format(getResources().getString(R.string.bank_card_tail), new Object[] { cardNumber.substring(cardNumber.length() - 4) });
    numberView.setText(text);

    // The name is cut at the first dot, so bank_a.png is looked up as drawable bank_a. A name
    // without a dot leaves the logo unchanged.
    int i = cardPic.indexOf(".");
    if (i != -1)
    {
      String picName = cardPic.substring(0, i);
      i = ClientEngine.getInstance().getResourceId(picName, "drawable");
      logoView.setImageResource(i);
    }
    // Prevents a second addView on later binds, which would throw because a view can have only one
    // parent.
    if (root.getParent() == null) {
      addView(root);
    }
  }

  @Override
  public final Object getProperty(BaseActivity activity, View view, String key)
  {
    // Passes every key to LinearLayoutWidget.
    return super.getProperty(activity, view, key);
  }

  @Override
  public final void setAttributes(BaseActivity activity, View view, g datatable)
  {
    if (datatable != null)
    {
      g items = ResponseParser.getSubTable(datatable, "items");
      if (items != null){
    	  bindCard(items);
      }
    }
  }

  @Override
  public final boolean setProperty(BaseActivity activity, View view, String key, Object value)
  {
    boolean handled = false;
    // The value is cast without a null check, and bindCard returns early on null. "items" counts
    // as handled either way.
    if (key.compareTo("items") == 0)
    {
    	bindCard((g)value);
      handled = true;
    }
    return handled;
  }
}
