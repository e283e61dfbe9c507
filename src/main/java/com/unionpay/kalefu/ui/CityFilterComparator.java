/*
 * Used by CityFilterWatcher to sort filtered names, each built as group plus name, by their first
 * character, which is the group's first character.
 */
package com.unionpay.kalefu.ui;

import java.util.Comparator;

final class CityFilterComparator
        implements Comparator {

    final CityFilterWatcher watcher;

    CityFilterComparator(CityFilterWatcher watcher) {

        this.watcher = watcher;
    }

    public final int compare(Object first, Object second) {

        String left = (String) first;
        String right = (String) second;

        return left.charAt(0) - right.charAt(0);
    }
}
