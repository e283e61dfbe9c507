/*
 * Click handler for a home-grid icon that, unless FlipperLayout.drawerLocked is set, finds the top
 * page's component binder for the entry's functionId and forwards the click to it.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;
import com.unionpay.superatmplus.model.MenuEntry;

final class ItemClickListener implements View.OnClickListener {
    final ZakerGridAdapter adapter;
    final MenuEntry entry;

    ItemClickListener(ZakerGridAdapter zakerGridAdapter, MenuEntry menuEntry) {
        this.adapter = zakerGridAdapter;
        this.entry = menuEntry;
    }

    @Override
    public final void onClick(View v) {
        if (!FlipperLayout.drawerLocked) {
            ComponentBinder binder = ClientEngine.getInstance().getTopPage().findBinder(this.entry.functionId);
            if (binder != null) {
                // A fresh View on the application context is passed instead of v; nothing happens
                // when no binder matches.
                binder.onClick(new View(ClientEngine.getInstance().getActivity().getApplicationContext()));
            }
        }
    }
}
