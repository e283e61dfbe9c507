/*
 * Replaces the background set from XML with welcome.png from the skin root folder when that file
 * exists and loads. It then recycles the bitmap of the old background.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.io.File;

public class RelativeWelcomeBackground extends RelativeLayout
{

	public RelativeWelcomeBackground(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Drawable originalDrawable, replaceDrawable;
		Bitmap originalBitmap;
		originalDrawable = this.getBackground();
		String path = ErrorLogger.getSkinRootPath(context) + "welcome.png";
		File file = new File(path);
		if (file.exists())
		{
			replaceDrawable = ErrorLogger.loadFileDrawable(file, path);
			if (replaceDrawable != null)
			{
				// The old drawable was read before this step, so its bitmap can be recycled once
				// the new one is in place. The cast assumes the XML background is a
				// BitmapDrawable.
				this.setBackgroundDrawable(null);
				this.setBackgroundDrawable(replaceDrawable);

				if (originalDrawable != null)
				{
					originalBitmap = ((BitmapDrawable) originalDrawable)
							.getBitmap();
					if (originalBitmap != null)
						originalBitmap.recycle();
				}

			}
		}
	}

}
