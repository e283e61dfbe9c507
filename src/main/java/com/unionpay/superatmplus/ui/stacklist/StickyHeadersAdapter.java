package com.unionpay.superatmplus.ui.stacklist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections: rows with the same header id share one header
 * view, shown above the first row of the section and pinned at the top while it scrolls.
 */
public interface StickyHeadersAdapter extends ListAdapter {

	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
