/*
 * Relays page and skin changes to MainMenu.onPageChanged and restyles the title bar for one page.
 */
package com.unionpay.superatmplus;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.Page;
import com.midario.client.frame.ui.PageCallback;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

/**
 * After a page change, restyles the title for ConfirmScreen and refreshes the title background;
 * after a skin change, re-themes the top page at once.
 */
final class MainMenuTitleCallback implements PageCallback, Page.SkinListener {
	final MainMenu menu;

	MainMenuTitleCallback(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onPageChanged(Object data) {
		// The top page is assumed non-null, since its id is read unguarded.
		Page page = ClientEngine.getInstance().getTopPage();
		Logger.logDebug("MainMenu",
				"page Id=" + page.getId());
		// Both conditions are needed, so ConfirmScreen with non-null data keeps its current title
		// style.
		if (data == null
				&& ("ConfirmScreen")
						.equalsIgnoreCase(page.getId())) {
			Logger.logDebug("Test", "setTitleBg=" + data);
			((TextView) ClientEngine
					.getInstance().getHostActivity()
					.findViewById(R.id.button1))
					.setTextColor(Color.BLACK);
			ClientEngine
					.getInstance().getHostActivity()
					.findViewById(R.id.LinearLayout2)
					.setBackgroundResource(R.drawable.titlebg);
		}
		Logger.logDebug("MainMenu",
				"setTitleBg---------------------");
		// The refresh is skipped only when kt mode and forced refresh are off and the top page
		// holds data; the call passes the callback's data, not the page's.
		if (ErrorLogger.ktMode || ErrorLogger.forceRefresh || page.getData() == null) {
			MainMenu.onPageChanged(menu, data);
		}

	}

	@Override
	public void onSkinChanged(View contentView) {
		MainMenu.onPageChanged(menu, ClientEngine.getInstance().getTopPage().getData());
	}
}
