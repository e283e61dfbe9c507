package com.unionpay.superatmplus.scan;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 相机管理：打开、预览、按需取一帧，并给出扫描框
 */
public final class CameraManager {

	private final Context context;
	private final CameraPreviewCallback previewCallback;
	private Camera camera;
	private Point previewSize;

	public CameraManager(Context context) {
		this.context = context;
		this.previewCallback = new CameraPreviewCallback(this);
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * Opens the camera, shows its preview on the holder's surface and starts the preview.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// Camera.open() opens the first back-facing camera and returns null on a device without
		// one.
		Camera theCamera = Camera.open();
		if (theCamera == null) {
			throw new IOException("No camera");
		}
		theCamera.setPreviewDisplay(holder);
		// 预览帧按竖屏显示
		theCamera.setDisplayOrientation(90);
		// Display rotation does not turn the preview frames, so this size stays in the sensor's
		// landscape orientation.
		Camera.Size size = theCamera.getParameters().getPreviewSize();
		previewSize = new Point(size.width, size.height);
		// The camera is assigned only after the setup calls return, so isOpen stays false if one
		// of them throws.
		camera = theCamera;
		camera.startPreview();
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	/**
	 * The next preview frame goes to handler as message what, with its width and height.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int what) {
		if (camera != null) {
			previewCallback.setHandler(handler, what);
			// A one-shot callback delivers one frame, so each further frame needs another call.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * Null until openDriver has succeeded.
	 */
	public Point getPreviewSize() {
		return previewSize;
	}

	/**
	 * The scan frame on screen: a centred square of 3/5 of the shorter screen side.
	 */
	public Rect getFramingRect() {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		// Example: a 1080x1920 screen gives side 648, left 216 and top 636.
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/**
	 * The same centred square, taken from a (portrait) frame of width x height.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		int side = Math.min(width, height) * 3 / 5;
		// A shorter frame side of 0 or 1 gives side 0, so no source is built.
		if (side <= 0) {
			return null;
		}
		return new PlanarYUVLuminanceSource(data, width, height, (width - side) / 2,
				(height - side) / 2, side, side, false);
	}
}
