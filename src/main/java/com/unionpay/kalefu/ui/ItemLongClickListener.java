/*
 * Long-press handler for home-grid icons that, unless the drawer is locked, sets
 * FlipperLayout.isDragging and hands the press to the grid; otherwise false leaves it unconsumed.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final ZakerGridAdapter adapter;

    ItemLongClickListener(ZakerGridAdapter zakerGridAdapter) {
        this.adapter = zakerGridAdapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        boolean result = false;
        if (!FlipperLayout.drawerLocked) {
            FlipperLayout.isDragging = true;
            result = this.adapter.grid.onLongClick(v);
        }
        return result;
    }
}
