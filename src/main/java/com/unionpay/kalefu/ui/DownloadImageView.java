/*
 * ImageView that fills itself from a path on a background task, passing itself to
 * LocalImageLoadTask twice.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DownloadImageView extends ImageView
{
    Context context;

    public DownloadImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public final void loadImage(String path)
    {
        // AsyncTask.execute must be called on the main thread.
        new LocalImageLoadTask(this, this).execute(new String[] { path });
    }
}
