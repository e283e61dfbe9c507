package com.midario.client.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.FileOutputStream;

/**
 * Takes a picture with the camera app and leaves it as a JPEG at the calling activity's photoPath
 * under the external storage root, where PhotoProcessTask reads it.
 */
public class TakePhoto extends Activity {
	private static final int CAPTURE_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity, e.g. after rotation, has saved state, so the camera is not
		// launched a second time.
		if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_CODE);
			} catch (Exception e) {
				// no camera app: nothing is taken
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without EXTRA_OUTPUT the camera returns only a small bitmap under "data". A cancel or
		// missing extras gives null.
		Bitmap photo = (resultCode == RESULT_OK && data != null && data.getExtras() != null)
				? (Bitmap) data.getExtras().get("data") : null;
		if (photo != null) {
			try {
				// Overwrites any earlier file at this path; the name comes from the engine's
				// current activity.
				FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()
						+ ClientEngine.getInstance().getActivity().photoPath);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (Exception e) {
				// A failed write reports a cancel, as if no photo were taken.
				resultCode = RESULT_CANCELED;
			}
		}
		// No photo always means cancelled, even when the camera answered OK.
		setResult(photo != null ? resultCode : RESULT_CANCELED);
		finish();
	}
}
