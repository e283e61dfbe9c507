/*
 * Runs on the worker thread started by onActivityResult. If the capture file exists under external
 * storage at the activity's photoPath, it is decoded at reduced size, rotated by its EXIF tag and
 * deleted. The bitmap is then posted to the UI thread as a PhotoResultTask. Nothing is delivered
 * if the file is missing, no callback is set or decoding gives null.
 */
package com.midario.client.frame;

import android.graphics.Bitmap;
import android.os.Environment;

import com.midario.client.frame.data.DataStore;

final class PhotoProcessTask
  implements Runnable
{
  final BaseActivity activity;
  private final int requestCode;

  PhotoProcessTask(BaseActivity activity, int requestCode)
  {
    this.activity = activity;
    this.requestCode = requestCode;
  }

  @Override
  public final void run()
  {
	  String picPath = Environment.getExternalStorageDirectory()+ this.activity.photoPath;
	  if (DataStore.fileExists(picPath))
	  {
		  Bitmap map = BaseActivity.decodeSampledBitmap(picPath);
		  map = BaseActivity.rotateBitmap(picPath, map);
		  DataStore.deletePath(picPath);
		  
		if (this.activity.photoCallback != null && map != null) {
			ClientEngine.getInstance().runOnUiThread(new PhotoResultTask(this, this.requestCode, map));
		}
	  }
  }
}
