package com.unionpay.kalefu.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.app.HpApplication;

/**
 * Opens the contacts picker with request code 3331 and stores this input under keyName so the
 * result can be routed back to it.
 */
final class ContactPickListener implements View.OnClickListener {
    final MidarioInput input;

    ContactPickListener(MidarioInput midarioInput) {
        this.input = midarioInput;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra("itemId", "11222");
            ClientEngine.getInstance().getActivity().startActivityForResult(intent, 3331);
            ((HpApplication) ClientEngine.getInstance().getActivity().getApplication()).pendingExtras.put(MidarioInput.keyName, this.input);
        } catch (Exception e) {
        }
    }
}
