/*
 * Switches the UI to the kt skin whenever a message arrives, whatever the message holds. It first
 * records the skin in use as lastSkin. It then unpacks the kt skin; on success it switches the
 * engine's activity to skin/skin_kt/ and refreshes the top page, and on failure it only logs.
 */
package com.unionpay.superatmplus;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

/**
 * 换肤message类
 * 
 */
final class SkinHandler extends Handler
{
    final SwiperCardPasswordActivity activity;

    SkinHandler(SwiperCardPasswordActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message msg)
    {
        /*
         * 确定换肤存储中最近使用的皮肤
         */
        String lastSkin = (String) ClientEngine.getInstance().loadFromPrefs(
                "lastSkin");
        // Only when nothing is stored yet. Once lastSkin is set, later messages keep the earlier
        // skin and do not record the kt skin over it.
        if (TextUtils.isEmpty(lastSkin))
        {
            ClientEngine.getInstance().saveToPrefs(
                    "lastSkin",
                    ErrorLogger.getSkinKey(this.activity
                            .getApplicationContext()));
        }
        boolean skinLoaded = ErrorLogger
                .unzipKtSkin(this.activity.getApplicationContext());
        if (skinLoaded)
        {
            ErrorLogger.switchSkin(ClientEngine.getInstance()
                    .getActivity(), "skin/skin_kt/");
            ClientEngine.getInstance().getTopPage()
                    .refreshSkin();
        }
        else
        {
            Logger.logDebug("Test", "解压kt失败");
        }
    }
}
