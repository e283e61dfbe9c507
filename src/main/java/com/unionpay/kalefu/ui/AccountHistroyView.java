/*
 * A text field paired with a dialog of string items to pick from. The items array is filled from
 * the "items" sub-table through setAttributes, or from a table through setProperty("items"). In
 * both cases it takes the first column of each row. showItemsDialog presents the current array,
 * and its item click listener is given this view. The "text" key reads and writes the EditText, so
 * the framework binds this view through the AttributeHost keys "items" and "text".
 */
package com.unionpay.kalefu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.ui.AttributeHost;
import com.unionpay.superatmplus.R;
import d.a.a.c.g;

import java.util.Vector;

public class AccountHistroyView extends LinearLayout
  implements AttributeHost
{
  String[] items;
  private ImageView clearButton = null;
  EditText editText;
  private LayoutInflater inflater;
  public String tagValue = null;

  public AccountHistroyView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.inflater = LayoutInflater.from(context);
    // The tag is read after super has applied the XML attributes, so tagValue comes from the
    // layout's tag, if one is set. A tag that is not a String makes the cast throw
    // ClassCastException.
    Object tag = getTag();
    if (tag != null)
      this.tagValue = ((String)tag);
    this.inflater.inflate(R.layout.account_histroy_view, this);
    this.clearButton = ((ImageView)findViewById(R.id.image_dialog));
    this.editText = ((EditText)findViewById(R.id.accountName));
    this.clearButton.setOnClickListener(new AccountHistoryClickListener(this));
  }

  /**
   * Replaces items with the first element of each row; a null table leaves the old array
   * untouched. For example, rows [[A, x], [B, y]] give items {A, B}. Each first element must be a
   * String, or the cast fails.
   */
  private void setItems2(g table)
  {
    if (table != null)
    {
      Vector<g> rows = ResponseParser.toTableList(table);
      int count = rows.size();
      this.items = new String[count];
      for (int j = 0; j < count; j++)
      {
        Vector<?> row = ResponseParser.toVector(rows.get(j));
        this.items[j] = (String)row.get(0);
      }
    }
  }

  @Override
  public final Object getProperty(BaseActivity activity, View view, String key)
  {
    // Only "text" is answered; every other key returns null.
    return key.compareTo("text") == 0 ? this.editText.getText().toString() : null;
  }

  public final void showItemsDialog()
  {
    // Builds a new dialog on each call from whatever the items array holds at that moment.
    new AlertDialog.Builder(getContext()).setItems(this.items, new AccountHistoryItemClickListener(this)).create().show();
  }

  @Override
  public final void setAttributes(BaseActivity activity, View view, g table)
  {
    if (table != null)
    {
      setItems2(ResponseParser.getSubTable(table, "items"));
    }
  }

  @Override
  public final boolean setProperty(BaseActivity activity, View view, String key, Object value)
  {
    Log.e("TAG", "setProperty------>>>>>>>>>>>>>");
    boolean handled = false;
    // An "items" key with a null value is reported as unhandled and keeps the old array. A "text"
    // key is always reported as handled.
    if (key.compareTo("items") == 0)
    {
      if (value != null)
      {
        setItems2((g)value);
        handled = true;
      }
    }
    else
    {
      if (key.compareTo("text") == 0)
      {
        this.editText.setText((String)value);
        handled = true;
      }
    }
    return handled;
  }
}
