/*
 * Closes TrainCityActivity when the view this listener is attached to is clicked.
 */
package com.unionpay.superatmplus;

import android.view.View;

/**
 * 列车城市页面关闭页面监听类
 * 
 */
final class TrainCityCloseListener implements View.OnClickListener
{
    final TrainCityActivity activity;

    TrainCityCloseListener(TrainCityActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        this.activity.finish();
    }
}
