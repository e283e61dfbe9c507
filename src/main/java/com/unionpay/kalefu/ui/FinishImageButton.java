/*
 * ImageButton themed through ViewImageHelper from the public_title_button_notselected_color entry
 * of public/public_color.txt, applied when built and again on each onFinished call.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.unionpay.superatmplus.support.Notifier;

public class FinishImageButton extends ImageButton
    implements Notifier
{
    public FinishImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTheme();
    }

    private void applyTheme()
    {
        ViewImageHelper.getInstance().loadImageWithFallback(this, "public/public_color.txt", "public_title_button_notselected_color");
    }

    @Override
    public final void onFinished()
    {
        applyTheme();
    }
}
