/*
 * Adapter that serves prebuilt row views straight from ListSwiperSmall's layouts list. The item
 * and the view for a position are the same object, and nothing is inflated or recycled.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class SwiperSmallAdapter
        extends BaseAdapter {

    final ListSwiperSmall small;

    public SwiperSmallAdapter(ListSwiperSmall smallCpt) {

        super();
        small = smallCpt;
    }

    public final int getCount() {

        return small.layouts.size();
    }

    public final Object getItem(int position) {

        return small.layouts.get(position);
    }

    public final long getItemId(int position) {

        return position;
    }

    public final View getView(int position, View convert, ViewGroup parent) {

        return (View) small.layouts.get(position);
    }
}
