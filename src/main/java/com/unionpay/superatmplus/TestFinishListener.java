/*
 * Closes TestActivity when the view this listener is set on is clicked.
 */
package com.unionpay.superatmplus;

import android.view.View;

/**
 * 测试页面关闭监听
 * 
 */
final class TestFinishListener implements View.OnClickListener
{
    final TestActivity activity;

    TestFinishListener(TestActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        this.activity.finish();
    }
}
