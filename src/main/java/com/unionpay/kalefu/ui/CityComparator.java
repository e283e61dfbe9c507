/*
 * Orders city strings by their first character alone, so strings sharing a first character compare
 * equal, and an empty string throws StringIndexOutOfBoundsException.
 */
package com.unionpay.kalefu.ui;

import java.util.Comparator;

final class CityComparator
        implements Comparator {

    final ListTrainCitys citys;

    CityComparator(ListTrainCitys citys) {

        this.citys = citys;
    }

    public final int compare(Object first, Object second) {

        String left = (String) first;
        String right = (String) second;

        return left.charAt(0) - right.charAt(0);
    }
}
