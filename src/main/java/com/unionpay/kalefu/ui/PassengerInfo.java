/*
 * Display data for one passenger row: PassengerAdapter shows title as the name, subtitle as the id
 * and extra as the type.
 */
package com.unionpay.kalefu.ui;

final class PassengerInfo {

    final ListPassenger passenger;

    String              title;
    String              subtitle;
    String              extra;

    public PassengerInfo(ListPassenger passenger, String title, String subtitle, String extra) {

        this.passenger = passenger;
        this.title = title;
        this.subtitle = subtitle;
        this.extra = extra;
    }
}
