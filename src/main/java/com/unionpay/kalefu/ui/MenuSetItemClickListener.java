/*
 * Forwards taps on ListMenuSetInput rows, as a selected change with the tapped position, to the
 * component ClientEngine finds for that input.
 */
package com.unionpay.kalefu.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class MenuSetItemClickListener
        implements AdapterView.OnItemClickListener {

    final ListMenuSetInput input;

    MenuSetItemClickListener(ListMenuSetInput input) {

        this.input = input;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ComponentBinder binder = ClientEngine.getInstance().findComponent(input);

        // A null binder is logged and the tap is ignored.
        if (binder == null) {
            Log.e("TAG", "ClientEngine");
            return;
        }
        // Every forwarded tap also writes an error-level log line, with the position appended to
        // the fixed text.
        Log.e("TAG", "ClientEngine" + position);
        binder.fireSelectedChange(input, position);
    }
}
