/*
 * Turns a bitmap into a ZXing luminance source rotated 90 degrees, storing one byte per pixel in a
 * flat array that getMatrix and getRow read.
 */
package com.unionpay.superatmplus;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

final class ScanBitmapSource extends LuminanceSource {
	private byte[] pixels;
	final ScanActivity activity;

	protected ScanBitmapSource(ScanActivity activity,
			Bitmap bitmap) {
		// Width and height are swapped because the rotated image is as wide as the bitmap is tall.
		super(bitmap.getHeight(), bitmap.getWidth());
		this.activity = activity;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int[] pixelinat = new int[width * height];
		// Index is x*height + height - y - 1; a 4x2 bitmap gives pixel (0,0) index 1.
		pixels = new byte[width * height];

		bitmap.getPixels(pixelinat, 0, width, 0, 0, width, height);
		// The byte cast keeps the low 8 bits of each ARGB pixel, its blue channel.
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				// 旋转90度
				pixels[x * height + height - y - 1] = (byte) pixelinat[x + y
						* width];
			}
		}
	}

	@Override
	public byte[] getMatrix() {
		return pixels;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (row == null || row.length < getWidth()) {
			row = new byte[getWidth()];
		}
		System.arraycopy(pixels, y * getWidth(), row, 0, getWidth());
		return row;
	};

}
