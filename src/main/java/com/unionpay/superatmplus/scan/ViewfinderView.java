/*
 * Draws the scan overlay: translucent black bands around CameraManager's framing rect, a green
 * border on it, and yellow dots for result points. Points arrive from the decode thread and are
 * cleared by drawViewfinder, both under the list's lock, and postInvalidate moves the redraw to
 * the UI thread.
 */
package com.unionpay.superatmplus.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框：框外变暗，框线，以及解码时找到的可能结果点
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> points = new ArrayList<ResultPoint>();
	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void drawViewfinder() {
		synchronized (points) {
			points.clear();
		}
		postInvalidate();
	}

	/**
	 * Called on the decode thread; the point is in frame coordinates.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (points) {
			points.add(point);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// The bands cover everything outside the frame once: full-width top and bottom bands, and
		// left and right strips only between frame.top and frame.bottom.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.GREEN);
		canvas.drawRect(frame, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.YELLOW);
		synchronized (points) {
			for (ResultPoint point : points) {
				// Points are shifted by the frame's top-left corner. On a 1080x1920 screen the
				// frame's left is 216 and its top 636, so a point at (10, 20) is drawn at (226,
				// 656).
				canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6, paint);
			}
		}
	}
}
