/*
 * Runnable that calls FlipperLayout.updatePanelVisibility on its layout each time it runs.
 */
package com.unionpay.kalefu.ui;

final class FlipperUpdateTask implements Runnable{

	final FlipperLayout layout;
	
	FlipperUpdateTask(FlipperLayout flipperLayout){
		layout = flipperLayout;
	}

	@Override
	public final void run() {
		FlipperLayout.updatePanelVisibility(layout);
	}
	
}
