package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.midario.client.frame.model.AppEntry;
import com.unionpay.superatmplus.support.Notifier;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

/**
 * Background is skinned from the "train_title_bg_color" entry and reapplied each time onFinished
 * is called.
 */
public class CityTextView extends TextView
    implements Notifier
{
    private Context context;

    public CityTextView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        loadBackgroundColor();
    }

    private void loadBackgroundColor()
    {
        AppEntry localAppEntry = ErrorLogger.loadSkinColor("train_title_bg_color", this.context);
        if (localAppEntry != null)
        {
            String str1 = localAppEntry.getSummary();
            if (str1 != null)
            {
                // Image resources live in a folder named after their prefix
                if (str1.endsWith(".png"))
                {
                    // For example, "abc_bg.png" loads "abc/abc_bg.png".
                    String str2 = str1.split("_")[0] + "/" + str1;
                    ViewImageHelper.getInstance().loadBackgroundRes(this, str2, -1);
                }
                else
                {
                    // Any summary not ending in ".png" is passed on as a colour value. A missing
                    // entry or summary leaves the background unchanged.
                    ViewImageHelper.getInstance().applyBackgroundColor(this, str1);
                }
            }
        }
    }

    @Override
    public final void onFinished()
    {
        loadBackgroundColor();
    }
}
