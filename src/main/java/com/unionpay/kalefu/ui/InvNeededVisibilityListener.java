/*
 * Expands or collapses TrainIsNeedInv's invoice section on a check change. Checked shows the
 * middle and bottom layouts, giving the open layout a top frame and the bottom layout a bottom
 * frame, so together they draw one framed box. Unchecked hides both and gives the open layout the
 * bottom frame, so it closes the box alone.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.unionpay.superatmplus.R;

final class InvNeededVisibilityListener implements CheckedChangeListener {
	final TrainIsNeedInv inv;

	InvNeededVisibilityListener(TrainIsNeedInv inv) {
		this.inv = inv;
	}

	public final void onCheckedChanged(boolean checked) {
		if (checked) {
			this.inv.middleLayout.setVisibility(View.VISIBLE);
			this.inv.bottomLayout.setVisibility(View.VISIBLE);
			this.inv.openLayout
					.setBackgroundDrawable(this.inv
							.getResources().getDrawable(
									R.drawable.image_frame_top));
			this.inv.bottomLayout
					.setBackgroundDrawable(this.inv
							.getResources().getDrawable(
									R.drawable.image_frame_bottom));
		} else {
			this.inv.middleLayout.setVisibility(View.GONE);
			this.inv.bottomLayout.setVisibility(View.GONE);
			this.inv.openLayout
					.setBackgroundDrawable(this.inv
							.getResources().getDrawable(
									R.drawable.image_frame_bottom));
		}

	}
}
