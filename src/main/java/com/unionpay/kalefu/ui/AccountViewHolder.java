/*
 * Holds the four views of one account row, filled in by AccountAdapter.getView; the byte-taking
 * constructor only forwards to the private one.
 */
package com.unionpay.kalefu.ui;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class AccountViewHolder
{
    private AccountViewHolder(final ListAccount account) {
        super();
        this.account = account;
    }

    AccountViewHolder(ListAccount listAccount, byte b)
    {
        this(listAccount);
    }

    TextView companyView;
    ImageView iconView;
    EditText inputView;
    TextView numberView;
    final ListAccount account;
}
