/*
 * Makes the clicked address row the only checked one by walking every child of the ListAddress
 * view and checking just the box whose child index equals the stored position.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

final class AddressCheckListener implements View.OnClickListener
{
    AddressCheckListener(final AddressAdapter this$1, final int position) {
        super();
        this.adapter = this$1;
        this.position = position;
    }
    
    public final void onClick(final View view) {
        for (int i = 0; i < this.adapter.address.getChildCount(); ++i) {
            // Assumes each child is a LinearLayout holding a checkbox and that child order matches
            // adapter positions.
            final CheckBox checkBox = (CheckBox)((LinearLayout) this.adapter.address.getChildAt(i)).findViewById(R.id.checkbox);
            if (i == this.position) {
                checkBox.setChecked(true);
            }
            else {
                checkBox.setChecked(false);
            }
        }
    }
    
    final AddressAdapter adapter;
    final int position;
}
