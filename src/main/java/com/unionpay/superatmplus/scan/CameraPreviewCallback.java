/*
 * Hands one camera preview frame to a waiting handler. setHandler sets the target and message
 * code, and the next onPreviewFrame posts the frame bytes with the preview width as arg1 and
 * height as arg2, so setHandler must be called again before each frame.
 */
package com.unionpay.superatmplus.scan;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 相机预览回调，将预览帧发送给设置的Handler
 */
final class CameraPreviewCallback implements Camera.PreviewCallback {
	
	private static final String TAG = CameraPreviewCallback.class.getSimpleName();
	
	private final CameraManager cameraManager;
	private Handler handler;
	private int handlerMessage;
	
	CameraPreviewCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}
	
	final void setHandler(Handler handler, int handlerMessage) {
		this.handler = handler;
		this.handlerMessage = handlerMessage;
	}
	
	@Override
	public final void onPreviewFrame(byte[] data, Camera camera) {
		Point point = cameraManager.getPreviewSize();
		Handler thePreviewHandler = this.handler;
		if (point != null && thePreviewHandler != null) {
			Message message = thePreviewHandler.obtainMessage(this.handlerMessage, point.x, point.y, data);
			message.sendToTarget();
			// Clearing the handler makes delivery one-shot; later frames are only logged until
			// setHandler sets a handler again.
			this.handler = null;
		} else {
			Log.d(TAG, "Got preview callback, but no handler or resolution available");
		}
	}
	
}
