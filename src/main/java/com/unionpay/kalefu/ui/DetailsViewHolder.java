/*
 * Holds the views of one DetailsAdapter row; getView builds a new holder per call and uses it only
 * locally, never storing it as a tag.
 */
package com.unionpay.kalefu.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public final class DetailsViewHolder {

    final DetailsAdapter adapter;

    public DetailsViewHolder(DetailsAdapter adapter) {

        this.adapter = adapter;
    }

    TextView     titleText;
    TextView     valueText;
    TextView     specialText;
    AutoOpenText longText;
    Spinner      spinner;
    ImageView    arrowImage;
    LinearLayout rowLayout;
}
