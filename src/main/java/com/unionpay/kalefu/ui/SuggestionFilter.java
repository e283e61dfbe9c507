/*
 * Narrows the suggestion list to the originalItems strings that start with the typed text,
 * ignoring case. Under the Filter contract, performFiltering builds a new list off the UI thread,
 * and publishResults then swaps it into adapter.items and notifies the adapter.
 */
package com.unionpay.kalefu.ui;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SuggestionFilter extends Filter {
    final SuggestionAdapter adapter;

    SuggestionFilter(SuggestionAdapter suggestionAdapter) {
        this.adapter = suggestionAdapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();
        // A null or empty prefix keeps every original item, copied while holding the adapter's
        // lock.
        if (prefix == null || prefix.length() == 0) {
            synchronized (this.adapter.lock) {
                ArrayList<String> list = new ArrayList(this.adapter.originalItems);
                results.values = list;
                results.count = list.size();
            }
        } else {
            // Both sides are lower-cased with Locale.US: for example, prefix "Ab" keeps "abc" and
            // "ABD" but not "cab".
            String prefixString = prefix.toString().toLowerCase(Locale.US);
            int count = this.adapter.originalItems.size();
            ArrayList<String> newValues = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                String value = this.adapter.originalItems.get(i);
                if (value.toLowerCase(Locale.US).startsWith(prefixString)) {
                    newValues.add(value);
                }
            }
            results.values = newValues;
            results.count = newValues.size();
        }
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.items = (List) results.values;
        // An empty result invalidates the data set instead of reporting a change.
        if (results.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
