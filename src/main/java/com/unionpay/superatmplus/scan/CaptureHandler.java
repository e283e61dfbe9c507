/*
 * Runs the scan loop between the camera, a separate decode thread and ScanActivity. The
 * constructor builds the zxing hints, starts a looper thread that owns a DecodeHandler, and asks
 * for the first preview frame, which goes to that handler. This handler then waits for
 * decode_succeeded or decode_failed messages. On failure it requests another frame. On success it
 * stops the loop and hands the result and any JPEG snapshot to the activity. The latch makes every
 * use of decodeHandler wait until the thread has created it.
 */
package com.unionpay.superatmplus.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.ScanActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 扫描流程：预览帧交给解码线程，解码成功后把结果交给ScanActivity，失败则再取一帧
 */
public final class CaptureHandler extends Handler {

	private final ScanActivity activity;
	private final CameraManager cameraManager;
	private final Thread decodeThread;
	/**
	 * Released once the decode thread has assigned decodeHandler; awaiting it makes that write
	 * visible before decodeHandler is read.
	 */
	private final CountDownLatch decodeReady = new CountDownLatch(1);
	private Handler decodeHandler;
	/**
	 * Cleared on the first success or on quit, after which every incoming message is dropped, so
	 * the activity gets at most one result.
	 */
	private boolean running = true;

	public CaptureHandler(ScanActivity activity, Collection<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (baseHints != null) {
			hints.putAll(baseHints);
		}
		// 默认只扫二维码
		hints.put(DecodeHintType.POSSIBLE_FORMATS,
				decodeFormats != null ? decodeFormats : EnumSet.of(BarcodeFormat.QR_CODE));
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		if (activity.getViewfinderView() != null) {
			hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
					new ViewfinderResultPointCallback(activity.getViewfinderView()));
		}
		decodeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The DecodeHandler must be created after Looper.prepare on this thread, so that
				// frames sent to it are decoded here rather than on the main thread.
				Looper.prepare();
				decodeHandler = new DecodeHandler(CaptureHandler.this.activity, hints);
				decodeReady.countDown();
				Looper.loop();
			}
		}, "DecodeThread");
		decodeThread.start();
		requestDecode();
	}

	private void requestDecode() {
		try {
			decodeReady.await();
		} catch (InterruptedException e) {
			return;
		}
		cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == R.id.decode_succeeded) {
			running = false;
			Bitmap barcode = null;
			Bundle bundle = message.getData();
			byte[] jpeg = bundle == null ? null : bundle.getByteArray("barcode_bitmap");
			if (jpeg != null) {
				barcode = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
			}
			activity.handleDecode((Result) message.obj, barcode);
		} else if (message.what == R.id.decode_failed) {
			requestDecode();
		}
	}

	/**
	 * Stops the preview and the decode thread and waits for the thread to end.
	 */
	public void quitSynchronously() {
		running = false;
		cameraManager.stopPreview();
		try {
			decodeReady.await();
			Message.obtain(decodeHandler, R.id.quit).sendToTarget();
			// Waits at most 500 ms for the thread to end and does not interrupt it if it is still
			// running.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
