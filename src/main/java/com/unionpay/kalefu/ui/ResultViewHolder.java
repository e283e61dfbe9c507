/*
 * Holds the views of one ListResult row, from the title and value texts to the icon, arrow and
 * long-text view, together with the owning ListResult.
 */
package com.unionpay.kalefu.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ResultViewHolder {

    final ListResult result;

    public ResultViewHolder(ListResult result) {

        this.result = result;
    }

    TextView     titleText;
    TextView     valueText;
    TextView     detailText;
    ImageView    arrowImage;
    LinearLayout rowLayout;
    ImageView    iconImage;
    AutoOpenText longText;
}
