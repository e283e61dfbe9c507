/*
 * Supplies a single footer row for ListBills whose detail_list is stretched to the screen height
 * minus the bill header height.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.unionpay.superatmplus.WelcomeActivity;

final class BillFooterAdapter extends BaseAdapter
{
    BillFooterAdapter(final ListBills bills) {
        super();
        this.bills = bills;
    }
    
    @Override
    public final int getCount() {
        return 1;
    }
    
    @Override
    public final Object getItem(final int n) {
        return null;
    }
    
    @Override
    public final long getItemId(final int n) {
        return 0L;
    }
    
    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        // The height is written into the existing layout params, e.g. a screen height of 1920 with
        // a 300 px header gives 1620 px.
        final View inflate = this.bills.inflater.inflate(R.layout.bill_footer, (ViewGroup)null);
        ((LinearLayout)inflate.findViewById(R.id.detail_list)).getLayoutParams().height = WelcomeActivity.screenHeight - this.bills.getResources().getDimensionPixelSize(R.dimen.bill_header_height);
        return inflate;
    }
    
    final ListBills bills;
}
