/*
 * Image widget that takes a photo through the current activity, shows it, and hands it back to
 * scripts as text. A click goes through LimitPhotoClickListener unless the tag is onlyTakePhoto.
 * requestPhoto passes this view to takePhoto as the BitmapCallback, and onBitmapReady stores the
 * result. Reading the "text" property compresses the stored bitmap to JPEG and returns it through
 * DataUtils.encodeHex.
 */
package com.unionpay.kalefu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.BitmapCallback;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.DataUtils;

import com.unionpay.superatmplus.R;
import java.io.ByteArrayOutputStream;

public class LimitDoPhoto extends ImageViewWidget implements BitmapCallback {

	/**
	 * Taken from ClientEngine when the view is built; if it was null then, requestPhoto does
	 * nothing.
	 */
	BaseActivity activity = ClientEngine.getInstance().getActivity();

	byte[] imageBytes;
	Bitmap bitmap;

	public LimitDoPhoto(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		String tag = (String) this.getTag();
        if (tag==null || !"onlyTakePhoto".equals(tag)) {
		   this.setOnClickListener(new LimitPhotoClickListener(this));
        }
	}

	// Shows the list of photo sources to choose from.
	static void showPhotoSourceDialog(LimitDoPhoto photo) {
		new AlertDialog.Builder(photo.activity).setItems(R.array.dophoto, new LimitPhotoDialogListener(photo)).create().show();
	}

	/**
	 * JPEG at quality 80 of 100; a null bitmap gives null.
	 */
	static byte[] toJpegBytes(Bitmap source) {
		if (source == null) {
			return null;
		}
		byte[] bytes;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		bytes = baos.toByteArray();
		return bytes;
	}

	@Override
	public final Object getProperty(BaseActivity activity, View view, String key) {
		if ((key.compareTo("text") == 0)) {
			//read
			imageBytes = toJpegBytes(bitmap);
			
			if (imageBytes != null && bitmap != null) {
				return DataUtils.encodeHex(imageBytes);
			}
		} 
		return null;
	}

	protected final void requestPhoto() {
		if(activity != null){
			activity.takePhoto(this);
		}
	}
	
	@Override
	public final void onBitmapReady(Bitmap bitmap) {
		if (bitmap != null) {
			setImageBitmap(bitmap);
			// remember pic
			if(this.bitmap != null){
				this.bitmap.recycle();
				this.bitmap = null;
			}
			this.bitmap = bitmap;
		}
	}

	@Override
	public final boolean setProperty(BaseActivity activity, View view, String key, Object value) {
		//save
		if ((key.compareTo("text") == 0)) {			
			imageBytes = (byte[]) value;
		} 
		return false;
	}
}
