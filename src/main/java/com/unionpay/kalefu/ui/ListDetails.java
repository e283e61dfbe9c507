/*
 * A list view with a DetailsItemClickListener attached, whose height never exceeds 60% of
 * WelcomeActivity.screenHeight.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.unionpay.superatmplus.WelcomeActivity;

public class ListDetails extends ListView
{
    static Spinner spinner;
    Context context;

    public ListDetails(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.setOnItemClickListener(new DetailsItemClickListener(this));
    }

    // 重写onMeasure方法，高度最多为屏幕高度的60%
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Worked: a screenHeight of 1920 gives 1152. AT_MOST lets a short list stay smaller, and
        // the incoming height spec is ignored.
        int maxHeight = (int) (WelcomeActivity.screenHeight * 0.6);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
