/*
 * A RelativeLayout that inflates card_item_layout into itself. It keeps references to the content
 * area and two icons in protected fields that subclasses can use.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CardItemLayout extends RelativeLayout {

    protected RelativeLayout contentLayout;
    protected ImageView leftIcon;
    protected ImageView rightIcon;
    protected RelativeLayout rootLayout;
    /**
     * Starts at 0, and nothing in this class changes it.
     */
    protected int currentState = 0;

    public CardItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout, so inflate returns this view and
        // rootLayout is the same object.
        rootLayout = (RelativeLayout) mInflater.inflate(R.layout.card_item_layout, this);
        contentLayout = (RelativeLayout) rootLayout.findViewById(R.id.card_position_layout);
        leftIcon = (ImageView) rootLayout.findViewById(R.id.imageView1);
        rightIcon = (ImageView) rootLayout.findViewById(R.id.imageView2);
    }

}
