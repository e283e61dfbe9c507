/*
 * Pull-to-refresh list base that takes its data through string-keyed setProperty calls. The key
 * "items" makes this view its own item-click listener and hands the table to loadItems, and
 * "addItems" ends the load-more state and hands the table to appendItems. The key "cangetmore"
 * turns a number into the has-more flag. Subclasses supply loading, appending and
 * updateHeaderHeight, and a click only forwards its position there.
 */
package com.unionpay.kalefu.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.PullRefreshListView;

public abstract class AbstractItemListView extends PullRefreshListView
        implements AdapterView.OnItemClickListener {

    public AbstractItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // disableHeader runs at construction, before any property call can deliver items.
        this.disableHeader();
    }

    protected abstract void loadItems(Activity activity, d.a.a.c.g items);

    public final void setAttributes(BaseActivity activity, View view,
            d.a.a.c.g items) {
    }

    protected abstract void appendItems(d.a.a.c.g items);

    @Override
    public boolean setProperty(BaseActivity activity, View view, String key,
            Object value) {
        boolean handled = true;
        if ("items".equalsIgnoreCase(key) && value instanceof d.a.a.c.g) {
            Logger.logInfo("Test", "notices....items");
            this.setOnItemClickListener(this);
            this.loadItems(activity, (d.a.a.c.g) value);
        } else if ("addItems".equalsIgnoreCase(key) && value instanceof d.a.a.c.g) {
            this.finishLoadMore();
            this.appendItems((d.a.a.c.g) value);
        } else if ("cangetmore".equalsIgnoreCase(key)) {
            // The value is parsed through its string form, so 1 (as "1" or 1.0) means no more
            // pages and any other number means more; a non-numeric value makes parseDouble throw.
            boolean canGetMore = Double.valueOf(Double.parseDouble(value.toString()))
                    .doubleValue() - 1.0D == 0.0D;
            if (canGetMore) {
                this.setHasMore(false);
                return handled;
            }

            this.setHasMore(true);
            return handled;
        }

        // Only "cangetmore" returns true; the "items" and "addItems" branches, unknown keys and
        // values of the wrong type all reach this false.
        return false;
    }

    @Override
    public Object getProperty(BaseActivity activity, View view, String key) {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.updateHeaderHeight(position);
    }

    protected abstract void updateHeaderHeight(int position);

}
