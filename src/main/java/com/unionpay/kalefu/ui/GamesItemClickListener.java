/*
 * Reports a tap on a ListGames row as a selected change, with the row position, to the component
 * ClientEngine finds for that list.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class GamesItemClickListener
        implements AdapterView.OnItemClickListener {

    final ListGames games;

    GamesItemClickListener(ListGames games) {

        this.games = games;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ComponentBinder binder = ClientEngine.getInstance().findComponent(games);
        // When the lookup returns null, the tap is dropped without any message.
        if (binder != null) {
            binder.fireSelectedChange(games, position);
        }
    }
}
