/*
 * Lists bank cards from an "items" table of rows, reading each row by key into a BankCardItem, and
 * installs a new BankCardAdapter on every non-null load. The values under cardNum, cardName,
 * cardBank and cardProvince are passed through encrypt(…, 0) on KeyManager's "apppayserver"
 * instance before they are stored. setProperty also starts a swipe-delete on a visible row and
 * records an editing flag, while getProperty answers nothing.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.data.KeyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ListBankCard extends PluginListView
{
    /**
     * Null until the first non-null load; each load replaces it with a new list, which is empty
     * when the table has no rows.
     */
    List<BankCardItem> cards = null;
    /**
     * Starts true, and only setProperty("editing") changes it.
     */
    boolean editing = true;
    BaseAdapter adapter = null;
    

    public ListBankCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.setOnItemClickListener(new BankCardItemClickListener(this));
    }

    LayoutInflater inflater;

    
    private void loadCards(d.a.a.c.g items)
    {
        // A null table leaves cards and the adapter as they were; a non-null table with no rows
        // still installs an adapter over an empty list.
        if (items != null)
        {
            cards = new ArrayList<BankCardItem>();
            Vector<d.a.a.c.g> bankCardTables = ResponseParser.toTableList(items);
            if (bankCardTables != null && !bankCardTables.isEmpty())
            {
                
                int n = bankCardTables.size();
                for (int i = 0; i < n; i++)
                {
                    d.a.a.c.g bankCardTab = bankCardTables.get(i);
                    // Missing keys default to "" before the encrypt call, and the KeyManager
                    // instance is fetched again for each field.
                    String cardNum = KeyManager.getInstance("apppayserver").encrypt(ResponseParser.getString(bankCardTab, "cardNum", ""), 0);
                    String strHolderName = KeyManager.getInstance("apppayserver").encrypt(ResponseParser.getString(bankCardTab, "cardName", ""), 0);
                    // The same "cardPic" value fills both the large and the small picture field.
                    String strbigpic = ResponseParser.getString(bankCardTab, "cardPic", "");
                    String strsmallpic = ResponseParser.getString(bankCardTab, "cardPic", "");
                    String bankName = KeyManager.getInstance("apppayserver").encrypt(ResponseParser.getString(bankCardTab, "cardBank", ""), 0);
                    String cardType = KeyManager.getInstance("apppayserver").encrypt(ResponseParser.getString(bankCardTab, "cardProvince", ""), 0);
                    
                    BankCardItem card = new BankCardItem(this, cardNum, strHolderName, strbigpic,strsmallpic,bankName,cardType);
                    cards.add(card);
                }
            }
            Log.e("TAG", "msg----------new InnerAdapter()------------");
            adapter = new BankCardAdapter(this);
            this.setAdapter(adapter);
        }
    }
    
    @Override
    public final Object getProperty(BaseActivity activity, View view, String property)
    {

        // Every property returns null.
        return null;
    }

    /**
     * 该方法可为该_view设置数据。
     */
    @Override
    public final void setAttributes(BaseActivity activity, View view, d.a.a.c.g data)
    {
        d.a.a.c.g subData;
        if (data != null)
        {
            subData = ResponseParser.getSubTable(data, "items");
            loadCards(subData);
        }
    }

    /**
     * 该方法为该_view的属性设置。如果不能识别此属性则返回false,否则返回true。
     */
    @Override
    public final boolean setProperty(BaseActivity activity, View view, String name, Object value)
    {
        // Starts true, so "deleteitems", "items" and "editing" each report true, and only unknown
        // names report false.
        boolean bHandled = true;
        if(name.compareTo("deleteitems") == 0)
        {
            // The incoming row is 1-based; it is mapped to the on-screen child holding that row,
            // which must be a SwipeDeleteLayout. Rows not on screen have no child.
            Double position = Double.parseDouble(value.toString()) - 1;
            // Worked: row 5 with first visible position 3 gives position 4 and child index 1.
            SwipeDeleteLayout del = (SwipeDeleteLayout)this.getChildAt(position.intValue() - this.getFirstVisiblePosition());
            if (del != null)
            {
                del.startDelete();
            }
        }
        else if (name.compareTo("items") == 0)
        {
            loadCards((d.a.a.c.g) value);
        }
        else if(name.compareTo("editing") == 0)
        {
            // The value must be a Boolean; a Double such as 1.0 fails the cast.
            editing = (Boolean) value;
        }
        else
        {
            bHandled = false;
        }
        return bHandled;
    }
}
