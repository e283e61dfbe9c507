/*
 * Rebuilds the owning ListTrainCitys' name lists each time the search text changes, then hands the
 * combined list to its adapter as sections.
 */
package com.unionpay.kalefu.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Collections;

final class CityFilterWatcher
        implements TextWatcher {

    final ListTrainCitys citys;

    CityFilterWatcher(ListTrainCitys citys) {

        this.citys = citys;
    }

    public final void afterTextChanged(Editable s) {

        // Both lists are replaced rather than cleared, so references taken earlier keep their old
        // contents.
        citys.names = new ArrayList();
        citys.hotNames = new ArrayList();
        for (CityItem item : citys.cities) {
            // indexOf with the whole query is a substring match; an empty query matches every
            // city.
            if (item.getName().indexOf(s.toString()) == -1)
                continue;
            String group = item.getGroup();
            if (group.startsWith("热门")) {
                citys.hotNames.add("热" + item.getName());
                continue;
            }
            citys.names.add(group + item.getName());
        }
        Collections.sort(citys.names, new CityFilterComparator(this));
        // Entries in hotNames skip the sort and are inserted ahead of the sorted names, keeping
        // the order they had in cities.
        citys.names.addAll(0, citys.hotNames);
        citys.adapter.setSections(citys.names);
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    public final void onTextChanged(CharSequence text, int start, int before, int count) {}
}
