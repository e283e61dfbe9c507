/*
 * Hands the processed photo to the activity's photoCallback on the UI thread. PhotoProcessTask
 * checks that the callback is not null before posting this task.
 */
package com.midario.client.frame;

import android.graphics.Bitmap;

final class PhotoResultTask
  implements Runnable
{
  final PhotoProcessTask photoTask;
  private final int requestCode;
  private final Bitmap photo;

  PhotoResultTask(PhotoProcessTask photoTask, int requestCode, Bitmap photo)
  {
    this.photoTask = photoTask;
    this.requestCode = requestCode;
    this.photo = photo;
  }

  @Override
  public final void run()
  {
    this.photoTask.activity.photoCallback.onBitmapReady(this.photo);
  }
}
