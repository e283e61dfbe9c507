/*
 * Loads an image from the app's private files off the UI thread and sets it on the given
 * ImageView. The file name is the last "/" segment of the first parameter. A file that opens but
 * does not decode yields the theme_error_default drawable, while a missing file yields null and
 * leaves the view unchanged.
 */
package com.unionpay.kalefu.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.midario.client.frame.data.Logger;

import com.unionpay.superatmplus.R;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

final class LocalImageLoadTask extends AsyncTask {
    final DownloadImageView owner;
	final ImageView imageView;
	LocalImageLoadTask(DownloadImageView owner,ImageView imageView) {
		this.owner = owner;
		this.imageView=imageView;
	}

	private Drawable loadImageFromFile(String... imageUrl) {
		String picName = "";
		FileInputStream inputStream;
		Drawable drawable = null;
		try {
			// For example, "images/2/logo.png" gives picName "logo.png"; a string without "/" is
			// used whole.
			String[] params = imageUrl[0].split("/");
			picName = params[params.length - 1];
			Logger.logDebug("Test", "picName=" + picName);
			inputStream = owner.context
					.openFileInput(picName);
			drawable = Drawable
					.createFromResourceStream(owner.context.getResources(),
							null, inputStream, null);
			if(drawable == null) {
				drawable = owner.getResources().getDrawable(R.drawable.theme_error_default);
			}
		} catch (FileNotFoundException e) {
			// 没有该文件则说明没有这张图片
			e.printStackTrace();
		}
		return drawable;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadImageFromFile((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		Drawable imageDrawable = (Drawable)result;
		// onPostExecute runs on the UI thread, so the view can be updated here.
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}else{
			Logger.logDebug("Test", "result is null");
		}
	}
}
