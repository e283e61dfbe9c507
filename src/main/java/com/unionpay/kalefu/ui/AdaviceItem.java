/*
 * Keyframe record for Adavice holding target x and y, a delay passed to animateRotation, and a
 * style that AdaviceAnimationListener uses as the 1-based index of the following keyframe.
 */
package com.unionpay.kalefu.ui;

final class AdaviceItem {
	final Adavice adavice;
	private float x;
	private float y;
	private int style;
	private long delay;
	
	public AdaviceItem(Adavice adavice, float x, float y, int style, long delay) {
		this.adavice = adavice;
		this.x = x;
		this.y = y;
		this.style = style;
		this.delay = delay;
	}

	public final float getX() {
		return this.x;
	}

	public final float getY() {
		return this.y;
	}

	public final int getStyle() {
		return this.style;
	}

	public final long getDelay() {
		return this.delay;
	}
}
