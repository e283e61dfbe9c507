/*
 * Runs ZXing decoding on the looper thread this handler is bound to. A decode message carries a
 * raw preview frame with its width and height. The frame is rotated to portrait, cropped to a
 * luminance source by the camera manager and read by one reused MultiFormatReader. The outcome
 * goes to the activity's handler as decode_succeeded, with the result and a JPEG thumbnail, or as
 * decode_failed. A quit message stops decoding and ends the looper.
 */
package com.unionpay.superatmplus.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.ScanActivity;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 二维码解析处理
 */
public final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final ScanActivity activity;
	private final MultiFormatReader multiFormatReader;
	private boolean decoding = true;

	DecodeHandler(ScanActivity activity, Map<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Once quit has been handled, any message still in the queue is dropped.
		if (!decoding) {
			return;
		}
		switch (message.what) {
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			decoding = false;
			Looper.myLooper().quit();
			break;
		}
	}

	/**
	 * Decode the data within the viewfinder rectangle, and time how long it
	 * took. For efficiency, reuse the same reader objects from one decode to
	 * the next.
	 *
	 * @param data
	 *            The YUV preview frame.
	 * @param width
	 *            The width of the preview frame.
	 * @param height
	 *            The height of the preview frame.
	 */
	private void decode(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		Result rawResult = null;

		// 将data旋转为竖屏方向
		byte[] rotatedData = new byte[data.length];
		// Rotates the width-by-height luminance plane 90 degrees clockwise: source pixel (x, y)
		// goes to row x, column height-1-y of a height-wide output. With width 4 and height 2,
		// source (0,0) lands at index 1 and (3,1) at index 6. Only the first width*height bytes
		// are written, and any bytes after them stay zero.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
				rotatedData[x * height + height - y - 1] = data[x + y * width];
		}
		// 得到新的宽度和高度
		int tmp = width;
		// Swapping the dimensions makes them describe the rotated frame that is handed to
		// buildLuminanceSource.
		width = height;
		height = tmp;
		data = rotatedData;

		PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(data, width, height);

		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				// A ReaderException means no code was found in this frame; rawResult stays null
				// and a decode_failed message follows.
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// continue
			} finally {
				// reset runs whether decoding succeeded or threw, so no reader state carries over
				// to the next frame.
				multiFormatReader.reset();
			}
		}

		// If the activity has no handler, the result is dropped and nothing is sent.
		Handler handler = activity.getHandler();
		if (rawResult != null) {
			long end = System.currentTimeMillis();
			Log.d(TAG, "Found barcode in " + (end - start) + " ms");
			if (handler != null) {
				Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
				Bundle bundle = new Bundle();

				// The thumbnail comes from the cropped source. The scale factor is thumbnail width
				// over source width, so a 160-pixel thumbnail of a 320-wide source gives 0.5.
				int[] pixels = source.renderThumbnail();
				int pixelsWidth = source.getThumbnailWidth();
				Bitmap bmp = Bitmap.createBitmap(pixels, 0, pixelsWidth, pixelsWidth, source.getThumbnailHeight(),
						Bitmap.Config.ARGB_8888);

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// JPEG at quality 50 keeps the byte array placed in the message bundle small.
				bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);

				bundle.putByteArray("barcode_bitmap", out.toByteArray());
				bundle.putFloat("barcode_scaled_factor", (float) pixelsWidth / source.getWidth());
				message.setData(bundle);
				message.sendToTarget();
			}
		} else if (handler != null) {
			Message message = Message.obtain(handler, R.id.decode_failed);
			message.sendToTarget();
		}
	}

}
