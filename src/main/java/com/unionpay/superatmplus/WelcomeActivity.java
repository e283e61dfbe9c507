/*
 * Start-up activity that prepares the engine and hands over to the main menu. onCreate registers
 * it as the engine's activity, picks the flipper or plain layout, records the screen size and
 * initializes the engine. It then settles the current skin and either messages uiHandler or loads
 * the skin on a new thread. Engine callbacks continue the flow: onPrepare opens Guide, onInitData
 * registers plugins and fills the init data, onReady schedules alarms and onOpenMain opens
 * MainMenu.
 */
package com.unionpay.superatmplus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.ui.Page;
import com.unionpay.kalefu.ui.FlipperLayout;
import com.unionpay.kalefu.ui.HideOnTouchLayout;
import com.unionpay.kalefu.ui.RelativeWelcomeBackground;
import com.unionpay.superatmplus.alarm.AlarmScheduler;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.plugin.PaymentPlugin;
import com.unionpay.superatmplus.plugin.SkinPlugin;
import com.unionpay.superatmplus.plugin.VposPlugin;
import com.unionpay.superatmplus.ui.image.ErrorLogger;
import com.unionpay.superatmplus.ui.common.SessionFragment;
import com.vendor.sdk.ActivityHook;
import com.vendor.sdk.SdkInitializer;


import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends SwiperController  {

    /**
     * Both stay -1 until onCreate sets them; an onInitData call before that would send type -1x-1
     * and welcome type 01.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;

    private HideOnTouchLayout touchLayout = null;
    private Toast toast = null;
    public static Page loadingDialog = null;

    public static List<Object> pendingItems = new ArrayList<Object>();
    public static SessionFragment sessionFragment = null;

    // Loads the entry configuration script that matches the engine mode
    static void loadEntryConfig() {
        if (ClientEngine.initialized) {
            ClientEngine.getInstance().preloadResource("res/programLua/entryconfig.hps");
        } else {
            ClientEngine.getInstance().preloadResource("res/programLua/entryconfig.lua");
        }
    }

    /**
     * The callback is parked in Guide.pendingPage before Guide starts with request code 3333, so
     * the guide button can pass it on to the service agreement; this instance is also stored in
     * the application's pendingExtras.
     */
    @Override
    public final void onPrepare(d.a.a.c.c_2 callback) {
        super.onPrepare(callback);
        ((HpApplication) this.getApplication()).pendingExtras.put("WelcomeActivity", this);
        Intent intent = new Intent();
        intent.setClass(this, Guide.class);
        Guide.pendingPage = callback;
        this.startActivityForResult(intent, 3333);
    }

    @Override
    public final void onReady() {
        super.onReady();

        // A new scheduler is created and alarms are scheduled on every onReady call.
        AlarmScheduler scheduler = new AlarmScheduler();
        scheduler.scheduleAlarms(this);
    }

    @Override
    public final void onInitData(d.a.a.c.f scriptValue, d.a.a.c.g initData) {
        super.onInitData(scriptValue, initData);

        // Clearing the buffer here keeps resetSwiper from treating a buffer left from an earlier
        // run as pending.
        SwiperController.swiperBuffer = null;

        VposPlugin.register(scriptValue.getValue(), this);
        PaymentPlugin.register(scriptValue.getValue());
        SkinPlugin.register(scriptValue.getValue(), this.getApplicationContext());

        initData.put("mallServer", "mallserver");
        initData.put("vposCommodity", "vposcommodity");
        initData.put("turnpenaltyServer", "turnpenaltyserver");
        initData.put("airticketServer", "airticketserver");
        initData.put("hotelServer", "hotelserver");
        initData.put("sceneryServer", "sceneryserver");
        initData.put("filmServer", "filmserver");
        initData.put("appPayServer", "apppayserver");
        initData.put("skinAppCode", "skinAppCode");

        // The type value is width x height in pixels, for example 720x1280.
        initData.put("type", WelcomeActivity.screenWidth + "x"
                + WelcomeActivity.screenHeight);
        // welcomeType buckets the width: up to 240 gives 01, up to 320 gives 02, up to 480 gives
        // 03 and up to 720 gives 04, while wider screens keep 05. For example, 1080 px gives 05
        // and 720 gives 04.
        String welcomeType = "05";
        if (WelcomeActivity.screenWidth <= 240) {
            welcomeType = "01";
        } else if (WelcomeActivity.screenWidth > 240
                && WelcomeActivity.screenWidth <= 320) {
            welcomeType = "02";
        } else if (WelcomeActivity.screenWidth > 320
                && WelcomeActivity.screenWidth <= 480) {
            welcomeType = "03";
        } else if (WelcomeActivity.screenWidth > 480
                && WelcomeActivity.screenWidth <= 720) {
            welcomeType = "04";
        }
        initData.put("welcomeType", welcomeType);
        Log.e("WZ","apppayserverWZ============sssssssssssss");
    }

    /**
     * MainMenu is started whatever class is passed.
     */
    @Override
    public final void onOpenMain(Class<?> activityClass) {
        Intent intent = new Intent(this, MainMenu.class);
        ((HpApplication) this.getApplication()).pendingExtras.put(
                "WelcomeActivity", this);
        this.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClientEngine.getInstance().setActivity(this);

        // The flipper layout is used only when the flipper_enabled string resource is exactly
        // true.
        FlipperLayout.flipperEnabled =
                (this.getApplicationContext().getResources()
                        .getString(R.string.flipper_enabled)
                        .equals("true"));
        if (FlipperLayout.flipperEnabled) {
            this.setContentView(R.layout.welcome_flipper);
        } else {
            this.setContentView(R.layout.welcome);
        }

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // The engine is initialized after the screen size is recorded, with the firstDefault and
        // thirdDefault values.
        ClientEngine.getInstance().init(this, "3.6",
                firstDefault, thirdDefault, "COLOURFUL.C");

        DataCodec.getInstance();
        this.initTouchCallback();

        HpApplication app = (HpApplication) this.getApplication();
        List<String> integratedSkins = app.getSkinPaths();

        // The skin key and the lastSkin preference pair up with resetSwiper's swap. When the key
        // names the kt skin, it is replaced by skin/ plus the lastSkin preference, or by
        // skin/skin_jy/ when that preference is missing; any other key is copied into lastSkin.
        // Either way a path is appended to the application's skin list.
        String lastSkin = ErrorLogger.getSkinKey(this
                .getApplicationContext());
        String currentSkinName = (String) ClientEngine.getInstance()
                .loadFromPrefs("lastSkin");
        Logger.logDebug("Ts", "HPApplication   lastSkin=" + currentSkinName);
        if (lastSkin != null && lastSkin.contains("skin_kt")) {
            String customSkin = null;
            if (currentSkinName == null) {
                customSkin = "skin/skin_jy/";
                integratedSkins.add("skin_jy/");
            } else {
                customSkin = "skin/" + currentSkinName;
                integratedSkins.add(customSkin);
            }
            SharedPreferences skinPreferences = this.getApplicationContext().getSharedPreferences("skin_pre", 0);
            SharedPreferences.Editor skinEditor = skinPreferences.edit();
            skinEditor.putString("skin_key", customSkin);
            skinEditor.commit();
        } else if (lastSkin != null) {
            ClientEngine.getInstance().saveToPrefs("lastSkin", lastSkin);
            integratedSkins.add(lastSkin);

        }
        // Read again because the branch above may have just written it.
        String lastSkinName = (String) ClientEngine.getInstance().loadFromPrefs("lastSkin");
        Logger.logDebug("Test", "lastSkinName=" + lastSkinName);
        if (lastSkinName != null) {
            ErrorLogger.switchSkin(this, lastSkinName);
        }
        // When isJySkinSuccess reports true, message 1000 goes straight to uiHandler; otherwise
        // WelcomeSkinLoader runs on a new thread.
        if (ErrorLogger.isJySkinSuccess(this)) {
            uiHandler.sendEmptyMessage(1000);
        } else {
            Thread task = new Thread(new WelcomeSkinLoader(this));
            task.start();
        }
        ActivityHook.attach(this);
        SdkInitializer.init();
    }

    @Override
    protected void onDestroy() {
        // Both layouts must contain vId_welcome_layout; clearing the drawable callback before
        // removing the background detaches the drawable from the view.
        RelativeWelcomeBackground bg = (RelativeWelcomeBackground) this
                .findViewById(R.id.vId_welcome_layout);
        bg.getBackground().setCallback(null);
        bg.setBackgroundDrawable(null);
        super.onDestroy();
    }

    /**
     * Created with the instance, so it exists before onCreate posts to it.
     */
    Handler uiHandler = new WelcomeHandler(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.logDebug("Test", "dispatchTouchEvent------------------");
        // Every touch resets the idle timer before normal dispatch.
        this.resetIdleTimer();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Keys go to touchLayout when it is set, and back finishes the activity. false is returned for
     * every key, and super.onKeyDown is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (touchLayout != null)
            touchLayout.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            System.gc();

        }
        return false;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public final void showToast(Context context, String tip) {
        // Cancelling the previous toast leaves only the newest one visible; duration 1 is
        // Toast.LENGTH_LONG.
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(context, tip, 1);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


}
