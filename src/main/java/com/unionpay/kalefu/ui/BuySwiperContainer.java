/*
 * Container with no logic of its own; all of its setup happens in the constructor.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import com.unionpay.superatmplus.R;

/**
 * Its content comes entirely from ViewImageHelper.addLayout with two layout resources.
 */
public class BuySwiperContainer extends RelativeLayout
{
    public BuySwiperContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // getInstance runs before the static addLayout, and its result is not kept.
        ViewImageHelper.getInstance();
        ViewImageHelper.addLayout(this, R.layout.buyswiper_vpos, R.layout.buyswiper_colorful);
    }
}
