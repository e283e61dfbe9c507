/*
 * Relays each candidate point the ZXing decoder reports to the viewfinder view's
 * addPossibleResultPoint, one call per point, with no filtering or buffering.
 */
package com.unionpay.superatmplus.scan;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Forwards possible result points to the ViewfinderView.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {
	
	private final ViewfinderView viewfinder;
	
	public ViewfinderResultPointCallback(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}
	
	@Override
	public final void foundPossibleResultPoint(ResultPoint point) {
		viewfinder.addPossibleResultPoint(point);
	}
	
}
