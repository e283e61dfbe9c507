package com.unionpay.superatmplus.ui.stacklist;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a StickyListHeadersListView: rows with the same header id form one section.
 */
public interface StickyHeadersAdapter {

	/**
	 * Rows of one section must be adjacent and share an id. StickyListHeadersListView.b() keeps
	 * only the id cast to char.
	 */
	long getHeaderId(int position);

	View getHeaderView(int position, View view, ViewGroup parent);
}
