package com.unionpay.kalefu.ui;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.model.ActionType;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the thread whose looper was current at construction and updates the theme button from
 * worker-thread messages.
 */
final class ThemeDownloadHandler extends Handler {
	final MenuLeftThemeButton button;

	ThemeDownloadHandler(MenuLeftThemeButton menulefttheme) {
		super();
		button = menulefttheme;
	}

	/**
	 * Message codes: 23 progress, 24 unzip ok, 25 unzip failed, 26 download failed, 27 skin
	 * deleted, 28 delete failed.
	 */
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 23: // '\027'
			button.setEnabled(false);
			// arg1 is a percentage; 100 or more is treated as finished.
			int i = message.arg1;
			button.progressBar.setProgress(i);
			boolean flag = true;
			if (i >= 100)
				flag = false;
			// Hides the bar once progress reaches 100, so the check below sees it gone.
			button.progressBar.setVisibility(flag ? 0 : 8);
			if (i < 100) {
				if (button.progressBar.getVisibility() == 8) {
					button.progressBar.setVisibility(0);
					button.downloadIcon.setVisibility(8);
				}
				break;
			}
			// download finished
			button.progressBar.setVisibility(8);
			button.downloadIcon.setVisibility(8);
			// Marks the theme downloaded before the dialog opens, so the dialog sees the finished
			// state.
			button.theme.setDownloaded(true);
			button.setEnabled(true);
			button.finishDownload();
			// Clearing the static flag lets another button start a download.
			MenuLeftThemeButton.downloading = false;
			ErrorLogger.showThemeDialog(button.context, button.context.getString(2131296546),
					ActionType.CHANGE_THEME, button, false, button.theme);
			break;

		case 25: // '\031'
			button.refreshView();
			break;

		case 26: // '\032'
			button.finishDownload();
			MenuLeftThemeButton.downloading = false;
			button.showMessage(button.context.getString(2131296552));
			button.setEnabled(true);
			button.theme.setDownloaded(false);
			button.progressBar.setVisibility(8);
			button.downloadIcon.setVisibility(0);
			button.resetView();
			break;

		case 24: // '\030'
			button.setEnabled(true);
			button.downloadIcon.setVisibility(8);
			button.progressBar.setVisibility(8);
			button.refreshView();
			String basePath = ErrorLogger.getSkinRootPath(button.context);
			String sknIndex = null;
			if(button.theme.isBuiltIn())
				sknIndex = button.theme.getSkinName();
			else {
				String skinFileName = MenuLeftThemeButton.getFileName(button.theme.getUrl());
				sknIndex = skinFileName != null ? skinFileName.replace(".zip","") : "";
			}

			// Skins whose name contains "skin_kt" are kept; others remove the previous skin first.
			if(sknIndex != null && !sknIndex.contains("skin_kt"))//不删除kt自动保存的皮肤
				button.deleteSkin(basePath);

			// Saved with a trailing slash, the same form used in the history list.
			ErrorLogger.saveSkinKey(button.context,sknIndex+"/");

			Application app = ClientEngine.getInstance().getHostActivity().getApplication();
			if(app instanceof HpApplication)
			{
				HpApplication hpApplication = (HpApplication)app;
				if(hpApplication.getSkinHistory()!=null){
					int size = hpApplication.getSkinHistory().size();
					// Only adds when different from the last entry, so repeats of the same skin
					// are not stacked; an empty history list throws here.
					if(!(sknIndex+"/").equals(hpApplication.getSkinHistory().get(size-1)))
						hpApplication.addSkinHistory(sknIndex+"/");
				}
			}
			break;

		case 27: // '\033'
			Application app1 = ClientEngine.getInstance().getHostActivity().getApplication();
			if(app1 instanceof HpApplication)
			{
				HpApplication hpApplication = (HpApplication)app1;
				List<String> skins = hpApplication.getSkinHistory();
				List<String> skins1= new ArrayList<String>();
				// Keeps only history entries that do not contain the current skin's file name
				// without ".zip"; if that name is null nothing is kept.
				for(int i1=0;i1<skins.size();i1++){
					skins = hpApplication.getSkinHistory();
					String str = skins.get(i1);
					String currentFileName = MenuLeftThemeButton.getFileName(button.theme.getUrl());
					if (currentFileName != null) {
						String currentskin = currentFileName.replace(".zip","");
						Logger.logDebug("Test", "记录：str="+str+";currentskin="+currentskin);
						if(!str.contains(currentskin))
							skins1.add(str);
					}
				}
				hpApplication.setSkinHistory(skins1);
				Logger.logDebug("Test", "###################################");
				for(String str:hpApplication.getSkinHistory()){
					Logger.logDebug("Test", "删除后的皮肤记录："+str);
				}
			}
			button.downloadIcon.setVisibility(0);
			button.showMessage(button.context.getString(2131296553));
			break;

		case 28: // '\034'
			button.showMessage(button.context.getString(2131296554));
			break;
		}
	}

}
