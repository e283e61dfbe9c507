/*
 * Forwards a tapped row's position, as a selected change, to whatever ClientEngine.findComponent
 * returns for the ListGameStyle.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;

final class GameStyleItemClickListener
        implements AdapterView.OnItemClickListener {

    final ListGameStyle style;

    GameStyleItemClickListener(ListGameStyle style) {

        this.style = style;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only the position is passed on; the parent, view and id arguments are not used.
        ClientEngine.getInstance().findComponent(style).fireSelectedChange(style, position);
    }
}
