/*
 * Holds one suggestion row's text and delete-icon views; SuggestionAdapter stores it as the row's
 * tag.
 */
package com.unionpay.kalefu.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    final SuggestionAdapter adapter;
    TextView textView;
    ImageView imageView;

    ViewHolder(SuggestionAdapter suggestionAdapter) {
        this.adapter = suggestionAdapter;
    }
}
