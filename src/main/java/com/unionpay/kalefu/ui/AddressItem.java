/*
 * Holds one address entry; AddressAdapter shows title, subtitle and note in the name, phone and
 * status fields.
 */
package com.unionpay.kalefu.ui;

final class AddressItem
{
    public AddressItem(final ListAddress address, final String title, final String subtitle, final String note) {
        super();
        this.address = address;
        this.title = title;
        this.subtitle = subtitle;
        this.note = note;
    }
    
    final ListAddress address;
    String note;
    String subtitle;
    String title;
}
