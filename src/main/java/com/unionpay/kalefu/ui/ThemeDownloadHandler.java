/*
 * Applies the skin tasks' results to a theme button on this handler's thread, keyed by message
 * code. 23 updates the progress bar and, at 100 or more, marks the theme downloaded and offers the
 * change-theme dialog; 26 resets the button after a failed download. 24 switches to the extracted
 * skin, saving its key and adding it to the application's skin history, 25 releases the button, 27
 * drops the deleted theme from that history, and 28 shows a failure toast.
 */
package com.unionpay.kalefu.ui;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import android.view.View;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.model.ActionType;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

final class ThemeDownloadHandler extends Handler {
	final MenuLeftThemeButton button;

	ThemeDownloadHandler(MenuLeftThemeButton menulefttheme) {
		super();
		button = menulefttheme;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 23: // '\027'
			button.setEnabled(false);
			int progress = message.arg1;
			button.progressBar.setProgress(progress);
			// showBar is true below 100, so the bar shows while the download runs and hides once
			// it completes.
			boolean showBar = true;
			if (progress >= 100)
				showBar = false;
			button.progressBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
			if (progress < 100) {
				if (button.progressBar.getVisibility() == View.GONE) {
					button.progressBar.setVisibility(View.VISIBLE);
					button.icon.setVisibility(View.GONE);
				}
				break;
			}
			// download finished
			button.progressBar.setVisibility(View.GONE);
			button.icon.setVisibility(View.GONE);
			button.themeInfo.setDownloaded(true);
			button.setEnabled(true);
			// Resets both the button's busy state and the static downloading flag, which is shared
			// by every theme button.
			MenuLeftThemeButton.clearBusy(button);
			MenuLeftThemeButton.downloading = false;
			ErrorLogger.showSkinDialog(button.context, button.context.getString(R.string.theme_download_done),
					ActionType.CHANGE_THEME, button, false, button.themeInfo);
			break;

		// Sent by the extract task when extraction fails; only the button is released.
		case 25: // '\031'
			button.release();
			break;

		// Sent by the download task on any failure; restores the icon, hides the bar and resets
		// the button's clicked state.
		case 26: // '\032'
			MenuLeftThemeButton.clearBusy(button);
			MenuLeftThemeButton.downloading = false;
			button.showToast(button.context.getString(R.string.theme_download_failed));
			button.setEnabled(true);
			button.themeInfo.setDownloaded(false);
			button.progressBar.setVisibility(View.GONE);
			button.icon.setVisibility(View.VISIBLE);
			MenuLeftThemeButton.resetClicked(button);
			break;

		// Sent by the extract task after a successful extraction.
		case 24: // '\030'
			button.setEnabled(true);
			button.icon.setVisibility(View.GONE);
			button.progressBar.setVisibility(View.GONE);
			button.release();
			// The key is the theme name for built-in themes, otherwise the lastSegment file name
			// with .zip removed, so blue.zip gives blue; a null name gives "".
			String sknIndex = null;
			if(button.themeInfo.isBuiltIn())
				sknIndex = button.themeInfo.getThemeName();
			else {
				String skinFileName = MenuLeftThemeButton.lastSegment(button.themeInfo.getDownloadUrl());
				sknIndex = skinFileName != null ? skinFileName.replace(".zip","") : "";
			}

			// The old key's extracted theme is removed before saveSkinKey overwrites that key, so
			// this step must come first.
			if(sknIndex != null && !sknIndex.contains("skin_kt"))//不删除kt自动保存的皮肤
				MenuLeftThemeButton.deleteExtractedTheme(button, ErrorLogger.getSkinKey(button.context));

			// Stored with a trailing slash, the same form that is compared against and added to
			// the skin history below.
			ErrorLogger.saveSkinKey(button.context,sknIndex+"/");

			// Only an HpApplication keeps a skin history; any other application type skips this
			// step.
			Application app = ClientEngine.getInstance().getHostActivity().getApplication();
			if(app instanceof HpApplication)
			{
				HpApplication hpApplication = (HpApplication)app;
				if(hpApplication.getSkinPaths()!=null){
					int size = hpApplication.getSkinPaths().size();
					// Only adds when different from the last entry, so repeats of the same skin
					// are not stacked; an empty history list always gets the entry.
					if(size == 0 || !(sknIndex+"/").equals(hpApplication.getSkinPaths().get(size-1)))
						hpApplication.addSkinPath(sknIndex+"/");
				}
			}
			// The top page is refreshed last, after the key and history have been updated.
			ClientEngine.getInstance().getTopPage().refreshSkin();
			break;

		// Sent by the delete task after the file was removed.
		case 27: // '\033'
			Application app1 = ClientEngine.getInstance().getHostActivity().getApplication();
			if(app1 instanceof HpApplication)
			{
				HpApplication hpApplication = (HpApplication)app1;
				List<String> skins = hpApplication.getSkinPaths();
				List<String> keptSkins= new ArrayList<String>();
				// Keeps each history entry that does not contain the deleted file's name without
				// .zip, so deleting blue.zip drops the entry blue/; when the URL yields no file
				// name, no entry is kept and the history ends up empty.
				for(int i1=0;i1<skins.size();i1++){
					skins = hpApplication.getSkinPaths();
					String skin = skins.get(i1);
					String currentFileName = MenuLeftThemeButton.lastSegment(button.themeInfo.getDownloadUrl());
					if (currentFileName != null) {
						String currentskin = currentFileName.replace(".zip","");
						Logger.logDebug("Test", "记录：str="+skin+";currentskin="+currentskin);
						if(!skin.contains(currentskin))
							keptSkins.add(skin);
					}
				}
				// The filtered list replaces the stored history.
				hpApplication.setSkinPaths(keptSkins);
				Logger.logDebug("Test", "###################################");
				for(String skin:hpApplication.getSkinPaths()){
					Logger.logDebug("Test", "删除后的皮肤记录："+skin);
				}
			}
			button.icon.setVisibility(View.VISIBLE);
			button.showToast(button.context.getString(R.string.theme_deleted));
			break;

		// Sent by the delete task when the file could not be deleted.
		case 28: // '\034'
			button.showToast(button.context.getString(R.string.theme_download_other));
			break;
		}
	}

}
