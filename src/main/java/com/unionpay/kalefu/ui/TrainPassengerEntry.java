/*
 * One name/value pair for ListTrainPassengerInfo; the constructor's menu argument becomes name and
 * title becomes value.
 */
package com.unionpay.kalefu.ui;

final class TrainPassengerEntry {

    final ListTrainPassengerInfo info;

    public TrainPassengerEntry(ListTrainPassengerInfo info, String menu, String title) {

        this.info = info;
        this.name = menu;
        this.value = title;
    }

    String name;
    String value;
}
