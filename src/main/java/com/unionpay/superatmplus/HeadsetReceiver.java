/*
 * Reacts to headset plug broadcasts for SwiperController. A plug-in that reports a microphone is
 * passed to the controller as an activity result. Any other headset event means the reader was
 * removed. If the kt skin is current, every kt path is then taken out of the application's skin
 * stack. The skin key is saved again and the swiper is reset.
 */
package com.unionpay.superatmplus;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 耳机BroadcastReceiver
 * 
 */
final class HeadsetReceiver extends BroadcastReceiver
{
    final SwiperController controller;

    HeadsetReceiver(SwiperController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (!intent.getAction().equals(Intent.ACTION_HEADSET_PLUG))
            return;
        // Both extras default to 0, so a missing extra counts as unplugged or as having no
        // microphone.
        boolean hasState = intent.getIntExtra("state", 0) == 1;
        boolean hasMicrophone = intent.getIntExtra("microphone", 0) == 1;
        if ((hasState) && (hasMicrophone))
        {
            // -1 is Activity.RESULT_OK; the plug-in reaches the controller as a result with
            // request code 10086 and no data.
            this.controller.onActivityResult(10086, -1, null);
            return;
        }
        /*
         * 若拔出kt时有使用kt皮肤，则从皮肤存储栈中取出kt
         */
        Logger.logDebug("TAG", "mHeadsetReceiver-out");
        String curSkin = ErrorLogger
                .getSkinKey(ClientEngine.getInstance()
                        .getHostActivity());
        Application app = ClientEngine.getInstance()
                .getHostActivity()
                .getApplication();

        // 拔出kt时把kt皮肤从皮肤栈中移除
        if ("skin/skin_kt/".equals(curSkin) && app instanceof HpApplication)
        {
            HpApplication hpApp = ((HpApplication) app);
            List<String> templist = hpApp.getSkinPaths();
            List<String> middlelist = new ArrayList<String>();
            // Keeps every path that does not contain skin_kt; for example, [skin/x/,
            // skin/skin_kt/] becomes [skin/x/].
            for (int i = 0; i < templist.size(); i++)
            {
                String str = templist.get(i);
                if (!str.contains("skin_kt"))
                    middlelist.add(str);
            }
            hpApp.setSkinPaths(middlelist);
            for (String str : hpApp.getSkinPaths())
                Logger.logDebug("Test", "拔出刷#####卡器="
                        + str);
        }
        // Unlike the block above, this cast has no instanceof check, so the host application must
        // be an HpApplication here.
        List<String> list = ((HpApplication) app).getSkinPaths();
        Logger.logDebug("Test", "###############"
                + "##########");
        for (String str : list)
        {
            Logger.logDebug("TEst", "拔出刷卡器"
                    + "=" + str);
        }
        Logger.logDebug(
                "Test",
                "拔出时当时的皮肤："
                        + ErrorLogger
                                .getSkinKey(ClientEngine
                                        .getInstance()
                                        .getHostActivity()));

        // Writes back the key that was just read from the host activity.
        ErrorLogger.saveSkinKey(ClientEngine.getInstance()
                .getHostActivity(), ErrorLogger
                .getSkinKey(ClientEngine.getInstance()
                        .getHostActivity()));
        // Runs for every unplug or microphone-less event, whatever skin is in use.
        this.controller.resetSwiper();
    }
}
