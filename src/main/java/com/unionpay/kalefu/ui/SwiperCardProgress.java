/*
 * Shows swipe progress as one of ten steps. A "text" property sets the current step, looks up the
 * progress bar child and starts a ProgressAnimator for this view on a new thread named after the
 * class. showStepLabel moves the "n/10" label over the slot for the current step. It fades the
 * label in only on its first call, because mAni is created only then. getProperty and
 * setAttributes do nothing.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;
import d.a.a.c.g;

public class SwiperCardProgress extends RelativeLayout implements AttributeHost
{
    ProgressBar mProgress = null;
    int mProgressStep = 0;
    Handler mHandler = new Handler();
    
    int mSwiperStep = 1;
    
    AlphaAnimation mAni = null;
    
    public SwiperCardProgress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    /** Moves the "n/10" label over the current step and fades it in the first time. */
    static void showStepLabel(SwiperCardProgress progress)
    {
        TextView label = (TextView)progress.findViewById(R.id.tfNumber);
        // The width is split into ten equal slots, one per step; a 500 px wide view gives 50 px
        // slots.
        int stepWidth = progress.getWidth() / 10;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)label.getLayoutParams();
        // The label starts at the left edge of the current step's slot, plus five_dp padding. With
        // step 3 and 50 px slots the margin is 3*50-50 = 100 px plus the padding.
        params.leftMargin = progress.mSwiperStep * stepWidth - stepWidth
            + progress.getResources().getDimensionPixelSize(R.dimen.five_dp);
        label.setLayoutParams(params);
        label.setText(String.format("%d/10", Integer.valueOf(progress.mSwiperStep)));
        // mAni also serves as a first-call flag. Later calls only move and relabel the label, with
        // no repeat of the fade.
        if (progress.mAni == null)
        {
            progress.mAni = new AlphaAnimation(0.1F, 1.0F);
            progress.mAni.setDuration(200L);
            label.setVisibility(View.VISIBLE);
            label.startAnimation(progress.mAni);
        }
    }
    
    @Override
    public final Object getProperty(BaseActivity activity, View view, String name)
    {
        
        return null;
    }
    
    @Override
    public final void setAttributes(BaseActivity activity, View view, g data)
    {
    }
    
    @Override
    public final boolean setProperty(BaseActivity activity, View view, String name, Object value)
    {
        boolean result = false;
        
        if (name.equals("text"))
        {
            // The value is parsed through its string form as a double and then truncated, so 4,
            // "4.0" and 4.7 all give step 4. A non-numeric value throws NumberFormatException.
            mSwiperStep = (int)Double.parseDouble("" + value);
            
            // mProgress is assigned before the thread starts, so the field is already set when the
            // animator runs.
            mProgress = (ProgressBar)findViewById(R.id.progressBar);
            new Thread(new ProgressAnimator(this), getClass().getName()).start();
        }
        
        // The result stays false even when "text" was handled.
        return result;
    }
}
