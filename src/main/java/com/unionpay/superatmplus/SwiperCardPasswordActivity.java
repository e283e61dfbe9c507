/*
 * Drives the card reader check and the four-digit password screen. handleResponse reads the
 * checkUpCsn.do reply in one branch; there, needPwd "01" brings up the keypad through initKeypad,
 * and any other value goes straight to showPendingState. Every other action is taken as the
 * password check reply. Each digit tap fills one dot, and the fourth tap sends the hashed password
 * with the reader's csn to swiperLogin.do. setState shows the status layout with a title for a
 * state code, and the static finishRequested flag, set when a result comes back here, tells
 * SwiperCardActivity to finish on its next resume.
 */
package com.unionpay.superatmplus;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.data.PasswordEncoder;
import com.midario.client.frame.net.RequestLauncher;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.bindings.DataCodec;
import com.unionpay.kalefu.ui.DialogBuilder;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.ui.image.ErrorLogger;


import java.util.Hashtable;
import java.util.List;

public class SwiperCardPasswordActivity extends SwiperController implements View.OnClickListener {
    /**
     * These are the values of the "type" intent extra read in onCreate: STATE_PIN_ENTRY opens the
     * keypad, any other goes to setState, and STATE_FAILED has no branch of its own, so it shows
     * the generic text.
     */
    public static int STATE_WAITING = 1;
    // 开卡成功
    public static int STATE_SUCCESS = 6;
    public static int STATE_ENTER = 2;
    public static int STATE_FAILED = 3;
    // 密码错误锁定
    public static int STATE_LOCKED = 4;
    // 显示密码键盘
    public static int STATE_PIN_ENTRY = 5;
    /**
     * Written from each checkUpCsn.do reply and copied into the DataCodec globals; "01" means the
     * keypad is shown.
     */
    public static Object needPwd = null;
    /**
     * Set in onActivityResult; SwiperCardActivity.onResume reads it, clears it and then finishes.
     */
    public static boolean finishRequested = false;
    String pattern;
    // 密码输入框
    private TextView pinInput = null;
    // 显示提示信息
    private TextView messageView = null;
    // 提示信息
    TextView titleView = null;
    // 设备状态图标
    private ImageView statusIcon = null;
    private LinearLayout inputLayout = null;
    private LinearLayout resultLayout = null;
    // 密码显示框
    private ImageView[] pinDots = new ImageView[4];
    /**
     * True from scheduleDelayedReset until the next setState call.
     */
    boolean isBusy = false;
    private Button actionButton = null;
    Handler uiHandler = new SkinHandler(this);


    /**
     * 标记忙碌并延迟执行后续处理
     */
    private void scheduleDelayedReset() {
        this.isBusy = true;
        // The task runs 3000 ms after the state that asked for it.
        new Handler().postDelayed(new FinishIfFlaggedRunnable(this), 3000L);
    }

    /**
     * Posts AutoCloseRunnable 2.5 s later; only a STATE_SUCCESS that finds isKt "1" asks for it.
     */
    final void scheduleFinish() {
        new Handler().postDelayed(new AutoCloseRunnable(this), 2500L);
    }

    // 显示请求结果统一处理
    public final void setState(int type) {
        // Every call starts by clearing isBusy; once onDestroy has set statusIcon to null, nothing
        // else happens.
        this.isBusy = false;
        if (this.statusIcon != null) {
            // The Bluetooth icon is the default; only STATE_WAITING replaces it with the connected
            // icon.
            statusIcon.setImageResource(R.drawable.vpos_bluetooth);
            if (type == STATE_WAITING) {
                // WAITING, LOCKED and SUCCESS each set isBusy again and post the 3 s task; ENTER
                // and the rest do not.
                scheduleDelayedReset();
                statusIcon.setImageResource(R.drawable.vpos_connected);
                titleView.setText(R.string.vpos_status_text2);
            } else if (type == STATE_LOCKED) {
                scheduleDelayedReset();
                titleView.setText(R.string.vpos_status_text4);
                titleView.setTextColor(getResources().getColor(R.color.red));
            } else if (type == STATE_ENTER) {
                titleView.setText(R.string.vpos_status_text3);
            } else if (type == STATE_SUCCESS) {
                // 开卡成功
                Logger.logDebug("Test", "关闭------------");
                String isKt = (String) DataCodec.getInstance().globals.get("isKt");
                // isKt == "1" is consumed here, set back to "0", so the close and theme save run
                // once per activation.
                if ("1".equals(isKt)) {
                    DataCodec.getInstance().globals.put("isKt", "0");
                    scheduleFinish();
                    Application app = ClientEngine.getInstance().getActivity().getApplication();
                    if (app instanceof HpApplication) {
                        HpApplication midarioApp = (HpApplication) app;
                        List<String> stack = midarioApp.getSkinPaths();
                        int size = stack.size();
                        // An empty skin stack saves the default skin, "skin_jy/".
                        String topPageName = size > 0 ? stack.get(size - 1) : "skin_jy/";
                        ErrorLogger.saveSwiperOutTheme(ClientEngine.getInstance().getActivity(), topPageName);
                        if (midarioApp.getContentView() != null) {
                            isKt = (String) DataCodec.getInstance().globals.get("isKt");
                            ErrorLogger.ktMode = true;
                            Logger.logDebug("MainMenu", "isKt====" + isKt);
                        }
                    }
                }
                scheduleDelayedReset();
                titleView.setText(R.string.vpos_status_text7);
            } else {
                titleView.setText(R.string.vpos_status_text5);
            }
            // Whatever the state, inputLayout fades in over 500 ms while resultLayout is hidden,
            // the reverse of what initKeypad does.
            AlphaAnimation a = new AlphaAnimation(0.0F, 1.0F);
            a.setFillAfter(true);
            a.setDuration(500L);
            resultLayout.clearAnimation();
            resultLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            inputLayout.startAnimation(a);
            // confirmDialog is inherited; if one is open, it is cancelled so it does not stay
            // above the new status.
            if (confirmDialog != null)
                confirmDialog.cancel();
        }
    }

    public final ImageView[] getPinDots() {
        return this.pinDots;
    }

    public final TextView getMessageView() {
        return messageView;
    }

    public final TextView getPinInput() {
        return pinInput;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is set before the result is passed on, so SwiperCardActivity finishes when it
        // next resumes.
        finishRequested = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialogs and requests on this screen go through ClientEngine.getActivity(), so this
        // screen registers itself there first.
        ClientEngine.getInstance().setActivity(this);

        setContentView(R.layout.vpos_pin_entry);
        Logger.logDebug("SwiperCardPasswordActivity", "onCreate------------------");
        this.messageView = (TextView) findViewById(R.id.tv_msg);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.statusIcon = ((ImageView) findViewById(R.id.vpos_state));
        this.inputLayout = ((LinearLayout) findViewById(R.id.ll_vpos_input));
        this.resultLayout = ((LinearLayout) findViewById(R.id.vpos_result));
        // Without a type extra, the screen opens in STATE_ENTER.
        int type = getIntent().getIntExtra("type", STATE_ENTER);
        if (type == STATE_PIN_ENTRY)
            initKeypad();
        else {
            setState(type);
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the icon's image and the reference lets the bitmap be freed; after this,
        // setState no longer touches any views.
        if (this.statusIcon != null) {
            this.statusIcon.setImageBitmap(null);
            this.statusIcon = null;
            System.gc();
        }
        super.onDestroy();
        Logger.logDebug("TAG", "ivVposState");
    }

    /**
     * Shows STATE_WAITING and posts OpenSuccessTask one second later.
     */
    private void showPendingState() {
        setState(STATE_WAITING);
        Handler handler = new Handler();
        Runnable task = new OpenSuccessTask(this);
        handler.postDelayed(task, 1000L);
    }

    @Override
    public final boolean handleResponse(String action, Hashtable<String, Object> data, boolean isFromCache) {
        // 刷卡器检查接口
        if (action != null && action.equals(WelcomeActivity.baseUrl + "checkUpCsn.do")) {
            d.a.a.c.g table = ResponseParser.parseTable((byte[]) data.get("respData"));
            if (table != null) {
                if (table.get("responseCode") != null) {
                    // Concatenating with "" turns the value into text, so a number prints as "0.0"
                    // and a string as "0"; both count as success.
                    final String code = table.get("responseCode") + "";
                    String pat = table.get("pattern") + "";
                    Object status = table.get("status");
                    needPwd = table.get("needPwd");
                    DataCodec.getInstance().globals.put("needPwd", needPwd);
                    DataCodec.getInstance().globals.put("terminalId", table.get("terminalId"));
                    // Success also needs status "00"; only then is lastSkin cleared and the
                    // pattern kept.
                    if ((code != null) && ((code.equals("0")) || code.equals("0.0")) && (status != null) && (status.toString().equals("00"))) {
                        ClientEngine.getInstance().saveToPrefs("lastSkin", null);
                        this.pattern = pat;

                        // needPwd "01" asks for the password keypad; any other value, null
                        // included, goes straight to the waiting state.
                        if ("01".equals(needPwd)) {
                            initKeypad();
                        } else {
                            showPendingState();
                        }

                    } else {
                        // message is preferred over errMessage; SetTextTask shows the text after 3
                        // s.
                        Object ms = table.get("message");
                        Object ems = table.get("errMessage");
                        final String msg = ms != null ? (String) ms
                                : ((String) ems);
                        messageView.postDelayed(new SetTextTask(this, msg), 3000);
                    }
                }
            } else {
                // A reply body that cannot be parsed brings up a network error alert whose button
                // uses FinishOnClickListener.
                showAlert(SwiperCardPasswordActivity.this,
                        "提示",
                        getResources().getString(R.string.vpos_network_error),
                        new FinishOnClickListener(SwiperCardPasswordActivity.this));
            }
        } else {
            // 密码验证接口
            d.a.a.c.g table = ResponseParser.parseTable((byte[]) data.get("respData"));
            if (table != null && table.get("responseCode") != null) {
                final String code = table.get("responseCode") + "";
                // Same success rule as the reader check, but without the status field.
                if ((code != null) && (code.equals("0") || code.equals("0.0"))) {
                    showPendingState();
                } else {
                    pinInput.setText("");
                    // A failure reply without errMessage shows an empty message.
                    Object em = table.get("errMessage");
                    final String errMsg = em != null ? em.toString() : "";
                    messageView.setText(errMsg);
                    // This code, matched regardless of case, also posts SetTextAndBindTask with
                    // the same message 2 s later.
                    if (code.equalsIgnoreCase("COLO017")) {
                        messageView.postDelayed(new SetTextAndBindTask(this, errMsg), 2000);
                    }
                    // All four dots are blanked because the input was cleared above.
                    for (int i = 0; i < pinDots.length; i++) {
                        this.pinDots[i].setImageResource(R.drawable.empty);
                    }
                }
            }
        }
        // Both branches still pass the response on to the superclass.
        return super.handleResponse(action, data, isFromCache);
    }

    /**
     * Binds the ten digit buttons, the action button and help to onClick, then shows resultLayout
     * and hides inputLayout, which setState does the other way round.
     */
    private void initKeypad() {
        this.pinInput = (TextView) findViewById(R.id.tv_input_pin);
        this.pinDots[0] = ((ImageView) findViewById(R.id.iv_hyfont1));
        this.pinDots[1] = ((ImageView) findViewById(R.id.iv_hyfont2));
        this.pinDots[2] = ((ImageView) findViewById(R.id.iv_hyfont3));
        this.pinDots[3] = ((ImageView) findViewById(R.id.iv_hyfont4));

        findViewById(R.id.btn_0).setOnClickListener(this);
        findViewById(R.id.btn_1).setOnClickListener(this);
        findViewById(R.id.btn_2).setOnClickListener(this);
        findViewById(R.id.btn_3).setOnClickListener(this);
        findViewById(R.id.btn_4).setOnClickListener(this);
        findViewById(R.id.btn_5).setOnClickListener(this);
        findViewById(R.id.btn_6).setOnClickListener(this);
        findViewById(R.id.btn_7).setOnClickListener(this);
        findViewById(R.id.btn_8).setOnClickListener(this);
        findViewById(R.id.btn_9).setOnClickListener(this);

        this.actionButton = ((Button) findViewById(R.id.btn_action));
        this.actionButton.setOnClickListener(this);

        findViewById(R.id.btn_help).setOnClickListener(this);
        Animation anim = new AlphaAnimation(0, 1);
        anim.setFillAfter(true);
        anim.setDuration(500);
        this.resultLayout.startAnimation(anim);
        this.resultLayout.setVisibility(View.VISIBLE);
        this.inputLayout.clearAnimation();
        this.inputLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // 帮助
        if (view.getId() == R.id.btn_help) {
            // The dialog is built on the engine's current activity, which onCreate set to this
            // screen.
            new DialogBuilder(ClientEngine.getInstance().getActivity())
                    .setTitleResource(R.string.vpos_forget_password)
                    .setCustomView(null)
                    .setPositiveButton(this.getString(R.string.vpos_forget_password1),
                            new ShowMessageClickListener(this))
                    .setNegativeButton(this.getString(R.string.nfc_re_bind),
                            new NoOpDialogListener(this))
                    .create().show();

        } // 取消
        else if (view.getId() == R.id.btn_action) {
            // While digits remain, the action button deletes the last one and blanks the dot at
            // the new length: "123" becomes "12" and dot 2 is cleared. On empty input it finishes
            // the screen.
            if (pinInput.length() > 0) {
                String temp = pinInput.getText().toString();
                pinInput.setText(temp.substring(0, temp.length() - 1));
                this.pinDots[this.pinInput.length()]
                        .setImageResource(R.drawable.empty);
            } else
                finish();
        } else {
            // Any other click comes from a digit button, and its label is appended.
            Button button = (Button) view;
            String temp = pinInput.getText().toString()
                    + button.getText().toString();
            // A fifth digit is ignored, and the button label below is not refreshed for it.
            if (temp.length() > 4)
                return;
            // 满4位时发验证密码包
            if (temp.length() >= 4) {
                pinInput.setText(temp);
                this.pinDots[this.pinInput.length() - 1]
                        .setImageResource(R.drawable.red_cursor);
                // 向服务器发送验证密码包
                Hashtable<String, String> params = new Hashtable<String, String>();
                // The digits go out only as PasswordEncoder.hashString output, with
                // SwiperController.swiperBuffer as the csn.
                params.put("pwd", PasswordEncoder.hashString(pinInput.getText().toString()));
                params.put("csn", String.valueOf(SwiperController.swiperBuffer));
                RequestLauncher.start(ClientEngine.getInstance().getActivity(),
                        WelcomeActivity.baseUrl + "swiperLogin.do", params);
            } else {
                pinInput.setText(temp);
                this.pinDots[this.pinInput.length() - 1]
                        .setImageResource(R.drawable.red_cursor);
            }
        }
        // The label shows clear while digits exist and finish when the input is empty, matching
        // what the action button will do.
        if (pinInput.length() > 0)
            this.actionButton.setText(R.string.vpos_clear_pwd);
        else
            this.actionButton.setText(R.string.vpos_finish_input);
    }
}
