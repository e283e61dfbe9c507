/*
 * Holds one bill entry: a title, a comma-separated detail that BillAdapter splits into two texts,
 * and a picture string passed to the click handler.
 */
package com.unionpay.kalefu.ui;

public final class BillItem
{
    BillItem(final ListBills bills, final String title, final String detail, final String picture) {
        super();
        this.bills = bills;
        this.title = title;
        this.detail = detail;
        this.picture = picture;
    }
    
    public String detail;
    public String picture;
    public String title;
    final ListBills bills;
}
