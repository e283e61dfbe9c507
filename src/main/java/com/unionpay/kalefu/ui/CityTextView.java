/*
 * TextView whose background follows the skin entry "train_title_bg_color", applied when the view
 * is built and again on each onFinished call.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.midario.client.frame.model.AppEntry;
import com.unionpay.superatmplus.support.Notifier;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

public class CityTextView extends TextView
    implements Notifier
{
    private Context context;

    public CityTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        loadBackgroundColor();
    }

    private void loadBackgroundColor()
    {
        // Nothing changes if the entry or its summary is missing.
        AppEntry entry = ErrorLogger.loadSkinColor("train_title_bg_color", this.context);
        if (entry != null)
        {
            String value = entry.getSummary();
            if (value != null)
            {
                // Image resources live in a folder named after their prefix
                if (value.endsWith(".png"))
                {
                    // The folder is the text before the first underscore, e.g. "train_bg.png"
                    // becomes "train/train_bg.png". A name without an underscore is used whole as
                    // the folder.
                    String imagePath = value.split("_")[0] + "/" + value;
                    ViewImageHelper.getInstance().loadBackgroundRes(this, imagePath, -1);
                }
                else
                {
                    // Any other summary is passed on as a color value.
                    ViewImageHelper.getInstance().applyBackgroundColor(this, value);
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
