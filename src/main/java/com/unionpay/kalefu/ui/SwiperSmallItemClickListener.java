package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the tapped index before delegating, so selectItem already sees the new selection.
 */
final class SwiperSmallItemClickListener
        implements AdapterView.OnItemClickListener {

    SwiperSmallItemClickListener(ListSwiperSmall small) {

        this.small = small;
    }

    final ListSwiperSmall small;

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        small.selectedIndex = position;

        small.selectItem(parent, view, position);
    }
}
