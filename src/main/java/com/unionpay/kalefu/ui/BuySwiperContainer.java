package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Its content comes entirely from CommandCodes.addLayout with two layout resources.
 */
public class BuySwiperContainer extends RelativeLayout
{
    public BuySwiperContainer(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        CommandCodes.getInstance();
        CommandCodes.addLayout(this, 2130903079, 2130903078);
    }
}
