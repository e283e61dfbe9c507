/*
 * A paged list of account entries built on AbstractItemListView. Each row of a response table
 * becomes a TokenSet holding money, time and type, and the list shows these through an
 * AccountDetailAdapter. loadItems creates the adapter from the first page, and appendItems adds
 * later pages to that adapter. loadItems must therefore run before appendItems, because the
 * adapter field is only assigned there. The constructor marks the list as having more items.
 */
package com.unionpay.kalefu.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.data.KeyManager;
import com.unionpay.superatmplus.model.TokenSet;
import d.a.a.c.g;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AccountDetailListView extends AbstractItemListView
{
  private AccountDetailAdapter adapter;

  public AccountDetailListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setHasMore(true);
  }

  /**
   * Returns null, not an empty list, when the table yields no rows. The money value goes through
   * KeyManager "apppayserver" encrypt with mode 0 before it is stored. Time and type are stored as
   * read, with "" as the default given to getString.
   */
  private static List<TokenSet> parseDetails(g datatable)
  {
    List<TokenSet> tokens = new ArrayList<TokenSet>();
    Vector<g> rows = ResponseParser.toTableList(datatable);
    if ((rows != null) && (!rows.isEmpty()))
    {
      Iterator<g> iterator = rows.iterator();
      while (iterator.hasNext())
      {
        TokenSet token = new TokenSet();
        g row = iterator.next();
        token.setFirst(KeyManager.getInstance("apppayserver").encrypt(ResponseParser.getString(row, "money", ""), 0));
        token.setSecond(ResponseParser.getString(row, "time", ""));
        token.setThird(ResponseParser.getString(row, "type", ""));
        tokens.add(token);
      }
    }
    else
      tokens = null;
    return tokens;
  }

  @Override
  protected final void appendItems(g datatable)
  {
    List<TokenSet> details = parseDetails(datatable);
    // Skips pages with no rows, since parseDetails returns null for them.
    if (details != null)
      this.adapter.addItems(details);
  }

  @Override
  protected final void loadItems(Activity activity, g datatable)
  {
    // The adapter can receive a null list here when the first page has no rows.
    this.adapter = new AccountDetailAdapter(this, activity, parseDetails(datatable));
    setAdapter(this.adapter);
  }

  @Override
  protected final void updateHeaderHeight(int position)
  {
  }
}
