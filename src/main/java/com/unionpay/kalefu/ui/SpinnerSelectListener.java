/*
 * Reports a spinner choice as a selected change on the component registered under R.id.spinner in
 * ClientEngine's top page, passing the selected item view and position.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;

final class SpinnerSelectListener
        implements AdapterView.OnItemSelectedListener {

    final DetailsAdapter adapter;

    SpinnerSelectListener(DetailsAdapter adapter) {

        this.adapter = adapter;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        ClientEngine.getInstance().getTopPage().findComponent(R.id.spinner).fireSelectedChange(view, position);
    }

    public final void onNothingSelected(AdapterView<?> parent) {}
}
