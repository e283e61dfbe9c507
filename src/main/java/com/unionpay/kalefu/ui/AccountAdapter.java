/*
 * Builds each account row for a ListAccount, reading its fields from the HashMap at the same
 * position in itemMaps and choosing labels and icon visibility by the list's tagName. Each row
 * gets a new AccountViewHolder. When the list is editable and has a blur command, the row's input
 * field also gets an AccountFocusListener. The row is then wrapped in a SwipeDeleteLayout, which
 * is recorded in the list's itemActions map by position. AccountFocusListener reaches back through
 * this adapter's account field to share pendingText and itemIds with the list.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midario.client.frame.data.Logger;

import java.util.HashMap;

final class AccountAdapter extends BaseAdapter
{
    AccountAdapter(final ListAccount account) {
        super();
        this.account = account;
    }

    @Override
    public final int getCount()
    {
        // The row count follows itemMaps, so every key lookup in getView assumes one map per
        // position.
        return account.itemMaps.size();
    }

    @Override
    public final Object getItem(final int n) {
        return null;
    }

    @Override
    public final long getItemId(final int n) {
        return 0L;
    }

    @Override
    public final View getView(final int position, View inflate, final ViewGroup viewGroup)
    {
        // A new row is inflated on every call and the recycled view is ignored, so each position
        // gets its own SwipeDeleteLayout to store in itemActions.
        final AccountViewHolder holder = new AccountViewHolder(account, (byte)0);
        inflate = this.account.inflater.inflate(R.layout.account_item, null);
        holder.companyView = (TextView)inflate.findViewById(R.id.company_name);
        holder.numberView = (TextView)inflate.findViewById(R.id.account_url);
        holder.inputView = (EditText)inflate.findViewById(R.id.bill_name);
        holder.iconView = (ImageView)inflate.findViewById(R.id.company_icon);
        // These default texts come from usr_num and company; the tag branches below may overwrite
        // them, and an unknown tagName keeps these defaults with the icon as laid out.
        holder.numberView.setText((CharSequence)((HashMap)this.account.itemMaps.get(position)).get("usr_num"));
        holder.companyView.setText((CharSequence)((HashMap)this.account.itemMaps.get(position)).get("company"));
        // ufeeTag and transferTag also switch the number text to darkgray; the other tags keep the
        // layout's color.
        if ("ufeeTag".equals(this.account.tagName))
        {
            holder.iconView.setVisibility(View.GONE);
            holder.numberView.setText("\u6237\u53f7\uff1a" + (String)((HashMap)this.account.itemMaps.get(position)).get("usr_num"));
            holder.numberView.setTextColor(this.account.getResources().getColor(R.color.darkgray));
        } else if ("gameTag".equals(this.account.tagName)) {
        	Logger.logDebug("Test", "游戏记录");
            holder.iconView.setVisibility(View.GONE);
            holder.numberView.setText("\u6e38\u620f\u5e10\u53f7\uff1a" + (String)((HashMap)this.account.itemMaps.get(position)).get("gameaccount"));
            holder.companyView.setText("\u7f51\u6218\u5e10\u53f7\uff1a" + (String)((HashMap)this.account.itemMaps.get(position)).get("bataccount"));
        } else if ("alipayTag".equals(this.account.tagName)) {
            holder.iconView.setVisibility(View.GONE);
            holder.numberView.setText("\u5145\u503c\u7c7b\u578b\uff1a" + (String)((HashMap)this.account.itemMaps.get(position)).get("label"));
            holder.companyView.setText("\u624b\u673a\u53f7\u7801\uff1a" + (String)((HashMap)this.account.itemMaps.get(position)).get("phone"));
        } else if ("transferTag".equals(this.account.tagName)) {
            holder.iconView.setVisibility(View.VISIBLE);
            // The icon is set only when picName is present; ListBalance.getDrawableId turns the
            // name into a drawable id.
            String picName = (String)((HashMap)this.account.itemMaps.get(position)).get("picName");
            if (picName != null) {
                int picResId = ListBalance.getDrawableId(picName);
                holder.iconView.setImageResource(picResId);
            }
            holder.companyView.setText((CharSequence)((HashMap)this.account.itemMaps.get(position)).get("bankName"));
            String account = (String)((HashMap)this.account.itemMaps.get(position)).get("account");
            String sub = account;
            // Keeps the last four characters, e.g. account 6222021234 gives 1234; the value needs
            // at least four characters, and a null account ends up shown as the text null.
            if (account != null) sub = account.substring(account.length() - 4, account.length());
            holder.numberView.setTextColor(this.account.getResources().getColor(R.color.darkgray));
            holder.numberView.setText("\u5c3e\u53f7:" + sub + "      " + (String)((HashMap)this.account.itemMaps.get(position)).get("receiverName"));
        }
        // enabledFlag is compared as a double: exactly 0 disables the input outright, and
        // otherwise the focus listener is attached only when an onBlurCommand exists to run.
        if (this.account.enabledFlag == 0.0D) holder.inputView.setEnabled(false);
        else if (this.account.onBlurCommand != null) holder.inputView.setOnFocusChangeListener(new AccountFocusListener(this, holder, position));
        // The last argument is true only when enabledFlag is exactly 1; the row view, company
        // text, input field, icon, shared itemMaps and adapter are handed to the swipe layout.
        inflate = (View)new SwipeDeleteLayout(this.account.getContext(), position, this.account, inflate, holder.companyView, holder.inputView, this.account.itemMaps, account.adapter, this.account.editing, holder.iconView, this.account.enabledFlag - 1.0D == 0.0D);
        // Stored by position, so a later row built for the same position replaces the earlier
        // entry.
        this.account.itemActions.put(position, (SwipeDeleteLayout)inflate);
        return inflate;
    }
    
    /**
     * The owning list supplies the inflater, itemMaps, tagName, flags and resources, and
     * AccountFocusListener reads it through this field.
     */
    final ListAccount account;
}
